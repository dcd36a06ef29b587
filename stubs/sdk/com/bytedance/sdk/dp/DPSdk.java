// Stand-in for the Pangle content SDK's DPSdk (not the real SDK): members the app calls only.
package com.bytedance.sdk.dp;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import sdkstandin.Placeholder;

public final class DPSdk {
    private static final Factory FACTORY = new Factory();

    private DPSdk() {
    }

    public static Factory factory() {
        return FACTORY;
    }

    public static final class Factory {
        /** A draw-feed widget whose fragment is a placeholder page. */
        public IDPWidget createDraw(DPWidgetDrawParams params) {
            DrawPage fragment = new DrawPage();
            fragment.setArguments(Placeholder.page("IDPWidget (draw)").getArguments());
            fragment.listener = params.listener;
            return () -> fragment;
        }
    }

    /** Its video plays while the page is resumed; the player reports play and pause on the main thread. */
    public static final class DrawPage extends Placeholder.PageFragment {
        IDPBannerListener listener;
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public void onResume() {
            super.onResume();
            if (listener != null) main.post(() -> listener.onDPVideoPlay(new HashMap<>()));
        }

        @Override
        public void onPause() {
            super.onPause();
            if (listener != null) main.post(() -> listener.onDPVideoPause(new HashMap<>()));
        }
    }
}
