package unnamed;

/**
 * ComponentHolder's route component.
 */
public interface RouteComponent extends AjxBaseHandler {
    /** Drops the routes it holds. */
    void clear();
}
