/*
 * Single callback that gives the changed setting's numeric id and its name.
 */
package unnamed;

/**
 * Told when a watched system setting changes (see SettingObserver).
 */
public interface SettingListener {
    void onSettingChanged(int settingId, String settingName);
}
