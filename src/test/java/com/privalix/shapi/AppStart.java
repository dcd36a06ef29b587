package com.privalix.shapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privalix.shapi.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.base.Constants;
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
        BackendServer server = BackendServer.start(0);
        Constants.baseUrl = server.baseUrl();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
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
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            run(() -> main.isFinishing());
            Intent next = shadowMain.getNextStartedActivity();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            View homeLinks = home.findViewById(R.id.top_hot);
            run(() -> homeLinks instanceof ViewGroup && ((ViewGroup) homeLinks).getChildCount() > 0);
            print("HomeActivity", home.getWindow().getDecorView());
            Dialog update = ShadowDialog.getLatestDialog();
            if (update != null && update != agreement && update.isShowing()) {
                print("Update dialog", update.getWindow().getDecorView());
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the main looper and clock run as a device would, until done or 10 s of app time. */
    static void run(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    static void print(String screen, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + screen + " ==");
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
