package unnamed;

/**
 * Navigation state handed to a map AJX page opened with a callback
 * (AjxPageHandler.openMapPageWithCallback). Nothing in the app reads or fills a field of it yet.
 */
public class NaviInfo {
}
