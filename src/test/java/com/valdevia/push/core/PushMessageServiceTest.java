/*
 * Starts the push service as the push SDK would, with a JSON body extra. It then checks the
 * notifications Robolectric's notification manager records: their channel, title and text, and the
 * launcher intent behind a tap. A display_type of notification with title and text in the inner
 * body is the message shape these tests send.
 */
package com.valdevia.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMessageServiceTest {

    /**
     * A pushed message (the push SDK starts the manifest's service with it) shows as a notification
     * on its channel, with its title and text; a tap opens the launcher.
     */
    @Test
    public void pushedMessageBecomesNotificationOpeningTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, PushMessageService.class).putExtra("body",
                "{\"display_type\":\"notification\",\"body\":{\"title\":\"New order\",\"text\":\"Pick up at gate 2\"}}");
        // Resolving the intent checks the service is declared in the manifest.
        assertNotNull(app.getPackageManager().resolveService(push, 0));

        // create, then startCommand with flags 0 and start id 1, delivers the push like a system
        // start.
        Robolectric.buildService(PushMessageService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // The channel the notification names must exist; on Android 8 and later a notification on
        // a missing channel is not shown.
        assertNotNull(manager.getNotificationChannel(shown.get(0).getChannelId()));
        assertEquals("New order", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Pick up at gate 2", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The saved intent behind the content PendingIntent shows where a tap goes.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                tap.getComponent());
    }

    /** After two pushes that both open the launcher, a tap on either notification still opens it. */
    @Test
    public void earlierNotificationStillOpensAfterASecondPush() {
        Application app = RuntimeEnvironment.getApplication();
        for (String title : new String[] {"First order", "Second order"}) {
            Intent push = new Intent(app, PushMessageService.class).putExtra("body",
                    "{\"display_type\":\"notification\",\"body\":{\"title\":\"" + title + "\",\"text\":\"Gate 2\"}}");
            Robolectric.buildService(PushMessageService.class, push).create().startCommand(0, 1);
            // Idling 200 ms lets delayed main-thread work from one push finish before the next.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(2, shown.size());
        for (Notification notification : shown) {
            // A PendingIntent cancelled when a later one replaced it reports canceled; both must
            // still be live.
            assertFalse("tap on \"" + notification.extras.getString(Notification.EXTRA_TITLE) + "\" does nothing",
                    shadowOf(notification.contentIntent).isCanceled());
        }
    }
}
