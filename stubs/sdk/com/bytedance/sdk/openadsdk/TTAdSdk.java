// Stand-in for the Pangle ad SDK's TTAdSdk (not the real SDK): members the app calls only.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final Manager MANAGER = new Manager();

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /** Nothing to start: reports success at once. */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (callback != null) {
            callback.success();
        }
    }

    public static Manager getAdManager() {
        return MANAGER;
    }

    public static final class Manager {
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }
    }
}
