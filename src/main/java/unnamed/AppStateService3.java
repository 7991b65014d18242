package unnamed;

/**
 * The IM component's contract, told of the app's lifecycle like every component
 * (ImServiceRegistrar registers IMServiceImpl under it).
 */
public interface AppStateService3 extends AppLifecycleService {
}
