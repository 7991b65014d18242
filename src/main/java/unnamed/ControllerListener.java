package unnamed;

/**
 * Hears a MediaController2 (see MediaController2.setListener).
 */
public interface ControllerListener {
}
