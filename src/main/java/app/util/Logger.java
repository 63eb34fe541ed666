/*
 * Forwards debug messages to Log.d only while the static debugEnabled switch is true; as a static
 * boolean it starts out false.
 */
package app.util;

import android.util.Log;

// CENTRAL LOG DISABLING CLASS
public class Logger {

    // THIS SWITCH ENABLES OR DISABLES ALL LOGS
    private static boolean debugEnabled;

    public static void log(String mTag, String mString) {
        if (debugEnabled) {
            Log.d(mTag, mString);
        }
    }
}
