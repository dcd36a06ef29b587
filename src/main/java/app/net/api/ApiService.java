package app.net.api;

import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.AdStatusBean;
import com.privalix.shapi.bean.HomeListBean;
import com.privalix.shapi.bean.NavigationBean;
import com.privalix.shapi.bean.UpdateBean;

import h.a.a.b.h_2;

import java.util.Map;

import m.b0.d_2;
import m.b0.q;
import m.b0.s;
import m.b0.t;

import okhttp3.ResponseBody;

public interface ApiService {

    /**
     * The leading slash here and on the update path makes the path absolute, so any path in the
     * base URL is dropped. The other paths are appended to the base URL.
     */
    @d_2("/submit/feedback")
    @s
    h_2<BaseObjectBean<String>> submitFeedback(@q Map<String, Object> params);

    @d_2("link/home")
    @s
    h_2<BaseListBean<HomeListBean>> getHomeList(@q Map<String, Object> params);

    @d_2("adState/getValue")
    @s
    h_2<BaseListBean<AdStatusBean>> getAdStatus(@q Map<String, Object> params);

    /**
     * The only method returning the raw body instead of a wrapped bean, so callers must parse it
     * themselves.
     */
    @d_2
    @s
    h_2<ResponseBody> fetchUrl(@t String baseUrl);

    @d_2("search/getUrl")
    @s
    h_2<BaseObjectBean<String>> getSearchUrl(@q Map<String, Object> params);

    @d_2("link/list")
    @s
    h_2<BaseListBean<NavigationBean>> getNavigation(@q Map<String, Object> params);

    @d_2("/AppVersion/update")
    @s
    h_2<BaseObjectBean<UpdateBean>> update(@q Map<String, Object> params);
}
