package unnamed;

/**
 * An item a MediaController2 holds (see MediaController2.setItems).
 */
public interface ControllerItem {
}
