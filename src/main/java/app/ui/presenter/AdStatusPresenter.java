/*
 * Fetches the status list, turns chosen entries into string settings in MyApplication.sdkConfig,
 * then tells the view they are ready. loadAdStatus shows loading, sends an empty query, and runs
 * the call on IO with results on the main thread. BaseObserver sends failure codes and errors to
 * the view, while handleSuccess writes the settings.
 */
package app.ui.presenter;

import com.privalix.shapi.application.MyApplication;
import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.bean.AdStatusBean;

import app.base.Presenter;
import app.contract.AdStatusApi;
import app.contract.RefreshView;
import app.net.api.BaseObserver;
import app.net.api.RxUtils;
import app.net.repo.AppRepository;

import java.util.HashMap;
import java.util.Map;

public class AdStatusPresenter extends Presenter<RefreshView> {

    /**
     * Typed as the contract, so another AdStatusApi can replace AppRepository before loadAdStatus
     * is called.
     */
    public AdStatusApi repository = new AppRepository();

    public void loadAdStatus() {
        view.showLoading();
        Map<String, Object> params = new HashMap<>();
        repository.getAdStatus(params)
                .compose(RxUtils.applySchedulers())
                .to(view.bindUntilDestroy())
                .subscribe(new BaseObserver<BaseListBean<AdStatusBean>>(view) {
                    @Override
                    public void handleSuccess(BaseListBean<AdStatusBean> bean) {
                        AdStatusPresenter.this.view.hideLoading();
                        // With null data the handler returns before onAdStatusLoaded, so the view
                        // is not told and earlier stored values stay.
                        if (bean.getData() == null) {
                            return;
                        }
                        // a state of 10 switches the entry on
                        for (AdStatusBean adStatusBean : bean.getData()) {
                            // Once an id matches, continue skips the remaining checks. Ids missing
                            // from the list leave their keys untouched, and a repeated id ends
                            // with its last entry's value. Flags are stored as the strings true
                            // and false.
                            if ("24".equals(adStatusBean.getId())) {
                                if (adStatusBean.getNoState() == 10) {
                                    MyApplication.sdkConfig.writeString("cache_key_ad_status", "true");
                                } else {
                                    MyApplication.sdkConfig.writeString("cache_key_ad_status", "false");
                                }
                                continue;
                            }
                            if ("25".equals(adStatusBean.getId())) {
                                if (adStatusBean.getNoState() == 10) {
                                    MyApplication.sdkConfig.writeString("cache_key_ad_content_status", "true");
                                } else {
                                    MyApplication.sdkConfig.writeString("cache_key_ad_content_status", "false");
                                }
                                continue;
                            }
                            // Example: an entry with id 26, state 10, adTime 30 and adNumber 3
                            // stores 30 and 3; any other state stores -1 in both keys.
                            if ("26".equals(adStatusBean.getId())) {
                                if (adStatusBean.getNoState() == 10) {
                                    MyApplication.sdkConfig.writeString("cache_key_home_click_timeout", String.valueOf(adStatusBean.getAdTime()));
                                    MyApplication.sdkConfig.writeString("cache_key_home_click_number", String.valueOf(adStatusBean.getAdNumber()));
                                } else {
                                    MyApplication.sdkConfig.writeString("cache_key_home_click_timeout", String.valueOf(-1));
                                    MyApplication.sdkConfig.writeString("cache_key_home_click_number", String.valueOf(-1));
                                }
                                continue;
                            }
                            if ("27".equals(adStatusBean.getId())) {
                                if (adStatusBean.getNoState() == 10) {
                                    MyApplication.sdkConfig.writeString("cache_key_search_show", "true");
                                } else {
                                    MyApplication.sdkConfig.writeString("cache_key_search_show", "false");
                                }
                            }
                        }
                        // Reached even for an empty list, so the view is notified whenever data is
                        // non-null.
                        AdStatusPresenter.this.view.onAdStatusLoaded();
                    }
                });

    }
}
