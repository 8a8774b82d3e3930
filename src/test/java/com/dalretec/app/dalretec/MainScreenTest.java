/*
 * Tests MainActivity after login against DriverBackend. The cases are restoring an order in
 * progress into InOrder, staying put without one, sending the cloud registration id, and storing
 * the location and starting UpdateLocation, which posts it. They also cover the settings alert
 * when no provider is enabled, push filtering by permission and command, receiver cleanup on
 * destroy, and the drawer's share action. Locations are fed through Robolectric's
 * ShadowLocationManager, the same service GpsTracker reads.
 */
package com.dalretec.app.dalretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.dalretec.app.dalretec.controls.service.UpdateLocation;
import com.dalretec.app.dalretec.controls.session.SessionLocation;
import com.dalretec.app.dalretec.controls.session.SessionOrder;
import com.dalretec.app.dalretec.views.activity.InOrder_;
import com.dalretec.app.dalretec.views.activity.MainActivity_;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

public class MainScreenTest extends BackendTest {

    private ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Builds a GPS-provider location stamped with the current time.
     */
    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void anOrderInProgressIsRestoredAndInOrderShowsIt() {
        // The order is edited in place before login so the backend sees ORD1001 as DR001's order
        // at the arrive stage. BackendTest reloads the data before each test, so the change does
        // not carry over.
        JsonObject order = backend.order("ORD1001");
        order.addProperty("driver_id", "DR001");
        order.addProperty("status", "arrive");
        logIn("budi@driver.example", "budi123");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The main screen finishes when it hands over to InOrder.
        waitFor(main::isFinishing);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InOrder_.class.getName(), next.getComponent().getClassName());
        assertEquals("ORD1001", new SessionOrder(app).getIdOrder());
        InOrder_ inOrder = Robolectric.buildActivity(InOrder_.class, next).setup().get();
        assertEquals("Jl. Merdeka 10, Bandung", text(inOrder.findViewById(R.id.from)));
        assertEquals("Bandara Husein Sastranegara", text(inOrder.findViewById(R.id.to)));
        assertEquals("Andi Wijaya", text(inOrder.findViewById(R.id.name)));
        assertEquals("45000", text(inOrder.findViewById(R.id.ongkos)));
        assertEquals(app.getString(R.string.your_booking_id) + " ORD1001", text(inOrder.findViewById(R.id.id_booking)));
    }

    @Test
    public void withNoOrderInProgressTheMainScreenStays() throws Exception {
        logIn("budi@driver.example", "budi123");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The test waits until the backend has seen the after-login request, then sleeps and idles
        // so the answer is handled before it asserts the screen stayed.
        waitFor(() -> backend.calls().contains("data/type:after-login/driver:true"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(main.isFinishing());
        assertNull(new SessionOrder(app).getIdOrder());
    }

    @Test
    public void theCloudRegistrationIdReachesTheBackend() {
        logIn("budi@driver.example", "budi123");
        Robolectric.buildActivity(MainActivity_.class).setup();
        final JsonObject driver = backend.driver("DR001");
        // The registration id is sent in the background, so the test polls the driver record.
        waitFor(() -> driver.has("gcm_id"));

        assertTrue(driver.get("gcm_id").getAsString().startsWith("gcm-"));
    }

    @Test
    public void theFixIsStoredTheServiceSendsItAndUpdatesReachTheMainScreen() {
        // The location is simulated before the main screen starts, so a last known location
        // already exists when it reads one.
        locationManager().simulateLocation(fix(-6.9, 107.6));
        logIn("budi@driver.example", "budi123");
        Robolectric.buildActivity(MainActivity_.class).setup();

        SessionLocation sessionLocation = new SessionLocation(app);
        // The session keeps coordinates as strings, so -6.9 is stored as "-6.9".
        assertEquals("-6.9", sessionLocation.getLat());
        assertEquals("107.6", sessionLocation.getLng());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateLocation.class.getName(), service.getComponent().getClassName());

        // The order id is set before the service is created, so the position it sends carries
        // order_id ORD1001.
        new SessionOrder(app).setIdOrder("ORD1001");
        // Only create is called; the service sends the position without a start command.
        Robolectric.buildService(UpdateLocation.class, service).create();
        final JsonObject driver = backend.driver("DR001");
        waitFor(() -> driver.has("position"));
        JsonObject position = driver.getAsJsonObject("position");
        assertEquals(-6.9, position.get("lat").getAsDouble(), 0);
        assertEquals(107.6, position.get("lng").getAsDouble(), 0);
        assertEquals("ORD1001", position.get("order_id").getAsString());

        // A second location reaches the registered listener and replaces the stored coordinates.
        locationManager().simulateLocation(fix(-6.95, 107.65));
        waitFor(() -> sessionLocation.getLat().equals("-6.95"));
        assertEquals("107.65", sessionLocation.getLng());
    }

    @Test
    public void withNoProviderEnabledTheSettingsAlertShowsInstead() {
        // With both providers off, GpsTracker reports that it cannot get a location.
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        logIn("budi@driver.example", "budi123");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();

        // No UpdateLocation may start without a location.
        assertNull(shadowOf(app).getNextStartedService());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void onlyCloudPushesReachTheMainScreenAndOneWithoutACommandIsIgnored() {
        logIn("budi@driver.example", "budi123");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // This broadcast lacks the sender permission. The next one has the permission but no
        // command, so neither should act.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("command", "order"));
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE"));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(main.isFinishing());
    }

    @Test
    public void closingTheMainScreenUnregistersItsReceiver() {
        logIn("budi@driver.example", "budi123");
        // Receivers are counted before the screen registers its own, so destroying it must bring
        // the count back.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        Robolectric.buildActivity(MainActivity_.class).setup().destroy();

        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void shareInTheDrawerSendsTheDriversShareText() {
        logIn("budi@driver.example", "budi123");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        pick(main, R.id.action_share);

        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must carry the driver's share text from login.
        assertEquals("Ride with me on Dalretec, driver ID DR001", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
