/*
 * Background intent service that fetches the GCM instance-ID token for the app's sender ID and
 * saves it in preferences. Then, only if a user is logged in, it uploads the token with the device
 * IMEI and the user token through the API client. The service is its own Retrofit callback, and
 * the upload result is only logged. If fetching the token throws IOException, nothing is stored or
 * sent.
 */
package com.dratavio.services.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.dratavio.R;
import com.dratavio.api.ApiClient;
import com.dratavio.models.GCMToken;
import com.dratavio.models.GNTResponse;
import com.dratavio.models.User;
import com.dratavio.utils.DeviceProvider;
import com.dratavio.utils.Logger;
import com.dratavio.utils.Preferences;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyInstanceIDService extends IntentService implements Callback<GNTResponse> {
    public MyInstanceIDService() {
        super("dratavio_intent_service_tag");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        InstanceID instanceID = InstanceID.getInstance(this);
        String token;
        try {
            token = instanceID.getToken(
                    getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null
            );
            Logger.i("Device token " + token);
            // Persist token for another Appstart
            Preferences.setGCMInstanceIdToken(token);
            // sendGCMToken reads the token back from Preferences, so it must run after the token
            // is saved.
            sendGCMToken();
        } catch (IOException e) {
            // The token could not be fetched
            e.printStackTrace();
        }
    }

    private void sendGCMToken() {
        // With no logged-in user nothing is uploaded, but the saved token remains in preferences.
        if (User.getCurrentUser() != null) {
            GCMToken gcmToken = new GCMToken();
            gcmToken.gcmToken = Preferences.getGCMInstanceIdToken();
            gcmToken.imei = DeviceProvider.getImei();
            gcmToken.userToken = User.getCurrentUser().token;
            ApiClient.getServices().putGCMToken(gcmToken, this);
        }
    }

    @Override
    public void success(GNTResponse gntResponse, Response response) {
        Logger.d("Sucesso enviar gcmToken");
    }

    @Override
    public void failure(RetrofitError error) {
        Logger.d("Falha enviar gcmToken");
    }
}
