// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), the crash reporting service's
// Fabric kit. No registry serves it here; it sends nothing and keeps what it is given.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    /** Logged messages, each as "priority/tag: message" (a plain log(String) gets no prefix). */
    public static final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    /** Exceptions handed to logException, in order. */
    public static final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<>());
    public static String userIdentifier;
    public static String userEmail;
    public static String userName;

    public static void log(String msg) {
        logs.add(msg);
    }

    public static void log(int priority, String tag, String msg) {
        logs.add(priority + "/" + tag + ": " + msg);
    }

    public static void logException(Throwable throwable) {
        exceptions.add(throwable);
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }

    public static void setUserName(String name) {
        userName = name;
    }
}
