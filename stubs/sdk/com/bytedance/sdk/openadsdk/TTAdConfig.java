// Stand-in for the Pangle ad SDK's TTAdConfig (not the real SDK): members the app calls only.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    private TTAdConfig() {
    }

    public static final class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder paid(boolean paid) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder needClearTaskReset(String... activities) {
            return this;
        }

        /**
         * Returns an empty config; the setters drop values that the real SDK's config carries into
         * init.
         */
        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
