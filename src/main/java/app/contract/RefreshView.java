package app.contract;

import app.base.MvpView;

/**
 * View contract for a screen that waits for the ad states to load.
 */
public interface RefreshView extends MvpView {

    void onAdStatusLoaded();
}
