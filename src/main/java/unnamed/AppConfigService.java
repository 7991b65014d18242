/*
 * Each AppConfig is created with its nested parts filled in, so its switches, bitmapConfig and
 * pageDataConfig are non-null unless a caller replaces them. All fields are public and can be
 * changed.
 */
package unnamed;

/**
 * The app's remote switches and limits. A field left unset keeps its default (off, 0), and the
 * callers then use their own fallbacks.
 */
public interface AppConfigService {
    AppConfig getConfig();

    class AppConfig {
        /** Device-data report switch. */
        public Switch switches = new Switch();
        public BitmapConfig bitmapConfig = new BitmapConfig();
        public PageDataConfig pageDataConfig = new PageDataConfig();
    }

    class Switch {
        /**
         * Reading the field directly and calling isEnabled give the same value.
         */
        public boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    class BitmapConfig {
        public boolean enabled;
        /** Large-bitmap size threshold; 0 or less means none is set. */
        public int sizeThreshold;

        public boolean isEnabled() {
            return enabled;
        }
    }

    class PageDataConfig {
        /** Largest page data in KB; 0 or less means none is set. */
        public int maxSizeKb;
    }
}
