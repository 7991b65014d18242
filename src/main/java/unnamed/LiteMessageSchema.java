/*
 * Makes an empty message of the same type as a given protobuf lite default instance.
 */
package unnamed;

import com.google.protobuf.MessageLite;

/** New empty instances for lite messages: a fresh builder of the default instance's type, built. */
public final class LiteMessageSchema implements NewInstanceSchema {
    @Override
    public Object newInstance(Object defaultInstance) {
        // buildPartial skips required-field checks; an argument that is not a MessageLite fails
        // the cast.
        return ((MessageLite) defaultInstance).newBuilderForType().buildPartial();
    }
}
