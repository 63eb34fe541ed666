/*
 * Stores itself in a static field at onCreate so static helpers reach a context and the one
 * AppPreferences. It also copies the two server URLs from string resources into public statics
 * that other code reads and tests overwrite.
 */
package com.zenmedor;

import android.app.Application;

import com.bitwise.tiktok.dp.downloader.R;

import app.util.AppPreferences;

/**
 * Holds the one AppPreferences and the server URLs, read at start from the string settings.
 */
public class MyApplication extends Application {

    public static String appUrl;
    public static String configUrl;

    private static MyApplication instance;
    private AppPreferences preferences;

    public static MyApplication getInstance() {
        return instance;
    }

    // Sent as "oklol" with each API call.
    public static String get() {
        // Needs onCreate to have run; before it, instance is null.
        return instance.getPackageName();
    }

    public AppPreferences getPreferences() {
        return preferences;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = new AppPreferences(this);
        appUrl = getString(R.string.app_url);
        configUrl = getString(R.string.config_url);
    }
}
