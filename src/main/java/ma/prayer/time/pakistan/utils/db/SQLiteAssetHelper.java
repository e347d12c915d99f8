/*
 * Passes its constructor arguments straight to the library's helper, so classes in this package
 * extend the library under a local name.
 */
package ma.prayer.time.pakistan.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's base for databases shipped in assets/databases/, copied on the first open by the
 * sqliteassethelper library. Its SQLiteAssetException is reached through this class.
 */
public class SQLiteAssetHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {

    /**
     * A null factory, as DbHelper passes, makes cursors with SQLite's default cursor factory.
     */
    public SQLiteAssetHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
