package unnamed;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Finds the actual type argument a class gives to a generic interface or superclass.
 */
public final class TypeResolver {
    /** Shared instance for callers that resolve through an object (BeanReflector). */
    public static final TypeResolver INSTANCE = new TypeResolver();

    private TypeResolver() {
    }

    public Type getReturnType(Method method) {
        return method.getGenericReturnType();
    }

    public Type getFieldType(Field field) {
        return field.getGenericType();
    }

    /**
     * memberType, declared in declaringClass, with the type variables that owner gives its
     * supertypes replaced by owner's actual arguments.
     */
    public Type resolveType(Type owner, Class<?> declaringClass, Type memberType) {
        Class<?> raw = $Gson$Types.getRawType(owner);
        return declaringClass.isAssignableFrom(raw) ? $Gson$Types.resolve(owner, raw, memberType) : memberType;
    }

    /** The index-th type argument that classType gives to superType, resolved as far as it goes. */
    public Type getTypeArgument(Type classType, Class<?> superType, int index) {
        return resolveType(classType, superType, superType.getTypeParameters()[index]);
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
