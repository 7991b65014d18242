/*
 * A plain mutable holder with public fields and no checks; unset fields keep Java's defaults
 * (null, 0, false).
 */
package unnamed;

/**
 * One request for the CCRC manager's network client, as RequestHelper.sendRequestDetailed fills it.
 */
public class CroRequestParams {
    public String traceId;
    public String url;
    public String data;
    public String extra;
    public int connTimeout;
    public int readTimeout;
    public boolean cache;
    public String postData;
    public int enableBkListener;
    public int disableProjectLog;
    public int block;
    public String cacheDir;
    public int encrypt;
}
