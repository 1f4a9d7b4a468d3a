// Stand-in for Fabric's Kit (io.fabric.sdk.android.Kit), the type of what Fabric.with is given.
// Fabric (crash and event reporting) is an outside service no registry serves here.
package io.fabric.sdk.android;

public abstract class Kit {
}
