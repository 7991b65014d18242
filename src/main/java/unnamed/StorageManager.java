/*
 * Lazily created singleton that wraps the shared app database's StorageDao and looks up
 * StorageRecord rows whose namespace equals a given key.
 */
package unnamed;

import android.content.Context;

import com.valdevia.database.core.StorageDao;

import de.greenrobot.dao.query.Query;

import java.util.List;

public class StorageManager {
    public static StorageManager instance;
    public StorageDao storageDao;
    public AppDatabaseInterface database;

    /**
     * Creation happens under the class lock, so concurrent first calls build one instance. The
     * context argument is never used.
     */
    public static StorageManager getInstance(Context context) {
        synchronized (StorageManager.class) {
            if (instance == null) {
                instance = new StorageManager();
                instance.database = GlobalInstanceHolder.getSharedInstance();
                instance.storageDao = (StorageDao) instance.database.getDao(StorageDao.class);
            }
        }
        return instance;
    }

    /**
     * Matches the key against the namespace property. Returns null only if build() yields no
     * query.
     */
    public List<StorageRecord> queryByKey(String key) {
        Query<StorageRecord> query = storageDao.queryBuilder().where(StorageDao.Properties.namespace.eq(key)).build();
        if (query != null) {
            return query.list();
        }
        return null;
    }

}
