package unnamed;

/**
 * The return types are ActivityHost and AjxContext, whatever the method names say.
 */
public interface ModuleProvider {
    ActivityHost getMapLayerProvider();

    AjxContext getMapStateProvider();
}
