/*
 * Singleton factory for intents that open system screens; it holds no state.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Makes the intents the app opens system screens with.
 */
public final class IntentFactory {
    private static final IntentFactory INSTANCE = new IntentFactory();

    private IntentFactory() {
    }

    public static IntentFactory getInstance() {
        return INSTANCE;
    }

    /** This app's details screen in the system settings, where its permissions are set. */
    public Intent createSettingsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets the intent be started from a non-activity context, such as the
        // application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
