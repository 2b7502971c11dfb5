/*
 * compareVersion walks the longer of the two dotted lists, counts a missing part as 0 and reduces
 * each part to its digits, so "1.10" beats "1.9" and "1.0" equals "1"; parse gives 0 for a part
 * with no digits or one too large for an int.
 */
package com.quanetia.biocloud.utils;

public class UpdateAppHttpUtil {

    /**
     * Compares dotted versions part by part: positive when version1 is newer, 0 when equal.
     */
    public static int compareVersion(String version1, String version2) {
        String[] a = version1.split("\\.");
        String[] b = version2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) return x > y ? 1 : -1;
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
