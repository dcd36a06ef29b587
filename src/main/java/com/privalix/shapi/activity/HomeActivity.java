/*
 * Hosts the main four-tab screen and the in-app update flow. Tab taps go through onClick to
 * showFragment, which resets icons, applies the light or dark theme and lazily creates each tab's
 * fragment in a fixed list of four, then shows that fragment and hides the rest in one
 * transaction. After the tabs are built, the presenter checks for an update. showUpdate opens a
 * dialog whose update button starts DownloadService, and the service's callbacks drive the
 * dialog's progress and launch the installer once 100% is reached. currentTab and downloadFinished
 * carry state between these calls.
 */
package com.privalix.shapi.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.sdk.dp.IDPWidget;
import com.umeng.analytics.MobclickAgent;
import com.privalix.shapi.R;
import com.privalix.shapi.application.MyApplication;
import com.privalix.shapi.base.BaseMvpActivity;
import com.privalix.shapi.bean.UpdateBean;
import com.privalix.shapi.util.DownloadService;
import com.privalix.shapi.widget.TabLinearLayout;

import app.content.feed.widget.FeedFragmentProvider;
import app.main.core.ads.ApkInstaller;
import app.ads.AppUtils;
import app.ads.DensityUtil;
import app.contract.UpdateView;
import app.dialog.UpdateDialog;
import app.home.search.HomeFragment;
import app.home.search.HomeSearchFragment;
import app.home.search.VideoTabFragment;
import app.ui.presenter.UpdatePresenter;

import java.util.Arrays;
import java.util.List;

public class HomeActivity extends BaseMvpActivity<UpdatePresenter> implements UpdateView, View.OnClickListener, DownloadService.DownloadListener {
    public TabLinearLayout tabHome;
    /**
     * Four slots indexed by tab (0 home, 1 video, 2 mine, 3 discover); a null slot means that
     * tab's fragment has not been created yet.
     */
    public List<Fragment> fragments;
    /**
     * The tab index currently shown; applyTabTheme reads it before overwriting it, to decide
     * whether to animate.
     */
    public int currentTab;
    public LinearLayout tabContainer;
    public Handler uiHandler;
    public IDPWidget feedWidget;
    public UpdateDialog updateDialog;
    /**
     * The path reported by the last finished download, reused to install again without
     * downloading.
     */
    public String downloadedApkPath;
    /**
     * Set to true only when progress reaches 100; onFinished and the update button read it, and
     * errors or lower progress clear it.
     */
    public boolean downloadFinished;
    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public long lastBackPressTime = 0;
    /**
     * Held in a field so the runnable can repost itself while it waits for the fragment's view.
     */
    public Runnable fragmentRetryRunnable;

    public TabLinearLayout tabVideo;
    public TabLinearLayout tabMine;
    public TabLinearLayout tabDiscover;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        makeStatusBarTransparent();
        // Created before initTabs, because showFragment posts to this handler when it builds the
        // mine tab.
        uiHandler = new Handler(getMainLooper());
        initTabs();
        setTabListeners();
    }

    @Override
    public void initData() {
        presenter = new UpdatePresenter();
        presenter.attachView(this);
    }

    public final boolean isTouchOutsideEditText(View view, MotionEvent event) {
        // Only an EditText counts; for any other view, or a null focus, this returns false, so
        // dispatchTouchEvent never touches a null view.
        if (view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            // Bounds are in window coordinates; for example, a field at (40, 200) sized 300x80
            // spans x from 40 to 340 and y from 200 to 280.
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();
            // The comparisons are strict, so a touch exactly on an edge, such as x = 40, counts as
            // outside.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public final boolean hasStoragePermission() {
        // Both read and write storage permissions must be granted before a download starts.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public final void applyTabTheme(final int tabIndex) {
        // Tab 3 gets a black tab bar and a black navigation bar with light status bar mode off;
        // every other tab gets white with it on.
        if (tabIndex == 3) {
            tabContainer.setBackgroundColor(Color.BLACK);
            // Animates only when moving between tab 3 and another tab; this check runs before
            // currentTab is overwritten below.
            if (currentTab != 3) {
                AppUtils.animateBackground(tabContainer, Color.WHITE, Color.BLACK, 200L);
            }
            DensityUtil.setLightStatusBar(this, false);
            getWindow().setNavigationBarColor(Color.BLACK);
            // Both branches reset every tab's text to the normal colour, and setTabIcons then
            // marks the chosen tab.
            setTabTextColor(getResources().getColor(R.color.tab_text_normal));
        } else {
            tabContainer.setBackgroundColor(Color.WHITE);
            if (currentTab == 3) {
                AppUtils.animateBackground(tabContainer, Color.BLACK, Color.WHITE, 200L);
            }
            DensityUtil.setLightStatusBar(this, true);
            getWindow().setNavigationBarColor(Color.WHITE);
            setTabTextColor(getResources().getColor(R.color.tab_text_normal));
        }
        // Updated only after both comparisons, so the next call still sees the tab being left.
        currentTab = tabIndex;
        setTabIcons(tabIndex);
    }

    public final void setTabIcons(final int index) {
        switch (index) {
            case 0:
                tabHome.setImageResource(R.mipmap.indicator_home_active);
                tabHome.setTextColor(getResources().getColor(R.color.tab_text_selected));
                break;
            case 1:
                tabVideo.setImageResource(R.mipmap.indicator_video_active);
                tabVideo.setTextColor(getResources().getColor(R.color.tab_text_selected));
                break;
            case 2:
                tabMine.setImageResource(R.mipmap.indicator_mine_active);
                tabMine.setTextColor(getResources().getColor(R.color.tab_text_selected));
                break;
            case 3:
                tabDiscover.setImageResource(R.mipmap.indicator_discover_active);
                tabDiscover.setTextColor(getResources().getColor(R.color.tab_text_selected));
                break;
        }
    }

    public final void setTabTextColor(final int color) {
        tabVideo.setTextColor(color);
        tabMine.setTextColor(color);
        tabDiscover.setTextColor(color);
        tabHome.setTextColor(color);
    }

    /**
     * Order matters: resetTabIcons clears all icons, applyTabTheme resets the text and selects the
     * icon for index, and only then does the fragment transaction run.
     */
    public void showFragment(final int index) {
        resetTabIcons();
        applyTabTheme(index);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Each fragment is created only on its tab's first visit; later visits reuse it from the
        // list and only toggle its visibility.
        if (fragments.get(index) == null) {
            switch (index) {
                case 0:
                    tabHome.setTextColor(getResources().getColor(R.color.tab_text_selected));
                    fragments.set(0, HomeFragment.newInstance());
                    ft.add(R.id.fragment_container, fragments.get(0));
                    break;
                case 1:
                    tabVideo.setTextColor(getResources().getColor(R.color.tab_text_selected));
                    fragments.set(1, HomeSearchFragment.newInstance());
                    ft.add(R.id.fragment_container, fragments.get(1));
                    break;
                case 2:
                    tabMine.setTextColor(getResources().getColor(R.color.tab_text_selected));
                    // The provider's fragment has no view until the transaction commits and the
                    // fragment is laid out, so the padding is applied later.
                    Fragment fragment = FeedFragmentProvider.instance.createFragment();
                    // Retry until the fragment's view exists, then pad it below the status bar
                    uiHandler.postDelayed(fragmentRetryRunnable = new Runnable() {
                        @Override
                        public void run() {
                            View view = fragment.getView();
                            if (view == null) {
                                // Polls every 100 ms. If the view appears at 250 ms, the runs at
                                // 100 and 200 ms find null, and the run at 300 ms pads it.
                                uiHandler.postDelayed(fragmentRetryRunnable, 100L);
                            } else {
                                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(), view.getPaddingRight(), view.getPaddingBottom());
                            }
                        }
                    }, 100L);
                    fragments.set(2, fragment);
                    ft.add(R.id.fragment_container, fragments.get(2));
                    break;
                case 3:
                    tabDiscover.setTextColor(getResources().getColor(R.color.tab_text_selected));
                    fragments.set(3, VideoTabFragment.newInstance());
                    ft.add(R.id.fragment_container, fragments.get(3));
                    break;
            }
        }
        // Shows the chosen fragment and hides every other fragment already created; null slots are
        // skipped.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                ft.show(fragments.get(i));
            } else if (fragments.get(i) != null) {
                ft.hide(fragments.get(i));
            }
        }
        // One commit applies the add, show and hide steps together.
        ft.commit();
    }

    public final void resetTabIcons() {
        tabVideo.setImageResource(R.mipmap.indicator_video_normal);
        tabMine.setImageResource(R.mipmap.indicator_mine_normal);
        tabDiscover.setImageResource(R.mipmap.indicator_discover_normal);
        tabHome.setImageResource(R.mipmap.indicator_home_normal);
    }

    @Override
    public void onDownloadError(String msg) {
        // Clears the flag so the next update tap downloads again instead of installing.
        downloadFinished = false;
        updateDialog.showDownloadError();
    }

    @Override
    public void onStart(String url) {
        // updateDialog exists here because only its update button starts the download service.
        updateDialog.updateProgress(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checked only on ACTION_DOWN, so a drag or a lift does not hide the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, event)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onProgress(final int progress) {
        // Only 100 or above counts as complete; for example, 99 followed by a finish callback
        // leads to the error path in onFinished.
        if (progress >= 100) {
            downloadFinished = true;
        } else {
            downloadFinished = false;
        }
        updateDialog.updateProgress(progress);
    }

    @Override
    public void onFinished(String apkPath) {
        // The install starts only if the last progress reached 100; otherwise the finish is
        // reported as a download error.
        if (downloadFinished) {
            downloadedApkPath = apkPath;
            updateDialog.updateProgress(100);
            startActivity(ApkInstaller.buildInstallIntent(this, downloadedApkPath));
        } else {
            onDownloadError("未下载完成");
        }
    }

    @Override
    public void showUpdate(final UpdateBean data) {
        // A new dialog replaces any earlier one, and later download callbacks update this one.
        updateDialog = new UpdateDialog(this, data);
        updateDialog.setListener(new UpdateDialog.UpdateListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onUpdate(UpdateBean data) {
                // Without both storage permissions, this tap only requests them with code 1000 and
                // nothing is downloaded.
                if (hasStoragePermission()) {
                    // A completed earlier download is installed straight from downloadedApkPath
                    // without being fetched again.
                    if (downloadFinished) {
                        Intent intent = ApkInstaller.buildInstallIntent(HomeActivity.this, downloadedApkPath);
                        startActivity(intent);
                    } else {
                        // Registered before the service starts, so onStart and onProgress reach
                        // this activity.
                        DownloadService.addListener(HomeActivity.this);
                        Intent intent = new Intent(HomeActivity.this, DownloadService.class);
                        // The service reads the URL from the downloadUrl extra.
                        intent.putExtra("downloadUrl", data.getDownloadAddress());
                        startService(intent);
                    }
                } else {
                    ActivityCompat.requestPermissions(HomeActivity.this, storagePermissions, 1000);
                }
            }
        });
        updateDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The same double-press rule as the splash screen: a second press within 2000 ms exits,
        // and the first press shows a toast.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, getResources().getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
        } else {
            // Tells the Umeng analytics agent that the process is ending, before the final back
            // press closes the activity.
            MobclickAgent.onKillProcess(getApplicationContext());
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Clears all icons and selects the tapped one; showFragment then repeats both steps.
        resetTabIcons();
        if (id == R.id.tab_video) {
            setTabIcons(1);
            showFragment(1);
        } else if (id == R.id.tab_mine) {
            setTabIcons(2);
            showFragment(2);
        } else if (id == R.id.tab_discover) {
            setTabIcons(3);
            showFragment(3);
        } else {
            // Any other id, including the home tab, falls back to tab 0.
            setTabIcons(0);
            showFragment(0);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener added by the update button, so the service stops calling into
        // this destroyed activity.
        DownloadService.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards pause and resume to the feed widget's fragment only when the widget and its
        // fragment are both present.
        if (feedWidget != null && feedWidget.getFragment() != null) {
            feedWidget.getFragment().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (feedWidget != null && feedWidget.getFragment() != null) {
            feedWidget.getFragment().onResume();
        }
    }

    public final void hideKeyboard(IBinder token) {
        // A null token, such as from a view without a window, is ignored.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public final void setTabListeners() {
        tabHome.setOnClickListener(this);
        tabVideo.setOnClickListener(this);
        tabMine.setOnClickListener(this);
        tabDiscover.setOnClickListener(this);
    }

    public final void initTabs() {
        FrameLayout fragmentContainer = findViewById(R.id.fragment_container);
        tabContainer = findViewById(R.id.layout_tab_container);
        tabHome = findViewById(R.id.tab_home);
        tabVideo = findViewById(R.id.tab_video);
        tabMine = findViewById(R.id.tab_mine);
        tabDiscover = findViewById(R.id.tab_discover);

        // The mine and discover tabs show only when ad content is enabled; hidden tabs still keep
        // their slots in fragments.
        if (MyApplication.isAdContentEnabled()) {
            tabMine.setVisibility(View.VISIBLE);
            tabDiscover.setVisibility(View.VISIBLE);
        } else {
            tabMine.setVisibility(View.GONE);
            tabDiscover.setVisibility(View.GONE);
        }

        tabHome.setImageResource(R.mipmap.indicator_home_normal);
        tabVideo.setImageResource(R.mipmap.indicator_video_normal);
        tabMine.setImageResource(R.mipmap.indicator_mine_normal);
        tabDiscover.setImageResource(R.mipmap.indicator_discover_normal);
        tabHome.setText(R.string.home);
        tabVideo.setText(R.string.video);
        tabMine.setText(R.string.mine);
        tabDiscover.setText(R.string.discover);

        // Arrays.asList gives a fixed-size list: set works, but add or remove would throw.
        fragments = Arrays.asList(null, null, null, null);
        // Set to 0 before the first showFragment, so applyTabTheme sees no change and does not
        // animate.
        currentTab = 0;
        showFragment(currentTab);
        // The update check starts once the tabs and the first fragment exist; showUpdate handles
        // the answer.
        presenter.checkUpdate();
    }
}
