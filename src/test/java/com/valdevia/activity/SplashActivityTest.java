/*
 * Covers what the splash decides at start: privacy terms on a first start, forwarding to the main
 * view once agreed, finishing a duplicate launcher instance, finishing on back, and ending the
 * process when the data partition is nearly full. Screens are built from the launcher intent. The
 * only state carried between two starts within one test is the stored agreement flag.
 */
package com.valdevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.brinomex.driver.AsTheUser.launcherIntent;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.valdevia.component.manager.layer.SplashLayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import com.brinomex.driver.R;


import unnamed.DataFreeChecker;
import unnamed.PreferenceProvider;
import unnamed.ServiceLocator2;
import unnamed.StorageType;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * A first start shows the privacy terms on the splash's layer; agreeing is kept and opens the
     * main view; the next start goes to the main view at once.
     */
    @Test
    public void firstStartShowsTermsAndAgreeingOpensTheMainView() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        // The content view's first child is the view the splash set as its content.
        ViewGroup layer = (ViewGroup) ((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(layer instanceof SplashLayerManager);
        assertNotNull(layer.findViewById(R.id.privacy_agree));
        // Nothing is started while the terms are shown; the hand-over waits for agreement.
        assertNull(shadowOf(first).getNextStartedActivity());

        first.findViewById(R.id.privacy_agree).performClick();

        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(NewMapActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
        // The agreement is stored under isAgreePrivacy in the store named after the
        // SharedPreferences storage type, which is what a later start reads.
        assertTrue(ServiceLocator2.getService(PreferenceProvider.class)
                .get(StorageType.SharedPreferences.toString()).getBoolean("isAgreePrivacy", false));
        // Opening the main view with the splash's own intent shows that intent is enough for the
        // main view to stay open.
        assertFalse(Robolectric.buildActivity(NewMapActivity.class, next).setup().get().isFinishing());

        // Only created: after agreement, the start forwards to the main view already during
        // onCreate.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).create().get();
        assertEquals(NewMapActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /** A launcher tap that only brings the task forward makes a second splash, which just finishes. */
    @Test
    public void secondLauncherInstanceFinishes() {
        Intent intent = launcherIntent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent);
        // The shadow must be told before create, since the splash checks whether it is the task
        // root as it is created. controller.get gives the instance before any lifecycle call.
        shadowOf(controller.get()).setIsTaskRoot(false);
        SplashActivity splash = controller.create().get();

        assertTrue(splash.isFinishing());
        // A duplicate finishes without starting anything, leaving the existing task as it was.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Back on the splash that no component consumes closes it and marks the exit. */
    @Test
    public void backOnSplashFinishesIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();

        splash.onBackPressed();

        assertTrue(splash.isFinishing());
        // exitRequested is the splash's own flag, set along with finishing on back.
        assertTrue(splash.exitRequested);
    }

    /** The splash ends the app only below the minimum free space on the app's data partition. */
    @Test
    public void startEndsBelowMinimumFreeSpace() {
        Context context = RuntimeEnvironment.getApplication();
        // ShadowStatFs reports 4096-byte blocks, so this is the minimum expressed in blocks.
        // Integer division rounds down, so this count sits exactly at the minimum only when
        // MIN_FREE_BYTES is a multiple of 4096.
        int minBlocks = (int) (DataFreeChecker.MIN_FREE_BYTES / 4096);

        // The arguments are the path, total blocks, free blocks and available blocks. One million
        // blocks in total keeps the partition itself large while only the free space varies.
        ShadowStatFs.registerStats(context.getFilesDir(), 1_000_000, minBlocks, minBlocks);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        // At exactly the minimum, the start goes on.
        assertFalse(splash.isFinishing());

        ShadowStatFs.registerStats(context.getFilesDir(), 1_000_000, minBlocks - 1, minBlocks - 1);
        // One block below the minimum, create alone reaches the check and the process is ended
        // with status 0.
        assertEquals(0, NewMapActivityTest.exitStatusOf(
                () -> Robolectric.buildActivity(SplashActivity.class, launcherIntent()).create()));
    }
}
