/*
 * Checks that loading ad states sets the app's flags by state id. A first load against the
 * server's default data turns search, ads and ad content on, with a home click timeout of 30 and a
 * cached click number of "3". A second load, against data where every entry has noState 20, turns
 * each flag off and stores -1 for both numbers. All values are read through MyApplication's static
 * accessors and its sdkConfig.
 */
package app.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privalix.shapi.MainActivity;
import com.privalix.shapi.TestSupport;
import com.privalix.shapi.application.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AdStatusPresenterTest {

    BackendServer server;

    @After
    public void stop() {
        // Clearing the property keeps later tests that start a server from reading this test's
        // data directory.
        System.clearProperty("stubserver.data");
        server.stop();
    }

    @Test
    public void storesFlagsPerIdAsOnOrOff() throws Exception {
        server = TestSupport.startServer();
        MyApplication.saveAgreement(); // the splash then loads the ad states at once
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // runUntil moves app time up to 200 steps of 50 ms while the load sets the search flag.
        assertTrue(TestSupport.runUntil(MyApplication::isSearchShown));
        assertTrue(MyApplication.isAdEnabled());
        assertTrue(MyApplication.isAdContentEnabled());
        assertEquals(30, MyApplication.getHomeClickTimeout());
        assertEquals("3", MyApplication.sdkConfig.readString("cache_key_home_click_number"));

        server.stop();
        Path data = Files.createTempDirectory("adstate");
        // Entry 26 still carries adTime 30 and adNumber 3, yet both stored numbers become -1, so
        // with noState 20 the off state wins over those fields.
        Files.write(data.resolve("adstate.json"), ("[{\"id\":\"24\",\"noState\":20},{\"id\":\"25\",\"noState\":20},"
                + "{\"id\":\"26\",\"noState\":20,\"adTime\":30,\"adNumber\":3},{\"id\":\"27\",\"noState\":20}]")
                .getBytes(StandardCharsets.UTF_8));
        // The property is set only around startServer and cleared right after, so the server must
        // take the directory when it starts.
        System.setProperty("stubserver.data", data.toString());
        server = TestSupport.startServer();
        System.clearProperty("stubserver.data");
        // Reloads through the activity's presenter; the search flag turning off marks the end of
        // the load.
        main.presenter.loadAdStatus();
        assertTrue(TestSupport.runUntil(() -> !MyApplication.isSearchShown()));
        assertFalse(MyApplication.isAdEnabled());
        assertFalse(MyApplication.isAdContentEnabled());
        assertEquals(-1, MyApplication.getHomeClickTimeout());
        assertEquals("-1", MyApplication.sdkConfig.readString("cache_key_home_click_number"));
    }
}
