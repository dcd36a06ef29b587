package com.privalix.shapi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.base.Constants;
import app.net.api.RetrofitClient;
import stubserver.BackendServer;

/** Shared by the start and the tests: the backend stand-in, the main looper, a screen's texts. */
public final class TestSupport {

    /** Starts the backend stand-in on a free port and points the app's Retrofit client at it. */
    public static BackendServer startServer() {
        BackendServer server = BackendServer.start(0);
        Constants.baseUrl = server.baseUrl();
        RetrofitClient.instance = null;
        return server;
    }

    /** Lets the main looper and clock run as a device would, until done or 10 s of app time. */
    public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** The texts of the visible TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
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
