/*
 * Rewrites URLs through a per-instance map from a lookup key to a replacement, gated by a switch
 * read from cloud config and cached in a static field. Every public method except replaceHost's
 * inner steps first checks isReplaceEnabled and, when it is off, does nothing or returns its
 * input. addMapping drops the entry keyed by the last request URL, then stores ipOrHost under
 * resolvedUrl through putMapping. resolve looks a key up, and replaceHost uses that result,
 * swapping the configured root domain for the root of another URL's host.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class HostReplacer {

    /**
     * Filled only while empty, so a missing key or a failed parse leaves it empty and the config
     * is read again on the next call.
     */
    public static String replaceSwitch;

    /**
     * Maps a lookup key to its replacement; the initial capacity is 4.
     */
    public ConcurrentHashMap<String, String> replaceMap = new ConcurrentHashMap<>(4);


    public static boolean isReplaceEnabled() {
        if (TextUtils.isEmpty(replaceSwitch)) {
            try {
                // An empty config string makes the JSONObject constructor throw; the catch
                // swallows it and the switch stays empty.
                JSONObject extConfigStr = new JSONObject(ServiceLocator2.getService(CloudConfigService.class).getString("ajx_cloud_nativeDepend", ""));
                replaceSwitch = extConfigStr.optString("H5HostSaasReplaceSWV1");
            } catch (Exception e) {
            }
        }

        // Only the exact value "1" enables replacement.
        return TextUtils.isEmpty(replaceSwitch) ? false : replaceSwitch.equals("1");
    }

    public void addMapping(String ipOrHost, String lastRequestUrl, String resolvedUrl) {
        if (isReplaceEnabled()) {
            if (!TextUtils.isEmpty(ipOrHost) && !TextUtils.isEmpty(lastRequestUrl)) {
                if (!TextUtils.isEmpty(resolvedUrl)) {
                    if (this.replaceMap != null) {
                        // putMapping never overwrites an existing key, so clearing the old entry
                        // first is what lets a new mapping take effect.
                        this.removeMapping(lastRequestUrl);
                        this.putMapping(ipOrHost, resolvedUrl);
                    }
                }
            }
        }
    }

    public void removeMapping(String ip) {
        if (isReplaceEnabled()) {
            if (this.replaceMap != null && !TextUtils.isEmpty(ip) && this.replaceMap.containsKey(ip)) {

                // Map keys are unique, so this loop removes at most one entry.
                Iterator it = this.replaceMap.keySet().iterator();

                while (it.hasNext()) {
                    String oldHost = (String) it.next();
                    if (oldHost.equals(ip)) {
                        it.remove();
                    }
                }
            }
        }

    }

    /**
     * 解析host 否则直接返回
     */
    public String resolve(String ipOrHost) {
        if (!isReplaceEnabled()) {
            return ipOrHost;
        }
        // With no entry, the input itself comes back, so callers cannot tell a miss from an
        // identity mapping.
        return replaceMap != null && !TextUtils.isEmpty(ipOrHost) && replaceMap.containsKey(ipOrHost) ? replaceMap.get(ipOrHost) : ipOrHost;
    }

    public void clearMapping() {
        if (isReplaceEnabled()) {
            if (this.replaceMap != null) {
                this.replaceMap.clear();
            }
        }
    }

    public void putMapping(String host, String classifiedHost) {
        if (isReplaceEnabled()) {
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(classifiedHost)) {
                // The first value stored under a key wins; later puts for it are ignored until
                // removeMapping clears it.
                if (this.replaceMap != null && !this.replaceMap.containsKey(classifiedHost)) {
                    this.replaceMap.put(classifiedHost, host);
                }
            }
        }
    }

    public String replaceHost(String url, String resolvedUrl) {

        if (!isReplaceEnabled()) {
            return url;
        }
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(resolvedUrl)) {

            String classifiedHost = resolve(url);
            // resolve returns the non-empty url on a miss, so this branch is taken only when a
            // stored value is empty.
            if (TextUtils.isEmpty(classifiedHost)) {
                return url;
            } else {
                String classRoot = HostConfig.getRootDomain();
                // Only results containing the root domain get their root swapped; for a
                // resolvedUrl host "y.b.org", split gives [y, b, org] and callRoot becomes
                // "b.org".
                if (!TextUtils.isEmpty(classRoot) && classifiedHost.contains(classRoot)) {

                    String callRoot = "";
                    Uri uri = Uri.parse(resolvedUrl);
                    String host = uri.getHost();
                    // A null host, or one with a single label, yields no callRoot and the url
                    // comes back unchanged.
                    String[] arrays = host == null ? new String[0] : host.split("\\.");
                    if (arrays.length >= 2) {
                        callRoot = arrays[arrays.length - 2];
                        callRoot = callRoot + "." + arrays[arrays.length - 1];
                    }

                    if (TextUtils.isEmpty(callRoot)) {
                        return url;
                    } else {
                        // String.replace rewrites every occurrence of the root in the original
                        // url, not in the mapped value.
                        resolvedUrl = url.replace(classRoot, callRoot);
                        return resolvedUrl;
                    }
                } else {
                    // The mapped value is returned as stored, which may differ from the url's
                    // shape.
                    return classifiedHost;
                }
            }
        } else {
            return url;
        }
    }
}
