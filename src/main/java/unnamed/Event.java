package unnamed;

/**
 * The common type of the lifecycle events a page reports (PageEvent).
 */
public interface Event {
}
