/*
 * Merges two CameraX option configs into one read-only bundle by copying the lower config into a
 * mutable bundle and inserting every option of the higher config over it with that option's own
 * priority. isMatchingPriority separately reports whether two priorities are both ALWAYS_OVERRIDE
 * or both REQUIRED.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;

public final class ConfigMerger {

    /**
     * Any other pairing returns false, even when both priorities are equal.
     */
    public static boolean isMatchingPriority(@NonNull Config.OptionPriority existingPriority,
            @NonNull Config.OptionPriority givenPriority) {
        if (existingPriority == Config.OptionPriority.ALWAYS_OVERRIDE
                && givenPriority == Config.OptionPriority.ALWAYS_OVERRIDE) {
            return true;
        } else return existingPriority == Config.OptionPriority.REQUIRED
                && givenPriority == Config.OptionPriority.REQUIRED;
    }

    @NonNull
    public static Config mergeConfigs(@Nullable Config higherConfigs, @Nullable Config lowerConfigs) {
        if (higherConfigs == null && lowerConfigs == null) {
            return OptionsBundle.emptyBundle();
        }

        MutableOptionsBundle outputConfigs;
        // The lower options form the base so the higher ones, inserted afterwards, land on top;
        // how a clash is settled is left to insertOption and the priorities it receives.
        if (lowerConfigs != null) {
            outputConfigs = MutableOptionsBundle.from(lowerConfigs);
        } else {
            outputConfigs = MutableOptionsBundle.create();
        }

        if (higherConfigs != null) {
            for (Config.Option option : higherConfigs.listOptions()) {
                Config.OptionPriority optionPriority = higherConfigs.getOptionPriority(option);
                outputConfigs.insertOption(option, optionPriority,
                        higherConfigs.retrieveOption(option));
            }
        }
        // Either input may be null; the merged result is always returned as a fresh OptionsBundle.
        return OptionsBundle.from(outputConfigs);
    }
}
