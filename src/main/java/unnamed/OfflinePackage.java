/*
 * Immutable value for one offline package. fromJson and toJson convert it to and from the list's
 * JSON form using the same keys, so a record survives a round trip through storage.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One H5 offline package record, as the package list (the bundled h5_outline/data.json and the
 * update server) gives it: h5Id, h5Name, version, url (the page the package serves), sourceUrl
 * (the archive to download), checkCode (the archive's MD5), actionCode (0 remove, 1 and 2
 * install) and createTime.
 */
public class OfflinePackage {
    /**
     * Field names differ from the JSON keys: id is h5Id, downloadUrl is sourceUrl, md5 is
     * checkCode and status is actionCode.
     */
    private final int id;
    private final String name;
    private final String version;
    private final String url;
    private final String downloadUrl;
    private final String md5;
    private final int status;
    private final long createTime;

    public OfflinePackage(int id, String name, String version, String url, String downloadUrl,
                          String md5, int status, long createTime) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.url = url;
        this.downloadUrl = downloadUrl;
        this.md5 = md5;
        this.status = status;
        this.createTime = createTime;
    }

    public static OfflinePackage fromJson(JSONObject json) {
        // Missing keys come out as 0 or the empty string, so a parsed record never holds null
        // text. version names its empty default explicitly, while the others get the same default
        // from optString.
        return new OfflinePackage(json.optInt("h5Id"), json.optString("h5Name"),
                json.optString("version", ""), json.optString("url"), json.optString("sourceUrl"),
                json.optString("checkCode"), json.optInt("actionCode"), json.optLong("createTime"));
    }

    public JSONObject toJson() throws JSONException {
        // Writes every field back under the key fromJson reads, createTime included, although no
        // getter exposes it.
        return new JSONObject().put("h5Id", id).put("h5Name", name).put("version", version)
                .put("url", url).put("sourceUrl", downloadUrl).put("checkCode", md5)
                .put("actionCode", status).put("createTime", createTime);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OfflinePackage)) return false;
        OfflinePackage that = (OfflinePackage) o;
        // Equality covers only id, status, version and url. Two records that differ just in name,
        // archive url, checksum or createTime count as equal, and hashCode uses the same four
        // fields.
        return id == that.id && status == that.status && java.util.Objects.equals(version, that.version)
                && java.util.Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(id, version, url, status);
    }

    @Override
    public String toString() {
        return "OfflinePackage{h5Id=" + id + ", version=" + version + ", url=" + url + ", actionCode=" + status + "}";
    }
}
