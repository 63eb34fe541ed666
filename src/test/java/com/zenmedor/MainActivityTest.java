/*
 * Robolectric tests of the start screen. Its buttons open the other screens, and the config from
 * ApiServer shows an update dialog only for JSON with a newer version. The switch runs
 * DownloaderService, which opens BottomSheetActivity for copied names starting with @ and stops on
 * its broadcast. Each test gets its own ApiServer on a free port over a temporary folder, which
 * serves the config.json written there as the config.
 */
package com.zenmedor;

import static com.zenmedor.TestSupport.startServer;
import static com.zenmedor.TestSupport.waitForRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bitwise.tiktok.dp.downloader.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Every start of MainActivity fetches the config, here from the stand-in server.
    @Before
    public void serve() throws Exception {
        startServer(folder.getRoot());
    }

    @Test
    public void mainScreenShowsSwitchAndButtonsThatOpenTheScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.switchService, R.id.btnCopyLink, R.id.btnMyDownloads}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        activity.findViewById(R.id.btnCopyLink).performClick();
        assertEquals(CopyLinkAndDownloadActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnMyDownloads).performClick();
        assertEquals(MyDownloads.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configShowsUpdateDialogOnlyForNewerVersionAndJson() throws Exception {
        File config = folder.newFile("config.json");
        // Kept to show that a reply that is not JSON leaves the stored config as it was.
        String saved = MyApplication.getInstance().getPreferences().getUpdateRes();

        Files.write(config.toPath(), "not json".getBytes());
        Robolectric.buildActivity(MainActivity.class).setup();
        // Runs until the config request ends and its reply has run on the main looper.
        waitForRequests();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(saved, MyApplication.getInstance().getPreferences().getUpdateRes());

        // version_code 2 must be above the installed versionCode, since showUpdateDialog returns
        // on <=.
        String newer = "{\"version_code\":2,\"message\":\"A new version\",\"url\":\"http://127.0.0.1/app\"}";
        Files.write(config.toPath(), newer.getBytes());
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForRequests();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("A new version", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A reply that passes is stored as received.
        assertEquals(newer, MyApplication.getInstance().getPreferences().getUpdateRes());
    }

    @Test
    public void clipboardWatcherRunsFromTheSwitchToTheSheetAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The click turns the switch on, and its listener starts the service and sets the flag.
        controller.get().serviceSwitch.performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloaderService.class.getName(), started.getComponent().getClassName());
        assertTrue(MyApplication.getInstance().getPreferences().isServiceRunning());
        // Robolectric only records the start, so the service is built here from the same intent
        // and created, which posts its foreground notification.
        ServiceController<DownloaderService> service = Robolectric.buildService(DownloaderService.class, started).create();
        assertEquals("Profile Pic Downloader - ON",
                shadowOf(shadowOf(service.get()).getLastForegroundNotification()).getContentTitle());

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "@name"));
        // A copied name starting with @ opens the sheet with the text as extra_link; the bare name
        // after it opens nothing.
        Intent sheet = shadowOf(app).getNextStartedActivity();
        assertEquals(BottomSheetActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals("@name", sheet.getStringExtra("extra_link"));
        clipboard.setPrimaryClip(ClipData.newPlainText("", "name"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The action the service's stop receiver listens for; idling the looper delivers it.
        app.sendBroadcast(new Intent("com.pro.pic.tiktok.downloader.notification.stop.receiver"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MyApplication.getInstance().getPreferences().isServiceRunning());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Pausing and resuming reruns onResume, which copies the cleared flag into the switch.
        controller.pause().resume();
        assertFalse(controller.get().serviceSwitch.isChecked());
    }
}
