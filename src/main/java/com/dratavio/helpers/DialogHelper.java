/*
 * Shows AlertDialogs. alert builds a message dialog whose buttons depend on how many labels are
 * passed. Its resource-id overload resolves the strings and delegates to the string overload.
 * chooseOptions shows a titled list and reports the tapped index to clickListener.
 */
package com.dratavio.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {

    public static void alert(Context context, int titleResId, int bodyResId, DialogInterface.OnClickListener restartListener, DialogInterface.OnClickListener closeListener, int... labelResIds) {
        // A zero title id gives a dialog without a title, but the body id is resolved in both
        // branches.
        if (titleResId != 0) {
            alert(context, context.getString(titleResId), context.getString(bodyResId), restartListener, closeListener, labelResIds);

        } else {
            alert(context, null, context.getString(bodyResId), restartListener, closeListener, labelResIds);
        }
    }

    public static void alert(Context context, String title, String body, DialogInterface.OnClickListener firstListener, DialogInterface.OnClickListener secondListener, int... labels) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        // Back presses and outside taps do not close it, so only a button dismisses it.
        mBuilder.setCancelable(false);

        if (title != null) {
            mBuilder.setTitle(title);
        }

        mBuilder.setMessage(body);

        // Null or no labels give a single OK button. Otherwise at least one label is needed, and a
        // second one adds a negative button with secondListener. Any further labels are ignored.
        if (labels == null || labels.length == 0) {
            mBuilder.setNeutralButton(android.R.string.ok, firstListener);

        } else if (labels.length > 1) {
            mBuilder.setPositiveButton(labels[0], firstListener);
            mBuilder.setNegativeButton(labels[1], secondListener);

        } else {
            mBuilder.setPositiveButton(labels[0], firstListener);
        }

        mBuilder.create().show();
    }

    public static void chooseOptions(Context context, int titleResId, String[] options, DialogInterface.OnClickListener clickListener) {
        // Unlike alert, this dialog keeps the builder's default and can be cancelled.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(titleResId)
                .setItems(options, clickListener);

        builder.create().show();
    }
}
