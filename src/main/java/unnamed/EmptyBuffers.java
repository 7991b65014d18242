package unnamed;

import java.nio.ByteBuffer;

/**
 * Utilities for working with empty byte buffers.
 */
public class EmptyBuffers {


    /**
     * Each call returns a new zero-capacity heap buffer, never a shared one.
     */
    public static ByteBuffer emptyBuffer()
    {
        return ByteBuffer.allocate(0);
    }

}
