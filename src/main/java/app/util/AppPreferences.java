/*
 * Wraps one private SharedPreferences file, "app_pref", behind typed getters and setters for
 * rating counters, share-dialog counters and timestamps, a stored string and boolean flags. The
 * handle is static, so every instance reads and writes the same store once any instance has been
 * built, and a getter called before that fails with a NullPointerException. Each setter opens a
 * fresh editor and calls apply(), which updates memory at once and writes to disk in the
 * background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    /**
     * Static, so it is loaded from the first Context passed in and reused by every later instance;
     * contexts given afterwards are ignored.
     */
    private static SharedPreferences prefs;
    /**
     * Shared by all setters; each one replaces it with a new editor before writing.
     */
    private SharedPreferences.Editor editor;

    /* CONSTRUCTOR TO GET THE SharedPreferences OBJECT */
    public AppPreferences(Context context) {
        if (prefs == null) {
                prefs = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        }
    }

    public int getAppRateCount() {
        return prefs.getInt("app_rate_count", 0);
    }

    public int getAppRateThreshold() {
        return prefs.getInt("app_rate_threshold", 0);
    }

    public long getDateCountRater() {
        return prefs.getLong("date_count_rater", 0);
    }

    public long getShareDialogDate() {
        return prefs.getLong("share_dialog_date_count", 0);
    }

    /**
     * Reads any boolean key the caller names, defaulting to false when that key has never been
     * written.
     */
    public boolean getFlag(String parameter) {
        return prefs.getBoolean(parameter, false);
    }


    public int getShareAppDialogCount() {
        return prefs.getInt( "share_app_dialog_count", 0);
    }

    public String getUpdateRes() {
        return prefs.getString( "update_res", "");
    }

    public boolean isRateButtonClicked() {
        return prefs.getBoolean( "rate_button_click", false);
    }

    public boolean isInstallApi() {
        return  prefs.getBoolean( "install_api", false);
    }

    public boolean isServiceRunning() {
        return  prefs.getBoolean( "is_service_running", false);
    }

    public void setAppRateCount(int value) {
        editor = prefs.edit();
        editor.putInt("app_rate_count", value);
        editor.apply();
    }

    public void setAppRateThreshold(int value) {
        editor = prefs.edit();
        editor.putInt("app_rate_threshold", value);
        editor.apply();
    }

    public void setDateCountRater(long value) {
        editor = prefs.edit();
        editor.putLong("date_count_rater", value);
        editor.apply();
    }

    public void setShareDialogDate(long value) {
        editor = prefs.edit();
        editor.putLong("share_dialog_date_count", value);
        editor.apply();
    }

    /**
     * Only ever sets this flag to true; nothing in this class resets it.
     */
    public void setInstallApi(){
        editor = prefs.edit();
        editor.putBoolean("install_api", true);
        editor.apply();
    }

    public void setFlag(String flag, boolean value) {
        editor = prefs.edit();
        editor.putBoolean(flag, value);
        editor.apply();
    }

    public void setServiceRunning(boolean value) {
        editor = prefs.edit();
        editor.putBoolean("is_service_running", value);
        editor.apply();
    }

    public void setShareAppDialogCount(int value){
        editor = prefs.edit();
        editor.putInt("share_app_dialog_count", value);
        editor.apply();
    }

    public void setUpdateRes(String value){
        editor = prefs.edit();
        editor.putString("update_res", value);
        editor.apply();
    }
}
