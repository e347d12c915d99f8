/*
 * Checks under Robolectric that the language stored as perf_lang reaches the application's
 * resources on each path: the preference listener, a configuration change, and attaching a base
 * context.
 */
package ma.prayer.time.pakistan;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    private final RootApplication app = RootApplication.instance();

    private String language(RootApplication application) {
        // Reads the first locale of the resources' configuration, which LocaleManager updates in
        // place.
        return application.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    /** Stores the language without the listener, so that only the path under test applies it. */
    private void storeQuietly(String lang) {
        RootApplication.preferences.unregisterOnSharedPreferenceChangeListener(app);
        // commit writes synchronously, so the value is stored before the code under test runs.
        RootApplication.preferences.edit().putString("perf_lang", lang).commit();
    }

    @Test
    public void storingTheLanguageSwitchesIt() {
        // The application is still registered as listener here, so the write alone must switch the
        // language.
        RootApplication.preferences.edit().putString("perf_lang", "ur").commit();
        assertEquals("ur", language(app));
    }

    @Test
    public void configurationChangeComesUpInTheStoredLanguage() {
        storeQuietly("ur");
        // A blank Configuration carries no language, so only the stored preference can yield "ur".
        app.onConfigurationChanged(new Configuration());
        assertEquals("ur", language(app));
    }

    @Test
    public void attachComesUpInTheStoredLanguage() {
        storeQuietly("ur");
        RootApplication attached = new RootApplication();
        // Called directly on a new instance, and the language is then read from that instance's
        // own resources.
        attached.attachBaseContext(app.getBaseContext());
        assertEquals("ur", language(attached));
    }

    @Test
    public void withNoLanguageStoredTheLocaleStays() {
        // Nothing is stored under perf_lang in this test, so setLocale returns early and the
        // language must not move.
        String before = language(app);
        app.onConfigurationChanged(new Configuration());
        assertEquals(before, language(app));
    }
}
