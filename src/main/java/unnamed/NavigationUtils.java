/*
 * Walks PageStack's holders from the bottom and joins the simple class names of their pages with
 * ">". The top page can be left out.
 */
package unnamed;

import java.util.List;

/**
 * The page navigation trail for crash logs: the page stack's classes, bottom first, joined by ">".
 */
public class NavigationUtils {
    /**
     * @param withTop whether the top (current) page is included
     * @return the trail, or "" when the stack is empty
     */
    public static String getNavString(boolean withTop) {
        List<PageHolder> holders = PageStack.getPageHolders();
        if (holders == null) {
            return "";
        }
        // Leaving out the top skips the last holder. An empty list gives -1 and the loop never
        // runs, so the result is "". For example, a stack [Map, Route, Navi] with withTop false
        // gives "Map>Route".
        int count = withTop ? holders.size() : holders.size() - 1;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            PageHolder holder = holders.get(i);
            // A holder without a page is skipped and adds no separator.
            if (holder == null || holder.getPage() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('>');
            }
            sb.append(holder.getPage().getClass().getSimpleName());
        }
        return sb.toString();
    }
}
