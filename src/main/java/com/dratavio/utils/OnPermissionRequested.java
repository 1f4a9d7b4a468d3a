/*
 * Callback that receives a result once a requested permission is granted.
 */
package com.dratavio.utils;

public interface OnPermissionRequested {
    void onPermissionGranted(Object result);
}
