/*
 * Answers ImplementationResolver by asking ComponentManager for the interface's registered
 * implementation. The cast is unchecked, so a wrong registration shows up only when the class is
 * used.
 */
package unnamed;

/**
 * Finds a service interface's implementation class among those the app's start registered with
 * ComponentManager.
 */
public class ComponentImplementationResolver implements ImplementationResolver {
    @Override
    @SuppressWarnings("unchecked")
    public <T> Class<? extends T> findImplementation(Class<T> interfaceClass) {
        return (Class<? extends T>) ComponentManager.of(interfaceClass).implementationClass();
    }
}
