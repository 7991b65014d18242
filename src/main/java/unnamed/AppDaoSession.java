/*
 * Declares a greenDAO session subclass whose protected constructor passes null to
 * AbstractDaoSession.
 */
package unnamed;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;

public class AppDaoSession extends AbstractDaoSession {
    protected AppDaoSession() {
        super(null);
    }

    public AbstractDao findDao(Class<?> entityClass) {
        throw null;
    }

}
