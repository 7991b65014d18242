/*
 * Single-method interface returning the page that hosts navigation.
 */
package unnamed;

/**
 * Gives the page that hosts navigation (AjxPageHandler is one).
 */
public interface NaviInfoProvider {
    PageHost2 getNaviInfo();
}
