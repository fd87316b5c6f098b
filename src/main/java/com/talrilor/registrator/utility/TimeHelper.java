/*
 * Converts fractional minutes to whole seconds and formats durations as minutes and seconds with
 * localized short unit labels.
 */
package com.talrilor.registrator.utility;

import android.content.res.Resources;

import com.talrilor.registrator.R;

public class TimeHelper {

    /**
     * Rounds up to a whole second, e.g. 1.51 minutes gives ceil(30.6 + 60) = 91.
     */
    public static int convertToSeconds(double minutes) {
        double mins = Math.floor(minutes);
        double secs = minutes - mins;
        return (int) Math.ceil(secs * 60 + mins * 60);
    }

    public static String minutesToString(Resources res, Double minutes) {
        int seconds = convertToSeconds(minutes);
        return secondsToString(res, (double) seconds);
    }

    /**
     * Splits into whole minutes and remaining seconds, e.g. 91 gives 1 minute and 31 seconds, each
     * followed by its resource label.
     */
    public static String secondsToString(Resources res, Double seconds) {
        double mins = Math.floor(seconds / 60f);
        double secs = Math.ceil(seconds - mins * 60);

        String minutesString = "";
        if (mins > 0) {
            String minutesStr = FloatHelper.withoutTrailingZeroes((float) mins);
            minutesString = String.format("%s %s", minutesStr, res.getString(R.string.minutesShort));
        }

        String secondsString = "";

        // Seconds appear when nonzero or when there are no minutes, so 0 still yields a seconds
        // string while 120 yields minutes only.
        if (secs > 0 || mins == 0)
            secondsString = String.format("%s %s",
                    FloatHelper.withoutTrailingZeroes((float) secs),
                    res.getString(R.string.secondsShort));

        // A separating space is added only when both parts are present.
        return secondsString.isEmpty() || minutesString.isEmpty() ? minutesString + secondsString : minutesString + " " + secondsString;
    }
}
