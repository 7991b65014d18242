/*
 * Opens one writable SQLite database when constructed and keeps one DAO per DAO class on it, all
 * sharing that handle. getDao looks the class up in a map guarded by the method's lock and, on a
 * miss, builds the DAO by reflection and stores it, so concurrent first calls for a class still
 * make one instance.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's database: opens it (creating its tables), makes each DAO once, and is published
 * through GlobalInstanceHolder.sharedInstance (set by SearchServiceImpl at the app's start).
 */
public class DaoRegistry implements AppDatabaseInterface {
    public static final String DB_NAME = "app_storage.db";

    public final SQLiteDatabase database;
    private final Map<Class<?>, AbstractDao<?, ?>> daos = new HashMap<>();

    public DaoRegistry(Context context) {
        this.database = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when the database file is first created.
                db.execSQL("CREATE TABLE IF NOT EXISTS \"H5_WEB_STORAGE\" (\"NAMESPACE\" TEXT,\"KEY\" TEXT,\"VALUE\" TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    @Override
    public synchronized AbstractDao<?, ?> getDao(Class<? extends AbstractDao<?, ?>> daoClass) {
        AbstractDao<?, ?> dao = daos.get(daoClass);
        if (dao == null) {
            try {
                // The class needs a public constructor taking a DaoConfig; any reflective failure,
                // including one thrown by that constructor, becomes an IllegalArgumentException
                // and nothing is cached.
                dao = daoClass.getConstructor(DaoConfig.class).newInstance(new DaoConfig(database, daoClass));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No DAO " + daoClass.getName(), e);
            }
            daos.put(daoClass, dao);
        }
        return dao;
    }
}
