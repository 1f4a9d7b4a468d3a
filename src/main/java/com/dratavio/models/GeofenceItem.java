/*
 * Serializable pairing of a map coordinate with a radius, describing one circular geofence.
 */
package com.dratavio.models;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class GeofenceItem implements Serializable {
    public LatLng latLng;
    public float radius;

    public GeofenceItem(LatLng latLng, float radius) {
        this.latLng = latLng;
        this.radius = radius;
    }

}
