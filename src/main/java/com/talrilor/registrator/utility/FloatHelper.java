/*
 * Formats floats as short display text.
 */
package com.talrilor.registrator.utility;

import java.text.DecimalFormat;

public class FloatHelper {
    /**
     * Whole values print without a fraction, e.g. 3.0f gives "3" and 2.5f gives "2.5".
     */
    public static String withoutTrailingZeroes(float value) {
        long longValue = (long) value;
        return value == longValue
                ? String.format("%d", longValue)
                : String.format("%s", value);
    }

    /**
     * Keeps at most one fraction digit and drops a zero one.
     */
    public static String toOneDecimal(float value) {
        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(value);
    }
}
