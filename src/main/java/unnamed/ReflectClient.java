/*
 * Builder-style helper: forName fixes the class name, method sets the method name and parameter
 * types, and each call looks the method up afresh and invokes it with no receiver.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * Calls a static method of a class found by name; failures (no class, no method, the call
 * throwing) come back as an unsuccessful ResultFuture.
 */
public class ReflectClient {
    private final String className;
    private String methodName;
    private Class<?>[] parameterTypes = new Class<?>[0];

    private ReflectClient(String className) {
        this.className = className;
    }

    public static ReflectClient forName(String className) {
        return new ReflectClient(className);
    }

    public ReflectClient method(String name, Class<?>... parameterTypes) {
        this.methodName = name;
        this.parameterTypes = parameterTypes;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> ResultFuture<T> call(Object... args) {
        try {
            // getDeclaredMethod finds only methods declared on that class itself; without a prior
            // call to method the name is null and the lookup fails into the catch.
            Method method = Class.forName(className).getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return new ResultFuture<>(true, (T) method.invoke(null, args), null);
        } catch (Throwable e) {
            return new ResultFuture<>(false, null, e);
        }
    }

    public <T> ResultFuture<T> invoke(Object... args) {
        return call(args);
    }
}
