/*
 * Concatenates byte arrays: one pass sums the lengths to size the result, and a second copies each
 * array in at a running offset.
 */
package com.quanetia.biocloud.utils;

public class HexUtils {

    /**
     * Joins the arrays, in order, into one new array.
     */
    public static byte[] byteMergerAll(byte[]... values) {
        int length = 0;
        for (byte[] value : values) {
            length += value.length;
        }
        byte[] all = new byte[length];
        int index = 0;
        for (byte[] value : values) {
            // For example, [1,2] and [3] give [1,2,3]: the first copy starts at 0 and moves the
            // index to 2. A null element throws at value.length, and no arguments give an empty
            // array.
            System.arraycopy(value, 0, all, index, value.length);
            index += value.length;
        }
        return all;
    }
}
