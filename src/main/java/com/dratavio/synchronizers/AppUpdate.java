/*
 * Update details from a sync reply; notify shows the server message as a new-version notification
 * only when the update is required and a context is given.
 */
package com.dratavio.synchronizers;

import android.content.Context;

import com.dratavio.utils.NotificationBuilder;
import com.google.gson.annotations.SerializedName;

public class AppUpdate {
    @SerializedName("required")
    public boolean required;

    @SerializedName("new_version")
    public String newVersion;

    @SerializedName("message")
    public String message;

    public void notify(Context context) {
        if (required && context != null) {
            NotificationBuilder.showNewAppVersion(context, message);
        }
    }
}
