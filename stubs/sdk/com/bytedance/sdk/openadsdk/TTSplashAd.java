// Stand-in for the Pangle ad SDK's TTSplashAd (not the real SDK): members the app calls only.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A placeholder splash ad: a labelled box that shows for a short countdown, then times over. */
public final class TTSplashAd {
    static final long COUNTDOWN_MS = 3000;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(View view) {
        this.view = view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }

    /** Called by the loader once the ad has been handed over. */
    void startCountdown() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (listener != null) {
                listener.onAdShow(view, 0);
            }
        });
        handler.postDelayed(() -> {
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }, COUNTDOWN_MS);
    }
}
