/*
 * Robolectric test that hands GeofenceTransitionsIntentService hand-built intents in the extras
 * layout GeofencingEvent reads, then counts sync requests on the app account and collects error
 * lines logged under tag GNT. event serialises one Geofence into a byte array, and handle creates
 * the service and calls onHandleIntent directly. The sync count is read before and after the
 * events and compared.
 */
package com.dratavio.services;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.dratavio.DrataVioApplication;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * GeofenceTransitionsIntentService with the events Play services sends it (extras of the geofence
 * event as GeofencingEvent reads them): only an enter transition syncs, an error is logged.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTransitionsTest {

    private static Intent event(int transition, String fenceId) {
        // The fence is written to a Parcel and marshalled to bytes; the list of byte arrays goes
        // under the geofence_list extra beside the transition, and the parcel is recycled once its
        // bytes are copied.
        Geofence fence = new Geofence.Builder().setRequestId(fenceId).setCircularRegion(-23.55, -46.63, 200)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(transition).build();
        Parcel parcel = Parcel.obtain();
        ((Parcelable) fence).writeToParcel(parcel, 0);
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        parcel.recycle();
        return new Intent(RuntimeEnvironment.getApplication(), GeofenceTransitionsIntentService.class)
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences);
    }

    private static int syncRequests() {
        Account account = DrataVioApplication.getAccount();
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, "com.dratavio");
        // No status exists before the first sync request, so null counts as zero.
        return status == null ? 0 : status.syncRequests;
    }

    private static void handle(Intent intent) {
        // Calls onHandleIntent on the test thread, so its effects are visible when it returns.
        Robolectric.buildService(GeofenceTransitionsIntentService.class, intent).create().get().onHandleIntent(intent);
    }

    private static List<String> errors() {
        List<String> errors = new ArrayList<>();
        // Keeps only ERROR items under GNT, in log order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GNT")) {
            if (item.type == Log.ERROR) {
                errors.add(item.msg);
            }
        }
        return errors;
    }

    @Test
    public void onlyAnEnterTransitionSyncsAndAnErrorIsLoggedWithItsText() {
        // Counts are compared with this baseline, so requests made before the test do not matter.
        int before = syncRequests();
        handle(event(Geofence.GEOFENCE_TRANSITION_EXIT, "Praça"));
        // An intent with only gms_error_code set is an error event and must add no sync.
        handle(new Intent().putExtra("gms_error_code", GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE));
        assertEquals(before, syncRequests());

        handle(event(Geofence.GEOFENCE_TRANSITION_ENTER, "Praça"));

        assertEquals(before + 1, syncRequests());
        List<String> errors = errors();
        // Two errors are expected: the exit transition logs a message containing "2", the value of
        // GEOFENCE_TRANSITION_EXIT, and the error event logs the fixed text.
        assertEquals(2, errors.size());
        assertTrue(errors.get(0), errors.get(0).contains("2"));
        assertEquals("O serviço de geofence não está disponível agora.", errors.get(1));
    }
}
