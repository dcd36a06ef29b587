package app.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.privalix.shapi.R;
import com.privalix.shapi.TestSupport;
import com.privalix.shapi.activity.HomeActivity;
import com.privalix.shapi.activity.WebPageActivity;
import com.privalix.shapi.application.MyApplication;
import com.privalix.shapi.bean.NavigationBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchFragmentTest {
    BackendServer server;
    HomeActivity home;
    HomeSearchFragment nav;

    @Before
    public void setUp() {
        MyApplication.sdkConfig.remove("cache_key_history_list");
        MyApplication.sdkConfig.remove("cache_key_search_url");
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts home, opens the navigation tab and waits for its sections. */
    void openNavigation() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.tabVideo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        nav = (HomeSearchFragment) home.fragments.get(1);
        assertTrue(TestSupport.runUntil(() -> nav.navigationLayout.getChildCount() == 3
                && list(2).getChildCount() == 4));
    }

    RecyclerView list(int section) {
        return nav.navigationLayout.getChildAt(section).findViewById(R.id.recycle_rv);
    }

    /** Taps an item and returns the link it opened in WebPageActivity. */
    String tap(View item) {
        item.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("intent_h5_url");
    }

    /** Leaves the tab and comes back, which redraws and stores the history. */
    List<String> revisit() {
        home.tabHome.performClick();
        home.tabVideo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return history();
    }

    List<String> history() {
        return nav.historyPanel.getVisibility() == View.VISIBLE ? TestSupport.texts(nav.historyLayout) : List.of();
    }

    List<String> stored() {
        return JSON.parseArray(MyApplication.sdkConfig.readString("cache_key_history_list"),
                NavigationBean.LinkListDTO.class).stream().map(NavigationBean.LinkListDTO::getName).toList();
    }

    @Test
    public void sectionsOpenLinksIntoKeptHistoryThatClears() throws Exception {
        openNavigation();
        assertEquals(List.of("Reference", "Wikipedia", "GitHub", "Stack Overflow", "MDN",
                "Explore", "Android Developers", "OpenStreetMap", "Project Gutenberg", "Internet Archive",
                "More", "Wiktionary", "Python", "Kotlin", "Mozilla"), TestSupport.texts(nav.navigationLayout));
        assertEquals(List.of(), history());
        assertEquals("https://github.com/", tap(list(0).getChildAt(1)));
        assertEquals("https://www.python.org/", tap(list(2).getChildAt(1)));
        assertEquals(List.of("Python", "GitHub"), revisit());
        assertEquals(List.of("Python", "GitHub"), stored());

        // A later visit (new screen) reads it back.
        openNavigation();
        assertEquals(List.of("Python", "GitHub"), history());
        nav.clearHistoryButton.performClick();
        assertEquals(List.of(), history());
        assertEquals(List.of(), stored());
    }

    @Test
    public void historyMovesRepeatsFirstAndKeepsFive() throws Exception {
        openNavigation();
        for (int i = 0; i < 6; i++) {
            tap(list(i / 4).getChildAt(i % 4));
        }
        // Six taps keep the last five; a repeat (MDN) moves first instead of showing twice.
        tap(list(0).getChildAt(3));
        assertEquals(List.of("MDN", "OpenStreetMap", "Android Developers", "Stack Overflow", "GitHub"), revisit());
        // A tap on the history row opens that link and moves it first too.
        assertEquals("https://stackoverflow.com/", tap(nav.historyLayout.getChildAt(3)));
        assertEquals(List.of("Stack Overflow", "MDN", "OpenStreetMap", "Android Developers", "GitHub"), revisit());
    }

    @Test
    public void searchUsesServedSearchUrl() throws Exception {
        openNavigation();
        assertTrue(TestSupport.runUntil(() -> nav.searchUrl != null));
        nav.searchInput.setText("cats");
        nav.searchButton.performClick();
        assertEquals("https://www.bing.com/search?q=cats",
                shadowOf(home).getNextStartedActivity().getStringExtra("intent_h5_url"));
    }
}
