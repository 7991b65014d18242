/*
 * Holds message metadata: a default instance, a field array, an offsets array, an initialized flag
 * and a registry. The getters return the stored arrays themselves rather than copies, so callers
 * share and can change them.
 */
package unnamed;

public final class ParsedMessage implements MessageMetadata {

    public MessageLite defaultInstance;
    public MessageField[] fields;

    public int[] offsets;
    public boolean initialized;
    public MessageRegistry registry;

    @Override
    public final MessageRegistry getRegistry() {
        return registry;
    }

    @Override
    public final boolean isInitialized() {
        return initialized;
    }

    @Override
    public final MessageLite getDefaultInstance() {
        return defaultInstance;
    }

    public final MessageField[] getFields() {
        return fields;
    }

    public final int[] getOffsets() {
        return offsets;
    }
}
