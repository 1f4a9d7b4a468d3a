package com.dratavio.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class ShowApplicationDetailsSettingsHelper {

    /**
     * Opens the system screen of this app's details, where its permissions can be granted.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
