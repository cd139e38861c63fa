/*
 * Stand-in for the Android device that hosts this app: starts the app under Robolectric from its
 * launcher intent, as the home screen would, and prints what its first screen shows.
 * Run it with `mvn test -Dtest=StartApp`.
 */
package com.s7.galaxy.launcher.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Robolectric creates, starts and resumes the activity directly, rather than starting it
        // through the system as a real home screen does, so no task or launch flags come into
        // play.
        Activity activity = Robolectric.buildActivity(start, launch).setup().get();
        System.out.println(activity.getTitle());
        print(activity.findViewById(android.R.id.content), "");
    }

    /** Prints the text of every TextView that shows some, indented by its depth below the content. */
    private static void print(View view, String indent) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int n = 0; n < group.getChildCount(); n++) print(group.getChildAt(n), indent + " ");
        }
    }
}
