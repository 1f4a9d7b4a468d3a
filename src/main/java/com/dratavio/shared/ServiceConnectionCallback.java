/*
 * Callback pair reporting when a custom tabs service client connects or disconnects.
 */
package com.dratavio.shared;

import android.support.customtabs.CustomTabsClient;

public interface ServiceConnectionCallback {
    void onServiceConnected(CustomTabsClient client);
    void onServiceDisconnected();
}
