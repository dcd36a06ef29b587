/*
 * Downloads one URL to a file with RxJava and Retrofit and reports start, progress, finish and
 * errors to a ProgressListener. The constructor builds an OkHttp client whose ProgressInterceptor
 * reports read progress, and a Retrofit instance on top of it. download first reads the expected
 * length over a separate connection and then fetches the body on the io scheduler. saveStream
 * writes the body to disk on the computation scheduler, and the written byte count is checked
 * against the length on the main thread. downloadedBytes and totalLength are shared by these
 * steps, and cancel disposes the subscription.
 */
package app.download;

import app.ads.Logger;

import app.net.api.ApiService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public class FileDownloader {
    public final ProgressListener listener;
    public final Retrofit retrofit;
    public final CompositeDisposable disposables;
    public long downloadedBytes = 0L;
    public long totalLength;

    /**
     * The url becomes Retrofit's base URL; a base URL whose path does not end in '/' makes
     * Retrofit throw IllegalArgumentException.
     */
    public FileDownloader(String url, final ProgressListener listener) {
        this.listener = listener;
        disposables = new CompositeDisposable();
        // 设置监听器
        ProgressInterceptor progressInterceptor = new ProgressInterceptor(listener);
        // Every response from this client passes through the interceptor, so progress is reported
        // while the body is read. Failed connections are retried, and connecting times out after
        // 15 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(progressInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();

        // base URL, client and call adapter factory
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(url);
        builder.client(client);
        builder.addCallAdapterFactory(RxJava3CallAdapterFactory.create());
        retrofit = builder.build();
    }

    public void download(String url, final String path) {
        if (listener != null) listener.onStart();
        try {
            // 获取文件总大小
            URL u = new URL(url);
            // Opens its own connection only to read the length, so the URL is requested twice per
            // download; that connection is closed once the length is read.
            URLConnection connection = u.openConnection();
            // getContentLength returns -1 when the length is unknown or above Integer.MAX_VALUE.
            // In that case downloadedBytes is never below totalLength, so the short-download
            // checks never fire. An IOException here leaves totalLength at its earlier value,
            // which is 0 on a first download.
            totalLength = connection.getContentLength();
            if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ApiService fileApi = retrofit.create(ApiService.class);
        // subscribeOn makes the request on an io thread, and map turns the body into its byte
        // stream without reading it yet.
        fileApi.fetchUrl(url).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).map(new Function<ResponseBody, InputStream>() {
                    @Override
                    public InputStream apply(ResponseBody responseBody) {
                        return responseBody.byteStream();
                    }
                }).observeOn(Schedulers.computation())
                .doOnEach(new Observer<InputStream>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // doOnEach never calls this; the subscriber below keeps the subscription.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(InputStream inputStream) {
                        saveStream(inputStream, path);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError("doOnNext----onError");
                    }

                    @Override
                    public void onComplete() {
                        Logger.logError("doOnNext----onComplete");
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InputStream>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that cancel() stops the download.
                        disposables.add(d);
                    }

                    // 完成文件的下载写入，至此下载线程任务结束
                    @Override
                    public void onNext(InputStream inputStream) {
                        Logger.logError("subscribe----onNext");
                        // This is the same check as in saveStream, so a short download can reach
                        // onError from both places. A failed write has deleted the file.
                        if (downloadedBytes < totalLength || !new File(path).exists()) {
                            listener.onError("downloadError");
                        } else {
                            listener.onFinish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError("subscribe----onError");
                        // Any error in the chain, including a failed request, arrives here on the
                        // main thread with the fixed message "subscribe".
                        listener.onError("subscribe");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * clear() disposes the kept subscriptions but leaves the composite usable, so a later download
     * on the same object can add new ones. With nothing kept, the call does nothing.
     */
    public void cancel(){
        if (!disposables.isDisposed() && disposables.size()!=0){
            disposables.clear();
        }
    }

    /**
     * Each call starts from an empty target: an existing file is deleted and the byte count is
     * reset, so the count covers this stream only.
     */
    public final void saveStream(InputStream inputStream, String path) {
        File targetFile = new File(path);
        if (targetFile.exists()) targetFile.delete();

        downloadedBytes=0;
        int len;
        // 字节数组
        byte[] buffer = new byte[1024];

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(targetFile);
            while ((len = inputStream.read(buffer)) != -1) {
                downloadedBytes += len;
                fileOutputStream.write(buffer, 0, len);
            }
            // 文件下载异常结束
            if (downloadedBytes < totalLength) {
                listener.onError("downloadError");
            }
            inputStream.close();
            fileOutputStream.close();
        } catch (FileNotFoundException e1) {
            // A failed write deletes the partial file, which the subscriber's exists() check later
            // detects.
            targetFile.delete();
            listener.onError("FileNotFoundException:");
        } catch (IOException e2) {
            targetFile.delete();
            listener.onError("IOException");
        } finally {
            // Both streams are closed on every path; closing one again does nothing.
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
