/*
 * One SyncAdapter is shared by every instance of this service: it is created lazily under a lock,
 * and its binder is what Android binds to.
 */
package com.dratavio.synchronizers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands Android the app's sync adapter.
 */
public class SyncService extends Service {

    private static final Object LOCK = new Object();
    private static SyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        synchronized (LOCK) {
            if (syncAdapter == null) {
                // The application context keeps the static adapter from holding on to the service.
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
