/*
 * Lets a stack handle pages of different kinds by asking each page for its type.
 */
package unnamed;

/**
 * A page on a page stack.
 */
public interface IPage {
    PageType getPageType();
}
