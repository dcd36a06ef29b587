package app.contract;

import app.base.MvpView;

/**
 * View contract for screens that have an empty state to show.
 */
public interface RefreshView extends MvpView {

    void showEmpty();
}
