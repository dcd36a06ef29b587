package com.privalix.shapi.application;

import android.app.Application;

import app.ads.AdManager;
import app.ads.DiskCache;
import app.ralnelin.RalneLinApp;

/**
 * Holds the app-wide string cache and reads the stored flags from it.
 */
public class MyApplication extends Application {

    public static DiskCache sdkConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        sdkConfig = DiskCache.getDefault(this);
        AdManager.getInstance().init(this);
        RalneLinApp.initializeApp(this);
    }

    public static boolean isAgreed() {
        return "true".equals(sdkConfig.readString("cache_key_agree_agreement"));
    }

    public static void saveAgreement() {
        sdkConfig.writeString("cache_key_agree_agreement", "true");
    }

    public static boolean isAdEnabled() {
        return "true".equals(sdkConfig.readString("cache_key_ad_status"));
    }

    public static boolean isAdContentEnabled() {
        return "true".equals(sdkConfig.readString("cache_key_ad_content_status"));
    }

    public static boolean isSearchShown() {
        return "true".equals(sdkConfig.readString("cache_key_search_show"));
    }

    /**
     * In ms; -1 when nothing is stored or the value is not a number.
     */
    public static long getHomeClickTimeout() {
        try {
            return Long.parseLong(sdkConfig.readString("cache_key_home_click_timeout"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
