/*
 * Fetches the device's last known location from the fused location provider. It reports the result
 * through GetLastLocationCallBack: locationUpdated with a non-null Location, or failure with the
 * exception.
 */
package com.dratavio.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.utils.Logger;
import com.dratavio.utils.NotificationBuilder;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

public class LocationHelper {

    public interface GetLastLocationCallBack {
        void locationUpdated(Location location);
        void failure(Exception e);
    }

    public static void requestLastLocation(Context context, final GetLastLocationCallBack callBack) {
        // Without coarse location permission, a notification asking for it is shown and neither
        // callback method is ever called. Callers must not rely on getting a result.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            NotificationBuilder.showLocationPermission(DrataVioApplication.getContext(), R.string.notification_location_permission_title, R.string.notification_location_permission_message);
            return;
        }

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(location -> {
            if(location!=null) {
                Logger.d("[ LocationListener ] locationChanged: "+location.getLatitude()+" , "+location.getLongitude());
                callBack.locationUpdated(location);
            } else {
                Logger.d("[ LocationListener ] location null ");
                callBack.failure(new Exception("Location is null"));
            }

        }).addOnFailureListener(e -> {
            Logger.d("[ LocationListener ] location failure ");
            callBack.failure(e);
        });

    }
}
