/*
 * Pairs a page with the fragment that shows its view as one stack entry; both references are fixed
 * at construction, and back presses on the entry go straight to the page.
 */
package unnamed;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

/**
 * One entry of a page stack: the page and the fragment that shows its view.
 */
public class PageHolder {
    public final AbstractBasePage<?> page;
    public final ContainerPage fragment;

    public PageHolder(AbstractBasePage<?> page, ContainerPage fragment) {
        this.page = page;
        this.fragment = fragment;
    }

    public AbstractBasePage<?> getPage() {
        return page;
    }

    /** Back goes to the page (by default it closes itself). */
    public void onBackPressed() {
        page.onBackPressed();
    }
}
