/*
 * Robolectric tests for the settings, about and help screens, run against a BackendServer started
 * before each test and stopped after it. tap clicks a view and returns the activity launch it
 * recorded, or null when nothing was started, so each row can be matched to the screen, extras or
 * link it opens. The feedback tests open the help dialog through openFeedback, confirm a text, and
 * then check the dialog, the loading dialog, the toast and the entries the server recorded.
 */
package com.privalix.shapi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.privalix.shapi.MainActivity;
import com.privalix.shapi.R;
import com.privalix.shapi.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.dialog.InputDialog;
import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingHelpTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns null when the click started no activity; each call consumes the launch it returns.
     */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachRowOpensItsScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent settings = tap(home, R.id.button_setting);
        assertEquals(SettingActivity.class.getName(), target(settings));

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        assertEquals(AboutActivity.class.getName(), target(tap(setting, R.id.setting_about_version_ll)));
        assertEquals(AboutActivity.class.getName(), target(tap(setting, R.id.setting_about_us_ll)));
        assertEquals(HelpActivity.class.getName(), target(tap(setting, R.id.setting_help_ll)));
        Intent agreement = tap(setting, R.id.setting_user_agreement_ll);
        assertEquals(AgreementWebActivity.class.getName(), target(agreement));
        // The agreement screen receives its title in the intent_title_agreement extra and its
        // address in INTENT_H5_AGREEMENT.
        assertEquals(setting.getString(R.string.setting_user_agreement), agreement.getStringExtra("intent_title_agreement"));
        Intent privacy = tap(setting, R.id.setting_privacy_policy_ll);
        assertEquals(setting.getString(R.string.setting_privacy_policy), privacy.getStringExtra("intent_title_agreement"));
        assertTrue(privacy.getStringExtra("INTENT_H5_AGREEMENT").startsWith("https://"));
        // The rate row opens the store page of the app's own package through a market: link.
        assertEquals("market://details?id=com.privalix.shapi", tap(setting, R.id.setting_rate_ll).getDataString());
        // The option row starts no activity.
        assertNull(tap(setting, R.id.setting_option_ll));
        tap(setting, R.id.setting_titlebar_back_ll);
        // The back row of the title bar closes the settings screen.
        assertTrue(setting.isFinishing());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("2.1.2", ((TextView) about.findViewById(R.id.text_version)).getText().toString());
        tap(about, R.id.button_back);
        assertTrue(about.isFinishing());

        NoActivity no = Robolectric.buildActivity(NoActivity.class).setup().get();
        // NoActivity starts MainActivity and then finishes itself.
        assertEquals(MainActivity.class.getName(), target(shadowOf(no).getNextStartedActivity()));
        assertTrue(no.isFinishing());
    }

    /**
     * Clicks a help row, expects that click to show helpDialog, types the text and confirms; the
     * dialog is returned so the caller can check whether it closed.
     */
    private static InputDialog openFeedback(HelpActivity help, int row, String text) {
        help.findViewById(row).performClick();
        InputDialog dialog = help.helpDialog;
        assertTrue(dialog.dialog.isShowing());
        dialog.inputField.setText(text);
        dialog.confirmButton.performClick();
        return dialog;
    }

    @Test
    public void feedbackReachesBackendAndClosesDialog() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        InputDialog dialog = openFeedback(help, R.id.item_help_3, "pages load slowly");
        // A successful send closes the dialog, which may happen only after the request returns.
        assertTrue(TestSupport.runUntil(() -> !dialog.dialog.isShowing()));
        assertEquals(1, server.feedback().size());
        // Each recorded entry holds the category string at index 0 and the typed text at index 1;
        // help row 3 sends the use-suggestions category.
        assertEquals(help.getString(R.string.feedback_use_suggestions), server.feedback().get(0)[0]);
        assertEquals("pages load slowly", server.feedback().get(0)[1]);
        // The loading dialog shown during the request is hidden again afterwards.
        assertFalse(help.loadingDialog.dialog.isShowing());
    }

    @Test
    public void emptyFeedbackToastsAndServerFailureShowsItsMessage() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        InputDialog dialog = openFeedback(help, R.id.item_feedback, "");
        // An empty text toasts 没有输入内容 (nothing entered) and never creates the loading dialog, so
        // no request is made.
        assertEquals("没有输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(help.loadingDialog);

        // Blanks pass the dialog's check; the backend refuses them.
        openFeedback(help, R.id.item_feedback, "   ");
        // The server's error message is shown as a toast as it came back.
        assertTrue(TestSupport.runUntil(() -> "feedback content is empty".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(dialog.dialog.isShowing());
        assertFalse(help.loadingDialog.dialog.isShowing());
        // The refused feedback is not recorded by the server.
        assertTrue(server.feedback().isEmpty());
    }
}
