package unnamed;

/**
 * The page an H5 call comes from, as JsActions see it.
 */
public interface JsPageContext {
    /** False once the page is gone: actions then answer nothing. */
    boolean isValid();

    /** The page showing the web view (a PageHost2 for app pages), or null. */
    Object getPage();
}
