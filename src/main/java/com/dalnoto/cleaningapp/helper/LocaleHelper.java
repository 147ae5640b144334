/*
 * Builds a context whose resources resolve in the given language. It also makes that language the
 * JVM default, which default-locale formatters such as SimpleDateFormat then use.
 */
package com.dalnoto.cleaningapp.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a language to a context's configuration and to Locale's default.
 */
public class LocaleHelper {

    public static Context onAttach(Context context, String defaultLanguage) {
        return setLocale(context, defaultLanguage);
    }

    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        // Copies the configuration so the original context's resources are left unchanged; only
        // the returned context carries the new language.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
