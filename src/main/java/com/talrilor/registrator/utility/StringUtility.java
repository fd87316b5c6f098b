/*
 * Converts numeric arrays to string arrays and escapes text used as a logging format.
 */
package com.talrilor.registrator.utility;

/**
 * Contains library of string utility methods
 */
public class StringUtility {
    public static String escapePercentsForLogging(String str) {
        // Doubles each percent sign so the text survives as a format string, e.g. "50%" becomes
        // "50%%".
        return str.replaceAll("%", "%%");
    }

    public static String[] convertToStringArray(int[] arr) {
        String[] strArr = new String[arr.length];
        for (int i = 0; i < arr.length; i++) {
            strArr[i] = String.valueOf(arr[i]);
        }

        return strArr;
    }

    public static String[] convertToStringArray(float[] arr) {
        String[] strArr = new String[arr.length];
        for (int i = 0; i < arr.length; i++) {
            // Floats go through FloatHelper, so 2.0f becomes "2".
            strArr[i] = FloatHelper.withoutTrailingZeroes(arr[i]);
        }

        return strArr;
    }
}
