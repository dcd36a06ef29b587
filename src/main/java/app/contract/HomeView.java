package app.contract;

import com.privalix.shapi.bean.HomeListBean;

import java.util.List;

import app.base.MvpView;

/**
 * In HomeFragment, setSearchUrl stores the search URL and clearSearchUrl clears it.
 */
public interface HomeView extends MvpView {
    void setSearchUrl(String searchUrl);

    void clearSearchUrl();

    void showHomeList(List<HomeListBean> list);
}
