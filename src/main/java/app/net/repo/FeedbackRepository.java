/*
 * Forwards feedback from the ConfigApi contract to the submit endpoint through the shared
 * RetrofitClient.
 */
package app.net.repo;

import com.privalix.shapi.base.net.BaseObjectBean;

import app.contract.ConfigApi;
import app.net.api.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class FeedbackRepository implements ConfigApi {

    /**
     * Sends the feedback form to the submit endpoint.
     */
    @Override
    public Observable<BaseObjectBean<String>> submitFeedback(Map<String, Object> params) {
        // The map becomes the GET query string, and nothing is sent until subscription.
        return RetrofitClient.getInstance().getApiService().submitFeedback(params);
    }
}
