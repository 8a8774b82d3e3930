/*
 * Drives the InOrder screen against DriverBackend. Each test logs in as the driver, accepts the
 * offered order ORD1001 from the main screen's dialog, and builds InOrder from the intent the main
 * screen started. The tests check the shown order fields and map marker, the arrive, start and
 * finish button cycle and the backend status it leaves, the toast for a refused step, and the
 * phone dialog's dial and SMS intents. They also check how cloud pushes with and without the
 * sender permission affect the open order.
 */
package com.dalretec.app.dalretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.Button;

import com.dalretec.app.dalretec.controls.gcm.GCMIntentService;
import com.dalretec.app.dalretec.controls.session.SessionHaveOrder;
import com.dalretec.app.dalretec.controls.session.SessionOrder;
import com.dalretec.app.dalretec.models.ModelHaveOrder;
import com.dalretec.app.dalretec.views.activity.InOrder_;
import com.dalretec.app.dalretec.views.activity.MainActivity_;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InOrderTest extends BackendTest {

    /**
     * Set by openOrder, which every test calls first.
     */
    private InOrder_ inOrder;

    /** Logs in, accepts the offered order ORD1001 and opens InOrder as the main screen does. */
    private void openOrder() {
        // logIn returns only after the session token is stored, so the main screen starts logged
        // in.
        logIn("budi@driver.example", "budi123");
        ModelHaveOrder offered = new ModelHaveOrder();
        offered.setOrderId("ORD1001");
        // Only the id is set on the offer, so the names, addresses and amounts asserted later are
        // not taken from here.
        new SessionHaveOrder(app).setHaveOrder(offered);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ((DialogFragment) main.getSupportFragmentManager().getFragments().get(0))
                .getDialog().findViewById(R.id.accept).performClick();
        // The main screen finishes once the accept answer arrives and it has started InOrder.
        waitFor(main::isFinishing);
        // Building InOrder from the intent the main screen started gives it the same extras it
        // would get in the app.
        inOrder = Robolectric.buildActivity(InOrder_.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theOrderIsShownWithAMarkerAtTheCustomer() {
        openOrder();
        assertEquals("Jl. Merdeka 10, Bandung", text(inOrder.findViewById(R.id.from)));
        assertEquals("Bandara Husein Sastranegara", text(inOrder.findViewById(R.id.to)));
        assertEquals("Two suitcases", text(inOrder.findViewById(R.id.note)));
        assertEquals("Andi Wijaya", text(inOrder.findViewById(R.id.name)));
        assertEquals("5.2", text(inOrder.findViewById(R.id.distance)));
        assertEquals("45000", text(inOrder.findViewById(R.id.ongkos)));
        assertEquals("085711112222", text(inOrder.findViewById(R.id.phone)));
        assertEquals(app.getString(R.string.your_booking_id) + " ORD1001", text(inOrder.findViewById(R.id.id_booking)));

        // A one-element array lets the anonymous callback hand the map back to the test.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) inOrder.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map[0] = googleMap;
                    }
                });
        // getMapAsync delivers on the main looper; idling runs the callback before map[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        MarkerOptions marker = map[0].getMarkers().get(0);
        // A delta of 0 requires the marker coordinates to match exactly.
        assertEquals(-6.9147, marker.getPosition().latitude, 0);
        assertEquals(107.6098, marker.getPosition().longitude, 0);
        assertEquals("Andi Wijaya", marker.getTitle());
        // The camera must be centred on the customer marker.
        assertEquals(marker.getPosition(), map[0].getCamera().target);
    }

    @Test
    public void theButtonTakesTheOrderThroughArriveStartAndFinish() {
        openOrder();
        final Button submit = (Button) inOrder.findViewById(R.id.submit);
        // The label shows the step the next click sends. After a click it should read the
        // following step, and the backend status becomes the clicked step: "arrive" is clicked,
        // the label turns to "start", and the status reads "arrive".
        String[] steps = {"arrive", "start", "finish"};
        // The loop stops before the last step, because clicking "finish" closes the screen instead
        // of changing the label.
        for (int i = 0; i < steps.length - 1; i++) {
            final String next = steps[i + 1];
            assertEquals(steps[i], text(submit));
            submit.performClick();
            waitFor(() -> text(submit).equals(next));
            assertEquals(steps[i], backend.order("ORD1001").get("status").getAsString());
        }
        submit.performClick();
        waitFor(inOrder::isFinishing);

        assertEquals("finish", backend.order("ORD1001").get("status").getAsString());
        // Finishing the order clears the stored order id.
        assertNull(new SessionOrder(app).getIdOrder());
        assertEquals(MainActivity_.class.getName(), shadowOf(inOrder).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStepTheBackendRefusesShowsItsMessageAndKeepsTheLabel() {
        openOrder();
        // Putting the backend's order in "finish" beforehand makes it refuse the arrive step.
        backend.order("ORD1001").addProperty("status", "finish");
        inOrder.findViewById(R.id.submit).performClick();
        // The toast appears only after the request returns on another thread, so the test waits
        // for it.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("The order can't go to arrive now", toastText());
        // The label does not advance, so the same step can be sent again.
        assertEquals("arrive", text(inOrder.findViewById(R.id.submit)));
    }

    @Test
    public void thePhoneOpensTheDialerAndMessaging() {
        openOrder();
        // These are parallel arrays: the i-th button should start the i-th action with the i-th
        // URI.
        String[] actions = {Intent.ACTION_DIAL, Intent.ACTION_VIEW};
        String[] uris = {"tel:085711112222", "sms:085711112222"};
        int[] buttons = {R.id.call, R.id.message};
        for (int i = 0; i < buttons.length; i++) {
            inOrder.findViewById(R.id.phone).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Index 1 assumes the phone dialog is the second fragment the screen holds.
            DialogFragment dialog = (DialogFragment) inOrder.getSupportFragmentManager().getFragments().get(1);
            dialog.getDialog().findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(inOrder).getNextStartedActivity();
            assertEquals(actions[i], opened.getAction());
            assertEquals(uris[i], opened.getDataString());
        }
    }

    @Test
    public void aBroadcastFromAnotherAppOrAPushWithoutACommandLeavesTheOrderOpen() {
        openOrder();
        // This broadcast is sent before the sender permission is granted. The second one is
        // permitted but carries no command, so neither should end the order.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("command", "cancel"));
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data", "{}"));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(inOrder.isFinishing());
        assertEquals("ORD1001", new SessionOrder(app).getIdOrder());
    }

    @Test
    public void aCancelMessageNotifiesEndsTheOrderAndReturnsToTheMainScreen() {
        openOrder();
        // Clearing earlier services makes getNextStartedService return the one this push starts.
        shadowOf(app).clearStartedServices();
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("command", "cancel"));
        shadowOf(Looper.getMainLooper()).idle();

        // The order is cleared and the main screen started before the service runs, so the open
        // screen handles the cancel itself.
        assertNull(new SessionOrder(app).getIdOrder());
        assertEquals(MainActivity_.class.getName(), shadowOf(inOrder).getNextStartedActivity().getComponent().getClassName());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records the started service, so the test builds it and delivers the
        // command by hand, with flags 0 and startId 1.
        Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1);
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted off the main thread, so the test waits for it.
        waitFor(() -> shadowOf(notifications).size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Order Cancel", shadowOf(notification).getContentTitle());
    }
}
