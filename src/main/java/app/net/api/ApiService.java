/*
 * Declares the app's HTTP endpoints for Retrofit. Each method is a GET whose query string is built
 * from the given map. The JSON reply is parsed into a wrapper bean and emitted through an RxJava
 * Observable.
 */
package app.net.api;

import com.privalix.shapi.base.net.BaseListBean;
import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.AdStatusBean;
import com.privalix.shapi.bean.HomeListBean;
import com.privalix.shapi.bean.NavigationBean;
import com.privalix.shapi.bean.UpdateBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface ApiService {

    /**
     * A leading slash makes Retrofit resolve this path from the host root and drop any path in the
     * base URL. Paths without one, such as link/home, are appended to the base URL.
     */
    @GET("/submit/feedback")
    @Streaming
    Observable<BaseObjectBean<String>> submitFeedback(@QueryMap Map<String, Object> params);

    @GET("link/home")
    @Streaming
    Observable<BaseListBean<HomeListBean>> getHomeList(@QueryMap Map<String, Object> params);

    @GET("adState/getValue")
    @Streaming
    Observable<BaseListBean<AdStatusBean>> getAdStatus(@QueryMap Map<String, Object> params);

    /**
     * The full or relative URL is given per call, and the raw body comes back unparsed, so the
     * subscriber must read and close it.
     */
    @GET
    @Streaming
    Observable<ResponseBody> fetchUrl(@Url String url);

    @GET("search/getUrl")
    @Streaming
    Observable<BaseObjectBean<String>> getSearchUrl(@QueryMap Map<String, Object> params);

    @GET("link/list")
    @Streaming
    Observable<BaseListBean<NavigationBean>> getNavigation(@QueryMap Map<String, Object> params);

    @GET("/AppVersion/update")
    @Streaming
    Observable<BaseObjectBean<UpdateBean>> update(@QueryMap Map<String, Object> params);
}
