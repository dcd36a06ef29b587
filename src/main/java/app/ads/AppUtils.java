/*
 * Three unrelated helpers: animating a view's background colour, turning user input into a URL to
 * load, and opening an app's page in a market app.
 */
package app.ads;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;

import com.privalix.shapi.application.MyApplication;

public class AppUtils {

    public static void animateBackground(View v, @ColorInt int start,
                                         @ColorInt int to, long duration) {
        // ArgbEvaluator interpolates each ARGB channel between start and to; every frame sets the
        // view's background, over duration ms.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), start,
                to);
        valueAnimator.addUpdateListener((animation) -> v.setBackgroundColor((Integer) animation.getAnimatedValue()));
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * 解析用户输入的搜索url
     *
     * @param searchUrl 默认搜索URL
     * @param query     输入的query
     * @return 真正要被加载的URL, 为空表示不主动加载
     */
    public static String resolveUrl(String searchUrl, String query) {
        if (query == null) {
            return null;
        }
        String trimmedQuery = query.trim();
        // Only the trimmed query is tested and returned as a URL; the search branches below use
        // the untrimmed query, URL-encoded.
        if (UrlChecker.isUrl(trimmedQuery) || UrlChecker.isHost(trimmedQuery)) {
            if (trimmedQuery.indexOf("http://") != 0
                    && trimmedQuery.indexOf("https://") != 0) {
                // 没有schema的url, 加上https前缀.
                return "https://" + trimmedQuery;
            }
            return trimmedQuery;
        } else {
            if (searchUrl != null) {
                int nullIndex = searchUrl.lastIndexOf("null");
                if (nullIndex == -1) {
                    // 非默认搜索URL, 拼接query参数.
                    return searchUrl + Uri.encode(query);
                }
                // 支持其他搜索引擎, searchUrl上含有null字段的, 认为是拼接query的插入位.
                return searchUrl.substring(0, nullIndex) + Uri.encode(query);
            } else {
                // With no searchUrl the built-in default is used only if the config holds no
                // cached search URL; otherwise the method falls through to null.
                if (MyApplication.sdkConfig.readString("cache_key_search_url") == null) {
                    // 否则使用baidu.
                    searchUrl = "https://www.baidu.com/s?wd="; //default search url.
                    return searchUrl + Uri.encode(query);
                }
            }
        }
        return null;
    }

    /**
     * 跳转到应用市场的指定应用详情界面
     *
     * @param id 应用ID
     * @return true: 成功跳转
     */
    public static boolean openMarket(Context context, String id, String pkg) {
        try {
            if (TextUtils.isEmpty(id)) {
                return false;
            } else {
                Uri uri = Uri.parse("market://details?id=" + id);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                if (!TextUtils.isEmpty(pkg)) {
                    //指定应用市场包名
                    it.setPackage(pkg);
                }
                // NEW_TASK lets startActivity work from a non-Activity context; any failure, such
                // as no app handling the market URI, is caught and reported as false.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
