/*
 * Robolectric tests for the in-app update flow on HomeActivity against a local BackendServer. On
 * setup, the home screen reads update data from the server and may show an UpdateDialog; tapping
 * its button asks for storage permission or starts DownloadService with a downloadUrl extra. The
 * tests run that service by hand, then wait on the main looper until the dialog shows the outcome:
 * an install button and an installer intent, or a retry text. serveUpdate points the server at a
 * temporary copy of its data, so single tests can swap update_6.json while the server runs.
 * DownloadService.listeners is static and shared, so it is cleared before each test.
 */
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
import android.app.Service;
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
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import app.dialog.UpdateDialog;
import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeUpdateTest {

    /**
     * Null in tests that never start a server, which is why tearDown checks it.
     */
    private BackendServer server;
    /**
     * The temporary copy of the server data written by serveUpdate; tests edit it while the server
     * runs.
     */
    private Path dataDir;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The listener list is static and outlives each activity, so an entry left by an earlier
        // test could make the check after destroy pass or fail for the wrong reason.
        DownloadService.listeners.clear();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        // Removed so the next test's server reads the default data again.
        System.clearProperty("stubserver.data");
    }

    /** The stand-in served from a copy of the data, with update_6.json as given (null: none). */
    private void serveUpdate(String updateJson) throws Exception {
        dataDir = Files.createTempDirectory("stubdata");
        try (var files = Files.list(Paths.get("stubs/server/data"))) {
            for (Path f : (Iterable<Path>) files::iterator) Files.copy(f, dataDir.resolve(f.getFileName()));
        }
        // The copied file is removed first; with a null argument the copy has no update file at
        // all, and the source data must contain update_6.json or this delete throws.
        Files.delete(dataDir.resolve("update_6.json"));
        if (updateJson != null) Files.writeString(dataDir.resolve("update_6.json"), updateJson);
        // Set before startServer so that the server started next reads this copy.
        System.setProperty("stubserver.data", dataDir.toString());
        server = TestSupport.startServer();
    }

    /**
     * Builds the update JSON; for example update(24, true, "apk/app.apk") gives versionNumber 24,
     * forceUp true and downloadAddress "${baseUrl}apk/app.apk", with the placeholder written
     * literally.
     */
    private static String update(int version, boolean force, String path) {
        return "{\"versionNumber\":" + version + ",\"journal\":\"notes\",\"forceUp\":" + force
                + ",\"downloadAddress\":\"${baseUrl}" + path + "\"}";
    }

    /**
     * Kept so a test can drive the same activity through pause, stop and destroy.
     */
    private ActivityController<HomeActivity> controller;

    private HomeActivity home() throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // The runUntil result is ignored: when no dialog ever appears, home() still returns, and
        // tests then expect updateDialog to be null.
        TestSupport.runUntil(() -> home.updateDialog != null && home.updateDialog.dialog.isShowing());
        return home;
    }

    private void grantStorage() {
        // Both permissions are needed; without them the update button requests permission and
        // starts no service, as failedDownloadShowsRetry shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps update and runs the DownloadService the activity started, as the system would. */
    private Intent tapUpdateAndRunService(HomeActivity home) {
        home.updateDialog.downloadButton.performClick();
        Intent service = shadowOf(home).getNextStartedService();
        assertNotNull(service);
        // Creates the service from the recorded intent and calls onStartCommand with flags 0 and
        // start id 1, as the system would after startService.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        return service;
    }

    @Test
    public void servedUpdateDownloadsApkAndOpensInstaller() throws Exception {
        // Uses the unchanged server data, whose update is not forced.
        server = TestSupport.startServer();
        HomeActivity home = home();
        UpdateDialog dialog = home.updateDialog;
        assertTrue(dialog.dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.cancelButton.getVisibility());
        assertEquals("1. Faster home page\n2. Bug fixes", dialog.journalText.getText().toString());

        grantStorage();
        Intent service = tapUpdateAndRunService(home);
        assertEquals(server.baseUrl() + "apk/app.apk", service.getStringExtra("downloadUrl"));
        // The button reads 安装 (install) once the download has finished.
        assertTrue(TestSupport.runUntil(() -> "安装".contentEquals(dialog.downloadButton.getText())));
        // The finished download opens the installer by itself; the install button opens it again.
        assertTrue(TestSupport.runUntil(() -> shadowOf(home).peekNextStartedActivity() != null));
        assertInstaller(shadowOf(home).getNextStartedActivity());
        assertTrue(home.downloadFinished);
        assertTrue(dialog.downloadButton.isClickable());
        assertEquals(app.getFileStreamPath("updateApp.apk").getPath(), home.downloadedApkPath);
        // The saved file must equal the APK bytes the server served.
        assertArrayEquals(BackendServer.apkBytes(), Files.readAllBytes(Paths.get(home.downloadedApkPath)));

        dialog.downloadButton.performClick();
        assertInstaller(shadowOf(home).getNextStartedActivity());
        // Tapping install after a finished download only reopens the installer; no second download
        // is started.
        assertNull(shadowOf(home).getNextStartedService());

        // Once closed, the screen no longer listens to downloads.
        controller.pause().stop().destroy();
        assertFalse(DownloadService.listeners.contains(home));
    }

    static void assertInstaller(Intent install) {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // files-path "files" of the provider: the downloaded APK under getFilesDir()
        assertEquals("content://com.privalix.shapi.fileprovider/files/updateApp.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer needs read access to the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void restartWithoutIntentIsIgnoredAndASecondStartCancelsTheRunningDownload() throws Exception {
        // Created but never started, so onStartCommand can be called directly with chosen
        // arguments.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Restarted by the system after it was killed, a sticky service gets no intent.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));

        // A bare socket on a free loopback port (0 picks one) plays the download server, so the
        // test decides exactly how much of the body is sent.
        try (ServerSocket stalling = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Intent intent = new Intent().putExtra("downloadUrl",
                    "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + stalling.getLocalPort() + "/apk/app.apk");
            service.onStartCommand(intent, 0, 2);
            // accept gives up after five seconds instead of hanging if the service never connects.
            stalling.setSoTimeout(5000);
            try (Socket first = stalling.accept()) {
                // Half of the body, then nothing more.
                first.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 20000\r\n\r\n".getBytes());
                first.getOutputStream().write(new byte[10000]);
                first.getOutputStream().flush();
                // Gives the client time to read the partial body before the second start.
                Thread.sleep(200);
                // A second start with the same intent while the first download is running; the
                // test expects the first connection to be closed by the client.
                service.onStartCommand(intent, 0, 3);
                first.setSoTimeout(5000);
                try {
                    // Reads until the client closes the connection; if it never does, the
                    // five-second read timeout throws SocketTimeoutException, which is not a
                    // SocketException and so fails the test.
                    while (first.getInputStream().read() != -1) {
                        // the request the client sent
                    }
                } catch (SocketException reset) {
                    // closed by the client as well
                }
            }
        }
    }

    @Test
    public void versionAbove23OnlyShowsDialogAndForcedHasNoCancel() throws Exception {
        // Version 23 is not above the threshold, so no dialog.
        serveUpdate(update(23, false, "apk/app.apk"));
        assertNull(home().updateDialog);

        // With no update file served there is no dialog either.
        Files.delete(dataDir.resolve("update_6.json"));
        assertNull(home().updateDialog);

        Files.writeString(dataDir.resolve("update_6.json"), update(24, true, "apk/app.apk"));
        UpdateDialog dialog = home().updateDialog;
        assertTrue(dialog.dialog.isShowing());
        // A forced update hides the cancel button.
        assertEquals(View.GONE, dialog.cancelButton.getVisibility());
    }

    @Test
    public void failedDownloadShowsRetry() throws Exception {
        // The address points at an APK the server does not have, so the download fails.
        serveUpdate(update(24, true, "apk/missing.apk"));
        HomeActivity home = home();
        UpdateDialog dialog = home.updateDialog;

        // Without storage permission, update asks for it and starts nothing.
        dialog.downloadButton.performClick();
        // The permission request uses request code 1000.
        assertEquals(1000, shadowOf(home).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(home).getNextStartedService());

        grantStorage();
        tapUpdateAndRunService(home);
        // The failure text reads 下载失败，请重试 (download failed, please retry), and the button stays
        // clickable.
        assertTrue(TestSupport.runUntil(() -> "下载失败，请重试".contentEquals(dialog.downloadButton.getText())));
        assertFalse(home.downloadFinished);
        assertTrue(dialog.downloadButton.isClickable());
        assertTrue(dialog.dialog.isShowing());
        dialog.downloadButton.performClick();
        // Tapping retry starts the service again.
        assertNotNull(shadowOf(home).getNextStartedService());
    }
}
