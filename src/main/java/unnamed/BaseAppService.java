package unnamed;

/**
 * BaseService under the name some components extend: keeps the AppContext handed over at the
 * app's start (mAppContext).
 */
public abstract class BaseAppService extends BaseService {
}
