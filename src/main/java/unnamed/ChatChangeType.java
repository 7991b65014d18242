/*
 * Enumerates kinds of chat change, each constant pairing a numeric code with a description string
 * equal to its own name; getDescription returns that string, or an empty one when the field is
 * null.
 */
package unnamed;

public enum ChatChangeType {
    TYPE_LAST_MESSAGE_CHANGED(2, "TYPE_LAST_MESSAGE_CHANGED"),
    TYPE_BIZ_TYPE_CHANGED(3, "TYPE_BIZ_TYPE_CHANGED"),
    TYPE_UNREAD_COUNT_CHANGED(4, "TYPE_UNREAD_COUNT_CHANGED"),
    TYPE_EXTENSION_CHANGED(5, "TYPE_EXTENSION_CHANGED"),
    TYPE_NOTIFICATION_CHANGED(8, "TYPE_NOTIFICATION_CHANGED"),
    TYPE_TOP_CHANGED(9, "TYPE_TOP_CHANGED"),
    TYPE_DRAFT_CHANGED(10, "TYPE_DRAFT_CHANGED");
    public String description;

    ChatChangeType(int type, String description) {
        this.description = description;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }
}
