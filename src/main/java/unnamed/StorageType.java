/*
 * A fixed list of store names; the constants carry no data or behaviour.
 */
package unnamed;

/**
 * Names of the app's preference stores.
 */
public enum StorageType {
    SharedPreferences,
    APP_Cloud_Config,
    LOCAL_HOST,
    naviRoutePaths,
    save_fourInOne,
    save_map_data,
    save_mult_cp,
    save_property_data,
    save_yy_pid,
    sdk_chenge_address
}
