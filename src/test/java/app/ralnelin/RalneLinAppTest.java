/*
 * Checks that RalneLinApp acts as a static singleton made by initializeApp. getInstance throws
 * before initialization and returns the same object afterwards. That object hands out the
 * application as its Context, an AppConfig with privacy mode off, and AppMetadata read into a
 * ShapiAppInfo.
 */
package app.ralnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.config.AppConfig;
import app.info.AppMetadata;

import com.privalix.shapi.application.ShapiAppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RalneLinAppTest {

    @Before
    public void reset() {
        // Clears the static instance so each test starts uninitialized; otherwise an earlier
        // initialization would let getInstance succeed before initializeApp.
        RalneLinApp.instance = null;
    }

    @Test
    public void initializeAppRegistersContextConfigAndManifestMetadata() {
        assertThrows(IllegalStateException.class, RalneLinApp::getInstance);

        Application app = RuntimeEnvironment.getApplication();
        RalneLinApp ralneLin = RalneLinApp.initializeApp(app);

        assertSame(ralneLin, RalneLinApp.getInstance());
        assertSame(app, ralneLin.getComponent(Context.class));
        assertFalse(ralneLin.getComponent(AppConfig.class).privacyMode);
        AppMetadata metadata = ralneLin.getComponent(AppMetadata.class);
        // Name, version code and version name are compared with the values the app under test
        // declares in its manifest.
        assertTrue(metadata instanceof ShapiAppInfo);
        assertEquals("Shapi", metadata.getAppName());
        assertEquals(23, metadata.getVersionCode());
        assertEquals("2.1.2", metadata.getVersionName());
    }
}
