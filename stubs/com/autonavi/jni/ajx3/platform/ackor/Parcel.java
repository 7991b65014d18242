// Stand-in for the AJX3 engine's native result parcel (com.autonavi.jni.ajx3, not available here):
// values written in order are read back in order after reset().
package com.autonavi.jni.ajx3.platform.ackor;

import java.util.ArrayList;
import java.util.List;

public class Parcel {
    private final List<Object> values = new ArrayList<>();
    private int position;

    public void writeBoolean(boolean value) {
        values.add(value);
    }

    public void reset() {
        position = 0;
    }

    /** The next value as a boolean; false past the end. */
    public boolean readBoolean() {
        if (position >= values.size()) {
            return false;
        }
        Object value = values.get(position++);
        return value instanceof Boolean && (Boolean) value;
    }
}
