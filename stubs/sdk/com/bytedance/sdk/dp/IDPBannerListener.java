// Stand-in for the Pangle content SDK's IDPBannerListener (not the real SDK): members the app calls only.
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPBannerListener {
    public void onDPVideoPlay(Map<String, Object> map) {
    }

    public void onDPVideoPause(Map<String, Object> map) {
    }
}
