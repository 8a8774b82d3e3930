/*
 * Submits the Login form through BackendTest and checks four outcomes. A malformed address and an
 * empty password show field errors and send no request. The right password stores the token and
 * user and opens MainActivity with the driver's details. A wrong password shows the backend's
 * message. An unreachable backend shows exactly one connection-error toast. After each failure the
 * token stays null and no screen is started.
 */
package com.dalretec.app.dalretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;

import com.dalretec.app.dalretec.controls.session.SessionLogin;
import com.dalretec.app.dalretec.controls.session.SessionUser;
import com.dalretec.app.dalretec.views.activity.Login_;
import com.dalretec.app.dalretec.views.activity.MainActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

public class LoginTest extends BackendTest {

    @Test
    public void anAddressThatIsNoEmailAndAnEmptyPasswordShowTheirErrorsAndSendNothing() throws Exception {
        Login_ login = submitLogin("budi.driver.example", "");

        assertEquals(login.getString(R.string.username_not_match),
                ((TextInputLayout) login.findViewById(R.id.username_layout)).getError().toString());
        assertEquals(login.getString(R.string.error_pass),
                ((TextInputLayout) login.findViewById(R.id.password_layout)).getError().toString());
        // The pause gives any request time to reach the backend before the test asserts that none
        // did.
        Thread.sleep(200);
        assertFalse(backend.calls().contains("login/driver:true"));
    }

    @Test
    public void theRightPasswordStoresTheSessionAndOpensTheMainScreenWithTheDriver() {
        Login_ login = submitLogin("budi@driver.example", "budi123");
        final SessionLogin session = new SessionLogin(app);
        waitFor(() -> session.getToken() != null);

        // The stored token must be one the backend still treats as live.
        assertTrue(backend.isLive(session.getToken()));
        assertEquals("Budi Santoso", new SessionUser(app).getNameUser());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        // Building the main screen from the intent Login started checks the driver data that
        // screen reads after login.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        assertEquals("ID : DR001", text(main.findViewById(R.id.id_user)));
        assertEquals("Budi Santoso", text(main.findViewById(R.id.name)));
        assertEquals("081234567890", text(main.findViewById(R.id.phone)));
    }

    @Test
    public void aWrongPasswordShowsTheBackendsMessageAndStaysOnLogin() {
        Login_ login = submitLogin("budi@driver.example", "wrong");
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Wrong email or password", toastText());
        assertNull(new SessionLogin(app).getToken());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Its own sandbox loads the URL constants anew, here from an address where nothing listens. */
    @Test
    @Config(instrumentedPackages = "com.dalretec.app.dalretec.controls.connection")
    public void anUnreachableBackendShowsTheConnectionErrorOnceAndStaysOnLogin() throws Exception {
        // The property is saved so the finally block can restore it for later tests, which share
        // the static backend.
        String url = System.getProperty("backend.url");
        // Port 0 picks a free port. Closing the socket as the try ends leaves a port where nothing
        // listens, so connecting there is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("backend.url", "http://127.0.0.1:" + closed.getLocalPort() + "/api/");
        }
        try {
            Login_ login = submitLogin("budi@driver.example", "budi123");
            waitFor(() -> ShadowToast.getLatestToast() != null);
            // After the first toast the test waits longer and idles, so a second toast would be
            // counted.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, ShadowToast.shownToastCount());
            // The toast must show the exception message word for word.
            assertEquals("I/O error: Connection refused; nested exception is java.net.ConnectException: "
                    + "Connection refused", toastText());
            assertNull(new SessionLogin(app).getToken());
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            System.setProperty("backend.url", url);
        }
    }
}
