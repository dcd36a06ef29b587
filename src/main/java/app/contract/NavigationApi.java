package app.contract;

import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.NavigationBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public interface NavigationApi {

    /**
     * Same signature as getSearchUrl in HomeApi, with parameters passed as a map.
     */
    Observable<BaseObjectBean<String>> getSearchUrl(Map<String, Object> params);

    Observable<BaseListBean<NavigationBean>> getNavigationList(Map<String, Object> params);
}
