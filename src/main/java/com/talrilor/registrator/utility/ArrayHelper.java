/*
 * Copies a List of Integer into a new int array in the same order.
 */
package com.talrilor.registrator.utility;

import java.util.List;

public class ArrayHelper {
    public static int[] toIntArray(List<Integer> list) {
        int[] arr = new int[list.size()];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = list.get(i);
        }

        return arr;
    }
}
