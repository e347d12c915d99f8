/*
 * Sends debug messages to the Android log under one fixed tag.
 */
package ma.prayer.time.pakistan.utils;

import android.util.Log;

public class Utils {

    private static final String TAG = "PrayerTime";

    /**
     * Writes a debug line to the log.
     */
    public static void logd(String message) {
        Log.d(TAG, message);
    }
}
