/*
 * Maps the SDK's integer send states to named values and back.
 */
package unnamed;

/**
 * Send state of a message, by the SDK's numeric value.
 */
public enum MessageStatus {
    MSG_STATUS_UNKNOWN(-1),
    MSG_STATUS_SENDING(1),
    MSG_STATUS_SEND_SUCCESS(2),
    MSG_STATUS_SEND_FAIL(3);

    private final int value;

    MessageStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans all constants, so 2 gives MSG_STATUS_SEND_SUCCESS while 0 or 4 give
     * MSG_STATUS_UNKNOWN.
     */
    public static MessageStatus fromValue(int value) {
        for (MessageStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return MSG_STATUS_UNKNOWN;
    }
}
