/*
 * Tracks the device location for callers through two channels: a one-shot read of the platform
 * LocationManager's last-known fix, preferring GPS over network, and continuous fused-provider
 * updates through a GoogleApiClient. The constructors check Play Services, then build the client,
 * the request and the settings request in that order, and connect; onConnected starts updates,
 * which arrive in onLocationChanged, refresh lastLocation and are forwarded to the
 * Gps.LocationListener. verificarGpsDisable checks whether the GPS provider is on and, on Lollipop
 * and later, asks the Settings API, whose answer in onResult either starts updates or hands a
 * resolvable Status to the listener. Callers end the session with stopLocationUpdates and onstop.
 */
package com.solnevel.ktxcore.util;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * Gps
 * Funciones de gps
 */
public class Gps implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, com.google.android.gms.location.LocationListener {
    /**
     * Fused updates are requested every 2000 ms but accepted as often as every 1000 ms when other
     * sources deliver fixes faster.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 2000, FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 1000;
    private LocationManager locationManager;
    private LocationListener locationListener;
    public static final int REQUEST_CHECK_SETTINGS = 1;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Seeded from the last-known providers in the constructors, then replaced on every fused
     * update; stays null until either happens.
     */
    private Location lastLocation;
    private Context context;

    /**
     * Leaves every field null, so on an instance built this way only getLastLocation(Context) is
     * usable, because it sets context and locationManager itself.
     */
    public Gps() {
    }

    /**
     * Obtenemos la ultima ubicacio conocida
     *
     * @param context
     * @return la ultima ubicacion conocida o una ubicacion vacia
     */
    public Location getLastLocation(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either fine or coarse permission is enough; with neither, an empty Location is returned
        // instead of null, so callers can read latitude and longitude (both 0.0) without a null
        // check.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new Location("");
        }
        // GPS is tried first as the more precise fix; the network provider is the fallback, and
        // with no cached fix on either the empty Location comes back.
        Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (gpsLocation != null) return gpsLocation;
        Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (networkLocation != null) return networkLocation;
        return new Location("");

    }

    /**
     * Obtenemos la ubicacio del dispositivo
     *
     * @param context
     */
    public Gps(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Seeds lastLocation so getLastLocation() has a value before the first fused update; the
        // network fix is taken only when GPS had none.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (gpsLocation != null) lastLocation = gpsLocation;
            Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (networkLocation != null && lastLocation == null) lastLocation = networkLocation;
        }
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (status != ConnectionResult.SUCCESS) { // Google Play Services are not available
            if (locationListener != null) locationListener.onGooglePlayServicesDisable(status);
            return;
        }
        // createLocationRequest must run before buildLocationSettingsRequest, which wraps
        // mLocationRequest; start() only begins an asynchronous connect, and updates begin later
        // in onConnected.
        buildGoogleApiClient();
        createLocationRequest();
        buildLocationSettingsRequest();
        start();
        // The settings check runs only with fine permission, although startLocationUpdates also
        // accepts coarse.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        verificarGpsDisable();

    }

    public Gps(Context context, LocationListener locationListener) {
        this.context = context;
        // Assigned before the Play Services check so the listener can be told the failure status.
        this.locationListener = locationListener;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        //comprobar si google play services esta activo
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // On failure no client is built, so start, stopLocationUpdates, onstop and
        // checkLocationSettings later do nothing because each tests mGoogleApiClient for null.
        if (status != ConnectionResult.SUCCESS) { // Google Play Services are not available
            locationListener.onGooglePlayServicesDisable(status);
            return;
        }

        buildGoogleApiClient();
        createLocationRequest();
        buildLocationSettingsRequest();
        start();

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Unlike the single-argument constructor, only the GPS provider's cached fix is used here,
        // with no network fallback.
        Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (gpsLocation != null) lastLocation = gpsLocation;
        verificarGpsDisable();
    }

    /**
     * Lets callers of Gps(Context) attach a listener afterwards; callbacks fired before this call
     * are not replayed.
     */
    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    /**
     * Returns true when the GPS provider is enabled. When it is off it returns false and reports
     * asynchronously: on Lollipop and later through the Settings API and onResult, earlier through
     * onGpsDisable. Needs locationManager set by a constructor or getLastLocation(Context).
     */
    @SuppressLint("MissingPermission")
    public boolean verificarGpsDisable() {

        boolean isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                checkLocationSettings();
            else if (locationListener != null) locationListener.onGpsDisable();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the cached field without querying any provider, so it can be null.
     */
    public Location getLastLocation() {
        return lastLocation;
    }


    /**
     * Check devices have proper Location settings for getting location updates or not
     */
    private void buildLocationSettingsRequest() {

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // setAlwaysShow(true) asks the Settings API to always offer the user the dialog to turn
        // location on when a resolution is needed.
        builder.addLocationRequest(mLocationRequest).setAlwaysShow(true);
        mLocationSettingsRequest = builder.build();

    }


    synchronized private void buildGoogleApiClient() {
        // This instance receives the connection callbacks, so onConnected can start updates once
        // the connect from start() finishes.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Consulta la configuracion de ubicacion del dispositivo; el resultado llega a onResult.
     */
    private void checkLocationSettings() {
        // Without a client, because Play Services was unavailable, no check runs and the listener
        // hears nothing about the disabled GPS.
        if (mGoogleApiClient != null)
            LocationServices.SettingsApi.checkLocationSettings(
                    mGoogleApiClient, mLocationSettingsRequest).setResultCallback(this);
    }

    public void start() {
        if (mGoogleApiClient != null) mGoogleApiClient.connect();
    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        // High accuracy favours the most precise sources, typically GPS.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Removes only this object's update registration and keeps the client connected; onstop is the
     * call that disconnects. Both do nothing while the client is absent or not yet connected.
     */
    public void stopLocationUpdates() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    public void onstop() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) mGoogleApiClient.disconnect();
    }


    /**
     * interface definidas para definir las notificaciones al cliente
     */
    public interface LocationListener {
        /**
         * Called from onLocationChanged for every fused fix, after lastLocation has been updated.
         */
        void onLocationChange(Location location);

        /**
         * Receives the non-SUCCESS code from the Play Services availability check made in the
         * constructors.
         */
        void onGooglePlayServicesDisable(int status);

        /**
         * Sent by verificarGpsDisable on platforms before Lollipop when the GPS provider is off.
         */
        void onGpsDisable();

        /**
         * Sent when the settings check returns RESOLUTION_REQUIRED; the Status carries the
         * resolution the caller can start to ask the user to turn location on.
         */
        void onGpsDisableNewApi(Status status);

        /**
         * Sent when the settings check reports SUCCESS, right after updates are requested.
         */
        void onGpsEnableSuccess();
    }

    /**
     * actualizamos la unicacion con el gps y obtenemos uan nueva ubicacion
     *
     * @param location
     */
    @Override
    public void onLocationChanged(Location location) {
        // Stored before forwarding so getLastLocation() already returns this fix inside the
        // listener callback.
        lastLocation = location;
        if (locationListener != null)
            locationListener.onLocationChange(location);
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        // Only SUCCESS and RESOLUTION_REQUIRED are handled; any other code, such as
        // SETTINGS_CHANGE_UNAVAILABLE, produces no callback.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                startLocationUpdates();
                if (locationListener != null) locationListener.onGpsEnableSuccess();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                if (locationListener != null) locationListener.onGpsDisableNewApi(status);
                break;
        }
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        if (mGoogleApiClient != null) {
            // Either fine or coarse permission suffices; with neither the method returns silently
            // and no updates arrive.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Updates start as soon as the connection is up, independently of the settings check,
        // which can also start them from onResult.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


}
