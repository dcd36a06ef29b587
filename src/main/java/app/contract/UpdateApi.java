/*
 * Declares one request that takes a parameter map and emits update info wrapped in an object bean.
 */
package app.contract;

import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.UpdateBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public interface UpdateApi {
    Observable<BaseObjectBean<UpdateBean>> getUpdateInfo(Map<String,Object> params);
}
