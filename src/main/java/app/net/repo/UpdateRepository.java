package app.net.repo;

import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.UpdateBean;

import app.contract.UpdateApi;
import app.net.api.RetrofitClient;

import h.a.a.b.h_2;

import java.util.Map;

public class UpdateRepository implements UpdateApi {

    /**
     * Forwards the params to the update endpoint, including the channel the presenter adds.
     */
    @Override
    public h_2<BaseObjectBean<UpdateBean>> getUpdateInfo(Map<String, Object> params) {
        return RetrofitClient.getInstance().getApiService().update(params);
    }
}
