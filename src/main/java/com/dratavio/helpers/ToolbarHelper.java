/*
 * Installs a Toolbar as the activity's support action bar. The title goes into the toolbar's own
 * textview_toolbar_title view, and the built-in title is cleared so that two titles never show.
 * The overloads take the title as a string or a resource, and either enable the up arrow or show a
 * logo. setupCuston sets up only the bar and the up arrow and leaves the title view untouched.
 */
package com.dratavio.helpers;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.dratavio.R;

public class ToolbarHelper {

    public static void setup(AppCompatActivity activity, Toolbar toolbar, int textRes, boolean homeAsUpEnabled) {
        // Resolves the resource and delegates to the string overload.
        setup(activity, toolbar, activity.getResources().getString(textRes), homeAsUpEnabled);
    }

    public static void setup(AppCompatActivity activity, Toolbar toolbar, String title, boolean homeAsUpEnabled) {
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        // The toolbar layout must contain textview_toolbar_title, otherwise findViewById returns
        // null here.
        TextView textView = (TextView) toolbar.findViewById(R.id.textview_toolbar_title);
        textView.setText(title);

        // When no action bar is returned, only the custom title view is set.
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(homeAsUpEnabled);
        }

        ((TextView) toolbar.findViewById(R.id.textview_toolbar_title)).setText(title);
    }

    /**
     * titleRes is the string resource for the title text and logoImage is the logo drawable. The
     * title is padded left to clear the logo.
     */
    public static void setup(AppCompatActivity activity, Toolbar toolbar, int titleRes, int logoImage) {
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setLogo(logoImage);
            actionBar.setDisplayUseLogoEnabled(true);
        }

        TextView textView = (TextView) toolbar.findViewById(R.id.textview_toolbar_title);
        textView.setPadding((int) activity.getResources().getDimension(R.dimen.toolbar_helper_title_padding_left), 0, 0, 0);
        textView.setText(titleRes);
    }

    public static void setupCuston(AppCompatActivity activity, Toolbar toolbar, boolean homeAsUpEnabled) {
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(homeAsUpEnabled);
            // The built-in title is blanked, so any visible title must come from the toolbar's own
            // views.
            actionBar.setTitle("");
        }
    }
}
