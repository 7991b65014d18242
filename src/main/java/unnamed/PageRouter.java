package unnamed;

/**
 * Opens a page either by class or by bundle name.
 */
public interface PageRouter {
    void openPage(Class<?> pageClass, CallbackBundle bundle);
    void openUrl(String bundleName, CallbackBundle bundle);
}
