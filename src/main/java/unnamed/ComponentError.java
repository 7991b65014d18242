/*
 * Marks a component trace as an error by type alone; the data is passed to ComponentTrace
 * unchanged.
 */
package unnamed;

/**
 * A component's error trace (traceAction "action_component_error").
 */
public class ComponentError extends ComponentTrace {
    public ComponentError(String data) {
        super(data);
    }
}
