package com.dratavio.helpers;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackBarHelper {

    /**
     * Shows the message for a long time at the bottom of the view's coordinator or root layout.
     */
    public static void show(View view, CharSequence message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
