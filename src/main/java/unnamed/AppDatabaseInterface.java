/*
 * Returns the app database's DAO for a given DAO class, typed only with wildcards.
 */
package unnamed;

import de.greenrobot.dao.AbstractDao;

/**
 * The app's database as StorageManager sees it: hands out a DAO by its class.
 */
public interface AppDatabaseInterface {
    AbstractDao<?, ?> getDao(Class<? extends AbstractDao<?, ?>> daoClass);
}
