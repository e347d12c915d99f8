/*
 * Checks RootApplication's start-up under Robolectric: it registers itself as the instance, makes
 * the AdhanMuslim folder on external storage, seeds preferences and opens the database copied from
 * assets. Seeding is tested both on an empty store and on one already holding values, showing
 * defaults never overwrite what is stored. Each test reads the state start-up left, so the order
 * of steps inside start-up only matters as far as each check needs it.
 */
package ma.prayer.time.pakistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RootApplicationTest {

    @Test
    public void startUpRunsToItsEnd() {
        // Same object, not just an equal one, so the static instance must be set from the
        // application Robolectric built.
        assertSame(RuntimeEnvironment.getApplication(), RootApplication.instance());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "AdhanMuslim").isDirectory());
        // A key written by seeding; its presence shows start-up got past the folder step to the
        // preferences.
        assertTrue(RootApplication.preferences.contains("rate_show_time_key"));
    }

    @Test
    public void freshStartStoresTheDefaults() {
        SharedPreferences prefs = RootApplication.preferences;
        // Every key that initPrefsSetting names but the never-seeded general athan sound source.
        assertEquals(133, prefs.getAll().size());
        // Each getter's fallback differs from the expected value, so a key that was never seeded
        // fails the assertion instead of passing on the fallback.
        assertEquals("1", prefs.getString("pref_prayer_setting_method", null));
        assertEquals("android.resource://ma.prayer.time.pakistan/raw/azan1",
                prefs.getString("athan_sound_path_key_fajr", null));
        // An empty string, not null, so this key is stored but blank.
        assertEquals("", prefs.getString("athan_sound_source_key_Jomooa", null));
        // -1 comes from the store, since a missing key would return the fallback 0.
        assertEquals(-1L, prefs.getLong("Download_ID", 0));
        assertTrue(prefs.getBoolean("activate_adhan_fajr_key", false));
        assertFalse(prefs.getBoolean("activate_adhan_jumoua_key", true));
        assertEquals(5, prefs.getInt("activate_alert_time_adhan_fajr_key", 0));
        assertEquals(15, prefs.getInt("activate_alert_time_adhan_jumoua_key", 0));
        assertEquals("Pakistan", prefs.getString("location_key_country_name", null));
    }

    @Test
    public void storedValuesSurviveAnotherSeeding() {
        // One value of each type, each unlike its default, so any overwrite by seeding would show.
        RootApplication.preferences.edit()
                .putString("pref_prayer_setting_method", "2")
                .putString("location_key_city_name", "Lahore")
                .putInt("activate_alert_time_adhan_fajr_key", 20)
                .putInt("time_hijri_offset", 1)
                .putLong("Download_ID", 7L)
                .putLong("rate_later_time_key", 1L)
                .putBoolean("activate_adhan_fajr_key", false)
                .putBoolean("adkars_key_active", false)
                .commit();

        // Seeding runs again directly, so each contains check in the setters must find the key and
        // skip it.
        RootApplication.instance().initPrefsSetting();

        SharedPreferences prefs = RootApplication.preferences;
        assertEquals("2", prefs.getString("pref_prayer_setting_method", null));
        assertEquals("Lahore", prefs.getString("location_key_city_name", null));
        assertEquals(20, prefs.getInt("activate_alert_time_adhan_fajr_key", 0));
        assertEquals(1, prefs.getInt("time_hijri_offset", 0));
        assertEquals(7L, prefs.getLong("Download_ID", 0));
        assertEquals(1L, prefs.getLong("rate_later_time_key", 0));
        assertFalse(prefs.getBoolean("activate_adhan_fajr_key", true));
        assertFalse(prefs.getBoolean("adkars_key_active", true));
    }

    @Test
    public void startUpOpensTheDatabaseCopiedFromAssets() {
        RootApplication app = RootApplication.instance();
        // getDatabasePath gives where the asset copy is placed, so a file there shows start-up
        // opened the database.
        assertTrue(app.getDatabasePath(RootApplication.DB.getDatabaseName()).isFile());
    }
}
