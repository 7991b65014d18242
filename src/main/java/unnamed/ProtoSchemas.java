package unnamed;

public final class ProtoSchemas {
  public static final fj2 FULL_SCHEMA = loadFullSchema();

  public static final fj2 LITE_SCHEMA = new LiteMessageSchema();

  public static fj2 getLiteSchema() {
    return LITE_SCHEMA;
  }

  public static fj2 getFullSchema() {
    return FULL_SCHEMA;
  }

  public static fj2 loadFullSchema() {
    try {
      final Class<?> clazz = Class.forName("com.google.protobuf.NewInstanceSchemaFull");
      return (fj2) clazz.getDeclaredConstructor().newInstance();
    } catch (final Exception ignore) {
      return null;
    }
  }
}
