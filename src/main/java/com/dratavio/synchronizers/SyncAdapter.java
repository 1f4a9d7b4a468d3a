package com.dratavio.synchronizers;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

/**
 * Runs the app's Synchronizer for each sync Android starts: syncNow() and the periodic sync.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        // Already on the sync thread, so the runner's work is done here, with its error handling.
        new Synchronizer.SynchronizerRunner(getContext()).doInBackground();
    }
}
