/*
 * Holds the content provider authority, URIs and table and column names for stored places.
 */
package com.syretro.taxim.client.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class PlaceContract {

    public static final String AUTHORITY = "com.syretro.taxim.client";
    public static final String PATH_PLACES = "places";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * BaseColumns adds the standard _ID and _COUNT names.
     */
    public static final class PlaceEntry implements BaseColumns {

        /**
         * Appends the places path to the base URI.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PLACES).build();

        public static final String TABLE_NAME = "places";
        public static final String COLUMN_PLACE_ID = "placeID";
    }

}
