// Stand-in for the Pangle ad SDK's TTAdLoadType (not the real SDK): members the app calls only.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD, PRELOAD
}
