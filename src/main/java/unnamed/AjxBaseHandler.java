package unnamed;

/**
 * A start component that ComponentHolder keeps (intent provider, AJX page handler, route
 * component).
 */
public interface AjxBaseHandler {
}
