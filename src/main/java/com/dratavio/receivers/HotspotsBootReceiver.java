/*
 * Runs when an alarm broadcast arrives. It turns the server's hotspot list into geofences for the
 * logged-in user. onReceive keeps the broadcast open with goAsync and connects a GoogleApiClient
 * with the LocationServices API. Once connected, it fetches hotspots through Retrofit. A
 * successful response is mapped from name to GeofenceItem and handed to a GeofenceManager together
 * with the same client. A failed request calls GeofenceAlarmUtil.setAlarmHotspots. The context,
 * client and pending result are kept in fields because they are shared across these asynchronous
 * callbacks. The no-user, connection-failure, success and failure paths all end in finish().
 */
package com.dratavio.receivers;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.api.ApiClient;
import com.dratavio.helpers.CheckCallingOrSelfPermissionHelper;
import com.dratavio.models.GNTResponseArray;
import com.dratavio.models.GeofenceItem;
import com.dratavio.models.HotSpots;
import com.dratavio.models.User;
import com.dratavio.utils.GeofenceAlarmUtil;
import com.dratavio.utils.GeofenceManager;
import com.dratavio.utils.Logger;
import com.dratavio.utils.NotificationBuilder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HotspotsBootReceiver extends BroadcastReceiver implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Kept from onReceive so that buildGoogleApiClient and the Retrofit callbacks, which run
     * later, can use it.
     */
    private Context context;
    private GoogleApiClient mGoogleApiClient;
    private GeofenceManager geofenceManager;
    /**
     * Set by goAsync() in onReceive and nulled in finish(), so the broadcast is finished at most
     * once even if finish() is reached again.
     */
    private PendingResult pendingResult;

    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;
        Logger.d("[Hotspots] Listened Alarm");

        // A missing coarse-location permission only raises a notification; the client is still
        // connected and the hotspots still fetched.
        if (!CheckCallingOrSelfPermissionHelper.check(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            NotificationBuilder.showLocationPermission(DrataVioApplication.getContext(), R.string.notification_location_permission_title, R.string.notification_location_permission_message);
        }

        // Kept open until the hotspots are handled, so the process is not ended before that.
        pendingResult = goAsync();
        // The client has to exist before connect(); its outcome arrives in this receiver's
        // onConnected or onConnectionFailed.
        buildGoogleApiClient();
        mGoogleApiClient.connect();
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(HotspotsBootReceiver.this)
                .addOnConnectionFailedListener(HotspotsBootReceiver.this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Logger.i("Connected to GoogleApiClient");
        // Without a logged-in user there is no token to request hotspots with, so the work ends
        // here.
        if (User.getCurrentUser() != null)
            ApiClient.getServices().getHotspots(User.getCurrentUser().token, new HotspotsCallback());
        else
            finish();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // This path does not call finish(), so the pending broadcast and the connection are left
        // as they are.
        Logger.i("GoogleApiClient connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Refer to the javadoc for ConnectionResult to see what error codes might be returned in
        // onConnectionFailed.
        Logger.i("GoogleApiClient connection failed");
        finish();
    }

    /**
     * Ends the alarm's work: the client is disconnected and the broadcast finished, once.
     */
    private void finish() {
        // Disconnecting comes first, and the pendingResult check lets this run again without
        // finishing the broadcast a second time.
        mGoogleApiClient.disconnect();
        if (pendingResult != null) {
            pendingResult.finish();
            pendingResult = null;
        }
    }


    /**
     * Retrofit calls back here after the hotspot request made in onConnected; each outcome closes
     * the receiver's work through finish().
     */
    private class HotspotsCallback implements Callback<GNTResponseArray<HotSpots>> {
        @Override
        public void success(GNTResponseArray<HotSpots> hotSpotsGNTResponse, Response response) {
            Logger.d("HotspotsCallback success");
            // A null response or an empty location list creates no GeofenceManager, but still
            // reaches finish().
            if (hotSpotsGNTResponse != null && hotSpotsGNTResponse.locations.size() != 0) {
                HashMap<String, GeofenceItem> geofenceDrataVioHashMap = new HashMap<>();
                for (HotSpots locationItem : hotSpotsGNTResponse.locations) {
                    // Entries are keyed by hotspot name, so two hotspots both named "X" leave only
                    // the later one's coordinates and radius in the map.
                    geofenceDrataVioHashMap.put(locationItem.name, new GeofenceItem(new LatLng(locationItem.lat, locationItem.lng), locationItem.radius));
                }

                // The GeofenceManager is built while the client is still connected; finish()
                // disconnects that client right afterwards.
                geofenceManager = new GeofenceManager(context, mGoogleApiClient, geofenceDrataVioHashMap);
            }
            finish();
        }

        @Override
        public void failure(RetrofitError error) {
            Logger.d("HotspotsCallback Failure");
            // setAlarmHotspots is called with the stored context before finish(), since the
            // request produced no hotspots.
            GeofenceAlarmUtil.setAlarmHotspots(context);
            finish();
        }
    }
}
