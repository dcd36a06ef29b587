/*
 * Holds one process-wide Retrofit setup. getInstance lazily creates the singleton, getApiService
 * builds the Retrofit object and its ApiService proxy on first use, and getHttpClient supplies the
 * shared OkHttp client they are built on. Every request therefore runs through the same
 * interceptors, direct connection, platform trust checks and 60-second call limit. The client
 * variant is picked from Constants.debugMode the first time getHttpClient runs and is kept
 * afterwards.
 */
package app.net.api;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import app.base.Constants;

public class RetrofitClient {

    /**
     * Copied from Constants at construction, so the singleton keeps the value it saw when it was
     * created.
     */
    public final String baseUrl;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public volatile static RetrofitClient instance;
    public Retrofit retrofit;
    public OkHttpClient httpClient;
    public ApiService apiService;


    public RetrofitClient() {
        this.baseUrl = Constants.baseUrl;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * Retrofit and the proxy are built once and cached. Every repository call reuses them, so a
     * change to the converter, adapter or client here applies to all endpoints.
     */
    public ApiService getApiService() {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.addCallAdapterFactory(RxJava3CallAdapterFactory.create());
            builder.client(getHttpClient());
            retrofit = builder.build();
        }
        if (apiService == null) {
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;

    }

    // rebuilds each request without changes
    public final Interceptor createPassThroughInterceptor() {
        return chain -> chain.proceed(chain.request().newBuilder().build());
    }

    public final Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs request and response lines, headers and full bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    /**
     * Built once; later calls return the cached client, so a change to debugMode after the first
     * call has no effect.
     */
    public OkHttpClient getHttpClient() {
        if (httpClient == null) {
            // both variants bypass any system proxy; only the debug one logs traffic
            if (Constants.debugMode) {
                // Application interceptors run in the order added: the pass-through rebuild first,
                // then the BODY logger.
                httpClient = new OkHttpClient().newBuilder()
                        .addInterceptor(createPassThroughInterceptor())
                        .proxySelector(new ProxySelector() {
                            @Override
                            public List<Proxy> select(URI uri) {
                                return Collections.singletonList(Proxy.NO_PROXY);
                            }

                            // Left empty, because only NO_PROXY is ever offered, so there is no
                            // proxy to mark as failed.
                            @Override
                            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {

                            }
                        })
                        .addInterceptor(createLoggingInterceptor())
                        .sslSocketFactory(SslUtils.createSslSocketFactory(), new DefaultTrustManager())
                        .hostnameVerifier(SslUtils.createHostnameVerifier())
                        .callTimeout(60, TimeUnit.SECONDS)
                        .build();
            } else {
                // callTimeout bounds the whole call at 60 seconds, from connecting through reading
                // the body, and it is the same in both variants.
                httpClient = new OkHttpClient().newBuilder()
                        .addInterceptor(createPassThroughInterceptor())
                        .proxySelector(new ProxySelector() {
                            @Override
                            public List<Proxy> select(URI uri) {
                                return Collections.singletonList(Proxy.NO_PROXY);
                            }

                            @Override
                            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {

                            }
                        })
                        .sslSocketFactory(SslUtils.createSslSocketFactory(), new DefaultTrustManager())
                        .hostnameVerifier(SslUtils.createHostnameVerifier())
                        .callTimeout(60, TimeUnit.SECONDS)
                        .build();
            }
        }
        return httpClient;
    }

    // delegates to the platform's default trust manager
    @SuppressLint("CustomX509TrustManager")
    private static class DefaultTrustManager implements X509TrustManager {

        /**
         * The cast assumes the first default trust manager is an X509TrustManager; if it is not,
         * creating this class throws ClassCastException. OkHttp uses this manager alongside the
         * socket factory, which gets its own managers from a separate createTrustManagers call
         * with the same defaults.
         */
        private final X509TrustManager delegate = (X509TrustManager) SslUtils.createTrustManagers()[0];

        @Override
        public void checkClientTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }

}
