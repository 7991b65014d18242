/*
 * Supplies a SQLite database's name and version, and creates or upgrades its schema.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseCallback {
    String getDBName();

    int getVersion();

    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
