/*
 * Runs a foreground taximeter that turns location fixes and elapsed time into a fare and
 * broadcasts it. A one-second Timer starts a thread that advances the trip clock, then either
 * books the metres gathered since the last tick (speed at or above 8 km/h) or counts one second of
 * waiting, and recomputes the fare for country code EC or CO. Fused location fixes more accurate
 * than 50 m add haversine metres and speed to static fields. A second Timer posts
 * enviarDatosInterfaz every 100 ms, which formats that shared static state and sends it as an
 * ACTION_DATOS_TAXIMETRO broadcast. Tariffs load from SharedPreferences in onCreate, and onDestroy
 * stops both timers before clearing the state.
 */
package com.solnevel.ktxcore.modulos.taximetro;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.modulos.servicios.service.BaseSolicitudService;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

public class TaximetroService extends Service implements SensorEventListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult>,
        LocationListener {

    //Variables constantes
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000;
    /**
     * A fastest interval below the 1 s interval lets more than one fix arrive between fare ticks,
     * and each of those fixes adds its segment to distancia.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 500;
    /**
     * Action of the broadcast built in enviarDatosInterfaz. The OUTPUT_ constants below are its
     * extra keys, and all of them carry Strings except OUTPUT_TOTAL_CARRERA and
     * OUTPUT_TOTAL_ARRANQUE, which carry doubles.
     */
    public static final String ACTION_DATOS_TAXIMETRO = "ACTION_DATOS_TAXIMETRO";
    public static String OUTPUT_TIEMPO_ESPERA = "OUTPUT_TIEMPO_ESPERA";
    public static String OUTPUT_VALOR_TIEMPO = "OUTPUT_VALOR_TIEMPO";
    public static String OUTPUT_VALOR_VELOCIDAD = "OUTPUT_VALOR_VELOCIDAD";
    public static String OUTPUT_VALOR_DISTANCIA_RECORRIDA = "OUTPUT_VALOR_DISTANCIA_RECORRIDA";
    public static String OUTPUT_VALOR_PRINCIPAL = "OUTPUT_VALOR_PRINCIPAL";
    public static String OUTPUT_VALOR_DISTANCIA = "OUTPUT_VALOR_DISTANCIA";
    public static String OUTPUT_VALOR_CRONOMETRO = "OUTPUT_VALOR_CRONOMETRO";
    public static String OUTPUT_HORA_INICIO = "OUTPUT_HORA_INICIO";
    public static String OUTPUT_TARIFA_ARRANQUE = "OUTPUT_TARIFA_ARRANQUE";
    public static String OUTPUT_TOTAL_CARRERA = "OUTPUT_TOTAL_CARRERA";
    public static String OUTPUT_TOTAL_ARRANQUE = "OUTPUT_TOTAL_ARRANQUE";
    //Variables generales
    private static Double costoKmDiurno = 0.33, costoKmNocturno = 0.35,
            costoMinEspDiurno = 0.07, costoMinEspNocturno = 0.08,
            costoArraDiurno = 0.4, costoArraNocturno = 0.5,
            carreraMinimaDiurno = 1.25, carreraMinimaNocturno = 1.4;
    /**
     * Pattern 00.00 pads to two integer digits, so a start fee of 0.4 is shown as 00.40.
     */
    private DecimalFormat formatter;
    /**
     * Set to true by cargarPreferecias when the hour is 6 to 18. The EC branch uses it to choose
     * which minimum fare applies.
     */
    private static boolean dia = false;
    // Valores que se envian a la interfaz de la actividad
    private static double totalCarrera, tarArranque, valDist, minEspera,
            valTiempo, subTotal, kilometroRec, distancia, distanciaMetros, velocidad, velocidadMS,
            latitudIn, longitudIn, lat, lng, velAcumMs, totalsegundos;
    /**
     * segundos, minutos and horas count only waiting ticks (speed below 8 km/h), while the
     * c-suffixed fields count every tick of the trip clock.
     */
    private static int segundos, minutos, horas, segundosc, minutosc, horasc;
    /**
     * Stays 0 until the first accurate fix arrives. That fix only sets the anchor point and adds
     * no distance.
     */
    private int inicializacion = 0;
    private static String valorPrincipal, horaInicio = "--:--", horaInicioTxt, valorTiempo,
            tiempoEspera, valDistancia, cronometro, distanciaRec, velocidadtxt, tarArr;
    public static boolean serviceActived; // variable que indica si se esta ejecutando el servicio El estado se cambia en OnCreate y OnDestroy
    private Timer mTimer,timer;
    private TimerTask timerTask;
    private Handler handler = new Handler();

    // Unidades recorridas (una cada 80 m), usadas en la tarifa de Colombia
    static double unidades;

    /**
     * Formats and broadcasts the shared state. It also computes valTiempo, so the EC total in
     * ejecutarTarea uses the waiting cost from the latest pass of this runnable.
     */
    private Runnable enviarDatosInterfaz = new Runnable() {
        @Override
        public void run() {
            // Tractar el tiempo
            if (segundos < 10 && minutos < 10 && horas < 10) {
                // Hours, minutes and seconds are each zero-padded only in the listed combinations.
                // The last branch prints raw minutes and seconds and pads only an hour below ten,
                // for example 10:5:3.
                tiempoEspera = ("0") + String.valueOf(horas) + ":0" + String.valueOf(minutos) + ":0" + String.valueOf(segundos);
            } else if (segundos < 10 && minutos >= 10 && minutos <= 60 && horas < 10) {
                // For example, 0 h 12 min 5 s gives 00:12:05.
                tiempoEspera = "0" + String.valueOf(horas) + ":" + String.valueOf(minutos) + ":0" + String.valueOf(segundos);
            } else if (minutos < 10 && horas < 10) {
                // For example, 0 h 5 min 30 s gives 00:05:30.
                tiempoEspera = "0" + String.valueOf(horas) + ":0" + String.valueOf(minutos) + ":" + String.valueOf(segundos);
            } else {
                tiempoEspera = (horas < 10 ? "0" : "") + String.valueOf(horas) + ":" + String.valueOf(minutos) + ":" + String.valueOf(segundos);
            }

            // Waiting seconds are converted to minutes and priced. With 120 s and minEspera 0.07,
            // this gives 120 × 0.07 / 60 = 0.14.
            valTiempo = (totalsegundos * minEspera / 60);
            valorTiempo = String.format("%.2f", valTiempo);
            velocidadtxt = String.format("%.1f", velocidad);
            // Whole metres with a " m" suffix, for example 1234.6 becomes "1235 m".
            distanciaRec = String.format("%.0f m", distanciaMetros);
            valorPrincipal = String.format(" %.2f", subTotal);
            valDistancia = String.format("%.2f", valDist);

            // The trip clock follows the same padding branches as the waiting clock above.
            if (segundosc < 10 && minutosc < 10 && horasc < 10) {
                cronometro = "0" + String.valueOf(horasc) + ":0" + String.valueOf(minutosc) + ":0" + String.valueOf(segundosc);
            } else if (segundosc < 10 && minutosc >= 10 && minutosc <= 60 && horasc < 10) {
                cronometro = "0" + String.valueOf(horasc) + ":" + String.valueOf(minutosc) + ":0" + String.valueOf(segundosc);
            } else if (minutosc < 10 && horasc < 10) {
                cronometro = "0" + String.valueOf(horasc) + ":0" + String.valueOf(minutosc) + ":" + String.valueOf(segundosc);
            } else {
                cronometro = (horasc < 10 ? "0" : "") + String.valueOf(horasc) + ":" + String.valueOf(minutosc) + ":" + String.valueOf(segundosc);
            }

            // horaInicio is set by obtenerHora in onCreate and reset to "--:--" by
            // reiniciarVariables.
            horaInicioTxt = horaInicio;
            tarArr = formatter.format(tarArranque);
            Intent intent = new Intent();
            intent.setAction(ACTION_DATOS_TAXIMETRO);
            intent.putExtra(OUTPUT_TIEMPO_ESPERA, tiempoEspera);
            intent.putExtra(OUTPUT_VALOR_TIEMPO, valorTiempo);
            intent.putExtra(OUTPUT_VALOR_VELOCIDAD, velocidadtxt);
            intent.putExtra(OUTPUT_VALOR_DISTANCIA_RECORRIDA, distanciaRec);
            intent.putExtra(OUTPUT_VALOR_PRINCIPAL, valorPrincipal);
            intent.putExtra(OUTPUT_VALOR_DISTANCIA, valDistancia);
            intent.putExtra(OUTPUT_VALOR_CRONOMETRO, cronometro);
            intent.putExtra(OUTPUT_HORA_INICIO, horaInicioTxt);
            intent.putExtra(OUTPUT_TARIFA_ARRANQUE, tarArr);
            intent.putExtra(OUTPUT_TOTAL_CARRERA, totalCarrera);
            intent.putExtra(OUTPUT_TOTAL_ARRANQUE, tarArranque);

            // For Colombia only, the extra "unidades" is a double made of the day minimum fare
            // plus the units travelled.
            if(getPais().equals("CO")){
                intent.putExtra("unidades", carreraMinimaDiurno + unidades);
            }

            sendBroadcast(intent);
        }
    };

    /**
     * Hour of day (0–23) captured once in cargarPreferecias. The CO fare reads this value rather
     * than the clock, so day or night is fixed for the life of the service.
     */
    private int hora = 0;

    /**
     * Clears the accumulators, both clocks and the start time. Tariff costs, minEspera, distancia
     * and lat/lng keep their values. With kilometroRec at 0, valDist stays 0 until
     * cargarPreferecias runs again.
     */
    public static void reiniciarVariables() {
        distanciaMetros = 0;
        tarArranque = 0;
        valDist = 0;
        kilometroRec = 0;
        valTiempo = 0;
        totalCarrera = 0;
        subTotal = 0;
        segundos = 0;
        segundosc = 0;
        totalsegundos = 0;
        horas = 0;
        horasc = 0;
        minutos = 0;
        minutosc = 0;
        velocidad = 0;
        latitudIn = 0;
        longitudIn = 0;
        velocidadMS = 0;
        velAcumMs = 0;
        horaInicio = "--:--";
        dia = false;
        unidades = 0;
    }

    /**
     * Haversine great-circle distance in metres on a sphere of radius 6,371,000 m. For example, a
     * latitude change of 0.001° gives about 1.745e-5 rad, which is about 111 m.
     */
    private static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double earthRadius = 6371000.0D;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double sindLat = Math.sin(dLat / 2.0D);
        double sindLng = Math.sin(dLng / 2.0D);
        double a = (sindLat * sindLat) + (Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * sindLng * sindLng);
        double c = 2.0D * Math.asin(Math.sqrt(a));
        return earthRadius * c;
    }

    /**
     * As a side effect, this stores the current time as 24-hour HH:mm:ss in horaInicio, using the
     * default time zone.
     */
    public static String obtenerHora() {
        Date currentTime = new GregorianCalendar().getTime();
        horaInicio = new SimpleDateFormat("HH:mm:ss").format(currentTime);
        return horaInicio;
    }

    /**
     * Returns the two-digit hour, 00 to 23, which cargarPreferecias parses with Integer.valueOf.
     */
    private static String obtenerHoraUnica() {
        Date currentTime = new GregorianCalendar().getTime();
        String hora = new SimpleDateFormat("HH").format(currentTime);
        return hora;
    }

    //////////METODOS DE GOOGLE API CLIENT Y DEL SENSOR AC
    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;
    private LocationSettingsRequest mLocationSettingsRequest;

    @Override
    public void onCreate() {
        super.onCreate();
        // Tariffs, tarArranque and subTotal are set here first, before either timer starts reading
        // them.
        cargarPreferecias();
        // Goes to the foreground only when BaseSolicitudService is not already running. onDestroy
        // applies the same check before calling stopForeground.
        if (!BaseSolicitudService.isRunning) {
            runAsForeground();
        }
        serviceActived = true;
        inicializacion = 0;
        startTimerIterfaz();
        // The UI timer only posts to handler on this same thread, so enviarDatosInterfaz first
        // runs after onCreate returns, and by then formatter is set.
        formatter = new DecimalFormat("00.00");
        mTimer = new Timer();
        // Fare tick every 1000 ms, starting with no delay. Each tick starts a new thread that
        // updates the shared statics.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                ejecutarTarea();
            }
        }, 0, 1000);
        buildGoogleApiClient();
        createLocationRequest();
        // Must follow createLocationRequest, because the settings request adds mLocationRequest.
        buildLocationSettingsRequest();
        // Connecting is asynchronous. Location updates start only in onConnected.
        mGoogleApiClient.connect();
        obtenerHora();
    }

    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest).setAlwaysShow(true);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Construye el cliente de Google API con el servicio de ubicacion.
     */
    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Asks Play services whether the device settings satisfy mLocationSettingsRequest and delivers
     * the answer to onResult.
     */
    private void checkLocationSettings() {
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(
                        mGoogleApiClient,
                        mLocationSettingsRequest
                );
        result.setResultCallback(this);
    }

    private void createLocationRequest() {
        // Requests high-accuracy fixes every 1 s.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void runAsForeground() {
        Intent notificationIntent = new Intent(this, TaximetroActivity.class);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0 before a new
        // one is made.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_icon_notificacion)
                .setContentTitle("Ktaxi-Taximetro")
                .setContentIntent(pendingIntent).build();
        // Notification id 100. stopForeground(true) in onDestroy removes it.
        startForeground(100, notification);
    }

    /**
     * With speed at 30 km/h and 25 m gathered, distanciaMetros grows by 25. At 1000 m and
     * kilometroRec 0.33, valDist is 0.33 and unidades is 1000 / 80 = 12.5.
     */
    private void ejecutarTarea() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                segundosc++;
                if (segundosc == 60) {
                    minutosc++;
                    segundosc = 0;
                }
                if (minutosc == 60) {
                    horasc++;
                    minutosc = 0;
                }
                if (velocidad >= 8) {
                    // distancia holds the metres from fixes accepted since the last tick; it is
                    // added once and then cleared, so travelled metres depend on fixes only.
                    distanciaMetros += distancia;
                    distancia = 0;
                    valDist = (distanciaMetros * kilometroRec / 1000);
                    velAcumMs += velocidadMS;
                    unidades = distanciaMetros/80;

                } else {
                    // Metres gathered while slower than 8 km/h are dropped, and the second is
                    // counted as waiting time.
                    distancia = 0;
                    segundos++;
                    totalsegundos++;
                    if (segundos == 60) {
                        minutos++;
                        segundos = 0;
                    }
                    if (minutos == 60) {
                        horas++;
                        minutos = 0;
                    }
                }

                // EC fare: start fee plus waiting plus distance, raised to the minimum for the
                // period. For example, 0.4 + 0.14 + 0.33 = 0.87, which becomes 1.25 in the day
                // with a 1.25 minimum.
                if(getPais().equals("EC")){
                    subTotal = tarArranque + valTiempo + valDist;
                    totalCarrera = subTotal;
                    if (subTotal < carreraMinimaDiurno && dia) {
                        totalCarrera = carreraMinimaDiurno;
                    } else if (subTotal < carreraMinimaNocturno && !dia) {
                        totalCarrera = carreraMinimaNocturno;
                    }
                }else if(getPais().equals("CO")){
                    // CO fare counts units, not waiting time or tarArranque. Hours 6 to 18
                    // inclusive are day. For example, (1.25 + 12.5) × 0.33 = 4.5375.
                    if (hora >= 6 && hora <= 18) {
                        subTotal = (carreraMinimaDiurno + unidades) * costoKmDiurno;
                    } else {
                        subTotal = (carreraMinimaNocturno + unidades) * costoKmNocturno;
                    }

                    totalCarrera = subTotal;
                }

            }
        });
        t.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        if (!BaseSolicitudService.isRunning) {
            stopForeground(true);
        }
        // Cancelling the UI task and its timer stops further broadcasts.
        timerTask.cancel();
        timer.cancel();
        mTimer.cancel();
        // Timers are cancelled before the statics are cleared, so no new tick starts after the
        // reset.
        reiniciarVariables();
        serviceActived = false;
        segundos = 0;
        minutos = 0;
        horas = 0;

        segundosc = 0;
        minutosc = 0;
        horasc = 0;
        inicializacion = 0;
        // Location updates are removed only while connected, and the client is disconnected in
        // every case.
        if (mGoogleApiClient.isConnected()) stopLocationUpdates();
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    private void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        startLocationUpdates();
    }




    private void startLocationUpdates() {
        // If neither fine nor coarse location is granted, this returns without requesting updates,
        // so this connection delivers no fixes.
        if (ActivityCompat.checkSelfPermission(TaximetroService.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,mLocationRequest,this);
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // A fix whose reported accuracy is 50 m or worse is ignored completely, including its
            // speed.
            if (location.getAccuracy() < 50) {
                if (inicializacion == 0) {
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                    latitudIn = lat;
                    longitudIn = lng;
                    inicializacion ++ ;

                } else {
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                    // Adds this segment to distancia, which the one-second tick reads and then
                    // clears.
                    distancia += getDistance(latitudIn, longitudIn, lat, lng);
                    latitudIn = lat;
                    longitudIn = lng;
                    // Speed in m/s is multiplied by 3.6 to get km/h. For example, 2.5 m/s gives 9
                    // km/h, above the 8 km/h threshold. A fix without speed leaves the previous
                    // speed in place.
                    if (location.hasSpeed()) {
                        velocidad = location.getSpeed();
                        velocidad = velocidad * 3.6;
                        velocidadMS = location.getSpeed();
                    }
                }
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {

    }

    private void startTimerIterfaz() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(enviarDatosInterfaz);
            }
        };
        // The UI broadcast runs every 100 ms, ten times per fare tick. It is posted through
        // handler, so enviarDatosInterfaz runs on the thread that created the service.
        timer.scheduleAtFixedRate(timerTask, 0, 100);
    }

    /**
     * Tariffs are stored as strings. A missing key falls back to "0", which gives 0.0, and a
     * non-numeric value makes Double.valueOf throw NumberFormatException.
     */
    private void cargarPreferecias() {
        SharedPreferences share = getSharedPreferences("datosTaximetro", Context.MODE_PRIVATE);
        costoKmDiurno = Double.valueOf((share.getString("tarifaKmRecorridoDiurno", "0")));
        costoMinEspDiurno = Double.valueOf((share.getString("tarifaMinEspDiurno", "0")));
        costoArraDiurno = Double.valueOf((share.getString("tarifaArraDiurno", "0")));
        carreraMinimaDiurno = Double.valueOf((share.getString("tarifaCarMinDiurno", "0")));
        costoKmNocturno = Double.valueOf((share.getString("tarifaKmRecorridoNocturno", "0")));
        costoMinEspNocturno = Double.valueOf((share.getString("tarifaMinEspNocturno", "0")));
        costoArraNocturno = Double.valueOf((share.getString("tarifaArraNocturno", "0")));
        carreraMinimaNocturno = Double.valueOf((share.getString("tarifaCarMinNocturno", "0")));

        String hour = obtenerHoraUnica();
        if (Integer.valueOf(hour) >= 6 && Integer.valueOf(hour) <= 18) {
            tarArranque = costoArraDiurno;
            kilometroRec = costoKmDiurno;
            minEspera = costoMinEspDiurno;
            dia = true;
        } else {
            tarArranque = costoArraNocturno;
            kilometroRec = costoKmNocturno;
            minEspera = costoMinEspNocturno;
            dia = false;
        }

        // subTotal starts at the start fee, so the first broadcasts show that fee.
        subTotal = tarArranque;
        hora = Integer.valueOf(hour);

        // In Colombia the start fee is the per-unit cost times the start value. For example, 0.33
        // × 0.4 = 0.132.
        if(getPais().equals("CO")){

            if (Integer.valueOf(hour) >= 6 && Integer.valueOf(hour) <= 18) {
                tarArranque = costoKmDiurno * costoArraDiurno;
            } else {
                tarArranque = costoKmNocturno * costoArraNocturno;
            }

            subTotal = tarArranque;
        }
    }

    /**
     * Reads the country code from the session user on every call, which means once per tick and
     * once per broadcast. Only "EC" and "CO" have fare branches.
     */
    private String getPais() {
        return new SesionManager(getApplicationContext()).getUser().getCodigoPais();
    }
}
