package com.dalretec.app.dalretec;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalretec.app.dalretec.controls.session.SessionLogin;
import com.dalretec.app.dalretec.views.activity.Login_;
import com.dalretec.app.dalretec.views.activity.MainActivity_;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.Callable;

import backend.DriverBackend;

/**
 * Points the app at the backend stand-in, started once on a free port, with its data read anew
 * for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected static DriverBackend backend;
    protected Application app;

    @Before
    public void startBackend() throws IOException {
        if (backend == null) {
            backend = new DriverBackend(0, DriverBackend.DATA);
            System.setProperty("backend.url", backend.url());
        } else {
            backend.load(DriverBackend.DATA);
        }
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper while the app's tasks work on their own threads, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** Opens the Login screen and submits the email and password. */
    protected static Login_ submitLogin(String email, String password) {
        Login_ login = Robolectric.buildActivity(Login_.class).setup().get();
        type(login.findViewById(R.id.username), email);
        type(login.findViewById(R.id.password), password);
        login.findViewById(R.id.submit).performClick();
        return login;
    }

    /** Logs in through the Login screen. */
    protected String logIn(String email, String password) {
        submitLogin(email, password);
        final SessionLogin session = new SessionLogin(app);
        waitFor(() -> session.getToken() != null);
        return session.getToken();
    }

    /** Logs in as DR001 and opens the screen that the main screen's drawer item starts. */
    protected <T extends Activity> T openFromDrawer(int item, Class<T> screen) {
        logIn("budi@driver.example", "budi123");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        pick(main, item);
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Picks an item of the main screen's drawer. */
    protected static void pick(MainActivity_ main, int item) {
        ((NavigationView) main.findViewById(R.id.navigation)).getMenu().performIdentifierAction(item, 0);
    }

    protected static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String toastText() {
        return text(ShadowToast.getLatestToast().getView().findViewById(R.id.textToast));
    }
}
