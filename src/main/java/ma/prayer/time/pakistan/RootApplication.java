/*
 * Sets up process-wide state once per launch. It starts the ads SDK, caches the default
 * SharedPreferences and listens to them, opens the shared database helper, then seeds defaults for
 * the prayer, adhan, alert, silent-mode, adkar, location and rating settings. Static fields give
 * the rest of the app the database helper, the preferences and the instance itself, so they are
 * usable only after onCreate has reached the steps that set them. Language is handled on two
 * paths. LocaleManager wraps the base context and is applied again on configuration changes, while
 * a change to the perf_lang preference calls changeLang, which replaces the resource configuration
 * directly.
 */
package ma.prayer.time.pakistan;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.facebook.ads.AudienceNetworkAds;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import ma.prayer.time.pakistan.ui.dialogs.RateDialog;
import ma.prayer.time.pakistan.utils.LocaleManager;
import ma.prayer.time.pakistan.utils.Prefs;
import ma.prayer.time.pakistan.utils.Utils;
import ma.prayer.time.pakistan.utils.db.DbHelper;
import ma.prayer.time.pakistan.utils.db.SQLiteAssetHelper;

/**
 * Acts as its own SharedPreferences listener, so preference changes anywhere in the app reach
 * onSharedPreferenceChanged for as long as the process lives.
 */
public class RootApplication extends Application implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Shared database helper, created and opened in onCreate. If opening throws
     * SQLiteAssetException, the trace is printed and the field still holds the helper whose open
     * failed.
     */
    public static DbHelper DB;
    public static double[] method;
    /**
     * Default SharedPreferences of the application, assigned in loadPrefs and null until onCreate
     * reaches that call.
     */
    public static SharedPreferences preferences;
    /**
     * Set in onCreate after loadPrefs and before initPrefsSetting. instance(), getLang and the
     * getString calls in initPrefsSetting all read it, so they rely on onCreate having got that
     * far.
     */
    private static RootApplication rootInstance;

    public void onCreate() {
        super.onCreate();

        AudienceNetworkAds.initialize(this);


        loadPrefs();

        // Must come before initPrefsSetting, which calls rootInstance.getString. With the field
        // still null, those calls would throw NullPointerException.
        rootInstance = this;

        DB = new DbHelper(getApplicationContext());
        // A failed open is only logged. Startup continues and the defaults below are seeded
        // anyway.
        try {
            DB.open();

        } catch (SQLiteAssetHelper.SQLiteAssetException e) {
            e.printStackTrace();
        }

        initPrefsSetting();

    }

    /**
     * Seeds a default for each setting key through the Prefs setDefault helpers, grouped by
     * feature. The ...Id variants take string resource ids, and the others take keys either
     * written literally or resolved with getString. Called from onCreate on every launch.
     */
    public void initPrefsSetting() {
        // Folder at the root of external storage, created with any missing parent folders when it
        // does not yet exist.
        File adhanMuslim = new File(Environment.getExternalStorageDirectory(), "/AdhanMuslim");
        if (!adhanMuslim.exists()) {
            adhanMuslim.mkdirs();
        }

        // Calculation method and madhab keys are literal strings rather than resource ids, and
        // both default to the string "1".
        Prefs.setDefaultPrefString("pref_prayer_setting_method", "1");
        Prefs.setDefaultPrefString("pref_prayer_setting_madhab", "1");

        String path = "android.resource://" + getPackageName() + "/raw/azan1";
        Prefs.setDefaultPrefIntId(R.string.athan_sound_position_key, 0);
        Prefs.setDefaultPrefStringId(R.string.athan_sound_path_key, path);
        // Each prayer's position, path and source defaults are whatever the generic athan_sound
        // keys hold when read here, so the generic position and path must be seeded just above
        // first. The same copy pattern repeats for Dohr, Asr, Maghrib, Isha and Jomooa.
        Prefs.setDefaultPrefIntId(R.string.athan_sound_position_key_fajr, Prefs.getPrefIntId(R.string.athan_sound_position_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_path_key_fajr, Prefs.getPrefStringId(R.string.athan_sound_path_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_source_key_fajr, Prefs.getPrefStringId(R.string.athan_sound_source_key));

        Prefs.setDefaultPrefIntId(R.string.athan_sound_position_key_dohr, Prefs.getPrefIntId(R.string.athan_sound_position_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_path_key_dohr, Prefs.getPrefStringId(R.string.athan_sound_path_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_source_key_dohr, Prefs.getPrefStringId(R.string.athan_sound_source_key));

        Prefs.setDefaultPrefIntId(R.string.athan_sound_position_key_Asr, Prefs.getPrefIntId(R.string.athan_sound_position_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_path_key_Asr, Prefs.getPrefStringId(R.string.athan_sound_path_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_source_key_Asr, Prefs.getPrefStringId(R.string.athan_sound_source_key));

        Prefs.setDefaultPrefIntId(R.string.athan_sound_position_key_Maghrib, Prefs.getPrefIntId(R.string.athan_sound_position_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_path_key_Maghrib, Prefs.getPrefStringId(R.string.athan_sound_path_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_source_key_Maghrib, Prefs.getPrefStringId(R.string.athan_sound_source_key));

        Prefs.setDefaultPrefIntId(R.string.athan_sound_position_key_Isha, Prefs.getPrefIntId(R.string.athan_sound_position_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_path_key_Isha, Prefs.getPrefStringId(R.string.athan_sound_path_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_source_key_Isha, Prefs.getPrefStringId(R.string.athan_sound_source_key));

        Prefs.setDefaultPrefIntId(R.string.athan_sound_position_key_Jomooa, Prefs.getPrefIntId(R.string.athan_sound_position_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_path_key_Jomooa, Prefs.getPrefStringId(R.string.athan_sound_path_key));
        Prefs.setDefaultPrefStringId(R.string.athan_sound_source_key_Jomooa, Prefs.getPrefStringId(R.string.athan_sound_source_key));

        Prefs.setDefaultPrefLong("Download_ID", -1L);

        // Adhan is on by default for the fajr, dohr, asr, maghrib and ishaa keys and off for
        // jumoua. Volume increase and alarm-clock mode start off.
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_adhan_fajr_key), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_adhan_dohr_key), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_adhan_asr_key), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_adhan_maghrib_key), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_adhan_ishaa_key), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_adhan_jumoua_key), false);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.increase_volume_key), false);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.adhan_alarm_clock_mode_key), false);

        // Alert switches follow the same split: on for the five daily prayer keys and off for
        // jumoua.
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_alert_adhan_fajr_key), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_alert_adhan_dohr_key), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_alert_adhan_asr_key), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_alert_adhan_maghrib_key), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_alert_adhan_ishaa_key), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_alert_adhan_jumoua_key), false);

        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_key_method_auto), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_key_daylight_auto), true);
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.activate_key_daylight), false);

        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.time_adjust_prayer_activate), false);

        // Alert time values are 5 for each daily prayer key and 15 for jumoua.
        Prefs.setDefaultPrefInt(rootInstance.getString(R.string.activate_alert_time_adhan_fajr_key), 5);
        Prefs.setDefaultPrefInt(rootInstance.getString(R.string.activate_alert_time_adhan_dohr_key), 5);
        Prefs.setDefaultPrefInt(rootInstance.getString(R.string.activate_alert_time_adhan_asr_key), 5);
        Prefs.setDefaultPrefInt(rootInstance.getString(R.string.activate_alert_time_adhan_maghrib_key), 5);
        Prefs.setDefaultPrefInt(rootInstance.getString(R.string.activate_alert_time_adhan_ishaa_key), 5);
        Prefs.setDefaultPrefInt(rootInstance.getString(R.string.activate_alert_time_adhan_jumoua_key), 15);

        Prefs.setDefaultPrefIntId(R.string.alert_sound_key, 2);

        Prefs.setDefaultPrefIntId(R.string.alert_vibrate_type_key, 1);

        Prefs.setDefaultPrefIntId(R.string.vibration_athan_type_key, 1);
        // Alert volume defaults to 4 for every prayer key. The adhan volume further down defaults
        // to 11.
        Prefs.setDefaultPrefIntId(R.string.activate_alert_volume_adhan_fajr_key, 4);
        Prefs.setDefaultPrefIntId(R.string.activate_alert_volume_adhan_dohr_key, 4);
        Prefs.setDefaultPrefIntId(R.string.activate_alert_volume_adhan_asr_key, 4);
        Prefs.setDefaultPrefIntId(R.string.activate_alert_volume_adhan_maghrib_key, 4);
        Prefs.setDefaultPrefIntId(R.string.activate_alert_volume_adhan_ishaa_key, 4);
        Prefs.setDefaultPrefIntId(R.string.activate_alert_volume_adhan_jumoua_key, 4);

        Prefs.setDefaultPrefIntId(R.string.time_adjust_prayer_fajr, 0);
        Prefs.setDefaultPrefIntId(R.string.time_adjust_prayer_shorok, 0);
        Prefs.setDefaultPrefIntId(R.string.time_adjust_prayer_duhr, 0);
        Prefs.setDefaultPrefIntId(R.string.time_adjust_prayer_asr, 0);
        Prefs.setDefaultPrefIntId(R.string.time_adjust_prayer_maghrib, 0);
        Prefs.setDefaultPrefIntId(R.string.time_adjust_prayer_ichaa, 0);
        Prefs.setDefaultPrefIntId(R.string.time_adjust_prayer_jumoua, 0);

        Prefs.setDefaultPrefStringId(R.string.activate_alert_type_adhan_fajr_key, "sv");
        Prefs.setDefaultPrefStringId(R.string.activate_alert_type_adhan_dohr_key, "sv");
        Prefs.setDefaultPrefStringId(R.string.activate_alert_type_adhan_asr_key, "sv");
        Prefs.setDefaultPrefStringId(R.string.activate_alert_type_adhan_maghrib_key, "sv");
        Prefs.setDefaultPrefStringId(R.string.activate_alert_type_adhan_ishaa_key, "sv");
        Prefs.setDefaultPrefStringId(R.string.activate_alert_type_adhan_jumoua_key, "sv");

        Prefs.setDefaultPrefStringId(R.string.activate_type_adhan_fajr_key, "av");
        Prefs.setDefaultPrefStringId(R.string.activate_type_adhan_dohr_key, "av");
        Prefs.setDefaultPrefStringId(R.string.activate_type_adhan_asr_key, "av");
        Prefs.setDefaultPrefStringId(R.string.activate_type_adhan_maghrib_key, "av");
        Prefs.setDefaultPrefStringId(R.string.activate_type_adhan_ishaa_key, "av");
        Prefs.setDefaultPrefStringId(R.string.activate_type_adhan_jumoua_key, "av");

        Prefs.setDefaultPrefIntId(R.string.activate_volume_adhan_fajr_key, 11);
        Prefs.setDefaultPrefIntId(R.string.activate_volume_adhan_dohr_key, 11);
        Prefs.setDefaultPrefIntId(R.string.activate_volume_adhan_asr_key, 11);
        Prefs.setDefaultPrefIntId(R.string.activate_volume_adhan_maghrib_key, 11);
        Prefs.setDefaultPrefIntId(R.string.activate_volume_adhan_ishaa_key, 11);
        Prefs.setDefaultPrefIntId(R.string.activate_volume_adhan_jumoua_key, 11);
        // Silent mode keeps vibration on and each prayer's switch off, with both the time and the
        // period keys set to 10 for every prayer.
        Prefs.setDefaultPrefBooleanId(R.string.silent_mode_with_vibration_key, true);
        Prefs.setDefaultPrefBooleanId(R.string.silent_mode_key_activate_fajr, false);
        Prefs.setDefaultPrefBooleanId(R.string.silent_mode_key_activate_dohr, false);
        Prefs.setDefaultPrefBooleanId(R.string.silent_mode_key_activate_asr, false);
        Prefs.setDefaultPrefBooleanId(R.string.silent_mode_key_activate_maghrib, false);
        Prefs.setDefaultPrefBooleanId(R.string.silent_mode_key_activate_ichaa, false);
        Prefs.setDefaultPrefBooleanId(R.string.silent_mode_key_activate_jumoua, false);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_time_fajr, 10);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_time_dohr, 10);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_time_asr, 10);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_time_maghrib, 10);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_time_ichaa, 10);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_time_jumoua, 10);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_period_fajr, 10);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_period_dohr, 10);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_period_asr, 10);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_period_maghrib, 10);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_period_ichaa, 10);
        Prefs.setDefaultPrefIntId(R.string.silent_mode_key_period_jumoua, 10);

        // Adkar schedule stores hour and minute as separate ints: wake-up at 5:00 and sleeping at
        // 22:00. The morning and evening minute values are 10 and 15, and every adkar switch
        // starts on.
        Prefs.setDefaultPrefIntId(R.string.adkars_key_wakeup_hour, 5);
        Prefs.setDefaultPrefIntId(R.string.adkars_key_wakeup_minute, 0);
        Prefs.setDefaultPrefIntId(R.string.adkars_key_sleeping_hour, 22);
        Prefs.setDefaultPrefIntId(R.string.adkars_key_sleeping_minute, 0);
        Prefs.setDefaultPrefIntId(R.string.adkars_key_morning_minute, 10);
        Prefs.setDefaultPrefIntId(R.string.adkars_key_evening_minute, 15);
        Prefs.setDefaultPrefBooleanId(R.string.adkars_key_active, true);
        Prefs.setDefaultPrefBooleanId(R.string.adkars_key_active_wakeup, true);
        Prefs.setDefaultPrefBooleanId(R.string.adkars_key_active_morning, true);
        Prefs.setDefaultPrefBooleanId(R.string.adkars_key_active_evening, true);
        Prefs.setDefaultPrefBooleanId(R.string.adkars_key_active_sleeping, true);
        Prefs.setDefaultPrefStringId(R.string.activate_type_alert_adkar, "sv");

        // One Calendar snapshot feeds both adview_date_show and rate_show_time_key, so they
        // receive the same millisecond value. rate_later_time_key uses its own getInstance call,
        // made a moment later.
        Calendar date = Calendar.getInstance();
        Prefs.setDefaultPrefLongId(R.string.adview_date_show, date.getTimeInMillis());

        TimeZone tz = TimeZone.getDefault(); // device timezone
        // Whole hours of the device's raw UTC offset, which leaves out daylight saving. Integer
        // division truncates toward zero: 18000000 ms gives "5", 19800000 ms also gives "5", and
        // -12600000 ms gives "-3".
        String timezone = String.valueOf(tz.getRawOffset() / (1000 * 60 * 60));
        // Debug log of the derived hour string, the raw offset in ms and the DST savings in ms.
        Utils.logd(timezone + " " + tz.getRawOffset() + " " + tz.getDSTSavings());

        // Location defaults are all stored as strings, numeric ids and coordinates included. The
        // hour string derived above is stored next to a fixed zone name, so the two come from
        // different sources.
        Prefs.setDefaultPrefStringId(R.string.location_key_country_id, "179");
        Prefs.setDefaultPrefStringId(R.string.location_key_country_name, "Pakistan");
        Prefs.setDefaultPrefStringId(R.string.location_key_country_p, "8");
        Prefs.setDefaultPrefStringId(R.string.location_key_city_name, "...");
        Prefs.setDefaultPrefStringId(R.string.location_key_city_lat, "24.917945609483");
        Prefs.setDefaultPrefStringId(R.string.location_key_city_lon, "67.092328009483");
        Prefs.setDefaultPrefStringId(R.string.location_key_city_alt, "60");
        Prefs.setDefaultPrefStringId(R.string.location_key_city_timezone, timezone);
        Prefs.setDefaultPrefStringId(R.string.location_key_city_timezone_name, "Asia/Karachi");
        Prefs.setDefaultPrefBooleanId(R.string.location_key_active_update, false);
        // Automatic location update starts off, with an update value of 60.
        Prefs.setDefaultPrefIntId(R.string.location_key_time_update, 60);
        Prefs.setDefaultPrefStringId(R.string.angle_ajust_prayer_key, "3");
        // 24-hour time display is on by default. The GPS coordinates below start at "0.0".
        Prefs.setDefaultPrefBoolean(rootInstance.getString(R.string.prayer_time_24_key), true);
        Prefs.setDefaultPrefStringId(R.string.location_key_city_lat_gps, "0.0");
        Prefs.setDefaultPrefStringId(R.string.location_key_city_lon_gps, "0.0");
        Prefs.setDefaultPrefIntId(R.string.time_hijri_offset, 0);
        Prefs.setDefaultPrefIntId(R.string.sound_compass_mode, 0);

        // The rate dialog starts in RateDialog's later state, with both of its timestamps at
        // startup time.
        Prefs.setDefaultPrefStringId(R.string.rate_state_key, RateDialog.later_state);
        Prefs.setDefaultPrefLongId(R.string.rate_later_time_key, Calendar.getInstance().getTimeInMillis());
        Prefs.setDefaultPrefLongId(R.string.rate_show_time_key, date.getTimeInMillis());
    }

    /**
     * Returns the instance stored by onCreate, or null if called before that assignment.
     */
    public static RootApplication instance() {
        return rootInstance;
    }

    /**
     * Runs first in onCreate, so the static preferences exist before the database and the defaults
     * are set up. SharedPreferences holds listeners only weakly, but the listener here is the
     * Application object, which lives as long as the process, so the registration stays in effect.
     */
    private void loadPrefs() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {

        // Only the perf_lang key reacts. Calling equals on the constant also copes with a null
        // key.
        if ("perf_lang".equals(key)) {
            changeLang();
        }
    }

    /**
     * Builds a Locale from the stored language code and makes it the JVM default. It then pushes a
     * new Configuration holding only that locale into the application Resources, keeping the
     * current display metrics.
     */
    public void changeLang() {
        String lang = getLang();

        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());

    }

    /**
     * Reads perf_lang from the default preferences of rootInstance and returns an empty string
     * when the key is unset. Being static, it needs onCreate to have set rootInstance first.
     */
    public static String getLang() {
        SharedPreferences myPrefs = PreferenceManager
                .getDefaultSharedPreferences(rootInstance);
        return myPrefs.getString("perf_lang", "");
    }

    public static void refreshLang(){
    }
    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so the context handed to the framework is the one LocaleManager
        // returns. This happens before any static field or rootInstance is assigned.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies LocaleManager's locale to this context again after each configuration change.
        // The returned context is not used here.
        LocaleManager.setLocale(this);
    }

}
