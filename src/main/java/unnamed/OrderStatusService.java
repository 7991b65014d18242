/*
 * Callback surface through which the AJX side pushes order state changes and audio-record sequence
 * info into native code.
 */
package unnamed;

/**
 * Order status as the AJX side reports it, served by the trip-security manager (SecurityManager):
 * an order's new state, and the audio-record sequence info of the current order.
 */
public interface OrderStatusService {
    void onAjxOrderStateChange(String orderId, int orderState);

    void setAudioRecordSequence(String sequenceInfo);
}
