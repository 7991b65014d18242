/*
 * Two no-argument callbacks, so neither outcome carries any detail.
 */
package unnamed;

/**
 * The end of a PAG file download (see PagService.downloadPag).
 */
public interface DownloadCallback2 {
    void onFinish();

    void onError();
}
