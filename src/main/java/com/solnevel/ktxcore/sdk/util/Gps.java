/*
 * Tracks device location through the Google Play services fused provider and reports fixes, a
 * disabled GPS and unavailable Play services to a LocationListener. The constructor seeds
 * lastLocation from LocationManager's cached fixes. If Play services is available, it then builds
 * the client, a high-accuracy request and a settings request, and connects. onConnected starts
 * updates, and each fix overwrites lastLocation before being forwarded. When the GPS provider is
 * off, verificarGpsDisable either runs an asynchronous settings check or calls the listener
 * directly. Callers end tracking with stopLocationUpdates and then onstop.
 */
package com.solnevel.ktxcore.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * Clase para controlar el gps ya sea desde la version Lollipop como anterior
 */
public class Gps implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult>,
        com.google.android.gms.location.LocationListener {
    /**
     * Updates are requested every 2000 ms, and the fastest rate is half of that: 2000 / 2 = 1000
     * ms.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 2000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    private Context context;
    private LocationListener locationListener;
    /**
     * Stays null until a provider has a cached fix or a fused update arrives.
     */
    private Location lastLocation;
    private LocationManager locationManager;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Constructor para la clase gps con entrega de location listener
     *
     * @param context
     * @param locationListener
     */
    public Gps(Context context, LocationListener locationListener) {
        this.context = context;
        this.locationListener = locationListener;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        Location locationByGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (locationByGps != null) {
            lastLocation = locationByGps;
        }
        // When Play services is unavailable, no client is built, and start, stopLocationUpdates
        // and onstop then do nothing because of their null checks.
        int codigoPlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (codigoPlayServices == ConnectionResult.SUCCESS) {
            buildGoogleApiClient();
            createLocationRequest();
            buildLocationSettingsRequest();
            start();
        } else {
            // This constructor calls the listener without a null check, so the listener passed in
            // must not be null.
            this.locationListener.onGooglePlayServicesDisable(codigoPlayServices);
            return;
        }

        // The GPS check runs only with fine location permission. With only coarse permission,
        // updates can still start from onConnected.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        verificarGpsDisable();
    }

    /**
     * Contructor para la clase GPs sin un location listener
     *
     * @param context
     */
    public Gps(Context context) {
        this.context = context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        Location locationByGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (locationByGps != null) {
            lastLocation = locationByGps;
        }
        // The network fix is read after the GPS fix. When both exist, the network fix wins
        // whatever their ages.
        Location locationByNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (locationByNetwork != null) {
            lastLocation = locationByNetwork;
        }

        int codigoPlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (codigoPlayServices == ConnectionResult.SUCCESS) {
            buildGoogleApiClient();
            createLocationRequest();
            buildLocationSettingsRequest();
            start();
        } else {
            // No listener can be attached while this constructor runs. One set later through
            // setLocationListener receives only later callbacks.
            if (this.locationListener != null) {
                this.locationListener.onGooglePlayServicesDisable(codigoPlayServices);
            }
            return;
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        verificarGpsDisable();
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    /**
     * Metodo publico para verificar si el GPS esta activo o no
     *
     * @return
     */
    public boolean verificarGpsDisable() {
        // Returns true when the GPS provider is enabled or there is no LocationManager. It returns
        // false otherwise, after starting the settings check on Lollipop and later, or after
        // calling onGpsDisable on older versions. That older branch has no null check, so a
        // listener must already be set.
        if (locationManager != null) {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    checkLocationSettings();
                } else {
                    locationListener.onGpsDisable();
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Metodo para obtener la ultima localizacion almacenada en cache
     *
     * @return
     */
    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * Metodo para construir las srquest para el listener del gps
     */
    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // Asks the settings check to always offer the enable-location dialog when a resolution is
        // needed.
        builder.addLocationRequest(mLocationRequest).setAlwaysShow(true);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Metodo para construir el cliente de google api
     */
    private synchronized void buildGoogleApiClient() {
        // Registers this object for connection and failure callbacks. The client does not connect
        // until start().
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Metodo para llamar al checkLocation y verificar si los datos de gps son correctos
     */
    private void checkLocationSettings() {
        if (mGoogleApiClient != null) {
            // The outcome arrives later in onResult, not as a return value.
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest);
            result.setResultCallback(this);
        }
    }

    /**
     * metodo para conectar a google api client
     */
    public void start() {
        // Can be called again after onstop to reconnect. onConnected then requests updates again.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Metodo para crear la location request para el listener del gps
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    public void stopLocationUpdates() {
        // Removes updates but keeps the client connected. Call it before onstop, because removal
        // only happens while connected.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);
        }
    }

    public void onstop() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onLocationChanged(Location mLastLocation) {
        // Stored even when no listener is set, so getLastLocation stays current.
        lastLocation = mLastLocation;
        if (locationListener != null) {
            locationListener.onLocationChange(mLastLocation);
        }
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        // SUCCESS starts updates. RESOLUTION_REQUIRED passes the Status to the listener so the
        // caller can show the system dialog. SETTINGS_CHANGE_UNAVAILABLE and any other code are
        // ignored.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                if (locationListener != null) {
                    locationListener.onGpsDisableNewApi(status);
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                break;
        }
    }

    private void startLocationUpdates() {
        if (mGoogleApiClient != null) {
            // Either fine or coarse permission is enough. With neither, the method returns without
            // requesting updates and reports nothing.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Runs on every connection, including a reconnect after onstop followed by start.
        startLocationUpdates();
    }

    /**
     * A suspended connection produces no listener callback.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * A failed connection is not forwarded, so the listener hears nothing.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * interface para el listener de gps.
     */
    public interface LocationListener {
        /**
         * Called for each fused fix after lastLocation is updated.
         */
        void onLocationChange(Location location);

        /**
         * Called only on versions before Lollipop when the GPS provider is off.
         */
        void onGpsDisable();

        /**
         * Receives the settings-check Status when the user can enable location through a
         * resolution.
         */
        void onGpsDisableNewApi(Status status);

        /**
         * Receives the non-success code from the Play services availability check.
         */
        void onGooglePlayServicesDisable(int codigo);
    }
}
