// Stand-in for GCM's GoogleCloudMessaging (com.google.android.gms.gcm), the push service that no
// registry serves here: only the scope constant the app asks tokens for.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
