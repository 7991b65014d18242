package unnamed;

import android.content.SharedPreferences;

/**
 * A named key-value store that reads like SharedPreferences and is its own editor: a put writes
 * the value at once.
 */
public interface PreferenceStore2 extends SharedPreferences, SharedPreferences.Editor {
}
