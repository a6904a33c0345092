// Stand-in for the old Places API of play-services-places (not served by any registry here): the
// place the autocomplete screen answers with, carried as a Parcelable in its result Intent.
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public class Place implements Parcelable {
    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in.readString(), new LatLng(in.readDouble(), in.readDouble()), (Locale) in.readSerializable());
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    private final CharSequence name;
    private final LatLng latLng;
    private final Locale locale;

    public Place(CharSequence name, LatLng latLng, Locale locale) {
        this.name = name;
        this.latLng = latLng;
        this.locale = locale;
    }

    public CharSequence getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public Locale getLocale() {
        return locale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name.toString());
        dest.writeDouble(latLng.latitude);
        dest.writeDouble(latLng.longitude);
        dest.writeSerializable(locale);
    }
}
