/*
 * Maps a pair of a containing message's default instance and a field number to a protobuf-lite
 * generated extension. getInstance creates one shared registry lazily: either the loader's
 * generated registry or the empty one, depending on useGeneratedRegistry, and it keeps that choice
 * afterwards. Keys compare the containing message by identity, so a lookup must pass the very same
 * default instance object that the map was filled with.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry of extensions, looked up by containing message type and field number.
 */
public class ExtensionRegistry {
  /**
   * Only read when the shared instance is first built; changing it after getInstance has returned
   * has no effect.
   */
  public static boolean useGeneratedRegistry = true;

  public static ExtensionRegistry getInstance() {
    // Double-checked locking: the volatile read skips the lock once the instance is set, and the
    // second read inside the lock stops two racing threads from each building a registry.
    ExtensionRegistry result = instance;
    if (result == null) {
      synchronized (ExtensionRegistry.class) {
        result = instance;
        if (result == null) {
          if (useGeneratedRegistry) {
            result = GeneratedRegistryLoader.getGeneratedRegistry();
          } else {
            result = EMPTY;
          }
          instance = result;
        }
      }
    }
    return result;
  }

  public static Class<?> findExtensionClass() {
    try {
      return Class.forName("com.google.protobuf.Extension");
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  public static volatile ExtensionRegistry instance;
  public static final ExtensionRegistry EMPTY;

  static {
    findExtensionClass();
    EMPTY = new ExtensionRegistry(true);
  }

  /**
   * Construct a new, empty instance.
   */
  public ExtensionRegistry() {
    this.extensions = new HashMap<ObjectIntKey, GeneratedMessageLite.GeneratedExtension<?, ?>>();
  }

  public <ContainingType extends MessageLite> GeneratedMessageLite.GeneratedExtension<ContainingType, ?>
  findLiteExtensionByNumber(
      final ContainingType containingTypeDefaultInstance, final int fieldNumber) {
    // Returns null when nothing is stored for the pair; the cast is unchecked, so the extension's
    // containing type is not verified here.
    @SuppressWarnings("unchecked")
    final GeneratedMessageLite.GeneratedExtension<ContainingType, ?> extension =
        (GeneratedMessageLite.GeneratedExtension<ContainingType, ?>)
            extensions.get(new ObjectIntKey(containingTypeDefaultInstance, fieldNumber));
    return extension;
  }

  public ExtensionRegistry(boolean empty) {
    // Backed by an immutable empty map, so every lookup returns null; the boolean is not read and
    // only selects this constructor.
    this.extensions =
        Collections.<ObjectIntKey, GeneratedMessageLite.GeneratedExtension<?, ?>>emptyMap();
  }

  public final Map<ObjectIntKey, GeneratedMessageLite.GeneratedExtension<?, ?>> extensions;

  /**
   * Used as a hash table key for looking up Extensions.
   */
  public static final class ObjectIntKey {
    public final Object object;
    public final int number;

    public ObjectIntKey(final Object messageType, final int number) {
      this.object = messageType;
      this.number = number;
    }

    @Override
    public final boolean equals(final Object obj) {
      if (!(obj instanceof ObjectIntKey)) {
        return false;
      }
      final ObjectIntKey other = (ObjectIntKey) obj;
      return object == other.object && number == other.number;
    }

    @Override
    public final int hashCode() {
      // Uses the identity hash to match the == test in equals; e.g. identity hash 2 and field
      // number 5 give 2 * 65535 + 5 = 131075, and larger hashes simply wrap around in int
      // arithmetic.
      return System.identityHashCode(object) * ((1 << 16) - 1) + number;
    }
  }
}
