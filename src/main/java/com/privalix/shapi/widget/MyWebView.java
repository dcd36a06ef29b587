/*
 * Configures a WebView at construction with JavaScript, DOM storage, cache-first loading and
 * page-fitting viewport settings. The other overrides only pass through to WebView.
 */
package com.privalix.shapi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MyWebView extends WebView {
    public MyWebView(@NonNull Context context) {
        super(context);
        initSettings(context);
    }

    public MyWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    public MyWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initSettings(Context context) {
        //设置WebView属性，能够执行JavaScript脚本
        getSettings().setTextZoom(100);
        getSettings().setBlockNetworkImage(false);//显示网络图片
        // Lets script calls to window.open run without a user gesture.
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setJavaScriptEnabled(true);// 设置能够运行JS脚本
        getSettings().setSupportZoom(true);// 设置支持缩放
        getSettings().setBuiltInZoomControls(false);// 设置内置的缩放控件。
        // A wide viewport with overview mode lays the page out at its declared or wide width, then
        // zooms out to fit the screen width.
        getSettings().setUseWideViewPort(true);//设置网页自适应屏幕大小
        getSettings().setLoadWithOverviewMode(true);//设置网页自适应屏幕大小
        getSettings().setAppCacheEnabled(true);//使用应用程序缓存API
        getSettings().setDomStorageEnabled(true);//使用localStorage
        getSettings().setAllowContentAccess(true);//设置允许访问文件数据
        // Cached copies are used even when expired; the network is used only when nothing is
        // cached.
        getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置加载方式，先从缓存中加载，如果没有则从网络加载
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); //HTTPS页面不加载HTTP内容
        // Scrollbars are drawn over the content inside the padding, without taking layout space.
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
    }

    public void setScrollCan(final boolean can) {
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return super.canScrollVertically(direction);
    }


    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
