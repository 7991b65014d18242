package unnamed;

/**
 * The IM component (IMServiceImpl), registered by ImServiceRegistrar under itself and under
 * AppStateService3 as one singleton: at the app's creation it keeps the app's context.
 */
public class AppStateService2 extends BaseService implements AppStateService3 {
}
