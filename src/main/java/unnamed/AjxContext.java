/*
 * Only getContext is exposed, so callers cannot reach any other page state through this type.
 */
package unnamed;

import android.content.Context;

/**
 * The context of the AJX page that asks for a native service; its callers only need the Android
 * Context behind it.
 */
public interface AjxContext {
    Context getContext();
}
