package com.privalix.shapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.privalix.shapi.activity.HomeActivity;
import com.privalix.shapi.application.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    BackendServer server;
    Application app;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // The loading spinner animates for ever; Robolectric would move the clock on each of its
        // frames, so the splash's timers would run on while a test waits for the backend.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the launcher icon. */
    ActivityController<MainActivity> launcher() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    MainActivity launch() {
        return launcher().get();
    }

    static Dialog agreementDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.confirm_button) != null) return d;
        }
        return null;
    }

    static void assertWentHome(MainActivity main) {
        assertTrue(main.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Holds the clock until the ad states are in, then gives the splash its delay and the 3 s ad: home before the 8 s fallback. */
    static void goesHomeAfterSplash(MainActivity main, int seconds) throws InterruptedException {
        awaitAnswer(() -> main.adLoadCount > 0);
        advance(seconds * 1000);
        assertWentHome(main);
    }

    /** Moves the clock in 100 ms steps, so that a timer set on the way runs on time. */
    static void advance(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper without moving the clock until done (the backend answers in real time). */
    static void awaitAnswer(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void firstRunAgreesAndGoesHomeSecondRunSkipsDialog() throws Exception {
        MainActivity first = launch();
        Dialog dialog = agreementDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.confirm_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(MyApplication.isAgreed());

        ShadowActivity.PermissionsRequest request = shadowOf(first).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        first.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                        PackageManager.PERMISSION_GRANTED});
        goesHomeAfterSplash(first, 4);
        assertTrue(MyApplication.isAdEnabled());

        MainActivity second = launch();
        assertNull(agreementDialog());
        // The splash ad loads once its 3 s delay is over.
        advance(3000);
        assertEquals(View.GONE, second.splashContainer.getVisibility());
        assertEquals(1, second.adContainer.getChildCount());
        goesHomeAfterSplash(second, 3);
    }

    @Test
    public void backOnceWarnsTwiceWithinTwoSecondsFinishes() throws Exception {
        MyApplication.saveAgreement();
        MainActivity main = launch();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(app.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        // The app times presses by the wall clock (System.currentTimeMillis is not Robolectric's
        // clock here), so a press more than 2 s later takes real time.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void goesHomeOnlyAfterBothTheAdStatesAndTheSplashEnd() throws Exception {
        MyApplication.saveAgreement();
        ActivityController<MainActivity> controller = launcher();
        MainActivity main = controller.get();
        awaitAnswer(MyApplication::isAdEnabled);
        assertFalse(main.isFinishing());
        // The 3 s delay, then the 3 s ad.
        advance(6000);
        assertWentHome(main);
        // Once destroyed, the 8 s fallback no longer fires a second start.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutAdStatesTheSplashEndWaitsForTheEightSecondFallback() {
        server.stop();
        MyApplication.saveAgreement();
        MainActivity main = launch();
        advance(7900);
        assertEquals(1, main.adLoadCount);
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertWentHome(main);
    }

    @Test
    public void backKeepsTheDialogAndCancelSavesNothingButGoesOn() throws Exception {
        MainActivity first = launch();
        Dialog dialog = agreementDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        // The fallback waits while the user reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(dialog.isShowing());
        assertFalse(first.isFinishing());
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(MyApplication.isAgreed());
        assertNull(shadowOf(first).getLastRequestedPermission());
        goesHomeAfterSplash(first, 4);
        launch();
        assertNotNull(agreementDialog());
    }

    @Test
    public void deniedPermissionsWarnAndStillGoHome() throws Exception {
        MainActivity main = launch();
        agreementDialog().findViewById(R.id.confirm_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        results[1] = PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertEquals("未获取到权限，可能造成应用不稳定影响您的使用体验", ShadowToast.getTextOfLatestToast());
        goesHomeAfterSplash(main, 4);
    }
}
