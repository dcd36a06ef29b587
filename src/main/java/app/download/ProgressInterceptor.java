/*
 * Replaces each response body with a ProgressResponseBody that wraps the original, so reading the
 * body reports progress to the listener. The status and headers pass through unchanged.
 */
package app.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加进度监听的拦截器，实现监听网络请求进度的功能
 */
public class ProgressInterceptor implements Interceptor {
    public ProgressListener listener;
    public ProgressInterceptor(ProgressListener listener){
        this.listener = listener ;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), listener))
                .build();
    }
}
