// Stand-in for the Pangle ad SDK's TTNativeExpressAd (not the real SDK): members the app calls only.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/** A placeholder express ad: its view is a labelled box. */
public final class TTNativeExpressAd {
    private final View view;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(View view) {
        this.view = view;
    }

    public View getExpressAdView() {
        return view;
    }

    /** The placeholder is drawn as it is: nothing to render. */
    public void render() {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void destroy() {
        dislikeCallback = null;
    }
}
