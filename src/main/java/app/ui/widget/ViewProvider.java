/*
 * Supplies a View on request through a single getter, getView.
 */
package app.ui.widget;

import android.view.View;

public interface ViewProvider {
    View getView();
}
