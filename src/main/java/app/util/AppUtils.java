/*
 * Static helpers for the screens. They cover the app's external pictures folder, where downloads
 * are saved as .jpg files and listed newest first as VideoItems, plus toast, keyboard and
 * clipboard helpers. Intents open TikTok or a picture in another app, and an update dialog is
 * driven by JSON config. File helpers reach the folder through MyApplication.getInstance(), so
 * they need the Application's onCreate to have run.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.zenmedor.MyApplication;

import app.model.VideoItem;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONObject;

public class AppUtils {

    private static final String TIKTOK_PACKAGE = "com.zhiliaoapp.musically";

    // The app's own pictures folder on external storage, null where there is none.
    private static File picturesDir() {
        return MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    public static File getImageFile(String name) {
        File dir = picturesDir();
        // Null when there is no pictures folder, so the caller gets null too and must check.
        return dir == null ? null : new File(dir, name);
    }

    public static void scanMediaFile(File file) {
        // No MIME types and no callback: the scanner infers the type from the extension, and the
        // call does not wait for the scan.
        MediaScannerConnection.scanFile(MyApplication.getInstance(), new String[]{file.getAbsolutePath()}, null, null);
    }

    // The downloaded pictures, newest first.
    public static ArrayList<VideoItem> loadImageFiles() {
        ArrayList<VideoItem> list = new ArrayList<>();
        File dir = picturesDir();
        // A missing folder and an unreadable one both end as null files and an empty list below.
        File[] files = dir == null ? null : dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File folder, String name) {
                // Case-sensitive, so a name ending .JPG is not listed.
                return name.endsWith(".jpg");
            }
        });
        if (files == null) return list;
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Arguments reversed for newest first: for a at 3000000 and b at 1000000,
                // Long.compare(1000000, 3000000) is negative, so a comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            list.add(new VideoItem(file.getAbsolutePath(), file.getName(), 1));
        }
        return list;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getClipboardText(Context context) {
        ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Only the first item counts; no clip, an empty clip or a first item without text all give
        // an empty string.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) return "";
        return clip.getItemAt(0).getText().toString();
    }

    public static void openTikTok(Activity activity) {
        // Null when the package is missing or has no launcher activity.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(TIKTOK_PACKAGE);
        if (intent == null) {
            showToast(activity, "TikTok is not installed");
        } else {
            activity.startActivity(intent);
        }
    }

    public static void openImage(Context context, String path) {
        // The authority must match the FileProvider the app declares, and the file must lie under
        // one of its configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        // Lets the viewing app read the content URI without storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    // Shows the config's message only when its version_code is above the app's own.
    public static void showUpdateDialog(final Activity activity, String json) throws Exception {
        // Text that is not JSON throws here, before any dialog is built.
        JSONObject config = new JSONObject(json);
        int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        // A missing version_code reads as 0; with an installed versionCode of 1, 0 <= 1 returns
        // without a dialog.
        if (config.optInt("version_code") <= versionCode) return;
        final String url = config.optString("url");
        new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage(config.optString("message"))
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .show();
    }
}
