/*
 * Walks the app's start the way a launcher tap would and prints each screen's visible view tree to
 * standard output, asserting nothing. Control runs from the launch intent through activityClass
 * and Robolectric into each activity, then to print for that screen, then on to the intent the
 * activity started. The walk continues until no intent is left or the step limit is reached.
 */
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

/**
 * Starts the app under Robolectric as Android would: the manifest's Application, then the launcher
 * activity from the launch intent, then each activity it hands over to; prints what the screen
 * shows, and on the splash's privacy terms presses agree as the user would. Run with
 * {@code mvn -q test -Dtest=StartApp} (Surefire's default patterns skip it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // At most five activities are opened, so screens that keep starting each other cannot loop
        // forever. A null intent ends the walk; it comes from a package with no launcher activity
        // or from a screen that started nothing.
        for (int step = 0; intent != null && step < 5; step++) {
            // setup drives the activity through create, start and resume. Whatever it does on
            // becoming visible, including starting the next activity, has therefore happened
            // before it is printed.
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            System.out.println("Activity: " + activity.getClass().getName()
                    + (activity.isFinishing() ? " (finishing)" : ""));
            print(activity.getWindow().getDecorView(), "  ");
            // findViewById returns null on screens without the agree button, so only the privacy
            // screen gets a click.
            View agree = activity.findViewById(R.id.privacy_agree);
            if (agree != null) {
                // The splash shows the privacy terms: the user presses agree.
                System.out.println("User presses \"" + ((TextView) agree).getText() + "\"");
                agree.performClick();
            }
            // getNextStartedActivity takes the oldest intent this activity started and removes it
            // from the queue; only that first one is followed.
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name its component explicitly, as launch intents and the intents
            // these screens start do; the class is then loaded from the test's class path.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Hidden or gone views are skipped together with all their children, so only what the user
     * could see is printed.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String id = "";
        try {
            // Views without an id have -1 and are left unnamed. A positive id absent from the
            // resources makes getResourceEntryName throw, which is caught below.
            id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException noName) {
            // an id made at run time has no name
        }
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level of the tree adds two spaces of indent: the decor view prints at two, its
            // children at four.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
