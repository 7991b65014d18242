package unnamed;

/** Makes new, empty messages of a type from its default instance (see ProtoSchemas). */
public interface NewInstanceSchema {
    /**
     * The caller passes the default instance of the type to create and casts the Object it gets
     * back.
     */
    Object newInstance(Object defaultInstance);
}
