/*
 * View contract with one callback that receives the fetched update info.
 */
package app.contract;

import com.privalix.shapi.bean.UpdateBean;

import app.base.MvpView;

public interface UpdateView extends MvpView {
    void showUpdate(UpdateBean updateBean);
}
