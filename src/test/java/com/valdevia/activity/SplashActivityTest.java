package com.valdevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

import unnamed.DataFreeChecker;
import unnamed.ModuleProvider;
import unnamed.ServiceLocator2;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        return intent;
    }

    private static void setPrivacyAgreed(boolean agreed) {
        ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig()
                .putValue("isAgreePrivacy", agreed);
    }

    /** Launched as Android would, with privacy agreed the splash hands over to the main view. */
    @Test
    public void launcherHandsOverToNewMapActivity() {
        setPrivacyAgreed(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).create().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMapActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        NewMapActivity main = Robolectric.buildActivity(NewMapActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
    }

    /** Without agreement the splash stays and shows its components' layer manager. */
    @Test
    public void splashStaysWithItsLayersUntilPrivacyIsAgreed() {
        setPrivacyAgreed(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).create().get();

        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof SplashLayerManager);
    }

    /** A launcher tap that only brings the task forward makes a second splash, which just finishes. */
    @Test
    public void secondLauncherInstanceFinishes() {
        setPrivacyAgreed(true);
        Intent intent = launcherIntent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent);
        shadowOf(controller.get()).setIsTaskRoot(false);
        SplashActivity splash = controller.create().get();

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Back on the splash that no component consumes closes it and marks the exit. */
    @Test
    public void backOnSplashFinishesIt() {
        setPrivacyAgreed(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();

        splash.onBackPressed();

        assertTrue(splash.isFinishing());
        assertTrue(splash.exitRequested);
    }

    /** The start is blocked only below the minimum free space on the app's data partition. */
    @Test
    public void dataFreeCheckerBlocksBelowMinimumFreeSpace() {
        Context context = RuntimeEnvironment.getApplication();
        int blockSize = 4096;
        int minBlocks = (int) (DataFreeChecker.MIN_FREE_BYTES / blockSize);

        ShadowStatFs.registerStats(context.getFilesDir(), 1_000_000, minBlocks - 1, minBlocks - 1);
        assertTrue(DataFreeChecker.isBlocked(context));

        ShadowStatFs.registerStats(context.getFilesDir(), 1_000_000, minBlocks, minBlocks);
        assertFalse(DataFreeChecker.isBlocked(context));
    }
}
