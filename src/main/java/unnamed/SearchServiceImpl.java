/*
 * Registered with the router as a singleton ItemSearcher; onAppCreate runs AppInitializer3 and
 * sets the global DaoRegistry, and searchByKeyword queries StorageManager by key.
 */
package unnamed;

import com.valdevia.router.interfaces.annotation.RouterService;

import java.util.List;

@RouterService(interfaces = {ItemSearcher.class, ServiceMarker.class}, priority = 500, singleton = true)
public class SearchServiceImpl extends BaseService implements ItemSearcher {
    @Override
    public List<StorageRecord> searchByKeyword(String keyword) {
        return StorageManager.getInstance(this.mAppContext.getApplication()).queryByKey(keyword);
    }

    @Override
    public void onAppCreate(AppContext appContext) {
        super.onAppCreate(appContext);
        AppInitializer3.initialize(appContext.getApplication());
        // Each onAppCreate call replaces the shared DaoRegistry instance.
        GlobalInstanceHolder.sharedInstance = new DaoRegistry(appContext.getApplication());
    }
}
