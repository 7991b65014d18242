/*
 * mPage is set once in the constructor and never replaced; onPageCreated does nothing unless a
 * subclass overrides it.
 */
package unnamed;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

/**
 * Presenter of a native page: keeps its page and hears when the page first starts.
 *
 * @param <P> the page type
 */
public abstract class BasePresenter<P extends AbstractBasePage<?>> {
    public final P mPage;

    protected BasePresenter(P page) {
        this.mPage = page;
    }

    /** The page has started for the first time. */
    public void onPageCreated() {
    }
}
