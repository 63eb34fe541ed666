/*
 * Robolectric tests of the downloads screen over pictures written straight into the app's pictures
 * folder. They cover opening one, selecting with a long press and the action mode menu, deleting
 * through the confirm dialog, and the empty state. open waits for the list's progress bar to hide,
 * then checks the count. actionMode reads VideoListFragment's private field by reflection, and
 * press clicks a dialog button and idles the main looper.
 */
package com.zenmedor;

import static com.zenmedor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import com.bitwise.tiktok.dp.downloader.R;

import app.util.AppUtils;
import app.videos.VideoListFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadsTest {

    private MyDownloads activity;
    private RecyclerView list;

    private void open(int count) throws Exception {
        activity = Robolectric.buildActivity(MyDownloads.class).setup().get();
        list = activity.findViewById(R.id.recyclerViewVideoList);
        // The progress bar hides once loading ends, so the count below is of the loaded list.
        waitFor(() -> !activity.findViewById(R.id.progressBarVideoList).isShown());
        assertEquals(count, list.getAdapter().getItemCount());
    }

    private ActionMode actionMode() throws Exception {
        // A renamed field fails here with NoSuchFieldException.
        Field field = VideoListFragment.class.getDeclaredField("actionMode");
        field.setAccessible(true);
        return (ActionMode) field.get(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentVideoList));
    }

    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs work queued by the click before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listOpensSelectsAndDeletesPictures() throws Exception {
        File[] files = new File[3];
        for (int i = 0; i < files.length; i++) {
            files[i] = AppUtils.getImageFile("pic" + i + ".jpg");
            Files.write(files[i].toPath(), TestSupport.picture());
            // Times 1000000, 2000000 and 3000000 ms make pic2 newest, so it is row 0.
            files[i].setLastModified(1000000L * (i + 1));
        }
        open(3);
        assertTrue(activity.hint.isShown());

        // A tap outside selection mode opens the picture in a viewer.
        list.getChildAt(0).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertEquals("pic2.jpg", view.getData().getLastPathSegment());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A long press starts the action mode with that row selected.
        list.getChildAt(0).performLongClick();
        ActionMode mode = actionMode();
        Menu menu = mode.getMenu();
        assertTrue(menu.findItem(R.id.action_delete).isVisible());
        // Tapping the only selected row again leaves nothing selected, which hides delete.
        list.getChildAt(0).performClick();
        assertFalse(menu.findItem(R.id.action_delete).isVisible());
        menu.performIdentifierAction(R.id.action_select_all, 0);
        assertEquals("3 selected", mode.getTitle());
        // Select all gives 3; row 1 is pic1, so tapping it leaves pic2 and pic0.
        list.getChildAt(1).performClick();
        assertEquals("2 selected", mode.getTitle());

        menu.performIdentifierAction(R.id.action_delete, 0);
        // Cancelling keeps both selected files.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(files[0].exists() && files[2].exists());
        menu.performIdentifierAction(R.id.action_delete, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming deletes pic2 and pic0, and the list reloads to pic1 alone.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("2 item deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(files[1].exists());
        assertFalse(files[0].exists() || files[2].exists());
    }

    @Test
    public void emptyFolderShowsTheEmptyView() throws Exception {
        open(0);
        assertTrue(activity.findViewById(R.id.viewNoContentVideo).isShown());
        assertFalse(activity.hint.isShown());
    }
}
