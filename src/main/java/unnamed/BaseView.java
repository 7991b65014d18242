package unnamed;

/**
 * A view a page presents (PopupView is one). Nothing in the app reads a member of it.
 */
public interface BaseView {
}
