/*
 * Robolectric tests that the user agreement and privacy policy open in AgreementWebActivity,
 * reached either from the clickable phrases in the dialog MainActivity shows on setup or from the
 * two rows of SettingActivity. clickLink finds the one ClickableSpan over a phrase and fires it.
 * assertOpens then takes the launch that click recorded, builds the web screen from that intent,
 * checks its title and the address its WebView loaded, and presses back. A second test starts the
 * web screen with no extras and expects it to close at once.
 */
package com.privalix.shapi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.webkit.WebView;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.privalix.shapi.MainActivity;
import com.privalix.shapi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AgreementLinksTest {

    @Test
    public void dialogLinksAndSettingRowsOpenTheirDocuments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Takes the most recent dialog, so this relies on MainActivity showing the agreement
        // dialog during setup().
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.agreement_text);
        clickLink(text, "《用户协议》");
        assertOpens(main, "用户协议", "https://docs.example/agreement/user_agreement.txt");
        clickLink(text, "《隐私政策》");
        assertOpens(main, "隐私政策", "https://docs.example/agreement/privacy_policy.txt");

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_user_agreement_ll).performClick();
        // The setting rows load a different document address than the dialog links; the file name
        // in this path is percent-encoded UTF-8.
        assertOpens(settings, "用户协议",
                "https://docs.example/shapi/%E6%B2%99%E7%9A%AE%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.txt");
        settings.findViewById(R.id.setting_privacy_policy_ll).performClick();
        assertOpens(settings, "隐私政策",
                "https://docs.example/shapi/%E6%B2%99%E7%9A%AE%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.txt");
    }

    @Test
    public void withoutAnAddressTheDocumentScreenCloses() {
        // Built without an intent, so the activity has no document address to load.
        assertTrue(Robolectric.buildActivity(AgreementWebActivity.class).setup().get().isFinishing());
    }

    /** Taps the link that covers exactly the given words. */
    static void clickLink(TextView view, String words) {
        Spanned text = (Spanned) view.getText();
        int start = text.toString().indexOf(words);
        ClickableSpan[] links = text.getSpans(start, start + words.length(), ClickableSpan.class);
        // Exactly one span may overlap the phrase; the next two checks make sure that span covers
        // the phrase exactly, so a link one character wider or shorter fails.
        assertEquals(1, links.length);
        assertEquals(start, text.getSpanStart(links[0]));
        assertEquals(start + words.length(), text.getSpanEnd(links[0]));
        links[0].onClick(view);
    }

    static void assertOpens(Activity from, String title, String url) {
        // getNextStartedActivity removes the launch it returns, so consecutive calls check the
        // launches in the order the clicks made them.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(AgreementWebActivity.class.getName(), intent.getComponent().getClassName());
        AgreementWebActivity web = Robolectric.buildActivity(AgreementWebActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) web.findViewById(R.id.text_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Pressing the screen's own back button must finish it.
        web.findViewById(R.id.button_back).performClick();
        assertTrue(web.isFinishing());
    }
}
