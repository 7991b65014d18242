/*
 * Bundles a search text and type with a page size and an offline flag.
 */
package unnamed;

public class SearchOptions {
    public int limit;
    public boolean offline;
    public SearchQuery query;

    public SearchOptions(String text, int type, boolean canUseOffline, boolean offlineMode, int pageSize) {
        this.offline = offlineMode;
        this.limit = pageSize;
        this.query = new SearchQuery(text, type);
    }

    public static class SearchQuery {
        /**
         * Held as a CharSequence, though the outer constructor passes a String.
         */
        public CharSequence text;
        public int type;

        public SearchQuery(CharSequence keyword, int searchType) {
            this.text = keyword;
            this.type = searchType;
        }
    }
}
