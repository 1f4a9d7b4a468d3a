/*
 * Registers enter-only circular geofences with the Google Play services location API, so that
 * entering a region starts GeofenceTransitionsIntentService. The constructor turns the given map
 * into Geofence objects and adds them right away through addFences when coarse location permission
 * is granted. The GoogleApiClient passed in is used as it is, so it has to be connected by that
 * point. The outcome of adding and of removing both arrives in onResult, which only logs it.
 */
package com.dratavio.utils;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dratavio.helpers.CheckCallingOrSelfPermissionHelper;
import com.dratavio.models.GeofenceItem;
import com.dratavio.services.GeofenceTransitionsIntentService;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GeofenceManager implements ResultCallback<Status> {

    private Context context;

    private GoogleApiClient mGoogleApiClient;
    protected ArrayList<Geofence> mGeofenceList;

    /**
     * Keys become the geofence request ids; values supply each region's centre and radius.
     */
    private final HashMap<String, GeofenceItem> geofenceList;

    private PendingIntent mGeofencePendingIntent;

    public GeofenceManager(Context context, GoogleApiClient mGoogleApiClient,
                           HashMap<String, GeofenceItem> geofenceList) {
        this.context = context;
        this.mGoogleApiClient = mGoogleApiClient;
        this.geofenceList = geofenceList;

        init();
    }

    private void init() {
        mGeofenceList = new ArrayList<Geofence>();
        mGeofencePendingIntent = null;

        populateGeofenceList();
    }

    /**
     * The cached field stays null in this class, so each call builds the intent again. Because it
     * names the same service with request code 0 and FLAG_UPDATE_CURRENT, it resolves to the same
     * PendingIntent, which lets removeFences reach the fences added earlier.
     */
    private PendingIntent getGeofencePendingIntent() {
        if (mGeofencePendingIntent != null) {
            return mGeofencePendingIntent;
        }

        Intent intent = new Intent(context, GeofenceTransitionsIntentService.class);

        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void populateGeofenceList() {
        // Appends without clearing mGeofenceList, so calling this public method again adds each
        // region a second time before registering them again.
        for (Map.Entry<String, GeofenceItem> geofence : geofenceList.entrySet()) {
            mGeofenceList.add(new Geofence.Builder()
                    .setRequestId(geofence.getKey())

                    .setCircularRegion(
                            geofence.getValue().latLng.latitude,
                            geofence.getValue().latLng.longitude,
                            geofence.getValue().radius
                    )

                    .setExpirationDuration(Geofence.NEVER_EXPIRE)

                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                    .build());
        }

        if (CheckCallingOrSelfPermissionHelper.check(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Logger.d("Entrou no addFences");
            addFences();
        }
    }

    private GeofencingRequest getGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // With INITIAL_TRIGGER_ENTER, a device that is already inside a region when it registers
        // gets an enter alert right away, without having to cross the boundary.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);

        builder.addGeofences(mGeofenceList);

        return builder.build();
    }

    @Override
    public void onResult(Status status) {
        if (status.isSuccess()) {
            Logger.d("Sucesso result addFences");

        } else {
            // Get the status code for the error and log it using a user-friendly message.
            String errorMessage = GeofenceErrorMessages.getErrorString(context,
                    status.getStatusCode());
            Logger.e(errorMessage);
        }
    }

    public void addFences() {
        LocationServices.GeofencingApi.addGeofences(
                mGoogleApiClient,
                getGeofencingRequest(),
                getGeofencePendingIntent()
        ).setResultCallback(this); // Result processed in onResult().
    }

    public void removeFences() {
        LocationServices.GeofencingApi.removeGeofences(
                mGoogleApiClient,
                getGeofencePendingIntent()
        ).setResultCallback(this);
    }

}
