package unnamed;

/**
 * Handles incoming links of one host; HandlerRegistry builds one instance of each class that
 * HandlerClassProvider lists for the host. Returns true when it handled the link.
 */
public interface UriHandler {
    boolean handle(IntentDataWrapper intent);
}
