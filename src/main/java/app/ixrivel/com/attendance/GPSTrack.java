/*
 * Reads a last-known position and turns coordinates into address text. getLocation stores its
 * result in the public location field, and getLatitude and getLongitude read that field. They
 * therefore give 0.0 until getLocation has run and found a fix. checkProviders only reports
 * whether either provider is switched on and reads no position. getDetailedAddress takes its
 * coordinates as arguments and never uses the stored fix.
 */
package app.ixrivel.com.attendance;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The device's location: the last fix of the GPS or network provider, and its address from the
 * Geocoder. getLocation needs the location permission and throws SecurityException without it.
 */
public class GPSTrack {
    private final Context mContext;
    private final LocationManager locationManager;
    public Location location;

    public GPSTrack(Context context) {
        mContext = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean checkProviders() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public Location getLocation() {
        // Reset first, so a fix from an earlier call is not returned when neither provider gives
        // one now.
        location = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // GPS is tried first; the network provider is asked only when GPS is off or has no
            // last fix, because getLastKnownLocation may return null.
            if (location == null && locationManager.isProviderEnabled(provider)) {
                location = locationManager.getLastKnownLocation(provider);
            }
        }
        return location;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    /** The address lines of the first match, one per line; null when there is none. */
    public String getDetailedAddress(double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(mContext, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            StringBuilder lines = new StringBuilder();
            // When the address has no lines, getMaxAddressLineIndex is -1, so the loop never runs
            // and the result is "" rather than null; two lines "a" and "b" give "a\nb".
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (i > 0) {
                    lines.append("\n");
                }
                lines.append(address.getAddressLine(i));
            }
            return lines.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
