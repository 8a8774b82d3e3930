/*
 * Resolves the app's launch intent, checks that it names MainActivity_, sets that activity up and
 * checks that the first activity it starts is Login_, which is then set up from the same intent.
 */
package com.dalretec.app.dalretec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalretec.app.dalretec.views.activity.Login_;
import com.dalretec.app.dalretec.views.activity.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its launcher, as the README's start command does, and prints which screen
 * opened.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withNoStoredTokenTheLauncherOpensLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(MainActivity_.class, launcher);

        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        // getNextStartedActivity takes the first intent passed to startActivity; if none was
        // started it is null and the next line fails with a NullPointerException rather than an
        // assertion.
        Intent opened = shadowOf(main).getNextStartedActivity();
        System.out.println("Started " + launcher.getSimpleName() + ", opened " + opened.getComponent().getShortClassName());
        assertEquals(Login_.class.getName(), opened.getComponent().getClassName());
        // Setting up Login_ from the captured intent shows that the opened screen gets through
        // create, start and resume without throwing.
        Robolectric.buildActivity(Login_.class, opened).setup();
    }
}
