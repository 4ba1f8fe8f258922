// Stand-in for Google Play services' LocationServices: only the API token that the app asks for.
// The location itself comes from the platform's LocationManager (app.ixrivel.com.attendance.GPSTrack).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api API = new Api();
}
