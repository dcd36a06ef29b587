/*
 * Adapts the ad-status, home and navigation contracts to ApiService. Each method forwards its
 * query map to the matching endpoint through the RetrofitClient singleton and returns the
 * Observable unchanged. The Observable is cold, so no request is sent until a presenter
 * subscribes, and each subscription sends a new one.
 */
package app.net.repo;

import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.AdStatusBean;
import com.privalix.shapi.bean.HomeListBean;
import com.privalix.shapi.bean.NavigationBean;

import app.contract.AdStatusApi;
import app.contract.HomeApi;
import app.contract.NavigationApi;
import app.net.api.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public class AppRepository implements AdStatusApi, HomeApi, NavigationApi {

    /**
     * Backed by the search-URL endpoint. Presenters read the returned string.
     */
    @Override
    public Observable<BaseObjectBean<String>> getSearchUrl(Map<String, Object> params) {
        return RetrofitClient.getInstance().getApiService().getSearchUrl(params);
    }

    @Override
    public Observable<BaseListBean<AdStatusBean>> getAdStatus(Map<String, Object> params) {
        return RetrofitClient.getInstance().getApiService().getAdStatus(params);
    }

    @Override
    public Observable<BaseListBean<NavigationBean>> getNavigationList(Map<String, Object> params) {
        // The contract's getNavigationList maps to the link/list endpoint, not link/home.
        return RetrofitClient.getInstance().getApiService().getNavigation(params);
    }

    @Override
    public Observable<BaseListBean<HomeListBean>> getHomeList(Map<String, Object> params) {
        return RetrofitClient.getInstance().getApiService().getHomeList(params);
    }
}
