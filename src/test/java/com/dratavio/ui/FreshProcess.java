package com.dratavio.ui;

import com.karumi.dexter.Dexter;

import java.lang.reflect.Field;

/**
 * On a device each of these tests would start a new process. The tests share one JVM, so the
 * permission library's static request state, left busy by a request an earlier test never
 * finished (e.g. Main asking without the permission granted), is dropped here.
 */
final class FreshProcess {

    private FreshProcess() {
    }

    static void dropPermissionRequests() throws Exception {
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
