/*
 * Two Robolectric tests fetch thread components by name from the component manager, post a wrapped
 * callback with a delay, and check that it ran. The worker test waits on a latch in real time,
 * while the UI test advances the paused main looper's clock.
 */
package com.autonavi.business.jni;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ComponentManager;

/** The threads the app's start registers for the native engine run its callbacks. */
@RunWith(RobolectricTestRunner.class)
public class NativeThreadHandlerTest {

    @Test
    public void workerThreadRunsPostedCallback() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        IThread thread = ComponentManager.of(IThread.class).get("BlmNativeThreadHandler");
        thread.post(NativeThread.enqueue(ran::countDown), 10);
        // The 60 s wait bounds a worker that never runs the callback; await then returns false and
        // the test fails.
        assertTrue(ran.await(60, TimeUnit.SECONDS));
    }

    @Test
    public void uiThreadRunsCallbackOnMainThreadAfterDelay() {
        AtomicBoolean onMain = new AtomicBoolean();
        IThread ui = ComponentManager.of(IThread.class).get("BlmNativeUiHandler");
        ui.post(NativeThread.enqueue(() -> onMain.set(Looper.myLooper() == Looper.getMainLooper())), 500);

        // At 400 ms the 500 ms delay has not passed, so the callback must not have run yet;
        // another 200 ms takes the clock to 600 ms, past the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(onMain.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(onMain.get());
    }
}
