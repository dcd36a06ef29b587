/*
 * Swipe-to-refresh container that can consult an attached web view to decide whether a pull should
 * refresh.
 */
package com.privalix.shapi.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {


    public MyWebView webView;

    public MySwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        //  当网页内容可以向上滚动阻止List下拉刷新
        if (webView != null) {
            // A positive scroll offset means the page is not at its top, so the pull scrolls the
            // page instead of refreshing. Without a web view, the default child check applies.
            return webView.getScrollY() > 0;
        }
        return super.canChildScrollUp();
    }

    public MyWebView getWebView() {
        return webView;
    }

    public void setWebView(MyWebView webView) {
        this.webView = webView;
    }
}
