package com.dratavio.services.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

//Called when the Token is refreshed
//Callback for updating the token to server.
public class MyInstanceIDListenerService extends InstanceIDListenerService {
    /**
     * Hands the work to MyInstanceIDService, whose IntentService worker thread can block on the
     * token fetch.
     */
    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, MyInstanceIDService.class);
        startService(intent);
    }
}
