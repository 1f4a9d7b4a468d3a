/*
 * Reverse-geocodes the Location passed in the "com.dratavio.location_data" extra and stores the
 * resulting city, state, country and neighborhood names in Preferences. IntentService runs
 * onHandleIntent on a worker thread, so the blocking Geocoder call stays off the main thread. A
 * missing location makes it return early without writing anything. Exceptions are only logged, and
 * the stored values are left as they were.
 */
package com.dratavio.location;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import com.dratavio.utils.Logger;
import com.dratavio.utils.Preferences;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class FetchAddressIntentService extends IntentService {

    private static final String SERVICE_NAME = "FetchAddressIntentService";

    public FetchAddressIntentService() {
        super(SERVICE_NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        Location location = intent.getParcelableExtra("com.dratavio.location_data");
        if (location == null)
            return;
        List<Address> addresses = null;
        try {
            // Asks for at most one result. An empty list skips the loop and leaves Preferences
            // untouched.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null) {
                handleAddressResult(addresses);
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
            Logger.e("[ " + SERVICE_NAME + " ] error: " + ioException.getMessage());
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
            Logger.e("[ " + SERVICE_NAME + " ]  Invalid location: Latitude = " + location.getLatitude() + ", Longitude = " + location.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleAddressResult(List<Address> addresses) {
        for (Address address :  addresses) {
            Logger.d("[ " + SERVICE_NAME + " ] address found: " + address.getLocality() + " " + address.getCountryName());

            String cityName = address.getLocality();
            String stateName = address.getAdminArea();

            // The stored city and state ids are reset to 0 when either new name is empty or
            // differs from the stored name, so an id is never left attached to another place. This
            // check must run before the names below are overwritten, otherwise the stored names
            // would already equal the new ones.
            if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(stateName) || !cityName.equals(Preferences.getLocationCityName()) || !stateName.equals(Preferences.getLocationStateName())) {
                Preferences.setLocationCityId(0L);
                Preferences.setLocationStateId(0L);
            }

            Preferences.setLocationCityName(cityName);
            Preferences.setLocationStateName(stateName);
            Preferences.setLocationCountryName(address.getCountryName());
            Preferences.setLocationNeighborhood(address.getSubLocality());
        }
    }
}
