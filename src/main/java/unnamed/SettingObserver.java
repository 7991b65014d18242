/*
 * Forwards each change notification to the listener, tagged with the setting id and name given at
 * construction.
 */
package unnamed;

import android.database.ContentObserver;

public class SettingObserver extends ContentObserver {
    public SettingListener listener;
    public int settingId;
    public String settingName;

    public SettingObserver(SettingListener listener, int settingId, String settingName) {
        super(null);
        this.listener = listener;
        this.settingId = settingId;
        this.settingName = settingName;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Read once, so the null check and the call use the same listener.
        SettingListener listener = this.listener;
        if (listener != null) {
            listener.onSettingChanged(settingId, settingName);
        }
    }
}
