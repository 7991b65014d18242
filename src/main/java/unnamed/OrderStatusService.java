package unnamed;

/**
 * Order status as the AJX side reports it: an order's new state, and the audio-record sequence
 * info of the current order.
 */
public interface OrderStatusService {
    void updateOrderStatus(String orderId, int state);

    void onSequenceInfo(String sequenceInfo);
}
