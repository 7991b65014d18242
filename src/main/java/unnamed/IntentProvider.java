/*
 * Returns an Intent built from the Context it is given.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public interface IntentProvider extends AjxBaseHandler {
    Intent createIntent(Context context);
}
