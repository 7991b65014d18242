/*
 * Static access point to one shared registry. Both getters return whatever was assigned to the
 * field, which may be null.
 */
package unnamed;

// 全局单例持有者
public class GlobalInstanceHolder {

    public static DaoRegistry sharedInstance;

    public static DaoRegistry getInstance() {
        return sharedInstance;
    }

    public static DaoRegistry getSharedInstance() {
        return getInstance();
    }
}
