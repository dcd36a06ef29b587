package com.privalix.shapi.base;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import app.base.MvpView;
import app.base.Presenter;
import app.dialog.LoadingDialog;
import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

/**
 * MVP模式对应的Activity
 */
public abstract class BaseMvpActivity<P extends Presenter> extends BaseLayoutActivity implements MvpView {

    /**
     * Assigned by the subclass in initData.
     */
    public P presenter;

    /**
     * Runs in onCreate right after super.onCreate, before the subclass sets its content.
     */
    public abstract void initData();

    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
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
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onDestroy() {
        if (null != presenter) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onError(String msg) {
        Log.e("demo_okhttp_log__", "onError: " + msg);
    }

    @Override
    public void onFail(int code, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
