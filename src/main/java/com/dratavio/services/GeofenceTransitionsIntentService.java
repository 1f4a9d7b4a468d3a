/*
 * Handles geofence events on the IntentService worker thread. An event with an error is turned
 * into a readable message, logged, and goes no further. An enter transition starts an immediate
 * sync and logs the transition name together with the ids of the triggering geofences. Any other
 * transition is logged as an invalid type.
 */
package com.dratavio.services;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.dratavio.R;
import com.dratavio.synchronizers.SyncUtils;
import com.dratavio.utils.GeofenceErrorMessages;
import com.dratavio.utils.Logger;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.List;

public class GeofenceTransitionsIntentService extends IntentService {

    public GeofenceTransitionsIntentService() {
        // IntentService uses this name for its worker thread.
        super("Geofence");
    }

    /**
     * Handles incoming intents.
     *
     * @param intent sent by Location Services. This Intent is provided to Location
     *               Services (inside a PendingIntent) when addGeofences() is called.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Reads the geofencing event that Location Services put into the intent.
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        if (geofencingEvent.hasError()) {
            // GeofenceErrorMessages maps the error code to text, which is only logged; there is
            // nothing to sync on an error.
            String errorMessage = GeofenceErrorMessages.getErrorString(this,
                    geofencingEvent.getErrorCode());
            Logger.e(errorMessage);
            return;
        }

        int geofenceTransition = geofencingEvent.getGeofenceTransition();

        // Only ENTER starts a sync; EXIT or any other transition value ends up in the invalid-type
        // log.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            String geofenceTransitionDetails = getGeofenceTransitionDetails(
                    geofenceTransition,
                    geofencingEvent.getTriggeringGeofences());
            // The sync starts whichever geofences fired, since their ids are used only for the log
            // message.
            SyncUtils.syncNow();
            Logger.i(geofenceTransitionDetails);
        } else {
            Logger.e(getString(R.string.geofence_transition_invalid_type,
                    geofenceTransition));
        }
    }

    /**
     * For example, an enter event from geofences with request ids "a" and "b" gives
     * "geofence_transition_entered: a, b".
     */
    private String getGeofenceTransitionDetails(int geofenceTransition, List<Geofence> triggeringGeofences) {
        String geofenceTransitionString = getTransitionString(geofenceTransition);

        ArrayList<String> triggeringGeofencesIdsList = new ArrayList<>();
        for (Geofence geofence : triggeringGeofences) {
            triggeringGeofencesIdsList.add(geofence.getRequestId());
        }
        // An empty geofence list joins to an empty string, leaving only the transition name and ":
        // ".
        String triggeringGeofencesIdsString = TextUtils.join(", ", triggeringGeofencesIdsList);

        return geofenceTransitionString + ": " + triggeringGeofencesIdsString;
    }

    private String getTransitionString(int geofenceTransition) {
        // Returns plain strings rather than resource lookups; any value other than enter or exit
        // gives "unknown_geofence_transition".
        switch (geofenceTransition) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                return "geofence_transition_entered";
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                return "geofence_transition_exited";
            default:
                return "unknown_geofence_transition";
        }
    }
}
