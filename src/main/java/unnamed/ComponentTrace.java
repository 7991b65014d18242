/*
 * An immutable holder for one trace's text, which the constructor sets once.
 */
package unnamed;

/**
 * A trace a component sends in a Bundle (traceAction/traceData); data is the traceData text.
 */
public class ComponentTrace {
    public final String data;

    public ComponentTrace(String data) {
        this.data = data;
    }
}
