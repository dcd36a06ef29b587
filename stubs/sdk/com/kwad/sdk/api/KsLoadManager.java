// Stand-in for the Kuaishou content SDK's KsLoadManager (not the real SDK): members the app calls
// only. Pages are placeholders; nothing is fetched.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import sdkstandin.Placeholder;

public final class KsLoadManager {
    public interface KsHotSpotPageListener {
        void onError(int code, String msg);

        void onKsHotspotPageLoad(KsHotspotPage page);
    }

    public KsHorizontalFeedPage loadHorizontalNewsFeedPage(KsScene scene) {
        Fragment fragment = Placeholder.page("KsHorizontalFeedPage (news)");
        return () -> fragment;
    }

    public KsHorizontalFeedPage loadHorizontalFeedPage(KsScene scene) {
        Fragment fragment = Placeholder.page("KsHorizontalFeedPage");
        return () -> fragment;
    }

    public KsTubePage loadTubePage(KsScene scene, boolean showMiniWindow) {
        Fragment fragment = Placeholder.page("KsTubePage");
        return () -> fragment;
    }

    public KsContentPage loadContentPage(KsScene scene) {
        Fragment fragment = Placeholder.page("KsContentPage");
        return () -> fragment;
    }

    /**
     * Ignores the scene and never calls onError; the real SDK reports failed loads through
     * onError.
     */
    public void loadHotspotPage(KsScene scene, KsHotSpotPageListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onKsHotspotPageLoad(new KsHotspotPage()));
    }
}
