/*
 * Contract for one way of reading the device's OAID from a context.
 */
package unnamed;

import android.content.Context;

/** A way to read the device's OAID; null when the device gives none. */
public interface OaidSource {
    String getOaid(Context context);
}
