// Stand-in for the Kuaishou content SDK's KsScene (not the real SDK): members the app calls only.
package com.kwad.sdk.api;

public final class KsScene {
    private KsScene() {
    }

    public static final class Builder {
        public Builder(long posId) {
        }

        public Builder width(int width) {
            return this;
        }

        public Builder needShowMiniWindow(boolean show) {
            return this;
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
