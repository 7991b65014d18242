/*
 * Starts the dial screen for a tel: uri made from the number; the NEW_TASK flag lets a context
 * that is not an activity start it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the phone's dialer with a number filled in; the user places the call.
 */
public final class PhoneDialer {
    private PhoneDialer() {
    }

    public static void dial(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
