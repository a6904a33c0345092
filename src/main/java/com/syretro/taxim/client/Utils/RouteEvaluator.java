package com.syretro.taxim.client.Utils;

import android.animation.TypeEvaluator;

import com.google.android.gms.maps.model.LatLng;

public class RouteEvaluator implements TypeEvaluator<LatLng> {
    /**
     * Used to interpolate linearly between two LatLng co-ordinates. This works by
     * taking the difference between the target co-ordinate and the start
     * point, multiplying this by the fraction of time which has elapsed,
     * and finally adding this offset to the start position.
     *
     * @param t     The fraction of time elapsed.
     * @param start The starting point to interpolate from, an LatLng object.
     * @param end   The end point to interpolate to, an LatLng object.
     * @return The interpolated point (LatLng) offset from the start point
     * based on the progress of time
     */
    @Override
    public LatLng evaluate(float t, LatLng start, LatLng end) {
        double lat = (end.latitude - start.latitude) * t + start.latitude;
        double lng = (end.longitude - start.longitude) * t + start.longitude;
        return new LatLng(lat, lng);
    }
}
