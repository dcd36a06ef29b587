/*
 * Loads the navigation list and the search URL for a NavigationView through AppRepository, with
 * calls on IO and results on the main thread. Only loadNavigation shows loading. BaseObserver
 * hides it on any reply and sends failure codes and errors to the view.
 */
package app.ui.presenter;

import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.NavigationBean;

import app.base.Presenter;
import app.contract.NavigationApi;
import app.contract.NavigationView;
import app.net.api.BaseObserver;
import app.net.api.RxUtils;
import app.net.repo.AppRepository;

import java.util.HashMap;
import java.util.Map;

public class NavigationPresenter extends Presenter<NavigationView> {

    public NavigationApi repository = new AppRepository();

    public void loadNavigation() {
        view.showLoading();
        Map<String, Object> params = new HashMap<>();
        repository.getNavigationList(params)
                .compose(RxUtils.applySchedulers())
                .to(view.bindUntilDestroy())
                .subscribe(new BaseObserver<BaseListBean<NavigationBean>>(view) {
                    @Override
                    public void handleSuccess(BaseListBean<NavigationBean> bean) {
                        // Null or empty data leaves the view as it was. Unlike HomePresenter, this
                        // handler does not call hideLoading itself and relies on BaseObserver.
                        if (bean.getData() != null && bean.getData().size() != 0) {
                            NavigationPresenter.this.view.showNavigationList(bean.getData());
                        }
                    }
                });

    }

    public void fetchSearchUrl(String key) {
        // No showLoading here, yet BaseObserver's hideLoading still runs on each reply. A null key
        // is left out because Retrofit rejects null map values.
        Map<String, Object> params = new HashMap<>();
        if (key != null) {
            params.put("value", key);
        }
        repository.getSearchUrl(params)
                .compose(RxUtils.applySchedulers())
                .to(view.bindUntilDestroy())
                .subscribe(new BaseObserver<BaseObjectBean<String>>(view) {
                    @Override
                    public void handleSuccess(BaseObjectBean<String> bean) {
                        // Null data clears the view's search URL instead of setting it.
                        if (bean.getData() != null) {
                            NavigationPresenter.this.view.setSearchUrl(bean.getData());
                        } else {
                            NavigationPresenter.this.view.clearSearchUrl();
                        }
                    }
                });

    }
}
