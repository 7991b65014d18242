/*
 * A ContentObserver that reports each change as the setting type and name it was built with,
 * passing them to a listener.
 */
package unnamed;

import android.database.ContentObserver;

public class SettingObserver2 extends ContentObserver {
    public SettingListener listener;
    public int settingType;
    public String settingName;

    public SettingObserver2(SettingListener listener, int settingType, String settingName) {
        super(null);
        this.listener = listener;
        this.settingType = settingType;
        this.settingName = settingName;
    }

    @Override
    public void onChange(boolean selfChange) {
        // selfChange is ignored, and a null listener makes the change a no-op.
        if (listener != null) {
            listener.onSettingChanged(settingType, settingName);
        }
    }
}
