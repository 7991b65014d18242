package unnamed;

/**
 * A listener that EventDispatcher takes: a PageListener, ViewListener or ServiceListener.
 */
public interface BaseListener {
}
