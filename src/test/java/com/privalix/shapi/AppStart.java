/*
 * Each step depends on the one before. The activity is built from the package's launcher intent,
 * and the dialog is clicked only if it is showing. The requested permissions are granted in the
 * shadow app and reported back to the activity. HomeActivity is built from the intent the
 * finishing MainActivity started. Waits use TestSupport.runUntil with their result ignored, so a
 * timeout does not stop the run.
 */
package com.privalix.shapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.privalix.shapi.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;


import stubserver.BackendServer;

/**
 * The app's start under Robolectric, its host here (not a test: the README's start command runs
 * it). Starts the backend stand-in, taps the launcher icon, agrees, allows the permissions, lets the
 * splash run out and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the launch so the app's requests reach it, and stopped in finally even if
        // a step throws.
        BackendServer server = TestSupport.startServer();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            // Read just after setup, so this is the dialog MainActivity showed while starting; if
            // it is null or hidden, the click is skipped.
            Dialog agreement = ShadowDialog.getLatestDialog();
            print("MainActivity", main.getWindow().getDecorView());
            if (agreement != null && agreement.isShowing()) {
                print("Agreement dialog", agreement.getWindow().getDecorView());
                agreement.findViewById(R.id.confirm_button).performClick();
            }
            ShadowActivity shadowMain = shadowOf(main);
            ShadowActivity.PermissionsRequest request = shadowMain.getLastRequestedPermission();
            if (request != null) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                // One PERMISSION_GRANTED per requested permission, so the results array matches
                // the permissions array in length.
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            // The result is not checked: the run goes on to HomeActivity whether or not the splash
            // finished in time.
            TestSupport.runUntil(() -> main.isFinishing());
            Intent next = shadowMain.getNextStartedActivity();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            View homeLinks = home.findViewById(R.id.top_hot);
            // homeLinks is looked up once, and the wait checks that same view until children are
            // added to it.
            TestSupport.runUntil(() -> homeLinks instanceof ViewGroup && ((ViewGroup) homeLinks).getChildCount() > 0);
            print("HomeActivity", home.getWindow().getDecorView());
            Dialog update = ShadowDialog.getLatestDialog();
            // Compared with agreement so the earlier dialog is not printed again as an update
            // dialog.
            if (update != null && update != agreement && update.isShowing()) {
                print("Update dialog", update.getWindow().getDecorView());
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Prints a heading line, then each visible text indented by two spaces in the order
     * TestSupport.texts returns them.
     */
    static void print(String screen, View root) {
        System.out.println("== " + screen + " ==");
        for (String text : TestSupport.texts(root)) {
            System.out.println("  " + text);
        }
    }
}
