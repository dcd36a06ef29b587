package app.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.privalix.shapi.TestSupport;
import com.privalix.shapi.activity.HomeActivity;
import com.privalix.shapi.activity.WebPageActivity;
import com.privalix.shapi.application.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    BackendServer server;
    HomeActivity home;
    HomeFragment fragment;

    @Before
    public void setUp() {
        for (String key : new String[]{"cache_key_search_url", "cache_key_home_click_timeout", "cache_key_home_click_number"}) {
            MyApplication.sdkConfig.remove(key);
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("stubserver.data");
        if (server != null) server.stop();
    }

    void startHome(boolean waitForLinks) throws Exception {
        server = TestSupport.startServer();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        fragment = (HomeFragment) home.fragments.get(0);
        if (waitForLinks) {
            assertTrue(TestSupport.runUntil(() -> fragment.topHotLayout.getChildCount() > 0));
        }
    }

    /** Taps the row's item at index and returns the WebPageActivity intent it started. */
    Intent tap(ViewGroup row, int index) {
        row.getChildAt(index).performClick();
        return opened();
    }

    Intent opened() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        if (intent != null) {
            assertEquals(WebPageActivity.class.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    String search(String query) {
        fragment.searchInput.setText(query);
        fragment.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = opened();
        return intent == null ? null : intent.getStringExtra("intent_h5_url");
    }

    @Test
    public void servedLinksFillTwoRowsOfFiveAndTapOpensLink() throws Exception {
        startHome(true);
        // 12 links served: five on top, the next five below, the rest dropped.
        assertEquals(List.of("Wikipedia", "GitHub", "Stack Overflow", "MDN", "Android Developers"),
                TestSupport.texts(fragment.topHotLayout));
        assertEquals(List.of("OpenStreetMap", "Project Gutenberg", "Internet Archive", "Wiktionary", "Python"),
                TestSupport.texts(fragment.bottomHotLayout));
        Intent intent = tap(fragment.topHotLayout, 1);
        assertEquals("https://github.com/", intent.getStringExtra("intent_h5_url"));
        assertFalse(intent.getBooleanExtra("intent_h5_show_ad", true));
        assertEquals("https://www.python.org/", tap(fragment.bottomHotLayout, 4).getStringExtra("intent_h5_url"));
    }

    @Test
    public void searchBoxOpensAddressOrServedSearch() throws Exception {
        startHome(false);
        assertTrue(TestSupport.runUntil(() -> fragment.searchUrl != null));
        assertEquals("https://www.bing.com/search?q=null", MyApplication.sdkConfig.readString("cache_key_search_url"));
        assertEquals("https://example.com/a?b=1", search("  example.com/a?b=1 "));
        assertEquals("http://example.org:8080/x", search("http://example.org:8080/x"));
        assertEquals("https://www.bing.com/search?q=cats", search("cats"));
        // The search panel does the same as the keyboard's search key.
        fragment.searchInput.setText("dogs");
        fragment.searchPanel.performClick();
        assertEquals("https://www.bing.com/search?q=dogs", opened().getStringExtra("intent_h5_url"));
    }

    @Test
    public void searchWithoutServedUrl() throws Exception {
        // Search URL endpoint fails (no data file): nothing stored, words go to the fixed default.
        Path data = Files.createTempDirectory("data");
        for (String file : new String[]{"home.json", "navigation.json", "adstate.json", "update_6.json"}) {
            Files.copy(Paths.get("stubs/server/data", file), data.resolve(file));
        }
        System.setProperty("stubserver.data", data.toString());
        startHome(true);
        assertTrue(TestSupport.runUntil(() -> !ShadowLog.getLogsForTag("demo_okhttp_log__").isEmpty()));
        assertNull(fragment.searchUrl);
        assertEquals("https://www.baidu.com/s?wd=cats", search("cats"));
        server.stop();

        // Served as null: clearSearchUrl stores "", after which words open nothing but addresses do.
        Files.writeString(data.resolve("search.json"), "null");
        startHome(true);
        assertTrue(TestSupport.runUntil(() -> "".equals(MyApplication.sdkConfig.readString("cache_key_search_url"))));
        assertNull(fragment.searchUrl);
        assertNull(search("cats"));
        assertEquals("https://example.com", search("example.com"));
    }

    @Test
    public void adOpenFollowsClickTimeoutAndNumber() throws Exception {
        startHome(true);
        ViewGroup top = fragment.topHotLayout;
        // Timeout 60 s, up to 5: first tap shows the ad, a second one within the timeout doesn't.
        MyApplication.sdkConfig.writeString("cache_key_home_click_timeout", "60000");
        MyApplication.sdkConfig.writeString("cache_key_home_click_number", "5");
        assertTrue(tap(top, 0).getBooleanExtra("intent_h5_show_ad", false));
        assertFalse(tap(top, 0).getBooleanExtra("intent_h5_show_ad", true));
        // Timeout 1 ms: an unparsable number turns the ad path off...
        MyApplication.sdkConfig.writeString("cache_key_home_click_timeout", "1");
        MyApplication.sdkConfig.writeString("cache_key_home_click_number", "many");
        pause();
        assertFalse(tap(top, 0).getBooleanExtra("intent_h5_show_ad", true));
        // ...and a number caps the ad opens (one used, one more allowed).
        MyApplication.sdkConfig.writeString("cache_key_home_click_number", "2");
        pause();
        assertTrue(tap(top, 0).getBooleanExtra("intent_h5_show_ad", false));
        pause();
        assertFalse(tap(top, 0).getBooleanExtra("intent_h5_show_ad", true));
    }

    static void pause() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(20);
    }
}
