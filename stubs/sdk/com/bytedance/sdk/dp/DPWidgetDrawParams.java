// Stand-in for the Pangle content SDK's DPWidgetDrawParams (not the real SDK): members the app calls only.
package com.bytedance.sdk.dp;

public final class DPWidgetDrawParams {
    public boolean mIsHideClose;
    IDPBannerListener listener;

    private DPWidgetDrawParams() {
    }

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    /**
     * Drops its value, as the setters below do; the real SDK keeps each one.
     */
    public DPWidgetDrawParams titleTopMargin(float dp) {
        return this;
    }

    public DPWidgetDrawParams drawChannelType(int type) {
        return this;
    }

    public DPWidgetDrawParams hideChannelName(boolean hide) {
        return this;
    }

    public DPWidgetDrawParams drawContentType(int type) {
        return this;
    }

    public DPWidgetDrawParams hideFollow(boolean hide) {
        return this;
    }

    public DPWidgetDrawParams listener(IDPBannerListener listener) {
        this.listener = listener;
        return this;
    }
}
