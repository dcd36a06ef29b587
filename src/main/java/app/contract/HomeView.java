package app.contract;

import com.privalix.shapi.bean.HomeListBean;

import java.util.List;

import app.base.MvpView;

/**
 * In HomeFragment, showError stores the search URL and hideLoading2 clears it.
 */
public interface HomeView extends MvpView {
    void showError(String searchUrl);

    void hideLoading2();

    void showHomeList(List<HomeListBean> list);
}
