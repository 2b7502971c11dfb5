/*
 * wrap copies the context's current configuration, sets the locale on the copy and as the
 * process-wide JVM default, and returns a wrapper around a context created from that
 * configuration, so only resources read through the returned wrapper follow the locale.
 */
package com.quanetia.biocloud.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps a context so that its resources use the app's chosen language.
 */
public class MyContextWrapper extends ContextWrapper {

    public MyContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, Locale locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        Locale.setDefault(locale);
        return new MyContextWrapper(context.createConfigurationContext(configuration));
    }
}
