/*
 * Turns a Play services geofencing status code into a message from the app's string resources.
 * Three known codes each have their own string, and every other code gets a generic one.
 */
package com.dratavio.utils;

import android.content.Context;

import com.dratavio.R;
import com.google.android.gms.location.GeofenceStatusCodes;

public class GeofenceErrorMessages {

    /**
     * The text for a geofencing error code, for the log.
     */
    public static String getErrorString(Context context, int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return context.getString(R.string.geofence_not_available);
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return context.getString(R.string.geofence_too_many_geofences);
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return context.getString(R.string.geofence_too_many_pending_intents);
            default:
                // The code is passed as the format argument, so the log still shows which
                // unrecognised number arrived.
                return context.getString(R.string.geofence_unknown_error, errorCode);
        }
    }
}
