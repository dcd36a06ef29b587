package app.contract;

import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.NavigationBean;

import java.util.Map;

public interface NavigationApi {

    /**
     * Same signature as getHomeConfig in HomeApi, with parameters passed as a map.
     */
    h.a.a.b.h_2<BaseObjectBean<String>> getHomeConfig(Map<String, Object> params);

    h.a.a.b.h_2<BaseListBean<NavigationBean>> getNavigationList(Map<String, Object> params);
}
