/*
 * Background service that, while a login token is stored, reads the device position once a minute
 * and sends it with the current order id through the asynctask UpdateLocation. onCreate builds the
 * GPS tracker and the two session readers, then starts the schedule, and onDestroy shuts the
 * executor down. The LocationListener callbacks here are empty, so positions come from polling the
 * tracker on each run. onBind returns null, so the service can only be started, not bound.
 */
package com.dalretec.app.dalretec.controls.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dalretec.app.dalretec.controls.session.SessionLogin;
import com.dalretec.app.dalretec.controls.session.SessionOrder;
import com.dalretec.app.dalretec.controls.utils.GpsTracker;
import com.dalretec.app.dalretec.models.ModelUpdatePosition;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UpdateLocation extends Service implements LocationListener {

    private GpsTracker gpsTracker;
    private ScheduledExecutorService executorService;
    private SessionOrder sessionOrder;
    private SessionLogin sessionLogin;
    /**
     * One model instance is shared by every scheduled run, and its fields are overwritten each
     * time.
     */
    private ModelUpdatePosition modelUpdatePosition = new ModelUpdatePosition();
    private Context context;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        context = this;
        gpsTracker = new GpsTracker(this);
        sessionLogin = new SessionLogin(this);
        sessionOrder = new SessionOrder(this);
        updateLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // executorService is always set here, because onCreate calls updateLocation, which creates
        // it before the token check; shutdown cancels the periodic task.
        executorService.shutdown();
    }

    public void updateLocation() {

        // The executor is created even when there is no token, so that onDestroy always has one to
        // shut down.
        executorService = Executors.newScheduledThreadPool(1);
        // The token is checked only once, at creation; if it is null, nothing is scheduled until
        // the service is created again, and clearing the token later does not stop runs already
        // scheduled.
        if (sessionLogin.getToken() != null) {
            Runnable update = new Runnable() {
                @Override
                public void run() {
                    // getLocation is called before the coordinates are read, so each run sends the
                    // tracker's latest reading.
                    gpsTracker.getLocation();
                    modelUpdatePosition.setLat(gpsTracker.getLatitude());
                    modelUpdatePosition.setLng(gpsTracker.getLongitude());
                    // The same model object is reused on every run, so the order id is set each
                    // time, to null when the session no longer has one.
                    modelUpdatePosition.setOrderId(sessionOrder.getIdOrder());
                    // The catch matters, because in scheduleAtFixedRate an exception thrown out of
                    // run suppresses every later run.
                    try {
                        // The full package name is needed because this service has the same simple
                        // name as the asynctask.
                        new com.dalretec.app.dalretec.controls.asynctask.UpdateLocation(null,null,modelUpdatePosition,context)
                                .execute();
                    } catch (Exception e){
                        e.printStackTrace();
                        Log.d("crot" , "error : " + e.getMessage());
                    }
                }
            };
            // Runs immediately, then once a minute until onDestroy; runs never overlap because the
            // pool has one thread.
            executorService.scheduleAtFixedRate(update, 0, 1, TimeUnit.MINUTES);
        }
    }


    //todo Implementasi fungsi lain dari location listiner
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
