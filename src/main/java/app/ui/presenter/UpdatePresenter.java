/*
 * Asks the server for the latest version and tells the view to offer an update only when the
 * returned version number is above 23. No loading indicator is shown.
 */
package app.ui.presenter;

import com.privalix.shapi.base.net.BaseObjectBean;
import com.privalix.shapi.bean.UpdateBean;

import app.base.Presenter;
import app.contract.UpdateApi;
import app.contract.UpdateView;
import app.net.api.BaseObserver;
import app.net.api.RxUtils;
import app.net.repo.UpdateRepository;

import java.util.Map;

public class UpdatePresenter extends Presenter<UpdateView> {

    public UpdateApi repository = new UpdateRepository();

    public void checkUpdate() {
        Map<String, Object> params = createParams();
        // Adds channel 6 to the createParams map, and Retrofit sends it as channel=6.
        params.put("channel", 6);
        repository.getUpdateInfo(params)
                .compose(RxUtils.applySchedulers())
                .to(view.bindUntilDestroy())
                .subscribe(new BaseObserver<BaseObjectBean<UpdateBean>>(view) {
                    @Override
                    public void handleSuccess(BaseObjectBean<UpdateBean> bean) {
                        if (bean.getData() == null) {
                            return;
                        }
                        // The comparison is strict: a reply of 23 shows nothing, while 24 calls
                        // showUpdate.
                        if (bean.getData().getVersionNumber() > 23) {
                            UpdatePresenter.this.view.showUpdate(bean.getData());
                        }
                    }
                });

    }
}
