/*
 * Returns fixed values for any page host: a null URL, UNKNOWN_PAGE as type, and empty title and
 * name.
 */
package unnamed;

public final class PageUtils {
    public static String getUrl(PageHost2 pageHost) {
        return null;
    }

    public static PageType getPageType(PageHost2 pageHost) {
        return PageType.UNKNOWN_PAGE;
    }

    public static String getTitle(PageHost2 pageHost) {
        return "";
    }

    public static String getName(PageHost2 pageHost) {
        return "";
    }
}
