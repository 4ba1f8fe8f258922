// Stand-in for Google Maps' CameraUpdate: a new target, and a new zoom where one is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition current) {
        float keptZoom = current != null ? current.zoom : 0f;
        return new CameraPosition(target, zoom != null ? zoom : keptZoom);
    }
}
