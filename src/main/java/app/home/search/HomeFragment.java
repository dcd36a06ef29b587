/*
 * Builds the home screen: a search box, two rows of hot links, a native ad and, when ad content is
 * enabled, a four-tab pager of SDK pages. The presenter is created in initPresenter and feeds the
 * view through setSearchUrl, clearSearchUrl and showHomeList. initView wires the widgets and
 * requests the search URL, and initData loads the list, the ad states and the first ad. Searches
 * and hot-link taps all end in openWebPage, which starts WebPageActivity with the URL and an ad
 * flag. lastAdTime, lastClickTime and clickCount are shared by the callbacks to throttle ad
 * reloads and ad-flagged link opens.
 */
package app.home.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsHorizontalFeedPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsTubePage;
import com.privalix.shapi.R;
import com.privalix.shapi.activity.SettingActivity;
import com.privalix.shapi.activity.WebPageActivity;
import com.privalix.shapi.application.MyApplication;
import com.privalix.shapi.bean.HomeListBean;

import app.ads.AdLoader;
import app.ads.AppUtils;
import app.ads.DensityUtil;
import app.ads.ImageLoader;
import app.ads.Logger;
import app.base.BaseMvpFragment;
import app.contract.HomeView;
import app.ui.presenter.HomePresenter;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class HomeFragment extends BaseMvpFragment<HomePresenter> implements HomeView {
    public String searchUrl;
    public CoordinatorLayout rootLayout;
    public LinearLayout settingButton;
    public RelativeLayout adContainer;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public EditText searchInput;
    public LinearLayout topHotLayout, bottomHotLayout;
    public LinearLayout searchPanel;
    public RelativeLayout debugLayout;
    public AdLoader adLoader;
    /**
     * Time of the last native ad load in milliseconds; onHiddenChanged compares the current time
     * with it before loading another ad.
     */
    public long lastAdTime = 0;

    /**
     * Starts at -1 so the first tap passes the timeout check; clickCount counts ad-flagged opens
     * and is only ever incremented here.
     */
    public long lastClickTime = -1;
    public int clickCount = 0;
    /**
     * screenHeight is the display height in pixels, taken in initView; isOpen records that the
     * keyboard was seen open so the close branch runs once per opening.
     */
    public int screenHeight;
    public boolean isOpen;
    /**
     * Tab titles by pager index; their order matches the slots filled in loadFragments and the
     * adapter's fixed count of 4.
     */
    public final String[] mTitles = {"推荐", "热榜", "视频", "短剧"};
    public List<Fragment> mFragments;

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initPresenter() {
        // initView and initData both call the presenter, so it must be created and attached before
        // either runs.
        presenter = new HomePresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {

        presenter.loadHomeList();
        presenter.loadAdStatus();
        // Stamped at the first load, so onHiddenChanged waits 30 seconds from now before replacing
        // this ad.
        lastAdTime = System.currentTimeMillis();
        // Uses adContainer, which initView looks up, so initView must run first; the loader is
        // kept so that it can be destroyed before a reload.
        adLoader = AdLoader.loadNativeAdDefault(getActivity(), adContainer, "948498604");
    }

    @Override
    public void initView() {
        // Every findView below reads from this inflated layout, so inflation must come first.
        inflateContent(R.layout.fragment_home_layout);
        rootLayout = findView(R.id.root_layout);
        settingButton = findView(R.id.button_setting);
        adContainer = findView(R.id.ad_container);

        searchInput = findView(R.id.search_url_input);
        topHotLayout = findView(R.id.top_hot);
        bottomHotLayout = findView(R.id.bottom_hot);
        searchPanel = findView(R.id.search_panel);
        debugLayout = findView(R.id.debug_layout);

        tabLayout = findView(R.id.tab_layout);
        viewPager = findView(R.id.view_pager);

        // 状态栏透明和间距处理
        rootLayout.setPadding(
                rootLayout.getPaddingLeft(),
                rootLayout.getPaddingTop() + DensityUtil.getStatusBarHeight(getContext()),
                rootLayout.getPaddingRight(),
                rootLayout.getPaddingBottom()
        );

        if (MyApplication.isSearchShown()) {
            debugLayout.setVisibility(View.VISIBLE);
        }

        // Focusing the box selects its text, so typing replaces the previous query.
        searchInput.setSelectAllOnFocus(true);

        // The search panel is visible exactly while the box has focus, so clearing focus anywhere
        // also hides the panel.
        searchInput.setOnFocusChangeListener((view, hasFocus) -> searchPanel.setVisibility(hasFocus ? View.VISIBLE : View.GONE));
        searchInput.setOnEditorActionListener((view, actionId, event) -> {
            // Handles both the keyboard's search action and a hardware Enter key-down; the key-up
            // and any other action return false and fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                onSearch(searchInput.getText().toString());
                return true;
            }
            return false;
        });

        searchPanel.setOnClickListener(v -> onSearch(searchInput.getText().toString()));
        settingButton.setOnClickListener(v -> startActivity(new Intent(getActivity(), SettingActivity.class)));
        presenter.fetchSearchUrl(null);

        WindowManager wm = Objects.requireNonNull(getActivity()).getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Full display height in pixels, used as the baseline that the visible window frame is
        // compared with.
        screenHeight = outMetrics.heightPixels;
        // Infers the soft keyboard state from the visible frame on every layout pass. For example,
        // with screenHeight 2000 and a frame bottom of 1200, the 800 px gap exceeds 300, so isOpen
        // is set. When the bottom returns to 2000, focus is cleared, which also hides the search
        // panel.
        searchInput.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            searchInput.getWindowVisibleDisplayFrame(r);
            int heightDifference = screenHeight - r.bottom;
            if (heightDifference > 300) {
                isOpen = true;
            }
            // Only an exact match with screenHeight counts as closed, so a gap from 1 to 300 px
            // leaves the state unchanged.
            if (screenHeight == r.bottom && isOpen) {
                isOpen = false;
                searchInput.clearFocus();
            }
        });

        // Fixed-size list of four empty slots: set works, but add or remove would throw
        // UnsupportedOperationException.
        mFragments = Arrays.asList(null, null, null, null);
        // Without ad content the pager gets no adapter and setViewPager is never called, so the
        // tabs stay unbound.
        if (MyApplication.isAdContentEnabled()) {
            loadFragments();
        }

    }

    @Override
    public void setSearchUrl(String searchUrl) {
        // Cached under the same key that clearSearchUrl resets to an empty string.
        this.searchUrl = searchUrl;
        // 缓存搜索地址
        MyApplication.sdkConfig.writeString("cache_key_search_url", this.searchUrl);
    }

    @Override
    public void clearSearchUrl() {
        // A null searchUrl is passed on to resolveUrl by onSearch.
        searchUrl = null;
        // 缓存搜索地址
        MyApplication.sdkConfig.writeString("cache_key_search_url", "");
    }

    @Override
    public void showHomeList(List<HomeListBean> list) {
        // Items 0–4 fill the top row and 5–9 the bottom row; the rest are ignored. For example, 7
        // items give 5 on top and 2 below, and 5 or fewer hide the bottom row.
        if (list == null || list.size() == 0) {
            topHotLayout.setVisibility(View.GONE);
            bottomHotLayout.setVisibility(View.GONE);
            return;
        }
        if (list.size() <= 5) {
            bottomHotLayout.setVisibility(View.GONE);
        }
        // Cells are appended to whatever each row already holds; the loop stops at index 10.
        for (int i = 0; i < list.size(); i++) {
            // 底部添加热榜
            if (i < 10) {
                HomeListBean bean = list.get(i);
                if (i < 5) {
                    // 第一部分
                    addHotItem(topHotLayout, bean);
                } else {
                    // 第二部分
                    addHotItem(bottomHotLayout, bean);
                }
            } else {
                break;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 300 with RESULT_OK is handled; a missing intent or a missing URL extra
        // returns without opening anything.
        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            String url = data.getStringExtra("intent_h5_url");
            if (url == null) {
                return;
            }
            openUrl(url);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible matters, and a show within 30 seconds of the last load keeps the
        // current ad. For example, when the fragment is shown again after 45 s, the old loader is
        // destroyed and a new ad is loaded.
        if (!hidden) {
            if (System.currentTimeMillis() - lastAdTime > 30 * 1000) {
                // Stamped before the load, so the next 30-second window counts from this show.
                lastAdTime = System.currentTimeMillis();
                // The previous ad is destroyed before a new one is loaded into the same container.
                if (adLoader != null) {
                    AdLoader.destroyAd(adLoader);
                }
                adLoader = AdLoader.loadNativeAdDefault(getActivity(), adContainer, "948498437");
            }
        }
    }

    /**
     * Fills the four slots in tab order: news feed, HotspotFragment, horizontal feed and tube
     * page. Each of the three SDK pages is loaded from the load manager with its own position id.
     */
    public final void loadFragments() {
        KsLoadManager manager = KsAdSDK.getLoadManager();
        KsScene newsFeedScene = new KsScene.Builder(9661000001L).build();
        KsHorizontalFeedPage newsFeedPage = manager.loadHorizontalNewsFeedPage(newsFeedScene);
        Fragment fragment = newsFeedPage.getFragment();
        mFragments.set(0, fragment);
        mFragments.set(1, HotspotFragment.newInstance());
        Long horizontalFeedPagePosId = 9661000011L;
        KsScene feedScene = new KsScene.Builder(horizontalFeedPagePosId).build();
        KsHorizontalFeedPage feedPage = manager.loadHorizontalFeedPage(feedScene);
        mFragments.set(2, feedPage.getFragment());
        // 加载短剧内容页面
        Long tubePagePosId = 9661000015L;
        KsScene tubePagePosIdScene = new KsScene.Builder(tubePagePosId).needShowMiniWindow(false).build();
        KsTubePage ksTubePage = manager.loadTubePage(tubePagePosIdScene, false);
        mFragments.set(3, ksTubePage.getFragment());
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page. getCount returns 4,
        // which must stay equal to mTitles.length and to the number of slots in mFragments.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public @NonNull Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }

            @Override
            public int getCount() {
                return 4;
            }
        });

        // Must follow setAdapter, because the tab layout reads the page count and titles from the
        // adapter.
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Inflates one hot-link cell, 64 dp wide and as tall as its row, loads its icon and name, and
     * appends it to the given row.
     */
    public final void addHotItem(LinearLayout hotContainer, HomeListBean bean) {
        LinearLayout childView = (LinearLayout) View.inflate(getContext(), R.layout.hot_item_layout_horizal, null);
        ImageView hotIcon = childView.findViewById(R.id.hot_icon);
        TextView hotName = childView.findViewById(R.id.hot_name);
        ImageLoader.load(hotIcon, bean.getIconUrl());
        hotName.setText(bean.getName());
        // A tap opens the link with the ad flag only when the timeout is positive, more than
        // clickTimeout ms have passed since the last ad-flagged open, and fewer than maxClickCount
        // of them have happened; otherwise it opens plainly. Example: timeout 5000 and limit 3
        // allow at most three ad-flagged opens, at least five seconds apart.
        childView.setOnClickListener(view -> {
            long clickTimeout = MyApplication.getHomeClickTimeout();
            // The limit is read on every tap; a missing or non-numeric value makes parseInt throw
            // NumberFormatException, which leaves the limit at -1, so the ad path never runs.
            String maxClickStr = MyApplication.sdkConfig.readString("cache_key_home_click_number");
            int maxClickCount = -1;
            try {
                maxClickCount = Integer.parseInt(maxClickStr);
            } catch (NumberFormatException e) {
                Logger.logError("点击次数限制转换int错误：" + maxClickStr);
            }
            if (clickTimeout > 0 && System.currentTimeMillis() - lastClickTime > clickTimeout) {
                if (clickCount < maxClickCount) {
                    clickCount++;
                    // Only ad-flagged opens update lastClickTime, so plain opens do not restart
                    // the timeout.
                    lastClickTime = System.currentTimeMillis();
                    openWebPage(bean.getLinkUrl(), true);
                    return;
                }
            }
            openUrl(bean.getLinkUrl());
        });
        hotContainer.addView(childView, new LinearLayout.LayoutParams(DensityUtil.dp2px(Objects.requireNonNull(getContext()), 64), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final void openUrl(String url) {
        openWebPage(url, false);
    }

    /**
     * Passes the URL and the ad flag as intent extras; openUrl calls this with the flag set to
     * false.
     */
    public final void openWebPage(String url, boolean showAd) {
        Intent intent = new Intent(getActivity(), WebPageActivity.class);
        intent.putExtra("intent_h5_url", url);
        intent.putExtra("intent_h5_show_ad", showAd);
        startActivity(intent);
    }

    public final void onSearch(String query) {
        // Builds the target from the current searchUrl and the typed text; a null result opens
        // nothing.
        String finalUrl = AppUtils.resolveUrl(searchUrl, query);
        if (finalUrl == null) {
            return;
        }
        openUrl(finalUrl);
    }

}
