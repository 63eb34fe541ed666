/*
 * Robolectric tests of picture downloads. Before each test a JPEG named name.jpg is written into a
 * temporary folder that ApiServer serves. The tests then drive CopyLinkAndDownloadActivity or
 * BottomSheetActivity and check the toast, the progress dialog and the bytes saved in the app's
 * pictures folder. Requests run off the main thread and report back through the main looper, so
 * each wait runs that looper until a toast or state change appears.
 */
package com.zenmedor;

import static com.zenmedor.TestSupport.startServer;
import static com.zenmedor.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bitwise.tiktok.dp.downloader.R;

import app.util.AppUtils;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * The same bytes are served and expected back, so assertArrayEquals shows the file arrived
     * unchanged.
     */
    private final byte[] PICTURE = TestSupport.picture();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void serve() throws Exception {
        // The app saves the picture for @name as name.jpg, which the first test reads back.
        Files.write(folder.newFile("name.jpg").toPath(), PICTURE);
        startServer(folder.getRoot());
    }

    private CopyLinkAndDownloadActivity download(String name) throws Exception {
        CopyLinkAndDownloadActivity activity = Robolectric.buildActivity(CopyLinkAndDownloadActivity.class).setup().get();
        activity.linkEditText.setText(name);
        activity.downloadButton.performClick();
        // Every outcome ends in a toast, so its arrival marks the end of the request.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The progress dialog must be closed by then, whatever the result.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void pastedNameDownloadsTheServedPictureAndReloadsTheList() throws Exception {
        MyDownloads downloads = Robolectric.buildActivity(MyDownloads.class).setup().get();
        RecyclerView list = downloads.findViewById(R.id.recyclerViewVideoList);
        // Waiting for the empty view means the list's first load is done, so the later count of 1
        // can only come from a reload.
        waitFor(() -> downloads.findViewById(R.id.viewNoContentVideo).isShown());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "@name"));
        CopyLinkAndDownloadActivity activity = Robolectric.buildActivity(CopyLinkAndDownloadActivity.class).setup().get();
        activity.pasteButton.performClick();
        assertEquals("@name", activity.linkEditText.getText().toString());

        activity.downloadButton.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Profile Pic successfully downloaded", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(PICTURE, Files.readAllBytes(AppUtils.getImageFile("name.jpg").toPath()));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void downloadErrorsEndInTheirToastWithTheDialogClosed() throws Exception {
        CopyLinkAndDownloadActivity activity = Robolectric.buildActivity(CopyLinkAndDownloadActivity.class).setup().get();
        activity.pasteButton.performClick();
        assertEquals("First copy TikTok User Name", ShadowToast.getTextOfLatestToast());
        activity.downloadButton.performClick();
        assertEquals("First copy TikTok User Name", ShadowToast.getTextOfLatestToast());
        // Clears the last toast so waitFor in download waits for a new one instead of this one.
        ShadowToast.reset();

        // Nothing named nobody is served, which the app reports as an invalid name.
        download("@nobody");
        assertEquals("Not a valid User Name", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        // With name.jpg already saved locally, the next download stops with the already-downloaded
        // toast.
        Files.write(AppUtils.getImageFile("name.jpg").toPath(), PICTURE);
        download("name");
        assertEquals("Image already downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomSheetDownloadsItsLinkAndCloses() throws Exception {
        // Without extra_link the sheet finishes at once.
        assertTrue(Robolectric.buildActivity(BottomSheetActivity.class).setup().get().isFinishing());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BottomSheetActivity.class)
                .putExtra("extra_link", "@name");
        BottomSheetActivity sheet = Robolectric.buildActivity(BottomSheetActivity.class, intent).setup().get();
        sheet.bottomSheetDialog.findViewById(R.id.txtDownloadVideo).performClick();
        assertTrue(sheet.downloading);
        assertTrue(sheet.preparingProgress.isShown());
        // Back is refused while downloading: a toast, and the sheet stays open.
        sheet.onBackPressed();
        assertEquals("Wait until downloading complete", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isFinishing());

        // The sheet finishes itself once the download ends.
        waitFor(() -> sheet.isFinishing());
        assertEquals("Profile Pic successfully downloaded", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.downloading);
        assertArrayEquals(PICTURE, Files.readAllBytes(AppUtils.getImageFile("name.jpg").toPath()));
    }
}
