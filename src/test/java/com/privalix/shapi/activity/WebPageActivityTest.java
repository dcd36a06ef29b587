/*
 * Robolectric tests for WebPageActivity, which loads the address passed in the intent_h5_url
 * extra. The tests reach the page's WebViewClient and DownloadListener through the WebView shadow
 * and call them directly. They cover which addresses the page blocks, downloads handed to
 * DownloadManager, back presses walking history before the page closes, and load errors, where
 * only a main-frame error blanks the page and shows a toast.
 */
package com.privalix.shapi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {

    /**
     * A null url leaves the extra out, so the page starts with nothing loaded.
     */
    static WebPageActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class);
        if (url != null) {
            intent.putExtra("intent_h5_url", url);
        }
        return Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
    }

    /**
     * A minimal request carrying only an address and a main-frame flag; the other fields return
     * fixed values.
     */
    static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void loadsAddressBlocksOtherSchemesAndHandsDownloadsToDownloadManager() {
        WebPageActivity page = open("https://news.example.com/a");
        ShadowWebView web = shadowOf(page.webView);
        assertEquals("https://news.example.com/a", web.getLastLoadedUrl());
        // The page never allows mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());

        WebViewClient client = web.getWebViewClient();
        // true means the client handles the address itself and the WebView does not load it; a
        // weixin: link is handled, an https link loads normally.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "weixin://dl/business"));
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "https://news.example.com/b"));

        // A download offered by the page becomes one DownloadManager request for the same address,
        // saved under Download with the name taken from the address's last segment.
        web.getDownloadListener().onDownloadStart("https://files.example.com/app/tool.apk",
                "UA", "attachment", "application/vnd.android.package-archive", 1000L);
        DownloadManager dm = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        assertEquals(1, shadowDm.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowDm.getRequest(0));
        assertEquals("https://files.example.com/app/tool.apk", request.getUri().toString());
        assertTrue(request.getDestination().toString().endsWith("/Download/tool.apk"));
    }

    @Test
    public void schemeRuleOfRequestOverload() {
        WebPageActivity page = open("https://news.example.com/a");
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // In the request overload, http and ftp addresses load in the WebView while intent: and
        // tel: addresses are handled by the client.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, request("http://a.com/", true)));
        assertFalse(client.shouldOverrideUrlLoading(page.webView, request("ftp://files.a.com/x", true)));
        assertTrue(client.shouldOverrideUrlLoading(page.webView, request("intent://scan#Intent;end", true)));
        assertTrue(client.shouldOverrideUrlLoading(page.webView, request("tel:10086", true)));
    }

    @Test
    public void backStepsThroughHistoryThenCloses() {
        WebPageActivity page = open("https://news.example.com/a");
        ShadowWebView web = shadowOf(page.webView);
        web.pushEntryToHistory("https://news.example.com/a");
        web.pushEntryToHistory("https://news.example.com/b");
        // With two history entries the first back goes back one page and the screen stays open.
        page.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // The second back calls goBack no more and finishes the screen.
        page.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(page.isFinishing());

        // Nothing loaded: back closes at once.
        WebPageActivity empty = open(null);
        // With no address loaded, the first back closes the screen.
        assertNull(empty.webView.getUrl());
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void mainFrameErrorBlanksPageAndToastsSubresourceErrorIgnored() {
        WebPageActivity page = open("https://news.example.com/a");
        ShadowWebView web = shadowOf(page.webView);
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // A failed sub-resource such as a script leaves the page loaded and shows no toast.
        web.getWebViewClient().onReceivedError(page.webView, request("https://cdn.example.com/x.js", false), error);
        assertEquals("https://news.example.com/a", web.getLastLoadedUrl());
        assertNull(ShadowToast.getLatestToast());

        // A main-frame error loads about:blank and toasts 页面加载失败 (page failed to load).
        web.getWebViewClient().onReceivedError(page.webView, request("https://news.example.com/a", true), error);
        assertEquals("about:blank", web.getLastLoadedUrl());
        assertEquals("页面加载失败", ShadowToast.getTextOfLatestToast());
    }
}
