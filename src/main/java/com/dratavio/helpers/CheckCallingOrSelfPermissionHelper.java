/*
 * Returns true only when checkCallingOrSelfPermission reports PERMISSION_GRANTED for the named
 * permission.
 */
package com.dratavio.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckCallingOrSelfPermissionHelper {

    public static boolean check(Context context, String permission) {
        int res = context.checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }
}
