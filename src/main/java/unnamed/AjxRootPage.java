/*
 * Native code asks the root page's provider for the page class behind a path that the AJX side
 * opens.
 */
package unnamed;

/**
 * The root AJX page: its action provider maps page paths the AJX side opens to native page
 * classes.
 */
public interface AjxRootPage {
    interface ActionProvider {
        Class<?> getPageClass(String path);
    }

    ActionProvider getActionProvider();
}
