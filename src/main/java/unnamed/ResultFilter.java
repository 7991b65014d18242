/*
 * Predicate that accepts or rejects a searchPoi string for a PageHost2.
 */
package unnamed;

public interface ResultFilter {
    boolean accept(String searchPoi, PageHost2 pageHost2);
}
