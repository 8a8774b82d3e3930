/*
 * Main screen for a logged-in driver. After the views are bound, main builds the session helpers,
 * then checkLogin either logs out or starts the background work: an active-order check, cloud
 * registration, a pending-order dialog and the location service. Async tasks get the shared
 * handler, and their results come back through handleMessage, where an active order or a success
 * code leaves for the InOrder screen. The drawer opens the wallet, update, share and logout
 * actions. A push with the order command finishes the activity, and onDestroy clears the pending
 * order and unregisters the receiver.
 */
package com.dalretec.app.dalretec.views.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dalretec.app.dalretec.R;
import com.dalretec.app.dalretec.controls.asynctask.CheckAktifOrder;
import com.dalretec.app.dalretec.controls.asynctask.Logout;
import com.dalretec.app.dalretec.controls.asynctask.ServiceTransaction;
import com.dalretec.app.dalretec.controls.gcm.BroadcastReceiver;
import com.dalretec.app.dalretec.controls.gcm.MessageGcm;
import com.dalretec.app.dalretec.controls.gcm.RegistrationCloud;
import com.dalretec.app.dalretec.controls.service.UpdateLocation;
import com.dalretec.app.dalretec.controls.session.SessionHaveOrder;
import com.dalretec.app.dalretec.controls.session.SessionLocation;
import com.dalretec.app.dalretec.controls.session.SessionLogin;
import com.dalretec.app.dalretec.controls.session.SessionUser;
import com.dalretec.app.dalretec.controls.utils.ConditionHandler;
import com.dalretec.app.dalretec.controls.utils.GpsTracker;
import com.dalretec.app.dalretec.models.ModelGetOrder;
import com.dalretec.app.dalretec.models.ModelHaveOrder;
import com.dalretec.app.dalretec.views.dialog.DialogHaveOrder_;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity implements LocationListener, NavigationView.OnNavigationItemSelectedListener {
    @ViewById(R.id.id_user) protected TextView idUser;
    @ViewById protected TextView name,phone,id;
    @ViewById protected Toolbar toolbar;
    @ViewById protected NavigationView navigation;
    @ViewById protected DrawerLayout drawer ;
    @ViewById(R.id.image_user) protected CircleImageView image;
    private GpsTracker gpsTracker;
    private SessionLogin sessionLogin;
    private SessionUser sessionUser;
    private SessionLocation sessionLocation;
    private SessionHaveOrder sessionHaveOrder;
    @AfterViews protected void main(){
        // Every session helper and the tracker must exist before checkLogin and setDataUser run,
        // because both read from them.
        sessionHaveOrder = new SessionHaveOrder(this);
        gpsTracker = new GpsTracker(this);
        sessionLogin = new SessionLogin(this);
        sessionUser = new SessionUser(this);
        sessionLocation = new SessionLocation(this);
        setSupportActionBar(toolbar);
        // If checkLogin logs out, the activity is finishing, but setDataUser and the rest of main
        // still run on it.
        checkLogin();
        setDataUser();
        setTogleActionBar();
        // This listens for the cloud-messaging receive action, so pushes carrying a "command"
        // extra reach broadcastReceiver below. Only a sender holding the send permission reaches
        // it, and onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter("com.google.android.c2dm.intent.RECEIVE");
        registerReceiver(broadcastReceiver, intentFilter, "com.google.android.c2dm.permission.SEND", null);
        navigation.setNavigationItemSelectedListener(this);
    }
    private void setDataUser(){
        idUser.setText("ID : "+sessionUser.getIdUser());
        id.setText(sessionUser.getIdUser());
        name.setText(sessionUser.getNameUser());
        phone.setText(sessionUser.getPhone());
        // The placeholder is shown while the image loads.
        Picasso.with(this)
                .load(sessionUser.getUrlImage())
                .placeholder(R.mipmap.driver_profile)
                .into(image);
    }

    private void setTogleActionBar(){
        // Both overrides only call super, so the toggle keeps its default icon and open/close
        // behaviour.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this,drawer,toolbar,R.string.open_drawer,R.string.close_drawer){

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        drawer.setDrawerListener(actionBarDrawerToggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
    }
    private void checkLogin(){
        // getLocation is called before canGetLocation is checked below, so the tracker has tried
        // to get a fix first.
        gpsTracker.getLocation();
        // A missing token is the only thing that counts as logged out here.
        if(sessionLogin.getToken() != null){
            // Passing handler routes the task's result codes back to handleMessage.
            new CheckAktifOrder(MainActivity.this,handler,null).execute();
            new RegistrationCloud(MainActivity.this).execute();
            // A pending order saved in the session is shown once in a dialog. It is then cleared
            // so it does not appear again on the next launch.
            if(sessionHaveOrder.getId() != null){
                ModelHaveOrder modelHaveOrder = new ModelHaveOrder();
                modelHaveOrder.setOrderId(sessionHaveOrder.getId());
                modelHaveOrder.setLocation(sessionHaveOrder.getLocation());
                modelHaveOrder.setName(sessionHaveOrder.getName());
                modelHaveOrder.setOngkos(sessionHaveOrder.getAmount());
                modelHaveOrder.setDestination(sessionHaveOrder.getDestination());
                DialogHaveOrder_.builder()
                        .modelOrder(modelHaveOrder).build()
                        .show(getSupportFragmentManager(),null);
                sessionHaveOrder.clear();
            }
            if(gpsTracker.canGetLocation()){
                // The Location only carries the provider name and the tracker's latitude and
                // longitude. It is stored in the session before the UpdateLocation service starts.
                Location location = new Location(LocationManager.GPS_PROVIDER);
                location.setLatitude(gpsTracker.getLatitude());
                location.setLongitude(gpsTracker.getLongitude());
                sessionLocation.setLatLng(location);
                startService(new Intent(MainActivity.this,UpdateLocation.class));
            } else {
                // With no location available, the service is not started and the user is shown the
                // settings alert instead.
                gpsTracker.showSettingAlert();
            }
        } else {
            logout();
        }
    }

    /**
     * Both order callbacks pass the model through the ServiceTransaction constructor.
     */
    @Override
    public void operOrder(ModelGetOrder model) {
        new ServiceTransaction(MainActivity.this,handler,model).execute();

    }

    @Override
    public void getOrder(ModelGetOrder modelOrder) {
        new ServiceTransaction(MainActivity.this,handler,modelOrder).execute();
    }
    @Override
    public void onLocationChanged(Location location) {
        // Each update overwrites the single stored position, so the session always holds the
        // latest fix.
        sessionLocation.setLatLng(location);
        Log.d("crot","in");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d("crot",provider+" "+status);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d("crot",provider+" enable");
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Turning a provider off brings back the same settings alert used when no location was
        // available at startup.
        gpsTracker.showSettingAlert();
    }



    /**
     * arg1 codes orderAktif and success both open the in-order screen. Every code, handled or not,
     * still reaches the base handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1){
            case ConditionHandler.orderAktif : {
                moveToOrder();
                break;
            }
            case ConditionHandler.success : {
                moveToOrder();
                break;
            }
        }
        return super.handleMessage(msg);
    }

    /**
     * finish removes this screen, so back from InOrder does not return here.
     */
    private void moveToOrder() {
        InOrder_.intent(this).start();
        finish();
    }

    @Override
    protected void logout() {
        // The location service is stopped before leaving, so it does not keep running after
        // logout.
        stopService(new Intent(MainActivity.this,UpdateLocation.class));
        Login_.intent(this).start();
        finish();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The checked state is flipped each time the item is tapped.
        if(item.isChecked()) item.setChecked(false);
        else item.setChecked(true);
        switch (item.getItemId()){
            case R.id.action_wallet : {
                moveToWallet();
                break;
            }
            case R.id.action_update : {
                moveToUpdate();
                break;
            }
            case R.id.action_share : {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The shared text comes from the session, and the system chooser picks the target
                // app.
                shareIntent.putExtra(Intent.EXTRA_TEXT, sessionUser.getShare());
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                break;
            }
            case R.id.action_logout : {
                requestLogout();
                break;
            }
        }
        // Returning false tells NavigationView not to show the tapped item as selected.
        return false;
    }

    private void requestLogout() {
        // Logout is requested asynchronously. This method does not navigate itself, and its result
        // comes back through handler.
        new Logout(this,handler,null).execute();
    }

    private void moveToUpdate() {
        Update_.intent(MainActivity.this).start();
        finish();
    }

    private void moveToWallet() {
        Wallet_.intent(MainActivity.this).start();
        finish();
    }

    /**
     * This expects extras holding a "command" string. A push without one is ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // The base receiver's handling runs before the command is checked here.
            super.onReceive(context, intent);
            String command = intent.getStringExtra("command");
            if(command == null)return;
            switch (command){
                case MessageGcm.order : {
                    // The isFinishing check skips a second finish when the activity is already
                    // closing.
                    if(MainActivity.this.isFinishing())return;
                    finish();
                    break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending order is cleared here too, so it cannot survive past this activity.
        sessionHaveOrder.clear();
        unregisterReceiver(broadcastReceiver);
    }
}
