package com.quanetia.biocloud.utils;

import java.util.regex.Pattern;

/**
 * Input checks; each answers true when the text is NOT valid, as its callers read it.
 */
public class TextPatternUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d).{6,20}$");

    public static boolean checkEmail(String email) {
        return email == null || !EMAIL.matcher(email.trim()).matches();
    }

    public static boolean checkPassword(String password) {
        return password == null || !PASSWORD.matcher(password).matches();
    }
}
