/*
 * Opens and caches one preference store per name for the current application context, and drops
 * the cache when that context changes.
 */
package unnamed;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's preference stores: one MmkvPreferences per name, opened on first use (moving that
 * name's old SharedPreferences over) and kept open.
 */
public class PreferenceServiceImpl implements PreferenceService {
    private final Map<String, PreferenceStore> stores = new HashMap<>();
    private Context openedWith;

    @Override
    public synchronized PreferenceStore get(String name) {
        Context context = ComponentManager.getInstance().getContext();
        // This compares by identity. The first call also lands here because openedWith starts
        // null, so MMKV is initialized before any store opens.
        if (context != openedWith) {
            // Another application context (a new start) has its own files.
            stores.clear();
            openedWith = context;
            MMKV.initialize(context);
        }
        PreferenceStore store = stores.get(name);
        // Later calls with the same name get this same store.
        if (store == null) {
            store = new MmkvPreferences(context, name);
            stores.put(name, store);
        }
        return store;
    }
}
