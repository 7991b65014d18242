/*
 * Per-message-type operations: create, compare, hash, validate, freeze, merge and parse;
 * ProtoSchema implements them.
 */
package unnamed;

import java.io.IOException;

public interface Schema<T> {

    T newInstance();

    boolean isEqual(T message, T other); //判断两个是否相等

    int computeHashCode(T message);

    boolean isInitialized(T message);

    void makeImmutable(T message);

    void mergeFrom(
            T message,
            T other);


    void parseFrom(
            T message,
            CodedInputReader input,
            ExtensionRegistry extensionRegistry)
            throws IOException;

    /**
     * Parses data from position up to limit, with decoded values passed back through the shared
     * registers.
     */
    void parseFromBytes(
            T message,
            byte[] data,
            int position,
            int limit,
            ArrayDecoders.Registers registers)
            throws IOException;


}
