/*
 * Contract for reading and replacing the current root page, which may be null.
 */
package unnamed;

/**
 * Service that knows the current root AJX page (null while none is shown).
 */
public interface AjxRootService {
    AjxRootPage getRootPage();

    void setRootPage(AjxRootPage rootPage);
}
