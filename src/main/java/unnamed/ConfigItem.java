/*
 * Holds one entry's fixed key, set only by the constructor, together with a changeable name, hint
 * and optional PopupView target; the fields are public, so any of them can also be written
 * directly.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ConfigItem {
    public PopupView target;
    public String hint;
    public String name;
    public String key;

    /**
     * Null until a target is set, because the constructor leaves it unassigned.
     */
    @Nullable
    public PopupView getTarget() {
        return this.target;
    }

    public void setTarget(@Nullable PopupView target) {
        this.target = target;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHint() {
        return this.hint;
    }

    public String getName() {
        return this.name;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getKey() {
        return this.key;
    }

    public ConfigItem(@NonNull String key) {
        this.key = key;
    }
}
