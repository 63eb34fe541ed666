/*
 * Builds MainActivity under Robolectric and prints the class and text of every shown TextView,
 * depth first, in its window and then in the latest dialog. With the pics property it first serves
 * that folder on port 8080 and waits for the app's requests to finish, so a dialog they cause is
 * printed too.
 */
package com.zenmedor;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/**
 * Not a test: starts the app in its host, Robolectric, and prints what the main screen shows.
 * mvn -q test -Dtest=MainScreenLauncher [-Dpics=FOLDER] also starts the stand-in server on port 8080.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenLauncher {

    @Test
    public void launch() throws Exception {
        String pics = System.getProperty("pics");
        if (pics != null) ApiServer.start(8080, new File(pics));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (pics != null) TestSupport.waitForRequests();
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) print(dialog.getWindow().getDecorView(), "dialog: ");
    }

    private static void print(View view, String prefix) {
        // isShown is false for a hidden group's children too, so the whole branch is skipped.
        if (!view.isShown()) return;
        // Buttons and switches extend TextView, so their labels print as well.
        if (view instanceof TextView) {
            System.out.println(prefix + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), prefix);
        }
    }
}
