/*
 * A plain enum whose constants carry no data or behaviour.
 */
package unnamed;

/**
 * Kinds of page a page stack holds.
 */
public enum PageType {
    UNKNOWN_PAGE,
    NATIVE_PAGE,
    AJX3_PAGE,
    WEB_VIEW_PAGE,
    NATIVE_DOWNLOAD_PAGE
}
