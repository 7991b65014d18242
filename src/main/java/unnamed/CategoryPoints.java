/*
 * A message type holding a list of CategoryItem entries in points_, tied to its rj2 base class by
 * a single dispatch method. The static block creates the shared default instance and registers it
 * with rj2 when the class loads. o0oo00oo then answers rj2's requests for new instances, builders,
 * the field-info table, the default instance and a lazily created parser. Builder starts from that
 * same default instance.
 */
package unnamed;

public final class CategoryPoints extends
        rj2<CategoryPoints, CategoryPoints.Builder> implements
        uk2 {

    public static final CategoryPoints DEFAULT_INSTANCE;

    static {
        // The default instance is created before registration because PARSER, Builder and
        // BUILD_MESSAGE_INFO all hand it out.
        DEFAULT_INSTANCE = new CategoryPoints();
        rj2.oooo0o(
                CategoryPoints.class, DEFAULT_INSTANCE);
    }

    public static CategoryPoints getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public uj2.ooo00ooooo<CategoryItem> points_ = rj2.oooo00o0o0o();

    @Override
    public final Object o0oo00oo(
            rj2.o00o0o0o0o0oo00o0 method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new CategoryPoints();
            }
            case NEW_BUILDER: {
                return new CategoryPoints.Builder();
            }
            case BUILD_MESSAGE_INFO: {
                // Field-info table passed to rj2.o00o00oooo with the layout string;
                // CategoryItem.class follows points_ to give that list's element type.
                Object[] objects = new Object[]{
                        "", "name_",
                        "points_", CategoryItem.class,
                        "categoryIds_"
                };
                return rj2.o00o00oooo(
                        DEFAULT_INSTANCE,
                        "",
                        objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the volatile PARSER is read outside the lock and again
                // inside it, so concurrent first callers create only one parser.
                wk2<CategoryPoints> parser = PARSER;
                if (parser == null) {
                    synchronized (CategoryPoints.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new rj2.o00oo<>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always reports the message as initialized, which leaves
                // SET_MEMOIZED_IS_INITIALIZED nothing to store.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends
            rj2.o0o0o<CategoryPoints, Builder>
            implements uk2 {
        public Builder() {
            super(CategoryPoints.getDefaultInstance());
        }
    }

    public static volatile wk2<CategoryPoints> PARSER;
}
