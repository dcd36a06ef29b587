/*
 * Drives the home screen with three independent requests: ad status, the home list and the search
 * URL. Each shows loading, runs the call on IO with results on the main thread, and relies on
 * BaseObserver for failures. Success handlers hide loading and pass data to the HomeView. Unlike
 * AdStatusPresenter, the ad-status handler here stores nothing.
 */
package app.ui.presenter;

import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.AdStatusBean;
import com.privalix.shapi.bean.HomeListBean;

import app.base.Presenter;
import app.contract.HomeApi;
import app.contract.HomeView;
import app.net.api.BaseObserver;
import app.net.api.RxUtils;
import app.net.repo.AppRepository;

import java.util.HashMap;
import java.util.Map;

public class HomePresenter extends Presenter<HomeView> {

    /**
     * Declared as HomeApi, which must also declare getAdStatus and getSearchUrl since both are
     * called through it.
     */
    public HomeApi repository = new AppRepository();


    public void loadAdStatus() {
        view.showLoading();
        Map<String, Object> params = new HashMap<>();
        repository.getAdStatus(params)
                .compose(RxUtils.applySchedulers())
                .to(view.bindUntilDestroy())
                .subscribe(new BaseObserver<BaseListBean<AdStatusBean>>(view) {
                    @Override
                    public void handleSuccess(BaseListBean<AdStatusBean> bean) {
                        HomePresenter.this.view.hideLoading();
                        if (bean.getData() == null) {
                            return;
                        }
                        // stops at the entry with id 24; nothing is done with it
                        for (AdStatusBean adStatusBean : bean.getData()) {
                            if ("24".equals(adStatusBean.getId())) {
                                break;
                            }
                        }
                    }
                });

    }

    public void loadHomeList() {
        view.showLoading();
        Map<String, Object> params = new HashMap<>();
        repository.getHomeList(params)
                .compose(RxUtils.applySchedulers())
                .to(view.bindUntilDestroy())
                .subscribe(new BaseObserver<BaseListBean<HomeListBean>>(view) {
                    @Override
                    public void handleSuccess(BaseListBean<HomeListBean> bean) {
                        HomePresenter.this.view.hideLoading();
                        // A null or empty list leaves the view's current list as it is; only a
                        // non-empty list reaches showHomeList.
                        if (bean.getData() != null && bean.getData().size() != 0) {
                            HomePresenter.this.view.showHomeList(bean.getData());
                        }
                    }
                });
    }

    public void fetchSearchUrl(String key) {
        view.showLoading();
        Map<String, Object> params = new HashMap<>();
        // Retrofit rejects null values in a query map, so a null key sends the request without a
        // value parameter.
        if (key != null) {
            params.put("value", key);
        }
        repository.getSearchUrl(params)
                .compose(RxUtils.applySchedulers())
                .to(view.bindUntilDestroy())
                .subscribe(new BaseObserver<BaseObjectBean<String>>(view) {
                    @Override
                    public void handleSuccess(BaseObjectBean<String> bean) {
                        HomePresenter.this.view.hideLoading();
                        // Null data clears the stored search URL.
                        if (bean.getData() != null) {
                            HomePresenter.this.view.setSearchUrl(bean.getData());
                        } else {
                            HomePresenter.this.view.clearSearchUrl();
                        }
                    }
                });
    }

}
