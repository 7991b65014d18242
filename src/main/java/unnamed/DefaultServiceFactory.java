/*
 * A stateless singleton that makes services by reflection.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.lang.reflect.Constructor;

/**
 * The shared ServiceFactory: a new instance through the class's no-argument constructor.
 */
public final class DefaultServiceFactory implements ServiceFactory {
    public static final DefaultServiceFactory INSTANCE = new DefaultServiceFactory();

    private DefaultServiceFactory() {
    }

    @NonNull
    @Override
    public <T> T create(@NonNull Class<T> serviceClass) throws Exception {
        Constructor<T> constructor = serviceClass.getDeclaredConstructor();
        // Lets private no-argument constructors be used too; a class without one makes
        // getDeclaredConstructor throw NoSuchMethodException, which create passes on.
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
