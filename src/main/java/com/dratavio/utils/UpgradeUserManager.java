/*
 * Moves a user's account from an old local database to the server once. upgrade() reads the old
 * token and, if there is one, asks DeviceProvider for device info; the resulting
 * onPermissionGranted callback fills the UpgradeUser built in upgrade() and posts it through
 * Retrofit with this object as the callback. success() saves the returned user, marks onboarding
 * as done, deletes the old database and sets the migrated flag; failure() resets the current user
 * id to 0 and shows a logged-out notification.
 */
package com.dratavio.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dratavio.api.ApiClient;
import com.dratavio.helpers.OldDbHelper;
import com.dratavio.models.Device;
import com.dratavio.models.GNTResponse;
import com.dratavio.models.UpgradeUser;
import com.dratavio.models.User;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpgradeUserManager implements Callback<GNTResponse<User>>, OnPermissionRequested {

    private final OldDbHelper oldDbHelper;
    private final Context context;

    private String token;
    private UpgradeUser upgradeUser;

    public UpgradeUserManager(Context context) {
        this.context = context;
        this.oldDbHelper = new OldDbHelper(context);
    }

    private void upgradeProfile(Device device) {
        // token and upgradeUser come from the latest upgrade() call; the migrated check stops a
        // second post after a success.
        if (!TextUtils.isEmpty(token) && !Preferences.getOldDatabaseMigrated()) {
            Logger.i("[ UpgradeUserManager ] Token is not empty");
            Preferences.setShouldShowChangelog(true);
            upgradeUser.token = token;
            upgradeUser.device = device;
            ApiClient.getServices().postUpgradeProfile(upgradeUser, this);
        }
    }

    /**
     * The context is the launcher Activity (MainActivity), through which DeviceProvider asks for
     * its permission. With an empty token nothing happens and no callback fires.
     */
    public void upgrade(Context context) {
        //Build object
        upgradeUser = new UpgradeUser();
        token = oldDbHelper.getToken();
        if (!TextUtils.isEmpty(token)) {
            new DeviceProvider((Activity) context).getDeviceInfo(this);
        }
    }

    @Override
    public void onPermissionGranted(Object object) {
        if (object != null) {
            Device device = (Device) object;
            upgradeProfile(device);
        }
    }

    @Override
    public void success(GNTResponse<User> userResponse, Response response) {
        if (userResponse.result != null) {
            Logger.i("[ UpgradeUserManager ] User was upgraded");
            User.saveAndSetOnBoardingSeen(userResponse.result);
            Preferences.setOnBoardActivitySeen(true);
            Preferences.setCongratulationsActivityStarted(true);
            Preferences.setTutorialActivitySeen(true);
            NotificationBuilder.showUserNotUpdated(context);
            if (oldDbHelper != null) {
                oldDbHelper.removeOldDatabase();
            }
            Preferences.setOldDatabaseMigrated(true);
            Logger.i("[ UpgradeUserManager ] User was upgraded");
        } else {
            Logger.i("[ UpgradeUserManager ] User wasn't upgraded: Result is null");
            // With a null error, failure() skips deleting the old database but still resets the
            // user id and shows the notification.
            failure(null);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (error != null) {
            Logger.i("[ UpgradeUserManager ] User wasn't upgraded: " + error.getMessage());
            // Network errors keep the old database and its token while the migrated flag stays
            // false, so a later upgrade() call can post again; any other error deletes it.
            if (!RetrofitError.Kind.NETWORK.equals(error.getKind())) {
                if (oldDbHelper != null) {
                    oldDbHelper.removeOldDatabase();
                }
            }
        }
        Preferences.setCurrentUserId(0);
        NotificationBuilder.showUserLoggedOut(context);
    }
}
