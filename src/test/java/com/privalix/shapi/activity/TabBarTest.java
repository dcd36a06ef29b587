/*
 * Robolectric tests for the bottom tab bar of HomeActivity, run against a BackendServer. A cached
 * content-status value decides whether the Mine and Discover tabs show; the first test shows that
 * the status fetched from the server replaces a cached "false". tap clicks a tab, runs the main
 * looper so the fragment change completes, and returns the single visible fragment; barColor waits
 * out the colour animation before reading the bar. Other tests cover tab icons and colours, the
 * Discover pager page, and the keep-screen-on flag driven by the draw video's play and pause
 * callbacks.
 */
package com.privalix.shapi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.privalix.shapi.MainActivity;
import com.privalix.shapi.R;
import com.privalix.shapi.TestSupport;
import com.privalix.shapi.application.MyApplication;
import com.privalix.shapi.widget.TabLinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import app.home.search.HomeFragment;
import app.home.search.HomeSearchFragment;
import app.home.search.VideoTabFragment;
import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TabBarTest {
    BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The status is written before the activity is built, because the tabs are shown or hidden
     * from it during setup.
     */
    static HomeActivity home(String contentStatus) {
        MyApplication.sdkConfig.writeString("cache_key_ad_content_status", contentStatus);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static Fragment tap(HomeActivity home, int tabId) {
        home.findViewById(tabId).performClick();
        // Fragment transactions posted by the click run only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = home.getSupportFragmentManager().getFragments().stream()
                .filter(Fragment::isVisible).collect(Collectors.toList());
        // Exactly one fragment may be visible after a tab switch.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    static int barColor(HomeActivity home) {
        // Advancing 300 ms lets the 200 ms animation end, so the colour read is the final one, not
        // a mid-animation blend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the 200 ms colour animation
        return ((ColorDrawable) home.tabContainer.getBackground()).getColor();
    }

    @Test
    public void backendContentStateShowsAllTabsEachWithItsFragment() throws Exception {
        // Starts from a cached "false" so the wait below proves the status came from the server.
        MyApplication.sdkConfig.writeString("cache_key_ad_content_status", "false");
        // The agreement is saved first, so MainActivity proceeds to fetch the content status.
        MyApplication.saveAgreement();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestSupport.runUntil(MyApplication::isAdContentEnabled));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (TabLinearLayout tab : new TabLinearLayout[] {home.tabHome, home.tabVideo, home.tabMine, home.tabDiscover}) {
            assertEquals(View.VISIBLE, tab.getVisibility());
        }
        assertTrue(tap(home, R.id.tab_video) instanceof HomeSearchFragment);
        View mine = tap(home, R.id.tab_mine).getView();
        assertTrue(TestSupport.texts(mine).contains("IDPWidget (draw)"));
        TestSupport.runUntil(() -> mine.getPaddingTop() > mine.getPaddingBottom());
        // The Mine page is padded on top by the status bar height; the padding arrives later, so
        // the loop above waits for it before comparing.
        assertEquals(home.getStatusBarHeight(), mine.getPaddingTop() - mine.getPaddingBottom());

        VideoTabFragment discover = (VideoTabFragment) tap(home, R.id.tab_discover);
        assertEquals(Color.BLACK, barColor(home));
        // Discover holds two pages: the draw feed and the content page.
        assertEquals(2, discover.viewPager.getAdapter().getCount());
        assertTrue(TestSupport.texts(discover.getView()).containsAll(List.of("IDPWidget (draw)", "KsContentPage")));
        assertTrue(tap(home, R.id.tab_home) instanceof HomeFragment);
    }

    @Test
    public void contentOffHidesMineAndDiscover() {
        HomeActivity home = home("false");
        assertEquals(View.VISIBLE, home.tabHome.getVisibility());
        assertEquals(View.VISIBLE, home.tabVideo.getVisibility());
        // With content off, Mine and Discover are gone and only Home and Video remain.
        assertEquals(View.GONE, home.tabMine.getVisibility());
        assertEquals(View.GONE, home.tabDiscover.getVisibility());
    }

    @Test
    public void tabIconsTextAndBarFollowSelection() {
        HomeActivity home = home("true");
        int selected = home.getColor(R.color.tab_text_selected);
        int normal = home.getColor(R.color.tab_text_normal);
        tap(home, R.id.tab_discover);
        // Discover turns the bar black and Home turns it white.
        assertEquals(Color.BLACK, barColor(home));
        assertTab(home.tabDiscover, R.mipmap.indicator_discover_active, selected);
        assertTab(home.tabHome, R.mipmap.indicator_home_normal, normal);
        assertTab(home.tabVideo, R.mipmap.indicator_video_normal, normal);

        tap(home, R.id.tab_home);
        assertEquals(Color.WHITE, barColor(home));
        assertTab(home.tabHome, R.mipmap.indicator_home_active, selected);
        assertTab(home.tabDiscover, R.mipmap.indicator_discover_normal, normal);
    }

    static void assertTab(TabLinearLayout tab, int icon, int color) {
        // Compares the resource id the icon drawable was created from.
        assertEquals(icon, shadowOf(tab.iconView.getDrawable()).getCreatedFromResId());
        assertEquals(color, tab.textView.getCurrentTextColor());
    }

    @Test
    public void hiddenDiscoverParksPagerOnContentPageAndRestoresDrawPage() {
        HomeActivity home = home("true");
        VideoTabFragment discover = (VideoTabFragment) tap(home, R.id.tab_discover);
        // Opening Discover shows page 0, the draw feed.
        assertEquals(0, discover.viewPager.getCurrentItem());
        tap(home, R.id.tab_video);
        // Leaving Discover moves its pager to page 1, and coming back restores page 0.
        assertEquals(1, discover.viewPager.getCurrentItem());
        tap(home, R.id.tab_discover);
        assertEquals(0, discover.viewPager.getCurrentItem());

        // Left on the content page: it stays there on return.
        discover.viewPager.setCurrentItem(1, false);
        tap(home, R.id.tab_home);
        tap(home, R.id.tab_discover);
        // A pager left on page 1 is not moved back to page 0.
        assertEquals(1, discover.viewPager.getCurrentItem());
    }

    @Test
    public void drawVideoKeepsScreenOnWhilePlayingAndItsLastPauseAfterCloseIsHarmless() {
        MyApplication.sdkConfig.writeString("cache_key_ad_content_status", "true");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        tap(home, R.id.tab_discover);
        // While Discover is shown the draw page is resumed and its video reports play, which sets
        // FLAG_KEEP_SCREEN_ON.
        assertEquals(keepOn, home.getWindow().getAttributes().flags & keepOn);
        tap(home, R.id.tab_home);
        // Switching to Home pauses the video and clears the flag.
        assertEquals(0, home.getWindow().getAttributes().flags & keepOn);
        tap(home, R.id.tab_discover);
        // The player reports its pause only once the screen is gone.
        controller.pause().stop().destroy();
        // Runs the pause callback the draw page posted after the activity was destroyed; the test
        // passes as long as it throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
