/*
 * Turning the switch starts DownloaderService or stops it, and records the choice in
 * AppPreferences. onResume copies that stored flag back into the switch, so a service stopped
 * elsewhere shows as off on return. The two buttons open the copy-link screen and MyDownloads.
 */
package com.zenmedor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.bitwise.tiktok.dp.downloader.R;

/**
 * The start screen: a switch for the clipboard watcher and the ways to the other screens.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    public CompoundButton serviceSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupToolbar(getString(R.string.app_name));

        serviceSwitch = findView(R.id.switchService);
        serviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                Intent service = new Intent(getActivity(), DownloaderService.class);
                if (checked) {
                    // ContextCompat uses startForegroundService from Android 8 on and startService
                    // before it.
                    ContextCompat.startForegroundService(getActivity(), service);
                } else {
                    stopService(service);
                }
                MyApplication.getInstance().getPreferences().setServiceRunning(checked);
            }
        });
        findView(R.id.btnCopyLink).setOnClickListener(this);
        findView(R.id.btnMyDownloads).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons are registered, so any id other than btnCopyLink means MyDownloads.
        startActivity(new Intent(getActivity(), view.getId() == R.id.btnCopyLink
                ? CopyLinkAndDownloadActivity.class : MyDownloads.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // setChecked runs the listener above only when the value changes, which then starts or
        // stops the service to match.
        serviceSwitch.setChecked(MyApplication.getInstance().getPreferences().isServiceRunning());
    }
}
