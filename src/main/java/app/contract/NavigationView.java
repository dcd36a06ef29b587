/*
 * View contract for a navigation screen: set or clear the search URL, and show the list.
 */
package app.contract;

import com.privalix.shapi.bean.NavigationBean;

import java.util.List;

import app.base.MvpView;

public interface NavigationView extends MvpView {

    void setSearchUrl(String searchUrl);

    void clearSearchUrl();

    void showNavigationList(List<NavigationBean> navigationList);
}
