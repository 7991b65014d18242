package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The urls whose content is held for a web page, each with its CacheEntry, by url. A page asks
 * once whether a url is held (CheckUrlCachedAction); the answer uses the entry up.
 */
public final class UrlCache {
    public static final Map<String, CacheEntry> entries = new ConcurrentHashMap<>();

    private UrlCache() {
    }
}
