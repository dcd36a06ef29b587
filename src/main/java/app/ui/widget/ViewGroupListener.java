/*
 * Single onUpdate callback, parameterized by a ViewGroup subtype, with no arguments.
 */
package app.ui.widget;

import android.view.ViewGroup;

public interface ViewGroupListener<V extends ViewGroup> {
    void onUpdate();
}
