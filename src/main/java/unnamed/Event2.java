package unnamed;

/**
 * An owner of a component lifecycle (application, activity, page): its registry dispatches the
 * owner's lifecycle events to observers.
 */
public interface Event2 {
}
