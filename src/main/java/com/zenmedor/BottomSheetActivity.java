/*
 * Screen with no content of its own that shows a non-cancelable bottom sheet offering to download
 * the profile picture named by the "extra_link" intent extra, and finishes itself when the sheet
 * is dismissed. Tapping the sheet's download text starts a ProfileDownloader whose callbacks drive
 * a progress area: a preparing indicator on start, then a percentage circle on progress, and a
 * toast plus dismissal on success or error. The downloading flag is set on start and cleared when
 * done, and while it is set back presses show a toast instead of closing the sheet.
 */
package com.zenmedor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bitwise.tiktok.dp.downloader.R;
import com.white.progressview.CircleProgressView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.util.AppUtils;
import app.util.ProfileDownloader;

import java.io.File;

public class BottomSheetActivity extends BaseActivity {

    public BottomSheetDialog bottomSheetDialog;
    public FrameLayout adContainer;

    public String link;

    public CircleProgressView downloadProgress;
    public View progressHolder, preparingProgress;
    public boolean downloading = false;

    /**
     * Dismisses only a sheet that is showing, so a second call or a call after it closed does
     * nothing; a dismissal fires the listener set in onCreate, which finishes the activity.
     */
    public final void dismissDialog()
    {
        if(bottomSheetDialog != null && bottomSheetDialog.isShowing())
        {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Back is refused while downloading; otherwise it closes the sheet, which in turn finishes the
     * activity through the dismiss listener.
     */
    @Override
    public void onBackPressed() {
        if(downloading)
        {
            AppUtils.showToast(getActivity(),"Wait until downloading complete");
        }
        else dismissDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_sheet);

        link = getIntent().getStringExtra("extra_link");

        // Without a link there is nothing to download, so the activity ends before any dialog is
        // built, and the return keeps the rest of onCreate from running.
        if(TextUtils.isEmpty(link))
        {
            finish();
            return;
        }

        bottomSheetDialog = new BottomSheetDialog(getActivity());

        View view = getLayoutInflater().inflate(R.layout.fragment_dialog_bottom_sheed_comment, null);
        bottomSheetDialog.setContentView(view);
        // A non-cancelable sheet does not close on back or outside touches by itself; back is
        // routed through the key listener below so the downloading check applies.
        bottomSheetDialog.setCancelable(false);

        bottomSheetDialog.show();

        bottomSheetDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back key events are consumed here and forwarded to onBackPressed; any other key
                // falls through to the dialog's default handling.
                if(keyCode == KeyEvent.KEYCODE_BACK)
                {
                    onBackPressed();
                    return true;
                }

                return false;
            }
        });

        progressHolder = view.findViewById(R.id.layoutProgressHolder);
        downloadProgress = view.findViewById(R.id.progressDownloading);
        preparingProgress = view.findViewById(R.id.progressDownloadPreparing);
        adContainer = view.findViewById(R.id.layoutAdContainer);

        // All progress views start hidden; the download callbacks reveal them in stages.
        progressHolder.setVisibility(View.GONE);

        downloadProgress.setVisibility(View.GONE);
        preparingProgress.setVisibility(View.GONE);

        // Every dismissal, whether from dismissDialog or elsewhere, ends the activity, so the
        // sheet and the activity close together.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });

        view.findViewById(R.id.txtDownloadVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // Each tap starts a new ProfileDownloader for the same link with this listener.
                new ProfileDownloader(link, 10, new ProfileDownloader.DownloadListener() {
                    @Override
                    public void onStart() {
                        downloading = true;
                        progressHolder.setVisibility(View.VISIBLE);
                        preparingProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onProgress(int value) {
                        // The first progress update swaps the preparing indicator for the
                        // percentage circle; later updates only change its value.
                        preparingProgress.setVisibility(View.GONE);
                        downloadProgress.setVisibility(View.VISIBLE);
                        downloadProgress.setProgress(value);
                    }

                    @Override
                    public void onSuccess(File file) {
                        // A null or zero-length file counts as failure, so a 0-byte result shows
                        // "Downloading failed try again" and anything of 1 byte or more shows the
                        // success toast.
                        done(file == null || file.length() <= 0 ? "Downloading failed try again"
                                : "Profile Pic successfully downloaded");
                    }

                    @Override
                    public void onError(String msg) {
                        done(msg);
                    }

                    // Shared ending for success and error: the flag is cleared so back is no
                    // longer refused, then the dismissal finishes the activity through the
                    // listener from onCreate.
                    private void done(String msg) {
                        AppUtils.showToast(getActivity(), msg);
                        downloading = false;
                        dismissDialog();
                    }
                }).start();
            }
        });
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
