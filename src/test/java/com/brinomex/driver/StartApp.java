package com.brinomex.driver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.ActivityHooks;
import unnamed.ServiceLocator2;

/**
 * Starts the app under Robolectric as Android would: the manifest's Application, then the launcher
 * activity from the launch intent, then each activity it hands over to; prints what the screen
 * shows. Run with {@code mvn -q test -Dtest=StartApp} (Surefire's default patterns skip it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Intent intent = launcher;
        boolean agreed = false;
        for (int step = 0; intent != null && step < 5; step++) {
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            System.out.println("Activity: " + activity.getClass().getName()
                    + (activity.isFinishing() ? " (finishing)" : ""));
            print(activity.getWindow().getDecorView(), "  ");
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
            if (intent == null && !agreed && !activity.isFinishing()) {
                // The splash waits for the privacy terms: the user agrees, then opens the app again.
                System.out.println("User agrees to the privacy terms and opens the app again");
                ServiceLocator2.getService(ActivityHooks.class).onAgreePrivacy();
                agreed = true;
                intent = launcher;
            }
        }
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String id = "";
        try {
            id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException noName) {
            // an id made at run time has no name
        }
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
