/*
 * What a presenter's view provides: loading display, destroy-bound disposal, and error and failure
 * reporting.
 */
package app.base;

import autodispose2.AutoDisposeConverter;

public interface MvpView {
    void showLoading();

    void hideLoading();

    <T> AutoDisposeConverter<T> bindUntilDestroy();

    void onError(String msg);

    void onFail(int code, String msg);
}
