/*
 * Opens prayer_time.db, which the parent helper copies from the assets when no copy exists yet.
 */
package ma.prayer.time.pakistan.utils.db;

import android.content.Context;

/**
 * The app's database, copied from assets/databases/ on the first open.
 */
public class DbHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "prayer_time.db";
    private static final int DATABASE_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Opens the database. Throws SQLiteAssetException when it can't be copied from the assets.
     */
    public void open() {
        // Asking for a writable database is what triggers the copy; the returned handle is dropped
        // here.
        getWritableDatabase();
    }
}
