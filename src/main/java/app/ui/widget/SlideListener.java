/*
 * Callback pair for a sliding panel's offset and its visibility.
 */
package app.ui.widget;

import android.view.View;

public interface SlideListener {
    void onSlide(View panel, float slideOffset);

    void onVisibilityChanged(View panel, boolean isVisible);


    /**
     * No-op implementation of both callbacks, so a subclass overrides only what it needs.
     */
    class EmptySlideListener implements SlideListener {
        @Override
        public void onSlide(View panel, float slideOffset) {
            // Do nothing
        }

        @Override
        public void onVisibilityChanged(View panel, boolean isVisible) {
            // Do nothing
        }
    }
}
