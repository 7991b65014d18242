/*
 * Keeps weak references to a View and its owning MapOverlay, so holding this object does not keep
 * either alive. The getters return null once a referent is collected or if it was never set.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 弱持有界面与MapOverlay引用
 */
public final class WeakViewHolder {
    public WeakReference<View> viewRef;
    public WeakReference<MapOverlay> ownerRef;


    public WeakViewHolder(MapOverlay owner) {
        // A null owner stores no reference, and getOwner then returns null.
        this.ownerRef = owner != null ? new WeakReference<>(owner) : null;
    }

    public final View getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    public final MapOverlay getOwner() {
        return ownerRef != null ? ownerRef.get() : null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
