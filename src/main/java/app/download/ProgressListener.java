/*
 * Callbacks a download reports through: start, percentage progress, finish and error text.
 */
package app.download;

/**
 * 请求回调接口类
 */
public interface ProgressListener {
    void onProgress(int progress);
    void onStart();
    void onFinish();
    void onError(String msg);
}
