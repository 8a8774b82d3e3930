/*
 * Tests order offers. A push carrying an order is kept by GCMIntentService, notified, and shown in
 * MainActivity's DialogHaveOrder. A second push replaces the kept order. The dialog's accept,
 * reject, timeout and hand-over paths each change the backend order as asserted. offer() logs in,
 * stores ORDER as a kept offer, and opens the main screen, so its dialog is up for each test that
 * uses it.
 */
package com.dalretec.app.dalretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dalretec.app.dalretec.controls.gcm.GCMIntentService;
import com.dalretec.app.dalretec.controls.session.SessionHaveOrder;
import com.dalretec.app.dalretec.controls.session.SessionLogin;
import com.dalretec.app.dalretec.controls.session.SessionOrder;
import com.dalretec.app.dalretec.models.ModelHaveOrder;
import com.dalretec.app.dalretec.views.activity.InOrder_;
import com.dalretec.app.dalretec.views.activity.Login_;
import com.dalretec.app.dalretec.views.activity.MainActivity_;
import com.dalretec.app.dalretec.views.dialog.DialogHaveOrder;
import com.dalretec.app.dalretec.views.dialog.DialogOper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import backend.DriverBackend;

public class OfferedOrderTest extends BackendTest {

    /**
     * The push's data JSON. Its keys map onto ModelHaveOrder when Gson parses it.
     */
    private static final String ORDER = "{\"order_id\":\"ORD1001\",\"passenger_location\":\"Jl. Merdeka 10, Bandung\","
            + "\"destination_location\":\"Bandara Husein Sastranegara\",\"name\":\"Andi Wijaya\","
            + "\"phone\":\"085711112222\",\"ongkos\":\"45000\"}";

    /**
     * Set by offer or by a test, and read by dialog() and the assertions.
     */
    private MainActivity_ main;

    /** Logs in and opens the main screen with the order kept as GCMIntentService keeps it. */
    private DialogFragment offer() {
        logIn("budi@driver.example", "budi123");
        new SessionHaveOrder(app).setHaveOrder(new Gson().fromJson(ORDER, ModelHaveOrder.class));
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        return dialog(DialogHaveOrder.class);
    }

    /**
     * Returns the first fragment of the given type, or null when none is attached. Tests use it to
     * see whether a dialog is showing or gone.
     */
    private DialogFragment dialog(Class<?> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
    }

    @Test
    public void aPushIsKeptNotifiedAndShownInTheOrderDialog() {
        logIn("budi@driver.example", "budi123");
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("command", "order").putExtra("data", ORDER);
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver starts GCMIntentService with the push, and Robolectric records that start.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());

        // The recorded service is built and given its command by hand, with startId 1.
        Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1);
        final SessionHaveOrder kept = new SessionHaveOrder(app);
        // Keeping the order and starting the main screen both happen off the main thread, so the
        // test waits for each.
        waitFor(() -> kept.getId() != null);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, notifications.size());
        assertNotNull(notifications.get(0).getSmallIcon());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), opened.getComponent().getClassName());

        main = Robolectric.buildActivity(MainActivity_.class, opened).setup().get();
        // The dialog's fields are looked up through its window's decor view.
        View dialog = dialog(DialogHaveOrder.class).getDialog().getWindow().getDecorView();
        assertEquals("Andi Wijaya", text(dialog.findViewById(R.id.name)));
        assertEquals("Jl. Merdeka 10, Bandung", text(dialog.findViewById(R.id.address)));
        assertEquals("Bandara Husein Sastranegara", text(dialog.findViewById(R.id.destination)));
        assertEquals("45000", text(dialog.findViewById(R.id.amount)));
    }

    @Test
    public void aSecondOrderPushToTheRunningServiceIsKeptToo() {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("command", "order");
        // The controller is kept, so the second push reaches the same running service instance.
        ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class,
                push.putExtra("data", ORDER)).create().startCommand(0, 1);
        final SessionHaveOrder kept = new SessionHaveOrder(app);
        waitFor(() -> "ORD1001".equals(kept.getId()));
        // withIntent swaps in a push for ORD1002, delivered as startId 2.
        service.withIntent(new Intent(push).putExtra("data", ORDER.replace("ORD1001", "ORD1002"))).startCommand(0, 2);

        // The later push overwrites the kept order.
        waitFor(() -> "ORD1002".equals(kept.getId()));
    }

    @Test
    public void acceptGivesTheOrderToTheDriverAndOpensInOrder() {
        click(offer(), R.id.accept);
        waitFor(main::isFinishing);

        // Accepting assigns the order to the logged-in driver on the backend.
        assertEquals("DR001", backend.order("ORD1001").get("driver_id").getAsString());
        assertEquals("ORD1001", new SessionOrder(app).getIdOrder());
        assertEquals("Andi Wijaya", new SessionOrder(app).getNameCustomer());
        assertEquals(InOrder_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rejectMarksTheOrderRejectedClosesTheDialogAndShowsTheMessage() {
        final DialogFragment dialog = offer();
        click(dialog, R.id.reject);
        waitFor(() -> !dialog.isAdded());

        // Rejecting sets the backend status to "rejected" and then removes the dialog.
        assertEquals("rejected", backend.order("ORD1001").get("status").getAsString());
        assertEquals("Order rejected", toastText());
    }

    @Test
    public void aRejectAnswered401FromTheDialogLogsOut() throws Exception {
        DialogFragment dialog = offer();
        // Reloading the data after login makes the token unknown to the backend, so the reject
        // request is answered 401.
        backend.load(DriverBackend.DATA);
        click(dialog, R.id.reject);
        waitFor(main::isFinishing);

        assertNull(new SessionLogin(app).getToken());
        assertEquals(Login_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(instrumentedPackages = "com.dalretec.app.dalretec.views.dialog")
    public void anOrderUnansweredForAMinuteIsRejectedOnceByTheTimer() throws Exception {
        // The dialog reads the time it opens from Robolectric's clock, set a minute back.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() - 61000);
        offer();
        // The dialog's opening time is read more than 60 s in the past, so its timer rejects the
        // order on its first check.
        final JsonObject order = backend.order("ORD1001");
        waitFor(() -> "rejected".equals(order.get("status").getAsString()));
        // The pause gives the timer time to tick again, so a repeated reject would show in the
        // call count below.
        Thread.sleep(1500);
        waitFor(() -> dialog(DialogHaveOrder.class) == null);

        // Exactly one cancel call may reach the backend.
        assertEquals(1, Collections.frequency(backend.calls(), "driver/type:cancelorderdriver"));
        assertEquals("Order rejected", toastText());
    }

    @Test
    public void handOverSendsTheTypedDriverIdAndTheBackendOffersTheOrderToThatDriver() {
        click(offer(), R.id.oper);
        // Idling lets DialogOper attach before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment oper = dialog(DialogOper.class);
        type(oper.getDialog().findViewById(R.id.id_driver_oper), "DR002");
        click(oper, R.id.submit);
        final JsonObject order = backend.order("ORD1001");
        // The backend records the typed driver id under offered_to.
        waitFor(() -> "DR002".equals(order.get("offered_to").getAsString()));

        // Handing the order over does not assign it: driver_id stays unset.
        assertFalse(order.has("driver_id"));
    }
}
