/*
 * Keeps an ordered list of resource encoders, each tied to a data class, and looks up the first
 * encoder whose class accepts a requested type. add and getEncoder both synchronize on the
 * registry instance, so a lookup never runs while an entry is being appended.
 */
package unnamed;

import com.bumptech.glide.load.ResourceEncoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {
    public final List<Entry<?>> entries = new ArrayList<>();

    public synchronized <Z> void add(@NonNull Class<Z> dataClass, @NonNull ResourceEncoder<Z> encoder) {
        entries.add(new Entry<>(dataClass, encoder));
    }

    @Nullable
    public synchronized <Z> ResourceEncoder<Z> getEncoder(@NonNull Class<Z> dataClass) {
        final int size = entries.size();
        // Entries are checked in insertion order, so an earlier encoder for a supertype wins over
        // a later exact match; when nothing matches the result is null.
        for (int i = 0; i < size; i++) {
            Entry<?> entry = entries.get(i);
            if (entry.handles(dataClass)) {
                return (ResourceEncoder<Z>) entry.encoder;
            }
        }

        return null;
    }

    public static final class Entry<T> {
        public final Class<T> dataClass;
        public final ResourceEncoder<T> encoder;

        public Entry(@NonNull Class<T> dataClass, @NonNull ResourceEncoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        public boolean handles(@NonNull Class<?> dataClass) {
            // True when the requested class is this class or a subtype of it, e.g. an entry for
            // Object handles String.
            return this.dataClass.isAssignableFrom(dataClass);
        }
    }
}
