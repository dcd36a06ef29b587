/*
 * In-app browser screen: onCreate measures the screen width, starts AdFilter.initAsync and builds
 * the views. initWebView then installs the Chrome and view clients and a download listener, loads
 * the URL from the intent extra "intent_h5_url" and may request a full-screen video ad. Page
 * progress drives the progress bar, ends pull-to-refresh and reloads a top banner ad at most once
 * per 30 seconds. A page's fullscreen video is shown by showCustomView in a black touch-blocking
 * container on the decor view and removed by hideCustomView; customView, customViewContainer and
 * customViewCallback record whether one is showing.
 */
package com.privalix.shapi.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.privalix.shapi.R;
import com.privalix.shapi.base.BaseLayoutActivity;
import com.privalix.shapi.widget.MySwipeRefreshLayout;
import com.privalix.shapi.widget.MyWebView;

import app.ads.AdFilter;
import app.ads.AdLoader;
import app.ads.DensityUtil;
import app.core.common.util.DownloadHelper;
import app.ads.Logger;
import app.ads.VideoAdLoader;

public class WebPageActivity extends BaseLayoutActivity {

    public static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    public FrameLayout customViewContainer;
    /**
     * Non-null exactly while a page's fullscreen view is showing; showCustomView and
     * hideCustomView both use it as their guard.
     */
    public View customView;
    public MyWebView webView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public ProgressBar progressBar;
    public int screenWidth;
    public ValueAnimator leftAnimator, rightAnimator;
    public LinearLayout leftLayout, rightLayout;
    public MySwipeRefreshLayout swipeRefreshLayout;
    public RelativeLayout topAdLayout;
    public AdLoader adLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        AdFilter.initAsync(this);

        initViews();
        initWebView();

    }

    /**
     * Reverses showCustomView and returns at once when nothing is shown. Otherwise it detaches the
     * container from the decor view and clears both fields so the next showCustomView is accepted.
     * It then tells the page through the saved callback that the view is gone and makes the web
     * view visible again.
     */
    public final void hideCustomView() {
        if (customView == null) {
            return;
        }
        ((FrameLayout) getWindow().getDecorView()).removeView(customViewContainer);
        customViewContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initViews() {
        makeStatusBarTransparent();
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topAdLayout = findViewById(R.id.top_ad_layout);
        swipeRefreshLayout = findViewById(R.id.h5_swiperefreshlayout);

        RelativeLayout topLayout = findViewById(R.id.top_layout);
        LinearLayout topBack = findViewById(R.id.top_back);

        webView = findViewById(R.id.x5_webview);
        progressBar = findViewById(R.id.h5_progressbar);

        swipeRefreshLayout.setWebView(webView);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the page; the spinner is turned off in
                // onProgressChanged once progress reaches 100, not here.
                webView.reload();
            }
        });

        leftLayout = findViewById(R.id.one_line_touch_left);
        rightLayout = findViewById(R.id.one_line_touch_right);
        // Both animators get a 100 ms duration but no values here; any values given later must be
        // floats, since the listeners cast getAnimatedValue() to float and int values would throw
        // ClassCastException.
        leftAnimator = new ValueAnimator().setDuration(100);
        leftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                leftLayout.setTranslationX(value);
            }
        });

        rightAnimator = new ValueAnimator().setDuration(100);
        rightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                rightLayout.setTranslationX(value);
            }
        });

        RelativeLayout toolbar = findViewById(R.id.top_layout);
        // The top bar's top padding grows by the status bar height from DensityUtil, pairing with
        // the makeStatusBarTransparent call at the start of this method; it adds to the existing
        // padding, so it must run only once.
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + DensityUtil.getStatusBarHeight(this), toolbar.getPaddingRight(), toolbar.getPaddingBottom());

    }

    public final void initWebView() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
                // Landscape is requested after the view is attached; onHideCustomView switches to
                // portrait, not back to whatever orientation was in effect before.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame is returned as the placeholder the WebView shows while
                // a video is loading.
                FrameLayout frameLayout = new FrameLayout(WebPageActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                // Below 100 the bar shows the value. At 100 the page counts as loaded, so the bar
                // hides, any pull-to-refresh spinner stops and the banner may be reloaded.
                if (progress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);

                    }

                    // Throttles the banner to one load per 30000 ms; lastAdLoadTime starts at 0,
                    // so the first finished page always loads one. If a page finishes at time t
                    // and another at t+20 s, the second keeps the current banner; one finishing at
                    // t+31 s destroys the old loader and loads a new banner.
                    if (System.currentTimeMillis() - lastAdLoadTime > 30000){
                        lastAdLoadTime = System.currentTimeMillis();
                        if (adLoader != null){
                            AdLoader.destroyAd(adLoader);
                        }
                        adLoader = AdLoader.loadBannerAd(WebPageActivity.this,topAdLayout,"BANNER_AD_SLOT_ID",60f);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                //6.0版本以下会走这里通知ERROR界面显示
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // The request-based onReceivedError overload is only called from API 23 on, so
                    // older versions infer errors from the title: a title containing 404, 500,
                    // Error or either of the two fixed phrases shows the failure toast and steps
                    // back in history.
                    if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开")) {
                        showLoadError(webView);
                        webView.goBack();
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("test", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
                super.onUnhandledKeyEvent(webView, keyEvent);
                Log.e("debug-----", "onUnhandledKeyEvent: " + keyEvent.getAction());
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
                boolean intercept = super.shouldOverrideKeyEvent(webView, keyEvent);
                Log.e("debug-----", "shouldOverrideKeyEvent: " + intercept);
                return intercept;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Only failures of the main document count, so a failing image or script inside an
                // otherwise loaded page is ignored. The blank page replaces the WebView's own
                // error page before the toast appears.
                if (webResourceRequest.isForMainFrame()) {
                    webView.loadUrl("about:blank");
                    showLoadError(webView);
                }

            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                int code = webResourceResponse.getStatusCode();
            }


            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                return super.shouldInterceptRequest(webView, request);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            //拦截
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url.indexOf("http") != 0 && url.indexOf("https") != 0 && url.indexOf("ftp") != 0) {
                    Logger.logError(url);
                    return true;
                }

                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {

                // Applies the same prefix rule as the string overload above, but does not log the
                // rejected URL.
                String url = webResourceRequest.getUrl().toString();
                if (url.indexOf("http") != 0 && url.indexOf("https") != 0 && url.indexOf("ftp") != 0) {
                    return true;
                }
                return false;
            }
        });

        webView.evaluateJavascript("javascript:JSMethod()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });

        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength)->{

            // Every download the page starts is handed to DownloadHelper by URL alone; the user
            // agent, content disposition, MIME type and length are not passed on.
            DownloadHelper.startDownload(this, url);
        });

        // The first load starts only after both clients are installed, so it already goes through
        // the progress, error and URL filtering above.
        loadIntentUrl();


        if (getIntent() != null) {
            // The video ad is requested only when the launching intent sets "intent_h5_show_ad" to
            // true; a missing extra counts as false.
            boolean show = getIntent().getBooleanExtra("intent_h5_show_ad", false);
            if (show) {
                VideoAdLoader.loadVideoAd(this,true,new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdShow() {

                            }

                            @Override
                            public void onAdVideoBarClick() {

                            }

                            @Override
                            public void onAdClose() {


                            }

                            @Override
                            public void onVideoComplete() {

                            }

                            @Override
                            public void onSkippedVideo() {

                            }
                        },
                        new VideoAdLoader.VideoAdCallback() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void onFail() {

                    }
                });

            }
        }
    }

    /**
     * Loads the string extra "intent_h5_url" as it is; with no intent or no such extra, nothing is
     * loaded into the web view.
     */
    public final void loadIntentUrl() {
        if (getIntent() != null && getIntent().getStringExtra("intent_h5_url") != null) {
            String url = getIntent().getStringExtra("intent_h5_url");
            webView.loadUrl(url);
        }

    }

    public long lastAdLoadTime = 0;


    public final void showLoadError(WebView webView) {
        Toast.makeText(this, "页面加载失败", Toast.LENGTH_SHORT).show();
    }


    /**
     * Accepts one fullscreen view at a time: while one is showing, a new request is declined at
     * once through its own callback and the current view stays. Otherwise the page's view fills a
     * TouchBlockLayout laid over the whole decor view, and the view and callback are kept for
     * hideCustomView.
     */
    public final void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        customViewContainer = new TouchBlockLayout(this);

        customViewContainer.addView(view, fullScreenParams);
        decor.addView(customViewContainer, fullScreenParams);
        customView = view;
        customViewCallback = callback;
    }

    /**
     * Container for fullscreen video. Its black background covers the page behind it, and
     * onTouchEvent returning true consumes every touch that reaches the container itself, so none
     * passes to views underneath.
     */
    public static class TouchBlockLayout extends FrameLayout {
        public TouchBlockLayout(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }


    @Override
    public void onBackPressed() {
        // With no page loaded there is no history to walk, so the activity closes at once.
        if (webView.getUrl() == null){
            finish();
            return;
        }
        // Back first walks the WebView's history and closes the activity only when there is
        // nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        AdLoader.destroyAd(adLoader);
        // Any running animator is ended before teardown, so its update listener makes no further
        // translation changes to its layout afterwards.
        if (leftAnimator.isRunning()){
            leftAnimator.end();
        }
        if (rightAnimator.isRunning()){
            rightAnimator.end();
        }
        super.onDestroy();
    }
}
