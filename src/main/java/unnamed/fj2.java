package unnamed;

/** Makes new, empty messages of a type from its default instance (see ProtoSchemas). */
public interface fj2 {
    Object newInstance(Object defaultInstance);
}
