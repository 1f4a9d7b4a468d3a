/*
 * Takes one location reading while the phone is charging and passes it to
 * FetchAddressIntentService. Executing the task with a Context builds a GoogleApiClient and then
 * checks the battery. It connects only when the battery status is charging, GPS is on and both
 * location permissions are granted. onConnected then reads the last known location, starts the
 * service with it, records the time and disconnects, so each run does at most one lookup.
 */
package com.dratavio.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.dratavio.R;
import com.dratavio.location.FetchAddressIntentService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.Calendar;

public class InChangingGetLocation extends AsyncTask<Context, Void, Void> implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient mGoogleApiClient;

    /**
     * Set from the task argument in doInBackground and then read by the charging, GPS and
     * connection steps, so the task must be executed with a Context.
     */
    private Context context;

    @Override
    protected Void doInBackground(Context... contexts) {
        context = contexts[0];

        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        isChargig();

        return null;
    }

    // Is the phone plugged in?
    public void isChargig() {

        // Passing a null receiver returns the current sticky battery intent without registering
        // anything.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : -1;

        // Only BATTERY_STATUS_CHARGING counts, so a battery reporting BATTERY_STATUS_FULL is
        // treated as not charging.
        boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING);

        if (isCharging) {
            if (verifyLocationServiceIsEnabled()) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    // Clearing the flag lets the enable-GPS notification appear again the next
                    // time GPS is found off.
                    Preferences.setGPSRequestShowed(false);
                    mGoogleApiClient.connect();
                }
            }
        }
    }

    private boolean verifyLocationServiceIsEnabled() {
        boolean gps_enabled = false;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Any exception from the provider check leaves gps_enabled false.
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {

        }

        // The notification is shown at most once until the flag is cleared, and the method returns
        // true only when GPS is enabled.
        if (!Preferences.isGPSRequestShowed() && !gps_enabled) {
            NotificationBuilder.showActiveLocation(context,
                    R.string.active_gps_title, R.string.active_gps_description);
            Preferences.setGPSRequestShowed(true);
        } else if (gps_enabled) {
            return true;
        }

        return false;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Logger.i("[ GET LOCATION ] Location services connected.");

        // Can be null when no location is known, in which case nothing is sent and the timestamp
        // stays unchanged.
        Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (location != null) {
            Intent intent = new Intent(context, FetchAddressIntentService.class);

            intent.putExtra("com.dratavio.location_data", location);

            // From API 26 on, a background app has to use the foreground form to start the
            // service.
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }

            Preferences.setOldUpdateLocation(Calendar.getInstance().getTimeInMillis());
        }

        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Logger.i("[ GET LOCATION ] Location services suspended. Please reconnect.");

        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.i("[ GET LOCATION ] Location services connection failed with code " + connectionResult.getErrorCode());
    }
}
