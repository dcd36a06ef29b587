package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.privalix.shapi.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdFilterTest {

    Application app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        app.deleteFile("adFilter");
        AdFilter.filterRules.clear();
    }

    @Test
    public void loadsPrivateFileWhenPresentElseAsset() throws Exception {
        AdFilter.initAsync(app);
        assertTrue(TestSupport.runUntil(() -> AdFilter.filterRules.size() == 7));
        assertTrue(AdFilter.filterRules.contains("doubleclick.net"));
        assertTrue(AdFilter.filterRules.contains("union.baidu.com"));

        AdFilter.filterRules.clear();
        try (FileOutputStream out = app.openFileOutput("adFilter", 0)) {
            out.write("ads.example.org\n".getBytes(StandardCharsets.UTF_8));
        }
        AdFilter.load(app);
        assertEquals(Collections.singleton("ads.example.org"), AdFilter.filterRules);
    }
}
