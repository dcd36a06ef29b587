// Stand-in for the Pangle ad SDK's TTAdConstant (not the real SDK): members the app calls only.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    private TTAdConstant() {
    }

    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
