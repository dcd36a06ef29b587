/*
 * Maps getUpdateInfo onto the update endpoint of the shared ApiService; the request goes out only
 * when the Observable is subscribed.
 */
package app.net.repo;

import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.UpdateBean;

import app.contract.UpdateApi;
import app.net.api.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class UpdateRepository implements UpdateApi {

    @Override
    public Observable<BaseObjectBean<UpdateBean>> getUpdateInfo(Map<String, Object> params) {
        return RetrofitClient.getInstance().getApiService().update(params);
    }
}
