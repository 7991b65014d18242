/*
 * Describes a package by name, signature, version, channel, an enabled flag and a list of SDK
 * package names, keeping an encoded copy of each string for the annotated storage columns.
 * Instances come from PackageInfoBuilder.build, which requires a package list and passes its
 * values through the constructor, where they are encoded. When only the encoded fields are filled,
 * the getters decode them on first use and cache the result in the plain fields. Equality and
 * hashing use signature, package name and version.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;

import orm.Column;
import orm.Table;

@Table(tableName = "a")
public class SdkPackageInfo {

    /**
     * package name
     */
    public String packageName;

    /**
     * version string
     */
    @Column(fieldName = "a2", fieldType = 6)
    public String encodedVersion;

    /**
     * signature string
     */
    @Column(fieldName = "a1", fieldType = 6)
    public String encodedSignature;

    /**
     * sdk packages
     */
    @Column(fieldName = "a4", fieldType = 6)
    public String encodedSdkPackages;

    /**
     * channel
     */
    @Column(fieldName = "a5", fieldType = 6)
    public String encodedChannel;

    /**
     * enabled flag
     */
    @Column(fieldName = "a6", fieldType = 2)
    public int enabledFlag = 1;

    /**
     * Plain-text values; signature, version, channel and sdkPackages are filled from their encoded
     * columns by the getters when empty.
     */
    public String version;
    public String signature;
    public String extra;
    public String[] sdkPackages = null;
    public String channel;

    public SdkPackageInfo() {
    }

    /**
     * Splits on ";", dropping trailing empty parts, so "a;b;" gives [a, b]; a null argument throws
     * inside the try and yields null.
     */
    public static String[] parseSdkPackages(String joinedPackages) {
        try {
            return joinedPackages.split(";");
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        return null;
    }

    /**
     * Writes a ";" after every element, so [a, b] gives "a;b;", which parseSdkPackages turns back
     * into [a, b]; an empty array gives an empty string and a null array gives null.
     */
    public static String joinSdkPackages(String[] sdkPackages) {
        if (sdkPackages == null) {
            return null;
        }

        try {
            StringBuilder sb = new StringBuilder();

            for (String pkg : sdkPackages) {
                sb.append(pkg).append(";");
            }

            return sb.toString();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        return null;
    }

    /**
     * Called by PackageInfoBuilder.build; delegates to the builder constructor.
     */
    public SdkPackageInfo(PackageInfoBuilder builder, byte marker) {
        this(builder);
    }

    /**
     * Copies the builder's values, maps enabled to 1 or 0, then fills the encoded fields from the
     * plain ones, with the package list joined by joinSdkPackages first.
     */
    public SdkPackageInfo(PackageInfoBuilder builder) {
        this.packageName = PackageInfoBuilder.getPackageName(builder);
        this.version = PackageInfoBuilder.getVersion(builder);
        this.signature = PackageInfoBuilder.getSignature(builder);
        this.extra = PackageInfoBuilder.getExtra(builder);
        this.enabledFlag = PackageInfoBuilder.isEnabled(builder) ? 1 : 0;
        this.channel = PackageInfoBuilder.getChannel(builder);
        this.sdkPackages = PackageInfoBuilder.getSdkPackages(builder);

        encodedVersion = ByteUtils.encode(version);
        encodedSignature = ByteUtils.encode(signature);
        ByteUtils.encode(extra);
        encodedSdkPackages = ByteUtils.encode(joinSdkPackages(sdkPackages));
        encodedChannel = ByteUtils.encode(channel);
    }

    /**
     * Requires the exact same class, so a subclass instance never equals this one; the getters
     * called here may decode and cache values as a side effect.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        } else if (object == this) {
            // same instance
            return true;
        } else {
            Class elseClass = object.getClass();
            if (SdkPackageInfo.class != elseClass) {
                return false;
            } else {
                try {
                    SdkPackageInfo elsePackageInfo = (SdkPackageInfo) object;

                    // Only signature, package name and version are compared. Signature and version
                    // are read through their getters, so stored values are decoded first.
                    return getSignature().equals(elsePackageInfo.getSignature())
                            && packageName.equals(elsePackageInfo.packageName)
                            && getVersion().equals(elsePackageInfo.getVersion());
                } catch (Throwable e) {
                    // a compared field may be null
                    return false;
                }
            }
        }
    }

    /**
     * Hashes the same three values that equals compares, so equal objects hash alike;
     * Arrays.hashCode accepts null elements.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {getSignature(), packageName, getVersion()});
    }

    /**
     * get package signature.
     *
     * @return package signature
     */
    public String getSignature() {
        // Decodes only when the plain value is empty and an encoded one exists; the result is
        // cached, so once signature is set, later changes to encodedSignature are not seen.
        if (TextUtils.isEmpty(signature) && !TextUtils.isEmpty(encodedSignature)) {
            signature = ByteUtils.decode(encodedSignature);
        }

        return signature;
    }

    /**
     * get package version
     *
     * @return package version
     */
    public String getVersion() {
        // Same lazy decode and cache as getSignature, applied to the version.
        if (TextUtils.isEmpty(version) && !TextUtils.isEmpty(encodedVersion)) {
            version = ByteUtils.decode(encodedVersion);
        }

        return version;
    }

    /**
     * get package channel
     *
     * @return package channel
     */
    public String getChannel() {
        if (TextUtils.isEmpty(channel) && !TextUtils.isEmpty(encodedChannel)) {
            channel = ByteUtils.decode(encodedChannel);
        }

        // An empty channel, decoded or not, falls back to "standard", which is then stored in the
        // field.
        if (TextUtils.isEmpty(channel)) {
            channel = "standard";
        }

        return channel;
    }

    /**
     * get sdk packages
     *
     * @return sdk packages array
     */
    public String[] getSdkPackages() {
        // An empty held array also triggers a decode, so a zero-length array is replaced when
        // encoded data exists.
        if ((sdkPackages == null || sdkPackages.length == 0) && !TextUtils.isEmpty(encodedSdkPackages)) {
            this.sdkPackages = parseSdkPackages(ByteUtils.decode(encodedSdkPackages));
        }

        // Returns a copy so callers cannot change the held array. If nothing was set or encoded,
        // an empty array is returned.
        return this.sdkPackages == null ? new String[0] : this.sdkPackages.clone();
    }

    /**
     * set enabled flag
     *
     * @param isEnabled is enabled or not
     */
    public void setEnabledFlag(boolean isEnabled) {
        enabledFlag = isEnabled ? 1 : 0;
    }

    /**
     * get is enabled
     *
     * @return is enabled or not
     */
    public boolean isEnabledFlag() {
        // Only the value 1 counts as enabled; any other stored number reads as false.
        return this.enabledFlag == 1;
    }

    /**
     * get package name
     *
     * @return package name
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * SdkPackageInfo Builder.
     */
    public static class PackageInfoBuilder {
        public String packageName;
        public String version;
        public String signature;
        public String extra;
        /**
         * Defaults: enabled, channel "standard", no package list; build fails until
         * withSdkPackages receives a non-null array.
         */
        public boolean enabled = true;
        public String channel = "standard";
        public String[] sdkPackages = null;

        /**
         * constructor
         *
         * @param signature signature string
         * @param version   package name, also used as the initial version
         * @param extra     extra string
         */
        public PackageInfoBuilder(String signature, String version, String extra) {
            // The package name is fixed here; withVersion later changes only the version, e.g. a
            // builder made with "com.x" then withVersion("2") keeps package name "com.x" and has
            // version "2".
            this.packageName = version;
            this.version = version;
            this.extra = extra;
            this.signature = signature;
        }

        public PackageInfoBuilder withVersion(String version) {
            this.version = version;
            return this;
        }

        public PackageInfoBuilder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * withSdkPackages
         *
         * @param sdkPackages sdk packages array
         * @return builder itself
         */
        public PackageInfoBuilder withSdkPackages(String[] sdkPackages) {
            // A null array is ignored and leaves any earlier list; a non-null one is copied, so
            // later changes by the caller do not reach the builder.
            if (sdkPackages != null) {
                this.sdkPackages = sdkPackages.clone();
            }

            return this;
        }

        /**
         * build SdkPackageInfo object
         *
         * @return SdkPackageInfo object
         * @throws HttpException if no sdk packages were set
         */
        public SdkPackageInfo build() throws HttpException {
            if (this.sdkPackages == null) {
                throw new HttpException("sdk packages is null");
            } else {
                return new SdkPackageInfo(this, (byte) 0);
            }
        }

        /**
         * Static accessors read by the SdkPackageInfo constructor.
         */
        public static String getPackageName(PackageInfoBuilder builder) {
            return builder.packageName;
        }

        public static String getVersion(PackageInfoBuilder builder) {
            return builder.version;
        }

        public static String getSignature(PackageInfoBuilder builder) {
            return builder.signature;
        }

        public static String getExtra(PackageInfoBuilder builder) {
            return builder.extra;
        }

        public static boolean isEnabled(PackageInfoBuilder builder) {
            return builder.enabled;
        }

        public static String getChannel(PackageInfoBuilder builder) {
            return builder.channel;
        }

        public static String[] getSdkPackages(PackageInfoBuilder builder) {
            return builder.sdkPackages;
        }
    }
}
