/*
 * MVP fragment base that creates its presenter before the base setup runs and acts as the
 * presenter's view. onCreateView calls initPresenter first, so presenter is available inside
 * initView and initData; onDestroyView detaches it when it is set. Loading, error and failure
 * callbacks are handled here with a single reusable dialog, a log line and a toast.
 */
package app.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import app.dialog.LoadingDialog;
import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

/**
 * MVP模式对应的Fragment
 */
public abstract class BaseMvpFragment<T extends Presenter> extends BaseFragment implements MvpView {

    public T presenter;

    /**
     * 子类实现创建Presenter
     */
    public abstract void initPresenter();

    public LoadingDialog loadingDialog;

    @Override
    public void showLoading() {
        // The dialog is created lazily on first use and then reused; hideLoading does nothing
        // before that.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public <T> AutoDisposeConverter<T> bindUntilDestroy() {
        // Subscriptions converted with this are disposed when the fragment's lifecycle reaches
        // ON_DESTROY; the method's T is its own type variable, not the presenter type.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initPresenter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (null != presenter) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onError(String msg){
        Log.e("demo_okhttp_log__","onError: "+msg);
    }

    @Override
    public void onFail(int code, String msg){
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }
}
