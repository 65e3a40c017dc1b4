/*
 * Builds a context whose resources use the language stored under selectedLanguage in the given
 * preference file. configureLanguage starts from the device's first system locale and replaces it
 * when the stored code is one of the listed ones. It then sets that locale as the JVM default and
 * applies it to a configuration in the way the running API level supports. Services and activities
 * pass their base context through it in attachBaseContext.
 */
package com.dalvolix.best.cleaner.accelerator.Antivirus;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LanguageContextWrapper extends ContextWrapper {

    public LanguageContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper configureLanguage(Context context, String PREFS_NAME) {

        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The default "devicelanguage" matches none of the codes below, so with nothing saved the
        // system locale is kept; an unlisted code has the same result.
        String language = preferences.getString("selectedLanguage", "devicelanguage");

        Locale systemLocale;

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The locale is read from the system resources, not from context, so a locale applied
            // earlier to the app does not become the fallback.
            systemLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            systemLocale = Resources.getSystem().getConfiguration().locale;
        }
        Locale newLocale = systemLocale;


        if (language.equals("en")) {

            newLocale = new Locale("en");
        }

        if (language.equals("es")) {

            newLocale = new Locale("es");
        }

        if (language.equals("fr")) {

            newLocale = new Locale("fr");
        }

        if (language.equals("it")) {

            newLocale = new Locale("it");
        }

        if (language.equals("de")) {

            newLocale = new Locale("de");
        }

        if (language.equals("pt")) {

            newLocale = new Locale("pt");
        }

        // Chinese codes follow resource-folder style: zh-rCN maps to SIMPLIFIED_CHINESE and zh-rTW
        // maps to TRADITIONAL_CHINESE, not to a Locale built from the raw string.
        if (language.equals("zh-rCN")) {

            newLocale = Locale.SIMPLIFIED_CHINESE;
        }

        if (language.equals("zh-rTW")) {

            newLocale = Locale.TRADITIONAL_CHINESE;
        }


        // "in" is Java's legacy language code for Indonesian.
        if (language.equals("in")) {

            newLocale = new Locale("in");
        }

        if (language.equals("ru")) {

            newLocale = new Locale("ru");
        }

        if (language.equals("ja")) {

            newLocale = new Locale("ja");
        }

        if (language.equals("ar")) {

            newLocale = new Locale("ar");
        }

        if (language.equals("hi")) {

            newLocale = new Locale("hi");
        }

        if (language.equals("pa")) {

            newLocale = new Locale("pa");
        }

        if (language.equals("ro")) {

            newLocale = new Locale("ro");
        }



        // This also sets the process-wide default, so Locale-dependent formatting matches the UI
        // language.
        Locale.setDefault(newLocale);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(newLocale);

            LocaleList localeList = new LocaleList(newLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);

            // From N onward the configuration is applied through a new context; the context
            // returned here is the one that gets wrapped.
            context = context.createConfigurationContext(configuration);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(newLocale);

            context = context.createConfigurationContext(configuration);

        } else {
            configuration.locale = newLocale;
            // Before API 17 createConfigurationContext does not exist, so the shared Resources are
            // updated in place and the original context is wrapped.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        }

        return new LanguageContextWrapper(context);

    }
}
