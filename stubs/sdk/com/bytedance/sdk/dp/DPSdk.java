// Stand-in for the Pangle content SDK's DPSdk (not the real SDK): members the app calls only.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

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
            Fragment fragment = Placeholder.page("IDPWidget (draw)");
            return () -> fragment;
        }
    }
}
