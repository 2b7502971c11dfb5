/*
 * Each check answers false for null and otherwise tests the whole text with matches(); the regex
 * patterns begin and end with .*, so each asks whether the property occurs anywhere in the text.
 */
package com.quanetia.biocloud.utils;

import java.util.regex.Pattern;

/**
 * Password rules; each answers true when the text has that property.
 */
public class PatternUtils {

    private static final Pattern UPPERCASE = Pattern.compile(".*[A-Z].*");
    private static final Pattern NUMBER = Pattern.compile(".*\\d.*");
    private static final Pattern MAILBOX = Pattern.compile(".*[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}.*");

    public static boolean patternLeast8Characters(String text) {
        return text != null && text.length() >= 8;
    }

    public static boolean patternContainUppercaseLetter(String text) {
        return text != null && UPPERCASE.matcher(text).matches();
    }

    public static boolean patternContainNumber(String text) {
        return text != null && NUMBER.matcher(text).matches();
    }

    public static boolean patternContainMailbox(String text) {
        return text != null && MAILBOX.matcher(text).matches();
    }
}
