package com.mirotix.laguthapkiterlengkap.laguindia;

import android.text.format.DateUtils;

/**
 * Formats player times for the time labels.
 */
final class TimeFormat {

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour on. DateUtils gives "MM:SS" below an
     * hour ("00:05", "01:05"), so one leading zero is dropped: "0:05", "1:05".
     */
    static String format(int ms) {
        String time = DateUtils.formatElapsedTime(ms / 1000);
        if (time.length() == 5 && time.charAt(0) == '0') {
            return time.substring(1);
        }
        return time;
    }
}
