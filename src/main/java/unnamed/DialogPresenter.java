/*
 * One method taking a loosely typed map of named parameters whose keys are the implementation's.
 */
package unnamed;

import android.util.ArrayMap;

/**
 * Shows a dialog built from the given parameters (DialogShower shows the share dialog).
 */
public interface DialogPresenter {
    void showDialog(ArrayMap<String, Object> params);
}
