/*
 * Scan settings built through the Builder: the four switches are copied from the builder at build
 * time, and the mask and point-style getters return fixed values.
 */
package unnamed;

/**
 * Settings of a multi-code scan: what the camera does on start and on a hit (torch, beep,
 * vibration, going on scanning) and the style of the result points drawn over the preview (sizes
 * in dp, colours as "#RRGGBB"; 0 or empty takes the point view's default).
 */
public class ScanConfig {
    /**
     * Copied once in the constructor, so changing the Builder afterwards leaves configs already
     * built unchanged.
     */
    private final boolean beepEnabled;
    private final boolean vibrateEnabled;
    private final boolean flashEnabled;
    private final boolean continuousScan;

    private ScanConfig(Builder builder) {
        beepEnabled = builder.beepEnabled;
        vibrateEnabled = builder.vibrateEnabled;
        flashEnabled = builder.flashEnabled;
        continuousScan = builder.continuousScan;
    }

    public boolean isBeepEnabled() {
        return beepEnabled;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public boolean isFlashEnabled() {
        return flashEnabled;
    }

    public boolean isContinuousScan() {
        return continuousScan;
    }

    // No scan sets a mask or a point style: the views' defaults apply.

    public boolean isMaskEnabled() {
        // Always false; the Builder has no setter for it.
        return false;
    }

    public int getCornerRadius() {
        return 0;
    }

    public int getPointSize() {
        return 0;
    }

    public int getStrokeWidth() {
        return 0;
    }

    public String getFillColor() {
        return null;
    }

    public String getStrokeColor() {
        return null;
    }

    /**
     * Every switch starts false, so a Builder with no setter called gives a config with beep,
     * vibration, flash and continuous scan all off.
     */
    public static class Builder {
        private boolean beepEnabled;
        private boolean vibrateEnabled;
        private boolean flashEnabled;
        private boolean continuousScan;

        /**
         * Each setter returns this, so calls chain before build.
         */
        public Builder setBeepEnabled(boolean beepEnabled) {
            this.beepEnabled = beepEnabled;
            return this;
        }

        public Builder setVibrateEnabled(boolean vibrateEnabled) {
            this.vibrateEnabled = vibrateEnabled;
            return this;
        }

        public Builder setFlashEnabled(boolean flashEnabled) {
            this.flashEnabled = flashEnabled;
            return this;
        }

        public Builder setContinuousScan(boolean continuousScan) {
            this.continuousScan = continuousScan;
            return this;
        }

        /**
         * May be called more than once; each call gives a new ScanConfig with the builder's
         * current values.
         */
        public ScanConfig build() {
            return new ScanConfig(this);
        }
    }
}
