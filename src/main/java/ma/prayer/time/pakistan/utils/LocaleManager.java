/*
 * Makes the language chosen in preferences the process default and applies it to a context's
 * resources, leaving the device language alone when nothing is stored.
 */
package ma.prayer.time.pakistan.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Applies the language stored under "perf_lang", the key that RootApplication.getLang reads.
 */
public class LocaleManager {

    /**
     * Where a language is stored, makes it the default Locale and applies it to the context's
     * resources in place. Where none is stored, the device's language stays. Returns the context.
     */
    public static Context setLocale(Context context) {
        // The "" fallback stands for no stored choice, so a missing key and an empty value both
        // take the early return.
        String lang = PreferenceManager.getDefaultSharedPreferences(context).getString("perf_lang", "");
        if (lang.isEmpty()) {
            return context;
        }
        // The stored text is used as a bare language code such as "ur", with no country.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Edits a copy, so the resources change only through updateConfiguration below.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context;
    }
}
