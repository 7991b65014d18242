/*
 * Holds two NewInstanceSchema singletons: a lite one built directly, and a full one created by
 * reflection that is null when that class cannot be found or instantiated.
 */
package unnamed;

public final class ProtoSchemas {
  public static final NewInstanceSchema FULL_SCHEMA = loadFullSchema();

  public static final NewInstanceSchema LITE_SCHEMA = new LiteMessageSchema();

  public static NewInstanceSchema getLiteSchema() {
    return LITE_SCHEMA;
  }

  public static NewInstanceSchema getFullSchema() {
    return FULL_SCHEMA;
  }

  public static NewInstanceSchema loadFullSchema() {
    try {
      final Class<?> clazz = Class.forName("com.google.protobuf.NewInstanceSchemaFull");
      return (NewInstanceSchema) clazz.getDeclaredConstructor().newInstance();
    } catch (final Exception ignore) {
      return null;
    }
  }
}
