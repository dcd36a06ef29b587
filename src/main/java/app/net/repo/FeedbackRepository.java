package app.net.repo;

import com.privalix.shapi.base.net.BaseObjectBean;

import app.contract.ConfigApi;
import app.net.api.RetrofitClient;

import h.a.a.b.h_2;

import java.util.Map;

public class FeedbackRepository implements ConfigApi {

    /**
     * Despite the contract name, this posts the feedback form to the submit endpoint.
     */
    @Override
    public h_2<BaseObjectBean<String>> loadConfig(Map<String, Object> params) {
        return RetrofitClient.getInstance().getApiService().submitFeedback(params);
    }
}
