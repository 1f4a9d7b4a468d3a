// Stand-in for Fabric (io.fabric.sdk.android.Fabric), the crash and event reporting service's
// entry point. No registry serves it here; it keeps the kits it is given and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {
    /** The kits handed to with(), in order. */
    public static final List<Kit> kits = new ArrayList<>();

    public static Fabric with(Context context, Kit... kits) {
        Fabric.kits.addAll(Arrays.asList(kits));
        return new Fabric();
    }
}
