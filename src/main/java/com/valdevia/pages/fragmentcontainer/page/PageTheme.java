package com.valdevia.pages.fragmentcontainer.page;

/**
 * Themes a page can declare by implementing the nested marker type.
 */
public interface PageTheme {

    /** A page drawn over the page below it, with nothing of its own behind its views. */
    interface Transparent {
    }
}
