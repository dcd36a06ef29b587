package com.privalix.shapi.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.privalix.shapi.R;
import com.privalix.shapi.TestSupport;
import com.privalix.shapi.util.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import app.dialog.UpdateDialog;
import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeUpdateTest {

    private BackendServer server;
    private Path dataDir;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        DownloadService.listeners.clear();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        System.clearProperty("stubserver.data");
    }

    /** The stand-in served from a copy of the data, with update_6.json as given (null: none). */
    private void serveUpdate(String updateJson) throws Exception {
        dataDir = Files.createTempDirectory("stubdata");
        try (var files = Files.list(Paths.get("stubs/server/data"))) {
            for (Path f : (Iterable<Path>) files::iterator) Files.copy(f, dataDir.resolve(f.getFileName()));
        }
        Files.delete(dataDir.resolve("update_6.json"));
        if (updateJson != null) Files.writeString(dataDir.resolve("update_6.json"), updateJson);
        System.setProperty("stubserver.data", dataDir.toString());
        server = TestSupport.startServer();
    }

    private static String update(int version, boolean force, String path) {
        return "{\"versionNumber\":" + version + ",\"journal\":\"notes\",\"forceUp\":" + force
                + ",\"downloadAddress\":\"${baseUrl}" + path + "\"}";
    }

    private HomeActivity home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.runUntil(() -> home.updateDialog != null && home.updateDialog.dialog.isShowing());
        return home;
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps update and runs the DownloadService the activity started, as the system would. */
    private Intent tapUpdateAndRunService(HomeActivity home) {
        home.updateDialog.downloadButton.performClick();
        Intent service = shadowOf(home).getNextStartedService();
        assertNotNull(service);
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        return service;
    }

    @Test
    public void servedUpdateDownloadsApkAndOpensInstaller() throws Exception {
        server = TestSupport.startServer();
        HomeActivity home = home();
        UpdateDialog dialog = home.updateDialog;
        assertTrue(dialog.dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.cancelButton.getVisibility());
        assertEquals("1. Faster home page\n2. Bug fixes", dialog.journalText.getText().toString());

        grantStorage();
        Intent service = tapUpdateAndRunService(home);
        assertEquals(server.baseUrl() + "apk/app.apk", service.getStringExtra("downloadUrl"));
        assertTrue(TestSupport.runUntil(() -> "安装".contentEquals(dialog.downloadButton.getText())));
        assertTrue(home.downloadFinished);
        assertTrue(dialog.downloadButton.isClickable());
        assertEquals(app.getFileStreamPath("updateApp.apk").getPath(), home.downloadedApkUrl);
        assertArrayEquals(BackendServer.apkBytes(), Files.readAllBytes(Paths.get(home.downloadedApkUrl)));

        dialog.downloadButton.performClick();
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // files-path "files" of the provider: the downloaded APK under getFilesDir()
        assertEquals("content://com.privalix.shapi.fileprovider/files/updateApp.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertNull(shadowOf(home).getNextStartedService());
    }

    @Test
    public void versionAbove23OnlyShowsDialogAndForcedHasNoCancel() throws Exception {
        serveUpdate(update(23, false, "apk/app.apk"));
        assertNull(home().updateDialog);

        Files.delete(dataDir.resolve("update_6.json"));
        assertNull(home().updateDialog);

        Files.writeString(dataDir.resolve("update_6.json"), update(24, true, "apk/app.apk"));
        UpdateDialog dialog = home().updateDialog;
        assertTrue(dialog.dialog.isShowing());
        assertEquals(View.GONE, dialog.cancelButton.getVisibility());
    }

    @Test
    public void failedDownloadShowsRetry() throws Exception {
        serveUpdate(update(24, true, "apk/missing.apk"));
        HomeActivity home = home();
        UpdateDialog dialog = home.updateDialog;

        // Without storage permission, update asks for it and starts nothing.
        dialog.downloadButton.performClick();
        assertEquals(1000, shadowOf(home).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(home).getNextStartedService());

        grantStorage();
        tapUpdateAndRunService(home);
        assertTrue(TestSupport.runUntil(() -> "下载失败，请重试".contentEquals(dialog.downloadButton.getText())));
        assertFalse(home.downloadFinished);
        assertTrue(dialog.downloadButton.isClickable());
        assertTrue(dialog.dialog.isShowing());
        dialog.downloadButton.performClick();
        assertNotNull(shadowOf(home).getNextStartedService());
    }
}
