/*
 * Single no-argument callback, onReady, with nothing passed or returned.
 */
package app.ui.widget;

public interface ReadyCallback {
    void onReady();
}
