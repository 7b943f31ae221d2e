/*
 * Runs the taximeter screen. A city spinner stores a tariff through ConfiguracionTaximetro, and a
 * start/finish button starts or stops TaximetroService once fine-location permission is granted
 * and GPS is on. Whether a press starts or stops the service depends on the button label
 * ("INICIAR" or "FINALIZAR") together with TaximetroService.serviceActived. While the screen is in
 * the foreground, a receiver copies each "ACTION_DATOS_TAXIMETRO" broadcast into the views and
 * keeps the last totals. When a ride ends, those totals fill a summary dialog before the views
 * reset. With GPS off, it starts a Play services location settings check on API 21 and above, or
 * shows its own dialog below that.
 */
package com.solnevel.ktxcore.modulos.taximetro;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.Pais;
import com.solnevel.ktxcore.data.models.TarifaTaximetro;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import java.util.Arrays;
import java.util.List;

public class TaximetroActivity extends BaseActivity implements
                                                    GoogleApiClient.ConnectionCallbacks,
                                                    GoogleApiClient.OnConnectionFailedListener,
                                                    ResultCallback<LocationSettingsResult>
{

    /**
     * All bound views are injected by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.txttiempo_espera)
    TextView txtTiemEspera;
    @BindView(R.id.txtvelocidad)
    TextView txtVelocidad;
    @BindView(R.id.tvEtiquetatiempo)
    TextView tvEtiqTiempo;
    @BindView(R.id.tvvalortiempo)
    TextView tvValorTiempo;
    @BindView(R.id.tvEtiquetadistancia) TextView tvEtiqDistancia;
    @BindView(R.id.tvvalordistancia)    TextView tvValorDis;
    @BindView(R.id.tvdistreco)  TextView tvDistReco;
    @BindView(R.id.tvincial) TextView tvTaximetro;
    @BindView(R.id.tvva)     TextView tvVa;
    @BindView(R.id.btnTaximetro)    Button btnIniciarTaximetro;
    @BindView(R.id.tvtotalarranque) TextView tvTarifaArra;
    @BindView(R.id.tvhoraini) TextView tvHoraInicio;
    @BindView(R.id.tvhorafin) TextView tvHoraFin;
    /**
     * Despite the name, this is a plain TextView whose text is the elapsed time received from the
     * service.
     */
    @BindView(R.id.cronometro) TextView chInicio;
    @BindView(R.id.spCiudades) Spinner spCiudades;

    @BindView(R.id.activity_taximetro)
    RelativeLayout activityTaximetro;

    /**
     * This is static, so it is shared by every instance of the activity. It is refreshed on each
     * comprobarGpsEncendido call.
     */
    private static LocationManager locManager;
    /**
     * Holds the GPS provider state from the last comprobarGpsEncendido call. The cancel button of
     * the settings dialog also resets it to false.
     */
    private boolean validarGpsencendido = false;
    /**
     * A new instance is registered in each onResume and unregistered in onPause, so the two calls
     * must stay paired.
     */
    private TaximetroReceiver taximetroReceiver;
    /**
     * Updated from the last broadcast, with 0 when the extra is absent. notificacionFinal reads it
     * for the summary total.
     */
    private double totalCarrera;
    /**
     * Start fare from the last broadcast. It is only used in the summary text.
     */
    private double tarArranque;
    /**
     * Spinner labels. The selection switch matches these exact strings, so renaming a label
     * without renaming its case loses its tariff.
     */
    private String[] datos = new String[] {"Loja", "Quito","Ibarra","Machala","Santo Domingo","Tulcán","Guayaquil" };
    /**
     * Replaces datos for users whose country code is "CO".
     */
    private String[] datosCo = new String[]{"Cali"};
    /** The cities in the order of the "ciudad" values that ConfiguracionTaximetro stores. */
    private static final String[] CIUDADES_TARIFA = {"Loja", "Quito", "Ibarra", "Machala", "Cuenca", "Santo Domingo", "Tulcán", "Cali"};
    private List<TarifaTaximetro> listaTarifas;

    /* ==== === === === Componentes para gps, posicion exactas ==== == == == == == == == */
    /**
     * Request code used for the permission request and the location settings dialog.
     */
    private static final int REQUEST_CHECK_SETTINGS = 0x1;
    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;
    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Provides the entry point to Google Play services.
     */
    private GoogleApiClient mGoogleApiClient;
    /* === === === === === === === === === === === === === === === === === ===  */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taximetro);
        ButterKnife.bind(this);
        cargarCiudadesColombia();
        // When the activity is recreated during a ride, this restores the start time and the
        // "FINALIZAR" label. Without it, the next press would go to the stop branch while the
        // button still read "INICIAR".
        if(TaximetroService.serviceActived)
        {
            tvHoraInicio.setText(TaximetroService.obtenerHora());
            btnIniciarTaximetro.setText("FINALIZAR");
        }

        // The spinner also reports its initial selection, so the selection set below writes that
        // city's tariff again when the screen opens.
        spCiudades.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l)
            {
                ConfiguracionTaximetro configuracionTaximetro = new ConfiguracionTaximetro(getApplicationContext());
                // The switch uses the label, not the position, so the same cases work for both
                // label arrays. For example, "Cali" sits at position 0 in datosCo.
                switch (datos[i])
                {
                    case "Loja":
                        configuracionTaximetro.cargarTarifaLoja();
                        break;
                    case "Quito":
                        configuracionTaximetro.cargarTarifaQuito();
                        break;
                    case "Ibarra":
                        configuracionTaximetro.cargarTarifaIbarra();
                        break;
                    case "Machala":
                        configuracionTaximetro.cargarTarifaMachala();
                        break;
                    case "Santo Domingo":
                        configuracionTaximetro.cargarTarifaStoDomingo();
                        break;
                    case "Tulcán":
                        configuracionTaximetro.cargarTarifaTulcan();
                        break;
                    case "Cali":
                        configuracionTaximetro.cargarTarifaCali();
                        break;
                    // "Guayaquil" writes nothing, so the previously stored tariff and "ciudad"
                    // stay in effect.
                    case "Guayaquil":
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if ( datos!= null && datos.length > 0) {
            // Creación del ArrayAdapter usando la fuente de datos local
            ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_dropdown_item_dark, datos );
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_dark); // El layout para cada ítem
            spCiudades.setAdapter(spinnerArrayAdapter); // Setting del adaptador al spinner
            SharedPreferences preferenciasTaximetro =
                    getSharedPreferences("datosTaximetro", Context.MODE_PRIVATE);
            // "ciudad" is the tariff last stored by ConfiguracionTaximetro, 0 by default; its name
            // gives the position, and a city that is not listed selects position 0.
            String ciudad = CIUDADES_TARIFA[preferenciasTaximetro.getInt("ciudad", 0)];
            // For example, a stored 5 gives "Santo Domingo", which is position 4 in datos. A
            // stored 7 gives "Cali", which is position 0 for a "CO" user. A stored 4 gives
            // "Cuenca", for which indexOf returns -1 and Math.max raises it to 0.
            spCiudades.setSelection(Math.max(0, Arrays.asList(datos).indexOf(ciudad)));
        }
    }

    /**
     * Must run before the adapter is built in onCreate, because it may swap the array the adapter
     * and the switch use.
     */
    private void cargarCiudadesColombia(){
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        if ("CO".equals(sesionManager.getUser().getCodigoPais())){
            datos = datosCo;
        }
    }

    /**
     * Returns the position of the first tariff whose id matches and, as a side effect, stores that
     * tariff through cargarTarifaTaximetro. It returns 0 with nothing stored when the list is null
     * or has no match, which cannot be told apart from a match at position 0.
     */
    private int getIndexIdCiudad(int idCiudad){
        if (listaTarifas != null){
            for (int i = 0; i < listaTarifas.size(); i++) {
                if (listaTarifas.get(i).getIdCiudad() == idCiudad){
                    cargarTarifaTaximetro(listaTarifas.get(i));
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Every press, whether to start or to finish, first goes through the permission check.
     */
    @OnClick(R.id.btnTaximetro)
    public void onClick() {
        verificarPermisosGps();
    }

    /**
     * The client is only used for the settings check, which is issued right after connect() in
     * centrarUbicacionGps, so the connection callbacks do nothing.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Only RESOLUTION_REQUIRED acts, by showing the system dialog. SUCCESS does not start the
     * meter, so the user has to press the button again.
     */
    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // Location settings are not satisfied. But could be fixed by showing the user
                // a dialog.
                try
                {
                    // Show the dialog by calling startResolutionForResult().
                    status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                }
                catch (IntentSender.SendIntentException e)
                {
                    e.printStackTrace();
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                break;
        }
    }

    /**
     * Only the GPS provider counts; a network-only location setting still leaves
     * validarGpsencendido false.
     */
    private void comprobarGpsEncendido()
    {
        locManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        validarGpsencendido = locManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    //******************************************Alert CONFIGURACION GPS*******************************************

    private void showSettingsAlert()
    {
        // The Material dialog theme exists only from API 21, so older versions fall back to the
        // default builder. After returning from the settings screen, the user must press the
        // button again to start.
        AlertDialog.Builder alertDialog;
        if (Build.VERSION.SDK_INT >= 21)
            alertDialog = new AlertDialog.Builder(this,android.R.style.Theme_Material_Light_Dialog_Alert);
        else
            alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("INFORMACIÓN");
        alertDialog
                .setMessage("Configuraciones de GPS\n Su GPS no está habilitado. ¿Desea ir al menú de configuración ahora?");
        alertDialog.setIcon(R.drawable.logo);
        alertDialog.setPositiveButton("Configuraciones",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        TaximetroActivity.this.startActivity(intent);
                        dialog.cancel();
                    }
                }).setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                        validarGpsencendido = false;
                    }
                }).show();
    }

    /**
     * Built from the last broadcast values and the current view texts. centrarUbicacionGps calls
     * it just before stopService, so the totals are those of the last update received.
     */
    private void notificacionFinal()
    {
        AlertDialog.Builder alertDialog;
        if (Build.VERSION.SDK_INT >= 21)
            alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        else
            alertDialog = new AlertDialog.Builder(this);

        // %.2f follows the default locale, so 3.456 appears as "3.46" or "3,46" depending on the
        // device.
        alertDialog.setTitle(String.format("Total de carrera: %.2f", totalCarrera));
        String mensaje = "";
        mensaje+=String.format("\nCosto Arranque: %.2f",tarArranque);
        mensaje+="\nCosto por km recorrido: " + tvValorDis.getText();
        mensaje+= "\nCosto Minuto de Espera: " + tvValorTiempo.getText();
        mensaje+= "\nTiempo de Espera: " + txtTiemEspera.getText();
        mensaje+= "\nTiempo total de su carrera: " + chInicio.getText();
        mensaje+= "\nDistancia: " + tvDistReco.getText();
        // This line is fixed text and is not computed from any received value.
        mensaje+= "\nIva 0%: 0";
        mensaje+= String.format("\nTotal de carrera: %.2f", totalCarrera);
        alertDialog.setMessage(mensaje);

        alertDialog.setPositiveButton("Aceptar",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Only the views are reset. totalCarrera and tarArranque keep their values
                        // until the next broadcast.
                        tvHoraInicio.setText("--:--");
                        tvHoraFin.setText("--:--");
                        tvDistReco.setText("0");
                        txtVelocidad.setText("0,0");
                        tvTarifaArra.setText("00,00");
                        tvValorDis.setText("0");
                        txtTiemEspera.setText("00:00:00");
                        chInicio.setText("00:00:00");
                        tvValorTiempo.setText("0,00");
                        tvVa.setText("0,00");
                        btnIniciarTaximetro.setText("INICIAR");

                    }});
        alertDialog.setIcon(R.drawable.logo);
        alertDialog.create();
        // Setting the dialog non-cancelable means the reset happens only through "Aceptar".
        alertDialog.setCancelable(false);
        alertDialog.show();


    }


    /**
     * The action string must match the one the service broadcasts, or no updates reach the views.
     */
    private void registerReceiverTaximetro()
    {
        taximetroReceiver = new TaximetroReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_DATOS_TAXIMETRO");

        registerReceiver(taximetroReceiver, filter);
    }

    /**
     * Reads mLocationRequest, so createLocationRequest has to run first. setAlwaysShow(true) asks
     * for the settings dialog to be shown without a "never" choice.
     */
    private void buildLocationSettingsRequest()
    {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest).setAlwaysShow(true);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    private synchronized void buildGoogleApiClient()
    {
        // Each press with GPS off builds a new client, so the previous one is disconnected before
        // it is replaced.
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Check if the device's location settings are adequate for the app's needs using the
     * {@link com.google.android.gms.location.SettingsApi#checkLocationSettings(GoogleApiClient,
     * LocationSettingsRequest)} method, with the results provided through a {@code PendingResult}.
     */
    private void checkLocationSettings()
    {
        // The outcome arrives in onResult, because this activity is registered as the callback.
        LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest).setResultCallback(this);
    }

    /**
     * Sets up the location request with the update intervals and high accuracy priority.
     */
    private void createLocationRequest()
    {
        // Requests updates about every 10000 ms, never faster than 5000 ms, at high accuracy.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        registerReceiverTaximetro();
    }


    @Override
    public void onPause()
    {
        super.onPause();
        // Unregisters the instance created in the matching onResume. Broadcasts sent while the
        // activity is paused are not received.
        unregisterReceiver(taximetroReceiver);
    }

    @Override
    public void onDestroy()
    {
        // The client exists only if GPS was found off at some press, hence the null check.
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    /**
     * This is an inner class because it writes directly to the activity's views and fields.
     */
    public class TaximetroReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The user is fetched on every broadcast to get the country code that chooses the
            // currency prefix.
            SesionManager sesion = new SesionManager(getApplicationContext());
            DatosCliente.Usuario user = sesion.getUser();
            if(intent != null)
                if(intent.getAction().equals("ACTION_DATOS_TAXIMETRO"))
                {
                    // A NullPointerException part-way through is swallowed, which leaves the
                    // earlier views updated and skips the rest of this update.
                    try
                    {
                        txtTiemEspera.setText(intent.getStringExtra(TaximetroService.OUTPUT_TIEMPO_ESPERA));
                        tvValorTiempo.setText(intent.getStringExtra(TaximetroService.OUTPUT_VALOR_TIEMPO));
                        txtVelocidad.setText(intent.getStringExtra(TaximetroService.OUTPUT_VALOR_VELOCIDAD));
                        tvDistReco.setText(intent.getStringExtra(TaximetroService.OUTPUT_VALOR_DISTANCIA_RECORRIDA));
                        // The text from Pais.getMonedaPais for the user's country code is put
                        // before the main amount.
                        tvVa.setText(Pais.getMonedaPais(user.getCodigoPais()) + intent.getStringExtra(TaximetroService.OUTPUT_VALOR_PRINCIPAL));
                        tvValorDis.setText(intent.getStringExtra(TaximetroService.OUTPUT_VALOR_DISTANCIA));
                        chInicio.setText(intent.getStringExtra(TaximetroService.OUTPUT_VALOR_CRONOMETRO));
                        tvHoraInicio.setText(intent.getStringExtra(TaximetroService.OUTPUT_HORA_INICIO));
                        tvTarifaArra.setText(intent.getStringExtra(TaximetroService.OUTPUT_TARIFA_ARRANQUE));
                        totalCarrera = intent.getDoubleExtra(TaximetroService.OUTPUT_TOTAL_CARRERA, 0);
                        tarArranque = intent.getDoubleExtra(TaximetroService.OUTPUT_TOTAL_ARRANQUE, 0);
                        // A positive "unidades" switches to a units display. It hides the distance
                        // label and value and overwrites the time value set above, so 12.34 shows
                        // as "12.3" or "12,3".
                        double unidades = intent.getDoubleExtra("unidades", 0);
                        if (unidades > 0) {
                            tvEtiqDistancia.setVisibility(View.GONE);
                            tvValorDis.setVisibility(View.GONE);
                            tvEtiqTiempo.setText("Unidades: ");
                            tvValorTiempo.setText(String.format("%.1f", unidades));
                        }
                        // Each update sets the finish label, so a press during a running ride goes
                        // to the stop branch.
                        btnIniciarTaximetro.setText("FINALIZAR");
                    }
                    catch (NullPointerException e)
                    {
                    }
                }
        }
    }


    /* Métodos para preguntar por el permiso del gps el usuario */

    private void verificarPermisosGps()
    {
        // Without the permission, it asks for it and the flow continues in
        // onRequestPermissionsResult. With it, it continues straight to centrarUbicacionGps.
        if (ContextCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
        {

            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CHECK_SETTINGS);

            // REQUEST_CHECK_SETTINGS is an app-defined int constant. The callback method gets the
            // result of the request.

        }
        else
            centrarUbicacionGps();
    }


    // Capturador de eventos o callbacks
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // The same code is also used for the settings dialog, but only permission results arrive
        // here. A denied or cancelled request does nothing.
        switch (requestCode)
        {
            case REQUEST_CHECK_SETTINGS:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    centrarUbicacionGps();
            }
        }
    }

    /************************ *************************************************************
     * ********************************** Metodos de Gps..... *******************************/

    private void centrarUbicacionGps()
    {
        comprobarGpsEncendido();
        if (validarGpsencendido)
        {
            // It starts only when the label reads "INICIAR" and no service is active. Any other
            // combination, such as a running service after recreation, goes to the stop branch.
            if (btnIniciarTaximetro.getText().toString().equalsIgnoreCase("INICIAR") && !TaximetroService.serviceActived)
            {
                Intent servicioTaximetro = new Intent(this, TaximetroService.class);
                startService(servicioTaximetro);
                btnIniciarTaximetro.setText("FINALIZAR");
                // The spinner is locked during the ride so the stored tariff cannot change
                // mid-ride. It is unlocked again in the stop branch.
                spCiudades.setEnabled(false);
            }
            else
            {
                spCiudades.setEnabled(true);
                notificacionFinal();
                Intent servicioTaximetro = new Intent(this, TaximetroService.class);
                stopService(servicioTaximetro);
            }

        }
        else
        {
            // The order matters. buildLocationSettingsRequest reads the request built by
            // createLocationRequest, and checkLocationSettings reads both the client and the
            // settings request.
            buildGoogleApiClient();
            createLocationRequest();
            buildLocationSettingsRequest();
            if (Build.VERSION.SDK_INT >= 21)
                checkLocationSettings();
            else
                showSettingsAlert();
        }
    }

    /**
     * Writes a tariff object into the same rate keys ConfiguracionTaximetro uses. It stores
     * "idCiudad" rather than "ciudad", so the spinner restore in onCreate does not see it.
     */
    public void cargarTarifaTaximetro(TarifaTaximetro tarifaTaximetro){
        SharedPreferences preferenciasTaximetro =
                getSharedPreferences("datosTaximetro", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferenciasTaximetro.edit();

        // String concatenation turns each getter's value into its text form, which is then parsed
        // by whoever reads these keys.
        editor.putString("tarifaKmRecorridoDiurno", tarifaTaximetro.getKm_rerorrido_diurno() + "");
        editor.putString("tarifaMinEspDiurno", tarifaTaximetro.getMinuto_espera_diurno() + "");
        editor.putString("tarifaArraDiurno", tarifaTaximetro.getArranque_diurno() + "");
        editor.putString("tarifaCarMinDiurno", tarifaTaximetro.getCarrera_minima_diurno() + "");

        editor.putString("tarifaKmRecorridoNocturno", tarifaTaximetro.getKm_rerorrido_nocturno() + "");
        editor.putString("tarifaMinEspNocturno", tarifaTaximetro.getMinuto_espera_nocturno() + "");
        editor.putString("tarifaArraNocturno", tarifaTaximetro.getArranque_nocturno() + "");
        editor.putString("tarifaCarMinNocturno", tarifaTaximetro.getCarrera_minima_nocturno() + "");

        editor.putBoolean("taximetroConfigOk", true);
        editor.putInt("idCiudad", tarifaTaximetro.getIdCiudad());

        editor.apply();

    }
}
