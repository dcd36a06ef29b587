package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.privalix.shapi.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void resolveUrlBranches() {
        assertNull(AppUtils.resolveUrl("https://s.example/?q=", null));
        assertEquals("https://example.com/a", AppUtils.resolveUrl(null, "  example.com/a "));
        assertEquals("http://example.com", AppUtils.resolveUrl(null, "http://example.com"));
        assertEquals("https://s.example/?q=cat", AppUtils.resolveUrl("https://s.example/?q=", "cat"));
        assertEquals("https://s.example/s?q=cat", AppUtils.resolveUrl("https://s.example/s?q=null&t=1", "cat"));
        assertEquals("https://s.example/?q=ftp%3A%2F%2Fm.example%2Fpub", AppUtils.resolveUrl("https://s.example/?q=", "ftp://m.example/pub"));

        MyApplication.sdkConfig.remove("cache_key_search_url");
        assertEquals("https://www.baidu.com/s?wd=cat", AppUtils.resolveUrl(null, "cat"));
        MyApplication.sdkConfig.writeString("cache_key_search_url", "https://s.example/?q=");
        assertNull(AppUtils.resolveUrl(null, "cat"));
    }
}
