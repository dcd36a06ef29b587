/*
 * View contract with a single callback that shows an ad.
 */
package app.contract;

import app.base.MvpView;

public interface AdView extends MvpView {

    /**
     * 展示广告
     */
    void showAd();
}
