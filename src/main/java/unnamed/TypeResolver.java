package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Finds the actual type argument a class gives to a generic interface or superclass.
 */
public final class TypeResolver {
    private TypeResolver() {
    }

    /**
     * The index-th type argument that clazz (or a superclass) gives to target, if it is a class;
     * else null.
     */
    public static Type getTypeArgument(Class<?> clazz, Class<?> target, int index) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type found = search(c, target, index);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Type search(Class<?> c, Class<?> target, int index) {
        Type[] candidates = new Type[c.getGenericInterfaces().length + 1];
        System.arraycopy(c.getGenericInterfaces(), 0, candidates, 0, candidates.length - 1);
        candidates[candidates.length - 1] = c.getGenericSuperclass();
        for (Type type : candidates) {
            if (type instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) type;
                if (pt.getRawType() == target) {
                    Type arg = pt.getActualTypeArguments()[index];
                    return arg instanceof Class ? arg : null;
                }
            }
            Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                    : type instanceof Class ? (Class<?>) type : null;
            if (raw != null && raw.isInterface() && target.isAssignableFrom(raw)) {
                Type found = search(raw, target, index);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
