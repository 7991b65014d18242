package unnamed;

/**
 * Listens to a popup view (PopupView.setListener). Nothing in the app implements or calls it yet.
 */
public interface PopupListener {
}
