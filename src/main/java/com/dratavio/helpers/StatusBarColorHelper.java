/*
 * Colours the status bar on API 21 and above and does nothing below. A positive colour resource id
 * is applied directly. Zero or a negative value instead makes the bar translucent and fills it
 * with the transparent black resource.
 */
package com.dratavio.helpers;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import com.dratavio.R;

public class StatusBarColorHelper {

    public static void change(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < 21) return;
        Window window = activity.getWindow();
        if (color > 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, color));
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.bg_status_bar_black_transparent));
        }
    }
}
