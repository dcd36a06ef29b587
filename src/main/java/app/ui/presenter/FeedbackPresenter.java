/*
 * Sends a feedback type and text to the server. On a success code it hides loading and asks the
 * view to show an ad; failure codes and errors go through BaseObserver to the view.
 */
package app.ui.presenter;

import com.privalix.shapi.base.net.BaseObjectBean;

import app.base.Presenter;
import app.contract.AdView;
import app.contract.ConfigApi;
import app.net.api.BaseObserver;
import app.net.api.RxUtils;
import app.net.repo.FeedbackRepository;

import java.util.Map;

public class FeedbackPresenter extends Presenter<AdView> {

    public ConfigApi repository = new FeedbackRepository();

    public void submitFeedback(String type, String content) {
        view.showLoading();
        // type and content are added on top of the createParams map. Retrofit rejects null values
        // in a query map, so a null argument fails the request.
        Map<String, Object> params = createParams();
        params.put("type", type);
        params.put("content", content);
        repository.submitFeedback(params)
                .compose(RxUtils.applySchedulers())
                .to(view.bindUntilDestroy())
                .subscribe(new BaseObserver<BaseObjectBean<String>>(view) {
                    @Override
                    public void handleSuccess(BaseObjectBean<String> baseObjectBean) {
                        FeedbackPresenter.this.view.hideLoading();
                        FeedbackPresenter.this.view.showAd();
                    }
                });
    }
}
