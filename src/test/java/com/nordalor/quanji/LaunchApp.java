package com.nordalor.quanji;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here, as a launcher would: the manifest's launcher
 * activity first, then each activity that it starts, and prints what the home screen shows.
 * Run it with the README's start command; surefire's default pattern leaves it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        // Follows each started activity until one starts no other; the last one built is the home
        // screen.
        while (intent != null) {
            System.out.println("start " + intent.getComponent().getClassName());
            // The class is loaded by name, so any activity in the chain can be built. A class that
            // is not an Activity fails at asSubclass.
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
            // Null when the activity started nothing, which ends the loop.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // activity is null if the package has no launcher intent, and then this line throws.
        System.out.println("title: " + ((TextView) activity.findViewById(R.id.main_title)).getText());
        System.out.println("cover: " + ((TextView) activity.findViewById(R.id.local_rec_text)).getText());
    }
}
