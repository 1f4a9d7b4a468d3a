/*
 * Reports whether a package is installed by asking PackageManager for its info: a successful
 * lookup means installed, NameNotFoundException means not, and any other exception reaches the
 * caller.
 */
package com.dratavio.utils;

import android.content.pm.PackageManager;

public class VerifyPackagedInstalledUtil {

    public boolean execute(String packageName, PackageManager packageManager) {
        return isPackageInstalled(packageName, packageManager);
    }

    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
