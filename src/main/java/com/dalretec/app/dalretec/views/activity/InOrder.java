/*
 * Shows the order kept in the session to the driver: its details, a customer marker on a map, and
 * one button that steps the order status. Each press sends the button's current text as the status
 * through ServiceTransaction with the shared handler. When the reply's arg1 is transactionOK,
 * handleMessage moves the text from arrive to start to finish, and an accepted finish clears the
 * session order and returns to the main screen. A cloud-messaging receiver ends the order the same
 * way on a cancel or failed command.
 */
package com.dalretec.app.dalretec.views.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalretec.app.dalretec.R;
import com.dalretec.app.dalretec.controls.asynctask.ServiceTransaction;
import com.dalretec.app.dalretec.controls.gcm.BroadcastReceiver;
import com.dalretec.app.dalretec.controls.gcm.MessageGcm;
import com.dalretec.app.dalretec.controls.session.SessionOrder;
import com.dalretec.app.dalretec.controls.utils.ConditionHandler;
import com.dalretec.app.dalretec.controls.utils.GpsTracker;
import com.dalretec.app.dalretec.models.ModelGetOrder;
import com.dalretec.app.dalretec.views.dialog.DialogPhone_;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_in_order)
public class InOrder extends BaseActivity implements OnMapReadyCallback{

    /**
     * Null until onMapReady runs; only that callback uses it.
     */
    private GoogleMap mMap;
    /**
     * Placed before the order id in the idBooking text.
     */
    @StringRes(R.string.your_booking_id)
    protected String bookingId;

    @ViewById
    protected TextView from, to, note, name, distance, ongkos, phone;

    @ViewById
    protected CircleImageView image;

    @ViewById(R.id.id_booking)
    protected TextView idBooking;

    @ViewById
    protected Button submit;

    private SessionOrder sessionOrder;
    private GpsTracker gpsTracker;
    private String dateFormat = "MMMM dd,yyyy HH:mm";

    /**
     * These strings are both the button labels and the status values sent to the server, so
     * changing one changes what is sent.
     */
    private final String start = "start";
    private final String arrive = "arrive";
    private final String finish = "finish";

    /**
     * Reused for every submit; only the order id and status are set on it here.
     */
    private ModelGetOrder modelGetOrder;

    @AfterViews
    protected void inOrderAct() {

        // These are created before setData and the map request, both of which read sessionOrder.
        gpsTracker = new GpsTracker(this);
        modelGetOrder = new ModelGetOrder();
        sessionOrder = new SessionOrder(this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Map setup goes on in onMapReady once the map has loaded.
        mapFragment.getMapAsync(this);

        // The receiver is registered here and unregistered in onDestroy. These two calls must stay
        // paired. Only a sender holding the cloud-messaging send permission reaches it.
        IntentFilter intentFilter = new IntentFilter("com.google.android.c2dm.intent.RECEIVE");
        registerReceiver(broadcastReceiver, intentFilter, "com.google.android.c2dm.permission.SEND", null);

        setData();

        // Every order starts at "arrive". Each accepted update (transactionOK) moves it to "start",
        // then to "finish", and then ends the order.
        submit.setText(arrive);

    }

    private void setData() {
        if (sessionOrder != null) {
            from.setText(sessionOrder.getFrom());
            to.setText(sessionOrder.getTo());
            note.setText(sessionOrder.getNote());
            name.setText(sessionOrder.getNameCustomer());
            distance.setText(sessionOrder.getDistance());
            // Shows the resource string, a space, then the order id.
            idBooking.setText(bookingId + " " + sessionOrder.getIdOrder());
            ongkos.setText(sessionOrder.getOngkos());
            phone.setText(sessionOrder.getPhone());
            // The placeholder image shows while the photo loads.
            Picasso.with(this).load(sessionOrder.getUrlImage()).placeholder(R.mipmap.driver_profile).into(image);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMyLocationEnabled(true);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);

        // Without an order id the map keeps its default camera and gets no marker.
        if (sessionOrder.getIdOrder() != null) {
            // Coordinates are stored as strings; a null or non-numeric value throws here.
            double lat = Double.parseDouble(sessionOrder.getLatCustomer());
            double lng = Double.parseDouble(sessionOrder.getLngCustomer());

            LatLng locationOrder = new LatLng(lat, lng);

            mMap.addMarker(new MarkerOptions().position(locationOrder)
                    .title(sessionOrder.getNameCustomer()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.dr_poi2)));

            // Moves the camera at once, without animation.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationOrder, 15));
        }
    }

    @Override
    protected void logout() {
        // Goes to the login screen and closes this one, so Back does not return to the order.
        Login_.intent(this).start();
        finish();
    }

    @Click
    protected void phone() {
        // The dialog gets whatever number setData placed in the phone view.
        DialogPhone_.builder().phone(phone.getText().toString()).build().show(getSupportFragmentManager(), null);
    }

    @Click
    protected void submit() {
        // The status sent is the label currently on the button; the label only moves on after the
        // server replies with transactionOK.
        modelGetOrder.setOrderId(sessionOrder.getIdOrder());
        modelGetOrder.setStatus(submit.getText().toString());
        // The reply comes back through handler to handleMessage.
        new ServiceTransaction(this, handler, modelGetOrder).execute();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);

            String command = intent.getStringExtra("command");
            // Only "cancel" and "failed" end the order. Any other command, or none, is ignored.
            if (command == null) return;
            switch (command){
                case MessageGcm.cancel:
                    finishOrder();
                    break;
                case MessageGcm.failed:
                    finishOrder();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1){
            // status update accepted, move to the next step
            case ConditionHandler.transactionOK:
                setTextButton();
                break;
            default:
                break;
        }
        // Passing to super keeps logout working from this screen.
        return super.handleMessage(msg);
    }

    private void setTextButton() {
        // Example: an OK reply while arrive is shown sets start, then start becomes finish, and an
        // OK reply while finish is shown ends the order. Any other label leaves the button
        // unchanged.
        switch (submit.getText().toString()) {
            case arrive:
                submit.setText(start);
                break;
            case start:
                submit.setText(finish);
                break;
            case finish:
                finishOrder();
                break;
            default:
                break;
        }
    }

    private void finishOrder(){
        // Clears the stored order, opens the main screen and closes this one; used after the
        // finish step and on a cancel or failed push.
        sessionOrder.clearOrder();
        MainActivity_.intent(this).start();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
}
