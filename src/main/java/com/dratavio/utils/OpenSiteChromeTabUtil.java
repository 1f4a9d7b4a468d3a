/*
 * Opens a URL in a Custom Tab that shows the page title and uses the app's primary color for its
 * toolbar. CustomTabActivityHelper receives a WebviewFallback for when a Custom Tab cannot be
 * used.
 */
package com.dratavio.utils;

import android.app.Activity;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;

import com.dratavio.R;
import com.dratavio.helpers.CustomTabActivityHelper;

public class OpenSiteChromeTabUtil {

    public static void openSite(Activity activity, String url) {
        // Use a CustomTabsIntent.Builder to configure CustomTabsIntent,
        // then open the Url through CustomTabActivityHelper with a WebView fallback

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // Uses the same bg_primary color as the notifications, so the tab matches the app.
        builder.setToolbarColor(ContextCompat.getColor(activity, R.color.bg_primary));
        builder.setShowTitle(true);
        CustomTabsIntent customTabsIntent = builder.build();
        CustomTabActivityHelper.openCustomTab(
                activity, customTabsIntent, Uri.parse(url),
                new WebviewFallback());
    }
}
