/*
 * Holds a final reference to its page, set once in the constructor, and has no other state or
 * behaviour.
 */
package unnamed;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

/**
 * Presenter of the navigation declaration page (NaviDeclarePage); the page handles its own
 * clicks, so the presenter only keeps the page it belongs to.
 */
public class NaviDeclarePresenter {
    public final AbstractBasePage<NaviDeclarePresenter> page;

    public NaviDeclarePresenter(AbstractBasePage<NaviDeclarePresenter> page) {
        this.page = page;
    }
}
