/*
 * Keeps the latest device position in fields that both a pull path and a push path write. The
 * constructor calls getLocation at once, which registers this object for updates with each enabled
 * and permitted provider and seeds the position from their last known fixes; onLocationChanged
 * then overwrites it whenever a provider reports. Callers read getLatitude and getLongitude, which
 * stay 0.0 until some fix has been seen.
 */
package com.syretro.taxim.client.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

/**
 * Follows the device position through the network and GPS providers. canGetLocation is true when
 * either provider is enabled; a provider is only listened to once its permission is granted.
 */
public class GPSTracker implements LocationListener {

    /**
     * Updates come at most once a minute (1000 × 60 ms) and only after the device moves 10 metres.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private final Context mContext;
    private LocationManager locationManager;
    private Location location;
    private double latitude = 0.0, longitude = 0.0;
    public boolean canGetLocation = false;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    /**
     * Returns the last known position of the enabled providers (GPS preferred), or null when none
     * is known; the updates asked for here keep it current.
     */
    public Location getLocation() {
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Set from the enabled providers alone, so it is true even when neither location
        // permission is granted and no updates are requested.
        canGetLocation = isNetworkEnabled || isGPSEnabled;

        if (isNetworkEnabled && permis(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
            Location last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null)
                location = last;
        }
        // Checked after the network provider, so a GPS last fix overwrites the network one when
        // both exist.
        if (isGPSEnabled && permis(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null)
                location = last;
        }
        // With no fix from either provider, location keeps its earlier value and the coordinates
        // stay as they were, 0.0 on the first call.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        return location;
    }

    private boolean permis(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Any provider's update replaces the stored position, whatever its accuracy, so the most
        // recent report wins.
        this.location = location;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
