/*
 * Static default versions of TargetConfig's target-class and target-name getters, each reading the
 * matching option from the config passed in.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.internal.TargetConfig;

public final class TargetConfigDefaults {

     /**
      * The two-argument forms return valueIfMissing when the option is not set.
      */
     @Nullable
     public static Class $default$getTargetClass(@NonNull TargetConfig config, @Nullable Class valueIfMissing) {
          return
                  config.retrieveOption(TargetConfig.OPTION_TARGET_CLASS, valueIfMissing);
     }

     @Nullable
     public static String $default$getTargetName(@NonNull TargetConfig config, @Nullable String valueIfMissing) {
          return config.retrieveOption(TargetConfig.OPTION_TARGET_NAME, valueIfMissing);
     }

     /**
      * The one-argument forms call retrieveOption with no fallback value.
      */
     @NonNull
     public static Class $default$getTargetClass(@NonNull TargetConfig config) {
          return config.retrieveOption(TargetConfig.OPTION_TARGET_CLASS);
     }

     @NonNull
     public static String $default$getTargetName(@NonNull TargetConfig config) {
          return config.retrieveOption(TargetConfig.OPTION_TARGET_NAME);
     }
}
