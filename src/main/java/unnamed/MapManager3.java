/*
 * Lets the location manager reach the main map without depending on MapManager itself; callers
 * must handle null.
 */
package unnamed;

/**
 * The main map's holder as the location manager reads it: the navigation view whose map the main
 * screen shows, or null before the screen has made it.
 */
public interface MapManager3 {
    NaviViewWrapper getNaviViewWrapper();
}
