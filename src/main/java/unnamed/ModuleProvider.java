package unnamed;

/**
 * The return types are ActivityHost (the current main view) and AppContext, whatever the method
 * names say.
 */
public interface ModuleProvider {
    ActivityHost getMapLayerProvider();

    AppContext getMapStateProvider();
}
