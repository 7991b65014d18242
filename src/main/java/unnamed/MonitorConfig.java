/*
 * Has no setters, so its fields change only through reflective reading such as Gson's;
 * getExcludedKeys returns null while the list was never set.
 */
package unnamed;

import java.util.List;

/**
 * The order state monitor switch of the cloud config ("orderStateMonitorSwitch", JSON read with
 * Gson): whether monitoring is on, and the order id parts whose orders are not watched. Off and
 * empty by default.
 */
public class MonitorConfig {
    private boolean enabled;
    private List<String> excludedKeys;

    public boolean isEnabled() {
        return enabled;
    }

    public List<String> getExcludedKeys() {
        return excludedKeys;
    }
}
