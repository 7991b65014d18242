/*
 * Checks that starting keep-alive from the main screen puts the keep-alive service in the
 * foreground with the expected notification. The test plays the system's part: it creates the
 * service itself and registers its binder for the bind intent. It then triggers keep-alive through
 * the service locator and idles the main looper so the binding completes before the notification
 * is read.
 */
package com.renvibex.keepalive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import com.brinomex.driver.AsTheUser;
import com.valdevia.activity.NewMapActivity;

import unnamed.MainViewLifecycle;
import unnamed.ServiceLocator2;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceImplTest {

    /** Keep-alive on the main screen binds the service, which shows "正在运行" opening that screen. */
    @Test
    public void keepAliveShowsRunningNotificationThatOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        NewMapActivity main = AsTheUser.openMainView();
        // create runs only the service's onCreate; without the registration below, nothing would
        // route a bindService call to this instance.
        ServiceController<KeepAliveService> service = Robolectric.buildService(KeepAliveService.class).create();
        ComponentName name = new ComponentName(app, KeepAliveService.class);
        // the system's part: binding reaches the service's binder
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(main, KeepAliveService.class), name, service.get().onBind(null));

        ServiceLocator2.getService(MainViewLifecycle.class).startKeepAlive();
        // Robolectric delivers the bound connection through the main looper. Idling lets the
        // connection callback, and whatever it triggers, run before the notification is read.
        ShadowLooper.idleMainLooper();

        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("正在运行", shown.extras.getString(Notification.EXTRA_TEXT));
        // The notification's content intent is a PendingIntent; its saved intent names the
        // activity a tap would open.
        assertEquals(NewMapActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
