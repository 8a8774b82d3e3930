/*
 * Checks both ways a session ends: picking logout in the drawer, and a 401 answer to the main
 * screen's startup request. Either way the stored token is cleared and Login is started. The
 * drawer path must also end the token on the backend and stop UpdateLocation.
 */
package com.dalretec.app.dalretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;


import com.dalretec.app.dalretec.controls.service.UpdateLocation;
import com.dalretec.app.dalretec.controls.session.SessionLogin;
import com.dalretec.app.dalretec.views.activity.Login_;
import com.dalretec.app.dalretec.views.activity.MainActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class LogoutTest extends BackendTest {

    @Test
    public void logoutFromTheDrawerEndsTheTokenStopsTheLocationServiceAndOpensLogin() {
        String token = logIn("budi@driver.example", "budi123");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        final ShadowActivity shadow = shadowOf(main);

        pick(main, R.id.action_logout);
        // The main screen finishes only after the logout request has been answered.
        waitFor(main::isFinishing);

        // The token logIn returned must no longer be live on the backend.
        assertFalse(backend.isLive(token));
        assertNull(new SessionLogin(app).getToken());
        assertEquals(UpdateLocation.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(Login_.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCallAnswered401ClearsTheTokenAndOpensLogin() {
        // Without logIn, this token is unknown to the backend, so the main screen's first
        // authenticated request is answered 401.
        new SessionLogin(app).setTokenLogin("expired");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        final ShadowActivity shadow = shadowOf(main);
        // No user action is needed here: the 401 alone must close the main screen.
        waitFor(main::isFinishing);

        assertNull(new SessionLogin(app).getToken());
        assertEquals(Login_.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
