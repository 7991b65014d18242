/*
 * Converts both ways between the constants and the SDK's integers.
 */
package unnamed;

/**
 * State of a conversation, by the SDK's numeric value.
 */
public enum ConversationStatus {
    CONV_STATUS_UNKNOWN(-1),
    CONV_STATUS_HIDE(0),
    CONV_STATUS_NORMAL(1),
    CONV_STATUS_OFFLINE(2),
    CONV_STATUS_KICKED(3),
    CONV_STATUS_DISMISSED(4);

    private final int value;

    ConversationStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A linear search. Numbers that match no constant, such as 7, fall back to
     * CONV_STATUS_UNKNOWN, which also matches -1 itself.
     */
    public static ConversationStatus fromValue(int value) {
        for (ConversationStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return CONV_STATUS_UNKNOWN;
    }
}
