package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The urls whose content is held for a web page, each with its CacheEntry, by url: the page url of
 * each H5 offline package installed in this run (OfflinePackageManager). A page asks once whether
 * a url is held (CheckUrlCachedAction); the answer uses the entry up.
 */
public final class UrlCache {
    public static final Map<String, CacheEntry> entries = new ConcurrentHashMap<>();

    private UrlCache() {
    }
}
