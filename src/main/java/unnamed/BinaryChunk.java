/*
 * Base for a typed byte chunk whose subclasses decide what execute does.
 */
package unnamed;

public abstract class BinaryChunk {
    public byte type;
    public byte[] bytes;

    public abstract void execute();
}
