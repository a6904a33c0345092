// Stand-in for the old Places API of play-services-places (not served by any registry here):
// GEO_DATA_API and PLACE_DETECTION_API are real Apis of play-services-base whose client is a
// GmsClient binding to Play services' places service. Where Play services is not installed (as
// here) the client does not connect and GoogleApiClient reports the connection failure.
package com.google.android.gms.location.places;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public class Places {
    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API =
            api("Places.GEO_DATA_API", "com.google.android.gms.location.places.GeoDataApi");
    public static final Api<Api.ApiOptions.NoOptions> PLACE_DETECTION_API =
            api("Places.PLACE_DETECTION_API", "com.google.android.gms.location.places.PlaceDetectionApi");

    private static Api<Api.ApiOptions.NoOptions> api(String name, final String action) {
        return new Api<>(name, new Api.AbstractClientBuilder<PlacesClient, Api.ApiOptions.NoOptions>() {
            @Override
            public PlacesClient buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                                            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failed) {
                return new PlacesClient(context, looper, settings, callbacks, failed, action);
            }
        }, new Api.ClientKey<PlacesClient>());
    }

    static class PlacesClient extends GmsClient<IInterface> {
        private static final int SERVICE_ID = 65; // the places service's id, as numbered here
        private final String action;

        PlacesClient(Context context, Looper looper, ClientSettings settings, GoogleApiClient.ConnectionCallbacks callbacks,
                     GoogleApiClient.OnConnectionFailedListener failed, String action) {
            super(context, looper, SERVICE_ID, settings, callbacks, failed);
            this.action = action;
        }

        @Override
        protected String getStartServiceAction() {
            return action;
        }

        @Override
        protected String getServiceDescriptor() {
            return "com.google.android.gms.location.places.internal.IGooglePlacesService";
        }

        @Override
        protected IInterface createServiceInterface(final IBinder binder) {
            return new IInterface() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
