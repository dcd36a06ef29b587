// Stand-in for the Pangle ad SDK's TTAdDislike (not the real SDK): members the app calls only.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
