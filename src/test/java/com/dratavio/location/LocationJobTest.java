/*
 * Covers two location paths against a fresh backend per test. The first geocodes a fix through
 * FetchAddressIntentService, then syncs. It checks the address fields the backend received and the
 * GPS notification a charging sync raises. The second starts BannerService with its unlock action,
 * without any location permission, and checks the notification pointing to the app's settings.
 * FoundAddress replaces Geocoder.getFromLocation so the address is whatever the test sets.
 */
package com.dratavio.location;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.provider.Settings;

import com.dratavio.TestSupport;
import com.dratavio.services.BannerService;
import com.dratavio.utils.Preferences;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The location the app keeps: the address FetchAddressIntentService finds (ShadowGeocoder) goes
 * out with the next sync, and the location notifications that show instead of a fix. The fix
 * itself comes from Play services, which the host lacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationJobTest.FoundAddress.class)
public class LocationJobTest {

    /**
     * The geocoder of the host, answering each Geocoder the app makes (ShadowGeocoder keeps its
     * answer per instance, and the service makes its own) with the address a test sets.
     */
    @Implements(Geocoder.class)
    public static class FoundAddress {
        /**
         * Static, so the answer set by a test reaches every Geocoder the service creates; it
         * starts empty, which yields no address.
         */
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Caps the list at maxResults; with one address set and maxResults of 1 or more, the
            // caller gets that address.
            return found.subList(0, Math.min(maxResults, found.size()));
        }
    }

    private BackendServer backend;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void foundAddressGoesOutWithTheNextSyncAndAChargingSyncAsksForGps() {
        TestSupport.signIn(backend, "geo@e.mail");
        Address address = new Address(Locale.getDefault());
        address.setLocality("Campinas");
        address.setAdminArea("São Paulo");
        address.setCountryName("Brasil");
        address.setSubLocality("Cambuí");
        FoundAddress.found = Collections.singletonList(address);
        // Storing city id 12 first lets the test see the service reset it to 0 once it has found
        // an address.
        Preferences.setLocationCityId(12);
        Location location = new Location("fused");
        location.setLatitude(-22.9);
        location.setLongitude(-47.06);

        Intent intent = new Intent(app, FetchAddressIntentService.class).putExtra("com.dratavio.location_data", location);
        // onHandleIntent is called directly on the created service, so the lookup runs
        // synchronously on the test thread.
        Robolectric.buildService(FetchAddressIntentService.class, intent).create().get().onHandleIntent(intent);
        assertEquals(0, Preferences.getLocationCityId());

        // Reports the device as charging through a sticky broadcast. Location permissions are
        // granted and the GPS provider is disabled, which sets up the case where the sync's
        // location update asks for GPS.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        TestSupport.sync();

        // The sync request runs in the background, so the main looper is run until the backend has
        // recorded a sync from this user.
        TestSupport.waitUntil(() -> backend.lastSync("geo@e.mail") != null);
        JsonObject sent = backend.lastSync("geo@e.mail");
        assertEquals("Campinas", sent.get("city_name").getAsString());
        assertEquals("São Paulo", sent.get("state_name").getAsString());
        assertEquals("Brasil", sent.get("country_name").getAsString());
        assertEquals("Cambuí", sent.get("neighborhood").getAsString());
        // The location update the sync starts finds GPS off and asks for it.
        TestSupport.waitUntil(() -> notifications.getNotification(8) != null);
        // Id 8 carries the location notifications in both tests; here its tap opens the system
        // location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(notifications.getNotification(8).contentIntent).getSavedIntent().getAction());
    }

    @Test
    public void unlockWithAnOldFixAsksForThePermissionItLacks() {
        // No user signs in and no location permission is granted, so the unlock has neither a
        // stored fix nor the permission to get one.
        Intent unlock = new Intent(app, BannerService.class).setAction(BannerService.UNLOCK_ACATION);
        // startCommand(0, 1) delivers the intent with no flags and start id 1, as a first start
        // would.
        Robolectric.buildService(BannerService.class, unlock).create().startCommand(0, 1);

        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(notifications.getNotification(8).contentIntent).getSavedIntent().getAction());
        assertNull(Preferences.getLastLocation());
    }
}
