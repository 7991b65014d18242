/*
 * Holds the Ajx3Page behind a page view in a final field that is set once, at construction.
 */
package unnamed;

import com.valdevia.ajx3.Ajx3Page;

/**
 * Presenter of an AJX page: the page's content is the AJX view the page holds.
 */
public class AjxPageView {
    public final Ajx3Page page;

    public AjxPageView(Ajx3Page page) {
        this.page = page;
    }
}
