/*
 * Runs a started service that downloads a file from the "downloadUrl" intent extra into a
 * temporary file in the app's private files directory, then renames that file to a fixed apk path.
 * FileDownloader reports progress, errors and completion through callbacks, and these callbacks
 * feed the notify methods. Each notify method posts to a main-looper Handler and walks the static
 * listener list, so listeners are called on the main thread and are shared by all service
 * instances. onCreate must run before any notify call because it creates the handler.
 */
package com.privalix.shapi.util;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.ads.Logger;
import app.download.FileDownloader;
import app.download.ProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadService extends Service {

    /**
     * Static, so registrations outlive a single service instance; each posted notification reads
     * it on the main thread and skips null entries.
     */
    public static final List<DownloadListener> listeners = new ArrayList<>();
    public DownloadPaths paths;
    public Handler handler;
    public FileDownloader downloader;

    public static List<DownloadListener> getListeners() {
        return listeners;
    }

    public static DownloadPaths getPaths(DownloadService service) {
        return service.paths;
    }

    public static void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called from the downloader's finish callback. Any existing apk is deleted first so the
     * rename has a free target; if that delete fails an error is posted, but the rename is still
     * tried. When the rename fails, the temp file is removed and listeners get an error instead of
     * onFinished.
     */
    public void finishDownload() {
        File tempFile = new File(paths.getTempPath());
        File resultFile = new File(paths.getApkPath());
        if (resultFile.exists()) {
            if (!resultFile.delete()) {
                notifyError("文件删除失败");
            }
        }
        if (!tempFile.renameTo(resultFile)) {
            notifyError("文件下载失败");
            tempFile.delete();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                //  通知下载完成
                for (DownloadListener listener : getListeners()) {
                    if (listener == null) continue;
                    // Reads the apk path when the runnable runs, after the rename has put the file
                    // there.
                    listener.onFinished(getPaths(DownloadService.this).getApkPath());
                }
            }
        });
    }

    public void notifyError(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                //  通知下载错误
                for (DownloadListener listener : getListeners()) {
                    if (listener == null) continue;
                    listener.onDownloadError(msg);
                }
            }
        });
    }

    /**
     * Binds the handler to the main looper, so listener callbacks run on the UI thread whatever
     * thread the downloader reports from.
     */
    public final void initHandler() {
        handler = new Handler(getMainLooper());
    }

    public void notifyProgress(final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                //  通知进度
                for (DownloadListener listener : getListeners()) {
                    if (listener == null) continue;
                    listener.onProgress(progress);
                }
            }
        });
    }

    public void notifyStart(final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                //  通知开始下载
                for (DownloadListener listener : getListeners()) {
                    if (listener == null) continue;
                    listener.onStart(url);
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initHandler();
    }

    @Override
    public void onDestroy() {
        // Cancels any download still tied to this service before it is destroyed.
        if (downloader != null) downloader.cancel();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only by being started with
        // an intent.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug("开启下载服务");
        // The base class's default start mode is returned on every path.
        int result = super.onStartCommand(intent, flags, startId);
        // Without an intent or a downloadUrl extra, the call does nothing else.
        if (intent == null || intent.getStringExtra("downloadUrl") == null) return result;
        String url = intent.getStringExtra("downloadUrl");
        Logger.logDebug("开始下载");
        // 拆分为 "协议://主机/" 和其后的路径
        String afterScheme = url.substring(url.indexOf("://") + 3);
        int pathStart = afterScheme.indexOf("/") + url.indexOf("://") + 3 + 1;
        String baseUrl = url.substring(0, pathStart);
        // A download from an earlier start command is cancelled before the downloader is replaced.
        if (downloader != null) downloader.cancel();
        downloader = new FileDownloader(baseUrl, new ProgressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                finishDownload();
            }

            @Override
            public void onError(String err) {
                notifyError(err);
            }

            @Override
            public void onProgress(int progress) {
                notifyProgress(progress);
            }
        });
        paths = new DownloadPaths();
        // Both files use fixed names in the app's private files directory, so each download
        // overwrites the previous one.
        paths.setApkPath(getFileStreamPath("updateApp.apk").getAbsolutePath());
        String tempPath = getFileStreamPath("updateAppTemp.apk").getAbsolutePath();
        paths.setTempPath(tempPath);
        downloader.download(url.substring(pathStart), tempPath);
        // The start event is posted after the download call, so listeners see onStart only once
        // downloading has been requested.
        notifyStart(url);
        return result;
    }

    public interface DownloadListener {
        void onStart(String url);

        void onDownloadError(String msg);

        void onFinished(String apkPath);

        void onProgress(int progress);
    }

    public static class DownloadPaths {
        public String apkPath;
        public String tempPath;

        public DownloadPaths() {
        }

        public String getApkPath() {
            return apkPath;
        }

        public String getTempPath() {
            return tempPath;
        }

        public void setApkPath(String apkPath) {
            this.apkPath = apkPath;
        }

        public void setTempPath(String tempPath) {
            this.tempPath = tempPath;
        }
    }

}
