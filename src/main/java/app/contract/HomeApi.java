/*
 * Declares three home screen requests, each taking a parameter map and emitting an observable: a
 * search URL string, an ad status list and the home list.
 */
package app.contract;

import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.AdStatusBean;
import com.privalix.shapi.bean.HomeListBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

public interface HomeApi {
    Observable<BaseObjectBean<String>> getSearchUrl(Map<String,Object> params);

    Observable<BaseListBean<AdStatusBean>> getAdStatus(Map<String,Object> params);

    Observable<BaseListBean<HomeListBean>> getHomeList(Map<String,Object> params);
}
