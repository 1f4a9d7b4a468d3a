/*
 * Gathers device details into a Device after asking for the phone-state permission through Dexter.
 * getDeviceInfo(callback) sets a flag and starts the request; when all requested permissions are
 * granted, the listener reads a phone identifier into a static field and then calls back with a
 * filled Device if the flag is set, or with null if not. The identifier comes from
 * TelephonyManager.getDeviceId(), falling back to the secure ANDROID_ID setting when that is null
 * or empty. A permanent denial shows a dialog leading to the app settings, and no outcome except a
 * full grant reaches the callback.
 */
package com.dratavio.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.helpers.DialogHelper;
import com.dratavio.helpers.ShowApplicationDetailsSettingsHelper;
import com.dratavio.models.Device;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class DeviceProvider {

    /**
     * Static, so a value found through one instance is returned by getImei() and seen by every
     * later instance; it stays null until a lookup runs.
     */
    private static String imei;
    private final Activity activity;
    /**
     * Set only by getDeviceInfo(callback) and never cleared, so once true every later grant on
     * this instance reports a Device.
     */
    private boolean isResultRequested;

    public DeviceProvider(Activity activity){
        this.activity = activity;
    }

    /**
     * Returns this app's own versionName, or null when the package manager cannot find the
     * package.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Called directly while isResultRequested is false, it still fetches the identifier but
     * reports null to the callback.
     */
    public void askForReadPhoneStatePermission(final OnPermissionRequested onPermissionRequested) {
        MultiplePermissionsListener dialogMultiplePermissionsListener =
                new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            getPhoneImei();
                            setPermissionGranted(onPermissionRequested);
                        } else if (report.isAnyPermissionPermanentlyDenied()) {
                            DialogHelper.alert(activity, R.string.global_obligatory_permission_title, R.string.permission_read_phone_state_message,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ShowApplicationDetailsSettingsHelper.show(activity);
                                        }
                                    }, null, R.string.global_permission_settings, R.string.global_got_it);
                        }
                    }

                    // Continues straight to the system prompt without showing any rationale first.
                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                             PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                };

        // onSameThread makes Dexter deliver the listener callbacks on the thread that started the
        // check.
        Dexter.withActivity(activity)
                .withPermissions(
                        Manifest.permission.READ_PHONE_STATE)
                .withListener(dialogMultiplePermissionsListener)
                .onSameThread()
                .check();
    }

    private void setPermissionGranted(final OnPermissionRequested onPermissionRequested) {
        if (onPermissionRequested != null) {
            if (isResultRequested) {
                onPermissionRequested.onPermissionGranted(getDeviceInfo());
            } else {
                onPermissionRequested.onPermissionGranted(null);
            }
        }
    }

    /**
     * MissingPermission is suppressed because the only caller in this class is the all-granted
     * branch above; each call overwrites imei, whereas getImei() only fills an empty value.
     */
    @SuppressLint("MissingPermission")
    private void getPhoneImei() {

        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm != null) {
            imei = tm.getDeviceId();
        }
        if (imei == null || imei.length() == 0) {
            imei = Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
    }

    public static String getOSVersion() {
        return "Android: " + Build.VERSION.CODENAME
                + " (" + Build.VERSION.RELEASE + ") - SDK: " + Build.VERSION.SDK_INT;
    }

    public static String getDeviceModel() {
        // startsWith is case-sensitive: with manufacturer "abc", model "abc 5" becomes "Abc 5",
        // while model "z5" becomes "Abc z5".
        if (Build.MODEL.startsWith(Build.MANUFACTURER)) {
            return capitalize(Build.MODEL);
        } else {
            return capitalize(Build.MANUFACTURER) + " " + Build.MODEL;
        }
    }

    /**
     * Null or empty gives ""; only the first character can change, so "sample" becomes "Sample"
     * and "Sample" is returned as is.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Setting the flag before the request makes the granted branch pass a filled Device to the
     * callback.
     */
    public void getDeviceInfo(final OnPermissionRequested onPermissionRequested) {
        isResultRequested = true;
        askForReadPhoneStatePermission(onPermissionRequested);
    }

    /**
     * The identifier comes through getImei(), which on SDK 23 and above just returns the static
     * field set by getPhoneImei().
     */
    private Device getDeviceInfo() {
        Device device = new Device();

        device.imei = getImei();
        device.model = getDeviceModel();
        device.OSVersion = getOSVersion();
        device.appVersion = getAppVersion(activity);
        device.platform = Constants.VALUE_PLATFORM_NAME;

        // The token is copied only when present; otherwise gcmToken is left unset.
        if (Preferences.getGCMInstanceIdToken() != null) {
            device.gcmToken = Preferences.getGCMInstanceIdToken();
        }

        return device;
    }

    @SuppressLint("MissingPermission")
    public static String getImei(){
        // On SDK 22 and below a missing value is looked up through the application context with
        // the same ANDROID_ID fallback; on newer versions the static field is returned as it is,
        // possibly null.
        if (Build.VERSION.SDK_INT <= 22){
            if (TextUtils.isEmpty(imei) && DrataVioApplication.getContext() != null) {
                TelephonyManager tm = (TelephonyManager) DrataVioApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);

                if (tm != null) {
                    imei = tm.getDeviceId();
                }
                if (imei == null || imei.length() == 0) {
                    imei = Settings.Secure.getString(DrataVioApplication.getContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
            }
        }
        return imei;
    }
}
