/*
 * Sets up the UserVoice support SDK for an activity and makes an optional button open
 * OpenTicketsActivity. init either asks DeviceProvider for read-phone-state permission, passing
 * this object as the callback, or runs onPermissionGranted directly. onPermissionGranted calls
 * initUservoice. initUservoice builds a Config that identifies the device by IMEI and hides the
 * forum and idea posting, then hands it to UserVoice.init.
 */
package com.dratavio.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.dratavio.models.User;
import com.dratavio.ui.OpenTicketsActivity;
import com.dratavio.utils.DeviceProvider;
import com.dratavio.utils.OnPermissionRequested;
import com.dratavio.utils.Preferences;
import com.dratavio.utils.UserEmailUtil;
import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.UserVoice;

public class UserVoiceHelper implements OnPermissionRequested {

    private final Activity activity;
    private final View buttonUserVoice;

    public UserVoiceHelper(Activity activity, View buttonUserVoice) {
        this.activity = activity;
        this.buttonUserVoice = buttonUserVoice;
    }

    public void init() {
        // Runtime permissions start at API 23. On these versions initUservoice runs only when
        // DeviceProvider calls onPermissionGranted, but the button is wired at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DeviceProvider deviceProvider = new DeviceProvider(activity);
            deviceProvider.askForReadPhoneStatePermission(this);
            if (buttonUserVoice != null)
                buttonUserVoice.setOnClickListener(view -> activity.startActivity(new Intent(activity, OpenTicketsActivity.class)));
        } else {
            // Below API 23 permissions are granted at install time, so the granted path runs
            // immediately. The null argument is never read.
            onPermissionGranted(null);
            if (buttonUserVoice != null)
                buttonUserVoice.setOnClickListener(view -> activity.startActivity(new Intent(activity, OpenTicketsActivity.class)));
        }
    }

    @Override
    public void onPermissionGranted(Object args) {
        initUservoice();
        if (buttonUserVoice != null)
            buttonUserVoice.setOnClickListener(view -> activity.startActivity(new Intent(activity, OpenTicketsActivity.class)));
    }

    public void initUservoice() {
        User mUser = User.getCurrentUser();

        Config config = new Config("YOUR_SITE.uservoice.com");
        config.setShowForum(false);
        config.setShowPostIdea(false);

        String app_version = DeviceProvider.getAppVersion(activity.getBaseContext());

        // A signed-in user is identified by name, email, id and phone. Otherwise only the IMEI is
        // sent, plus a device account email when GET_ACCOUNTS is granted, with empty strings for
        // missing values.
        if (mUser != null) {
            String phone = String.format("%s %s", mUser.phoneAreaCode, mUser.phone);

            String cityName = Preferences.getLocationCityName();
            String stateName = Preferences.getLocationStateName();
            String neighborhoodName = Preferences.getLocationNeighborhood();

            // Each present part brings its own separator. For example, neighborhood A, city B and
            // state C give "A ,  B -  C", and all three null give two spaces.
            config.putAccountTrait("plan", String.format("%s %s %s", neighborhoodName != null ? neighborhoodName + " , " : "", cityName != null ? cityName + " - " : "", stateName == null ? "" : stateName));

            config.putAccountTrait("id", "https://api.rewardsapp.example/dev/users/" + String.valueOf(mUser.id));
            // The account "name" trait holds the app version, not the user's name.
            config.putAccountTrait("name", app_version);
            config.identifyUser(DeviceProvider.getImei(), mUser.name, mUser.email);
            config.putUserTrait("id", String.valueOf(mUser.id));
            config.putUserTrait("phone", phone);
        } else {
            String email = null;
            if (CheckCallingOrSelfPermissionHelper.check(activity, Manifest.permission.GET_ACCOUNTS)) {
                email = UserEmailUtil.getEmail(activity);
            }
            config.identifyUser(DeviceProvider.getImei(), "", (email == null ? "" : email));
        }

        UserVoice.init(config, activity);
    }

}
