/*
 * Keeps the floating window's x and y position in the preference store named
 * taxiFloatingWindowInfo. The store is looked up through ServiceLocator2 on every call.
 */
package unnamed;

public class TaxiFloatingWindowPrefs {
    public static String prefsName = "taxiFloatingWindowInfo";
    public static String xKey = "taxiFloatingWindowX";
    public static String yKey = "taxiFloatingWindowY";

    /**
     * Returns 600 until a y has been saved. getX likewise defaults to 15.
     */
    public static int getY() {
        PreferenceProvider provider = ServiceLocator2.getService(PreferenceProvider.class);
        PreferenceStore2 store = provider.get(prefsName);
        return store.getInt(yKey, 600);
    }

    public static int getX() {
        PreferenceProvider provider = ServiceLocator2.getService(PreferenceProvider.class);
        PreferenceStore2 store = provider.get(prefsName);
        return store.getInt(xKey, 15);
    }

    /**
     * Writes both coordinates to the same store, one key each.
     */
    public static void setPosition(int x, int y) {
        PreferenceProvider provider = ServiceLocator2.getService(PreferenceProvider.class);
        PreferenceStore2 store = provider.get(prefsName);
        store.putInt(xKey, x);
        store.putInt(yKey, y);
    }
}
