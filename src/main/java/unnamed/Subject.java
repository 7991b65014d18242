/*
 * Collects a device description when built: OS type as "android-" plus the release (for example
 * "android-13"), build display string, model, manufacturer, and the carrier when the builder has a
 * context. Values go into deviceInfo under short keys through putDeviceInfo, which drops null or
 * empty keys and values. The headers and extras maps are exposed but never filled here. Instances
 * are created through SubjectBuilder.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class Subject {
    public static final String TAG = "c";
    public final HashMap<String, String> headers = new HashMap<>();
    public final HashMap<String, Object> extras = new HashMap<>();
    public final HashMap<String, String> deviceInfo = new HashMap<>();

    public Subject(Subject.SubjectBuilder builder) {
        this.addOsVersion();
        this.addOsBuild();
        this.addModel();
        this.addManufacturer();
        // Without a context from the builder, no carrier entry is added.
        if (SubjectBuilder.getContext(builder) != null) {
            this.collectCarrier(SubjectBuilder.getContext(builder));
        }
        Logger3.debug(TAG, "Subject created successfully.");
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public Map<String, Object> getExtras() {
        return this.extras;
    }

    public Map<String, String> getDeviceInfo() {
        return this.deviceInfo;
    }

    public final void addOsBuild() {
        this.putDeviceInfo("ov", Build.DISPLAY);
    }

    public final void addModel() {
        this.putDeviceInfo("dm", Build.MODEL);
    }

    public final void addManufacturer() {
        this.putDeviceInfo("df", Build.MANUFACTURER);
    }

    public final void addOsVersion() {
        this.putDeviceInfo("ot", "android-" + Build.VERSION.RELEASE);
    }

    public void collectCarrier(Context context) {
        addCarrier(context);
    }

    public void addCarrier(Context context) {
        // A null carrier is skipped here; putDeviceInfo also skips an empty one.
        String carrier = ChannelReader.readCarrier(context);
        if (carrier != null) {
            putDeviceInfo("ca", carrier);
        }
    }

    /**
     * Null or empty keys and values are ignored, so a blank build field leaves its key absent.
     */
    public final void putDeviceInfo(String key, String value) {
        if (key != null && value != null) {
            if (!key.isEmpty() && !value.isEmpty()) {
                this.deviceInfo.put(key, value);
            }
        }
    }

    public static class SubjectBuilder {
        public Context context = null;

        public SubjectBuilder() {
        }

        public static Context getContext(SubjectBuilder builder) {
            return builder.context;
        }

        public SubjectBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Subject build() {
            return new Subject(this);
        }
    }
}
