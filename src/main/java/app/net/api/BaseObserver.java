/*
 * Routes API replies to the view. onNext hides the loading indicator, then calls handleSuccess
 * when the bean's code equals Constants.successCode, and handleFailure with the code and message
 * otherwise. Transport and parse errors reach handleError, and subclasses only supply
 * handleSuccess.
 */
package app.net.api;

import com.privalix.shapi.base.net.BaseBean;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import app.base.Constants;
import app.base.MvpView;

public abstract class BaseObserver<T extends BaseBean> implements Observer<T> {

    public MvpView view;

    public BaseObserver(MvpView view) {
        this.view = view;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    public void hideLoading(T o) {
        if (view != null) {
            view.hideLoading();
        }
    }

    /**
     * Only onError is sent on this path; hideLoading is not called here, and the message passed on
     * may be null.
     */
    public void handleError(Throwable e) {
        if (view != null) {
            view.onError(e.getMessage());
        }

    }

    public void handleFailure(int code, String msg) {
        if (view != null) {
            view.onFail(code, msg);
        }

    }

    @Override
    public void onNext(T o) {
        // Hiding first means the indicator is gone on both the success and the failure path before
        // either handler runs.
        hideLoading(o);

        if (o.getCode() == Constants.successCode) {
            handleSuccess(o);
        } else {
            handleFailure(o.getCode(), o.getMsg());
        }

    }

    @Override
    public void onError(Throwable e) {
        handleError(e);
    }

    @Override
    public void onComplete() {

    }

    public abstract void handleSuccess(T o);

}
