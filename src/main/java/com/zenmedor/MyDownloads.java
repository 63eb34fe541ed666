/*
 * Sets up the toolbar and the screen's layout, whose list fragment shows or hides the hint line
 * through the two callbacks.
 */
package com.zenmedor;

import android.os.Bundle;
import android.view.View;

import com.bitwise.tiktok.dp.downloader.R;

/**
 * Hosts the VideoListFragment, which lists the downloads, and its hint line.
 */
public class MyDownloads extends BaseActivity {

    public View hint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_downloads);
        setupToolbar("My Downloads");
        enableHomeButton();
        hint = findView(R.id.txtHint);
    }

    public void onMediaFound() {
        // The hint shows only while pictures are listed; an empty folder gets onNoMediaFound
        // instead.
        hint.setVisibility(View.VISIBLE);
    }

    public void onNoMediaFound() {
        hint.setVisibility(View.GONE);
    }
}
