/*
 * One object serves as the component, the context and the config, so getMapStateProvider and
 * getConfig both return this. Every call looks up ModuleProvider through ServiceLocator2 again and
 * reads its AppParams. Nothing is cached, so each value reflects the params at the moment of the
 * call.
 */
package unnamed;

/**
 * The app component over the app's config (AppParams, from the app context that ModuleProvider
 * gives): named values and colours read from it, run-time values put into it. The keyed value is
 * the app's name (config "appName", else the app's label); the default value is the default
 * server host (the config's API host).
 */
public class AppComponentImpl implements AppComponent, IJ2Context, IJ2Context.Config {
    static final String CURRENT_KEY = "appName";

    private static AppContext appContext() {
        return ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider();
    }

    private static AppParams params() {
        return appContext().getConfig();
    }

    @Override
    public IJ2Context getMapStateProvider() {
        return this;
    }

    @Override
    public Config getConfig() {
        return this;
    }

    @Override
    public String getCurrentKey() {
        return CURRENT_KEY;
    }

    @Override
    public String getString(String key) {
        return params().getParam(key);
    }

    @Override
    public int getColor(String key) {
        return params().getColor(key);
    }

    @Override
    public String getValue(String key) {
        String value = params().getParam(key);
        // Only "appName" falls back, and only when its param is null or empty; for example, with
        // no appName param, the app's label is returned.
        if ((value == null || value.isEmpty()) && CURRENT_KEY.equals(key)) {
            return params().getAppLabel(appContext().getContext());
        }
        return value;
    }

    @Override
    public String getDefaultValue() {
        return params().getApiHost();
    }

    @Override
    public void put(String key, Object value) {
        // Writes go into the same AppParams that the getters read.
        params().putValue(key, value);
    }
}
