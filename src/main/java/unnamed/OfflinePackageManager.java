/*
 * Persists the installed offline packages as one JSON array string in the shared-preferences store
 * and answers lookups from it. Every method re-reads and re-parses the stored string, with no copy
 * kept in memory. Each change is a read, edit and full rewrite under the instance lock. Installs
 * and removals also update UrlCache.entries for the page url.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed H5 offline packages, one per page url, kept as a JSON list under
 * "h5_offline_packages" in the app's preference store so they outlive the process.
 */
public final class OfflinePackageManager {
    private static final String KEY = "h5_offline_packages";
    private static final OfflinePackageManager INSTANCE = new OfflinePackageManager();

    private OfflinePackageManager() {
    }

    public static OfflinePackageManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<OfflinePackage> getPackages() {
        List<OfflinePackage> packages = new ArrayList<>();
        // An absent key reads as the empty string, which gives an empty list.
        String stored = store().getString(KEY, "");
        if (TextUtils.isEmpty(stored)) {
            return packages;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject skips items that are not objects instead of failing the whole
                // list.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    packages.add(OfflinePackage.fromJson(item));
                }
            }
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        return packages;
    }

    public synchronized OfflinePackage findPackageByUrl(String url) {
        for (OfflinePackage item : getPackages()) {
            // installPackage drops any older record with the same url, so the first match found
            // here is the only one.
            if (TextUtils.equals(item.getUrl(), url)) {
                return item;
            }
        }
        return null;
    }

    public synchronized OfflinePackage findByName(String name) {
        for (OfflinePackage item : getPackages()) {
            // Names are not kept unique, so when several records share a name the earliest stored
            // one wins.
            if (TextUtils.equals(item.getName(), name)) {
                return item;
            }
        }
        return null;
    }

    /** The installed packages' ids, names and versions, as an update check sends them. */
    public synchronized JSONArray getParams() throws JSONException {
        JSONArray params = new JSONArray();
        for (OfflinePackage item : getPackages()) {
            params.put(new JSONObject().put("h5Id", item.getId()).put("h5Name", item.getName())
                    .put("version", item.getVersion()));
        }
        return params;
    }

    /** Installs the record of a package list entry. */
    public void installPackage(JSONObject json) {
        installPackage(OfflinePackage.fromJson(json));
    }

    /** Installs a record, in place of any record for the same url; the url counts as cached. */
    public synchronized void installPackage(OfflinePackage item) {
        // Removing any old record before adding the new one keeps one record per url. The new
        // record goes to the end of the list.
        List<OfflinePackage> packages = packagesWithout(item.getUrl());
        packages.add(item);
        save(packages);
        UrlCache.entries.put(item.getUrl(), new CacheEntry(item.getUrl()));
    }

    public synchronized void removePackage(String url) {
        save(packagesWithout(url));
        // UrlCache is left untouched for a null url.
        if (url != null) {
            UrlCache.entries.remove(url);
        }
    }

    private List<OfflinePackage> packagesWithout(String url) {
        List<OfflinePackage> packages = getPackages();
        // Walking from the end means remove(i) shifts only entries that were already visited.
        for (int i = packages.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(packages.get(i).getUrl(), url)) {
                packages.remove(i);
            }
        }
        return packages;
    }

    private void save(List<OfflinePackage> packages) {
        JSONArray array = new JSONArray();
        try {
            for (OfflinePackage item : packages) {
                array.put(item.toJson());
            }
        } catch (JSONException e) {
            // If any record fails to serialise, nothing is written and the stored list stays as it
            // was.
            Logger2.logStackTrace(e);
            return;
        }
        store().putString(KEY, array.toString());
    }

    private static PreferenceStore2 store() {
        // The store is looked up through ServiceLocator2 on every call, keyed by the name of the
        // SharedPreferences storage type.
        PreferenceProvider provider = ServiceLocator2.getService(PreferenceProvider.class);
        return provider.get(StorageType.SharedPreferences.toString());
    }
}
