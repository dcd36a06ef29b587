// Stand-in for the Pangle ad SDK's AdSlot (not the real SDK): members the app calls only.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    private AdSlot() {
    }

    public static final class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            return this;
        }

        public Builder setImageAcceptedSize(int widthPx, int heightPx) {
            return this;
        }

        public Builder setAdloadSeq(int seq) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        /**
         * Returns an empty slot; the setters drop values that the real SDK's slot would carry.
         */
        public AdSlot build() {
            return new AdSlot();
        }
    }
}
