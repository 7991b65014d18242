/*
 * Mutable cache record keyed by a string, holding a url, a type code and an expiry time in epoch
 * milliseconds.
 */
package unnamed;

public class CacheEntry
{
    public String key;

    public String url;

    public long expireTime;

    public int type;


    public CacheEntry(String key) {
        this.key = key;
    }

    /**
     * Expired once the clock reaches expireTime, so the zero set by clearExpireTime reads as
     * expired.
     */
    public boolean isValid() {
        return expireTime > System.currentTimeMillis();
    }

    public void clearExpireTime() {
        expireTime = 0;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
