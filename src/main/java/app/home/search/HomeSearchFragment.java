/*
 * Shows a search box, sections of navigation links in grids from the presenter, a row of recently
 * opened links and a native ad. initPresenter attaches the presenter, and initView binds the views
 * and restores history from sdkConfig. initData asks the presenter for the search URL and the
 * navigation list, and the answers come back through setSearchUrl, clearSearchUrl and
 * showNavigationList. Tapping a link opens it in WebPageActivity and moves it to the front of
 * historyList, which refreshHistory saves as JSON and redraws. Typed text becomes a page address
 * through AppUtils.resolveUrl and searchUrl.
 */
package app.home.search;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.privalix.shapi.R;
import com.privalix.shapi.activity.WebPageActivity;
import com.privalix.shapi.application.MyApplication;
import com.privalix.shapi.bean.NavigationBean;

import app.base.BaseMvpFragment;
import app.contract.NavigationView;
import app.ads.AdLoader;
import app.ads.ImageLoader;
import app.ads.DensityUtil;
import app.ads.AppUtils;
import app.dialog.AgreementDialog;
import app.ui.adapter.BaseHeaderAdapter;
import app.ui.adapter.BaseViewHolder;
import app.ui.presenter.NavigationPresenter;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * 导航
 */
public class HomeSearchFragment extends BaseMvpFragment<NavigationPresenter> implements NavigationView {
    public LinearLayout rootLayout;
    public EditText searchInput;
    public LinearLayout navigationLayout;
    public LinearLayout historyPanel;
    public LinearLayout clearHistoryButton;
    public LinearLayout historyLayout;
    /**
     * Bound to the ll_vip view; a tap shows agreementDialog.
     */
    public LinearLayout startSearchLayout;
    /**
     * Null until setSearchUrl supplies a URL, and set back to null by clearSearchUrl. search opens
     * nothing when AppUtils.resolveUrl returns null.
     */
    @Nullable
    public String searchUrl;
    public LinearLayout searchButton;

    /**
     * 历史记录，不包括重复条目
     */
    public List<NavigationBean.LinkListDTO> historyList;

    /**
     * Display height in pixels, read once in initView and compared with the bottom of the visible
     * frame to detect the soft keyboard.
     */
    public int screenHeight;
    /**
     * Set once the visible frame is more than 300 px shorter than the screen. It is cleared, and
     * focus is removed from searchInput, when the frame again reaches the full height.
     */
    public boolean keyboardShown;
    public AdLoader adLoader;
    /**
     * Time in ms of the last ad load; onHiddenChanged reloads the ad only when more than 30000 ms
     * have passed since then.
     */
    public long lastAdTime = 0;
    public RelativeLayout adContainer;
    public RelativeLayout vipContainer;
    /**
     * Created on the first tap of startSearchLayout and reused on later taps.
     */
    public AgreementDialog agreementDialog;

    public static HomeSearchFragment newInstance() {
        Bundle bundle = new Bundle();
        HomeSearchFragment fragment = new HomeSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        // Passes null to fetchSearchUrl; the result comes back through setSearchUrl or clearSearchUrl,
        // which set or clear searchUrl.
        presenter.fetchSearchUrl(null);
        presenter.loadNavigation();
        // Starts the 30-second reload window that onHiddenChanged checks.
        lastAdTime = System.currentTimeMillis();
        adLoader = AdLoader.loadNativeAdDefault(getActivity(), adContainer, "YOUR_AD_CODE_ID");
    }

    @Override
    public void initView() {
        inflateContent(R.layout.fragment_home_search);
        rootLayout = findView(R.id.root_layout);
        searchInput = findView(R.id.id_search_input);

        adContainer = findView(R.id.ad_88);
        clearHistoryButton = findView(R.id.id_clear_history_button);
        historyLayout = findView(R.id.id_history_section);
        historyPanel = findView(R.id.id_history_panel);
        ImageView searchClearImage = findView(R.id.img_22);
        navigationLayout = findView(R.id.id_navigation_section);
        searchButton = findView(R.id.id_search_button);
        startSearchLayout = findView(R.id.ll_vip);
        vipContainer = findView(R.id.ad_107);
        // Adds the status bar height to the existing top padding so the content begins below the
        // status bar; each run of this line adds it again.
        rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop() + DensityUtil.getStatusBarHeight(getContext()), rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());

        // vipContainer keeps the visibility set by the layout unless isSearchShown returns true.
        if (MyApplication.isSearchShown()){
            vipContainer.setVisibility(View.VISIBLE);
        }
        // 设置输入框的行为
        searchInput.setSelectAllOnFocus(true);
        // A hardware Enter counts only on ACTION_DOWN, so one press, which sends both a down and
        // an up event, starts one search. Returning true consumes the event.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                search(searchInput.getText().toString());
                return true;
            }
            return false;
        });
        // Clears the list in place and calls refreshHistory, which writes the empty list to the
        // cache and hides the panel.
        clearHistoryButton.setOnClickListener(v -> {
            if (historyList != null) {
                historyList.clear();
                refreshHistory();
            }
        });
        searchButton.setOnClickListener(v -> search(searchInput.getText().toString()));
        // When nothing is stored or parsing gives null, an empty LinkedList is used instead, so
        // historyList is non-null for the click handlers and saveToHistory.
        String historyString = MyApplication.sdkConfig.readString("cache_key_history_list");
        if (historyString != null) {
            historyList = JSON.parseArray(historyString, NavigationBean.LinkListDTO.class);
        }
        if (historyList == null) {
            historyList = new LinkedList<>();
        }
        refreshHistory();

        // requireNonNull throws if the fragment is not attached to an activity.
        WindowManager wm = Objects.requireNonNull(getActivity()).getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // 获取屏幕的高度
        screenHeight = outMetrics.heightPixels;
        // 获取屏幕被遮挡的高度
        searchInput.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            searchInput.getWindowVisibleDisplayFrame(rect);

            // 屏幕高度-键盘高度=底部坐标，所以键盘高度 > 屏幕高度-底部坐标，也即屏幕弹出软键盘
            if (screenHeight - rect.bottom > 300) {
                keyboardShown = true;
            }

            if (screenHeight == rect.bottom && keyboardShown) {
                keyboardShown = false;
                searchInput.clearFocus();

            }
        });

        startSearchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (agreementDialog == null){
                    agreementDialog =new AgreementDialog(getContext());
                }
                agreementDialog.show();
            }
        });

    }

    @Override
    public void initPresenter() {
        // attachView registers this fragment as the NavigationView that receives the presenter's
        // results.
        presenter = new NavigationPresenter();
        presenter.attachView(this);
    }

    @Override
    public void showNavigationList(List<NavigationBean> items) {
        // Each call appends sections to navigationLayout without removing the ones added earlier.
        for (NavigationBean item : items) {
            addNavigationSection(navigationLayout, item);
        }

    }

    @Override
    public void setSearchUrl(String url) {
        searchUrl = url;
        // The URL is also written to sdkConfig under cache_key_search_url.
        MyApplication.sdkConfig.writeString("cache_key_search_url", url);
    }

    @Override
    public void clearSearchUrl() {

        searchUrl = null;
        MyApplication.sdkConfig.writeString("cache_key_search_url", "");
    }

    @Override
    public void onDestroyView() {
        // Releases the ad before the superclass tears down the view it draws into.
        AdLoader.destroyAd(adLoader);
        super.onDestroyView();
    }


    // 切换显示状态
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            refreshHistory();
            // Example: shown again 45000 ms after the last load passes the 30000 ms check, so the
            // old ad is destroyed and a new one is loaded into adContainer; after 20000 ms the
            // current ad is kept.
            if (System.currentTimeMillis()-lastAdTime > 30000){
                lastAdTime = System.currentTimeMillis();
                if (adLoader != null) {
                    AdLoader.destroyAd(adLoader);
                }
                adLoader = AdLoader.loadNativeAdDefault(getActivity(), adContainer, "YOUR_AD_CODE_ID");
            }
        }

    }

    /**
     * Saves the whole list as JSON first. It then shows the panel only when the list has entries
     * and rebuilds historyLayout from at most the first 5 entries.
     */
    public final void refreshHistory() {
        MyApplication.sdkConfig.writeString("cache_key_history_list", JSON.toJSONString(historyList));
        if (historyList == null || historyList.size() == 0) {
            historyPanel.setVisibility(View.GONE);
        } else {
            historyPanel.setVisibility(View.VISIBLE);
        }
        historyLayout.removeAllViews();
        for (int i = 0; i < historyList.size() && i < 5; i++) {
            addHistoryItem(historyLayout, historyList.get(i));
        }
    }

    /**
     * Returns early for a null item or a null link list. Otherwise it builds a titled grid of 4
     * columns whose clicks open the link and move it to the front of the history.
     */
    public final void addNavigationSection(LinearLayout container, NavigationBean item) {
        if (item == null || item.getLinkList() == null) {
            return;
        }
        LinearLayout sectionLayout = (LinearLayout) View.inflate(getContext(), R.layout.layout_navigation_section, null);

        ((TextView) sectionLayout.findViewById(R.id.id_navigation_title)).setText(item.getName());
        RecyclerView list = sectionLayout.findViewById(R.id.recycle_rv);
        list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        BaseHeaderAdapter<NavigationBean.LinkListDTO> adapter = new BaseHeaderAdapter<NavigationBean.LinkListDTO>() {
            // Forces the item to full width so it fills its grid cell, and adds 15dp to its bottom
            // padding.
            @Override
            public BaseViewHolder createItemViewHolder(ViewGroup parent, int itemType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_icon_item, parent, false);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params == null) {
                    params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom() + DensityUtil.dp2px(getContext(), 15.0f));
                view.setLayoutParams(params);
                return new BaseViewHolder(view);
            }

            @Override
            public void bindItem(BaseViewHolder holder, int position, NavigationBean.LinkListDTO data) {
                ImageView iconImage = holder.findView(R.id.icon_image);
                TextView nameText = holder.findView(R.id.name_text);
                ImageLoader.load(iconImage, data.getIconUrl());
                nameText.setText(data.getName());
            }
        };
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((position, data) -> {
            openWebPage(data.getLinkUrl());
            // saveToHistory changes only the list; the history row and the cache update on the
            // next refreshHistory, such as when the fragment is shown again.
            saveToHistory(data);
        });
        adapter.setItems(item.getLinkList());

        // 计算高度
        int rowNumber = item.getLinkList().size() % 4 == 0 ? item.getLinkList().size() / 4 : item.getLinkList().size() / 4 + 1;
        // Fixes the height at 84dp per row, where rows are the link count divided by 4 and rounded
        // up. 9 links give 3 rows, or 252dp.
        ViewGroup.LayoutParams listParams = list.getLayoutParams();
        listParams.height = DensityUtil.dp2px(Objects.requireNonNull(getContext()), rowNumber * 84);
        list.setLayoutParams(listParams);

        container.addView(sectionLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final void addHistoryItem(LinearLayout container, NavigationBean.LinkListDTO data) {
        LinearLayout item = (LinearLayout) View.inflate(getContext(), R.layout.layout_home_icon_item, null);
        ImageView iconImage = item.findViewById(R.id.icon_image);
        TextView nameText = item.findViewById(R.id.name_text);
        ImageLoader.load(iconImage, data.getIconUrl());
        nameText.setText(data.getName());
        item.setOnClickListener(v -> {
            openWebPage(data.getLinkUrl());
            saveToHistory(data);
        });
        // Each history item is a fixed 64dp wide and as tall as the container.
        container.addView(item, new LinearLayout.LayoutParams(DensityUtil.dp2px(Objects.requireNonNull(getContext()), 64.0f), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Walks backwards so a removal does not shift indexes not yet visited, and drops every entry
     * with the same id. Then, at 5 or more entries, it drops the last one before inserting at the
     * front. Example: [A,B,C,D,E] plus C gives [C,A,B,D,E]; plus a new F gives [F,A,B,C,D].
     */
    public final void saveToHistory(NavigationBean.LinkListDTO data) {
        //移除重复条目，保证最新的排在最前
        for (int i = historyList.size() - 1; i >= 0; i--) {
            if (data.getId().equals(historyList.get(i).getId())) {
                historyList.remove(i);
            }
        }
        if (historyList.size() >= 5) {
            historyList.remove(historyList.size() - 1);
        }
        historyList.add(0, data);
    }

    public final void openWebPage(String linkUrl) {
        // The URL is passed in the intent_h5_url extra.
        Intent webViewIntent = new Intent(getActivity(), WebPageActivity.class);
        webViewIntent.putExtra("intent_h5_url", linkUrl);
        startActivity(webViewIntent);
    }

    public final void search(String keyword) {
        // The local variable shadows the field; the field is passed to resolveUrl together with
        // the typed keyword.
        String searchUrl = AppUtils.resolveUrl(this.searchUrl, keyword);
        if (searchUrl == null) {
            return;
        }
        openWebPage(searchUrl);
    }
}
