/*
 * Declares four string facts that an implementation supplies on request; it keeps no state of its
 * own.
 */
package unnamed;

/**
 * Page and business facts the trace module puts on its records.
 */
public interface BridgeInfoProvider {
    String pageUrl();

    String traceId();

    String bizType();

    String source();
}
