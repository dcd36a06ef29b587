/*
 * Declares one request that takes a parameter map and emits an observable list of ad status beans.
 */
package app.contract;

import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.bean.AdStatusBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public interface AdStatusApi {
    Observable<BaseListBean<AdStatusBean>> getAdStatus(Map<String,Object> params);
}
