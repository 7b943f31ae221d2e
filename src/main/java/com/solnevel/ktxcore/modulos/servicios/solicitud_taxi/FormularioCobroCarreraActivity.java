/*
 * Lets the user set the fare paid and the passenger count for a request, starting from intent
 * extras. Buttons step the fare by defaultIncremeto and the passengers by one within bounds, then
 * send both with location, device data and a timestamp-based hash and signature through
 * RegistroCostoRequest. When the obligatorio extra is true, back, home and a failed send keep the
 * screen open with a message; otherwise each of them closes it. ButterKnife binds the views and
 * routes all five buttons to onViewClicked.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_taxi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.Respuesta;
import com.solnevel.ktxcore.data.peticiones.RegistroCostoRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.Metadata;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.sdk.util.Utilidades;
import com.solnevel.ktxcore.util.Gps;

import java.util.Calendar;

public class FormularioCobroCarreraActivity extends BaseActivity {

    @BindView(R.id.btnReducirPago) Button btnReducirPago;
    @BindView(R.id.txtCostoPagado) EditText txtCostoPagado;
    @BindView(R.id.btnAumentarPago) Button btnAumentarPago;
    @BindView(R.id.btnReducirPasajeros) Button btnReducirPasajeros;
    @BindView(R.id.txtNumeroPasajeros) EditText txtNumeroPasajeros;
    @BindView(R.id.btnAumentarPasajeros) Button btnAumentarPasajeros;
    @BindView(R.id.btnRegistrarCosto) Button btnRegistrarCosto;
    @BindView(R.id.lblMoneda) TextView lblMoneda;

    /**
     * maximoPasajeros starts at 6, but onCreate overwrites it from the intent with a fallback of
     * 0; with 0 the increase button never adds a passenger.
     */
    private int maximoPasajeros=6, minimoPasajeros = 1, pasajeros=1;
    private double minimoCosto = 0;

    private int idSolicitud;
    private int defaultPasajeros = 0;
    private double defaultCosto = 0.0;
    /**
     * Also overwritten in onCreate with a fallback of 0, in which case the fare buttons leave the
     * value unchanged.
     */
    private double defaultIncremeto = 0.2;
    private double costo = 0;
    private boolean obligatorio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formulario_cobro_carrera);
        ButterKnife.bind(this);
        idSolicitud = getIntent().getIntExtra("idSolicitud", 0);
        defaultPasajeros = getIntent().getIntExtra("defaultPasajeros", 0);
        maximoPasajeros = getIntent().getIntExtra("maximoPasajeros", 0);
        defaultCosto = getIntent().getDoubleExtra("defaultCosto", 0);
        defaultIncremeto = getIntent().getDoubleExtra("defaultIncremeto", 0);
        obligatorio = getIntent().getBooleanExtra("obligatorio", false);
        lblMoneda.setText(getIntent().getStringExtra("moneda"));
        // append adds to whatever text the field already holds, and the fare is written in Java's
        // double form, e.g. 5.0 rather than 5.00.
        txtCostoPagado.append(defaultCosto+"");
        txtNumeroPasajeros.setText(defaultPasajeros+"");
    }

    @OnClick({R.id.btnReducirPago, R.id.btnAumentarPago, R.id.btnReducirPasajeros, R.id.btnAumentarPasajeros, R.id.btnRegistrarCosto})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btnReducirPago) {
            String costoString = txtCostoPagado.getText().toString().trim();
            // An empty field falls back to defaultCosto, while text that doesn't parse shows a
            // message and leaves the field untouched.
            costoString = costoString.isEmpty()? defaultCosto+"" : costoString;
            try {
                costo = Double.parseDouble(costoString);
            } catch (NumberFormatException e) {
                mostrarMensaje(getString(R.string.msg_registre_datos_costo));
                return;
            }
            // Subtracts only when above the minimum and clamps at it: with costo 0.15 and a step
            // of 0.2 the result -0.05 becomes 0, and at 0 nothing is subtracted.
            if (costo > minimoCosto){
                costo = costo - defaultIncremeto;
                if (costo < minimoCosto) {
                    costo = minimoCosto;
                }
            }
            // The field is rewritten through Utilidades.dosDecimales even when the value didn't
            // change.
            txtCostoPagado.setText(Utilidades.dosDecimales(costo));
        } else if (id == R.id.btnAumentarPago) {
            String costoString = txtCostoPagado.getText().toString().trim();
            costoString = costoString.isEmpty()? defaultCosto+"" : costoString;
            try {
                costo = Double.parseDouble(costoString);
            } catch (NumberFormatException e) {
                mostrarMensaje(getString(R.string.msg_registre_datos_costo));
                return;
            }
            costo = costo + defaultIncremeto;
            txtCostoPagado.setText(Utilidades.dosDecimales(costo));
        } else if (id == R.id.btnReducirPasajeros) {
            String pasajerosString = txtNumeroPasajeros.getText().toString().trim();
            pasajerosString = pasajerosString.isEmpty()? defaultPasajeros+"" : pasajerosString;
            pasajeros = Integer.parseInt(pasajerosString);
            // Never goes below minimoPasajeros, so a count of 1 stays 1.
            if (pasajeros > minimoPasajeros)
                pasajeros--;
            txtNumeroPasajeros.setText(pasajeros+"");
        } else if (id == R.id.btnAumentarPasajeros) {
            String pasajerosString = txtNumeroPasajeros.getText().toString().trim();
            pasajerosString = pasajerosString.isEmpty()? defaultPasajeros+"" : pasajerosString;
            pasajeros = Integer.parseInt(pasajerosString);
            // The field is written only when the count changed; at the maximum it keeps its text.
            if (pasajeros < maximoPasajeros) {
                pasajeros++;
                txtNumeroPasajeros.setText(pasajeros + "");
            }
        } else if (id == R.id.btnRegistrarCosto) {
            registrarCosto();
        }
    }

    private void registrarCosto() {
        ocultarTeclado();
        // Reads both fields with the same empty-field fallbacks as the buttons; a fare that
        // doesn't parse stops here with a message before any request is made.
        String costoString = txtCostoPagado.getText().toString().trim();
        try {
            costo = Double.parseDouble(costoString.isEmpty()? defaultCosto+"" : costoString);
        } catch (NumberFormatException e) {
            mostrarMensaje(getString(R.string.msg_registre_datos_costo));
            return;
        }
        String pasajerosString = txtNumeroPasajeros.getText().toString().trim();
        pasajeros = Integer.parseInt(pasajerosString.isEmpty()? defaultPasajeros+"" : pasajerosString);
        Location location = new Gps(getApplicationContext()).getLastLocation();
        Metadata metadata = new Metadata(getApplicationContext());
        double latitud = 0, longitud = 0;
        // Without a last known location, latitude and longitude are sent as 0.
        if (location != null) {
            latitud = location.getLatitude();
            longitud = location.getLongitude();
        }
        DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();
        // One epoch-millisecond value feeds the hash, the signature and the timestamp argument, so
        // all three refer to the same instant.
        long timestamp = Calendar.getInstance().getTime().getTime();
        // hash is the SHA256 of the timestamp followed by the MD5 of the user id; firma is the MD5
        // of the timestamp followed by the id, e.g. timestamp 1000 and id 7 sign the text 10007.
        String hash = MetodosValidacion.SHA256(timestamp + MetodosValidacion.MD5("" + usuario.getId()));
        String firma = MetodosValidacion.MD5(""+ timestamp + usuario.getId());
        mostrarProgressDiealog(getString(R.string.msg_dialog_espera));
        new RegistroCostoRequest(getApplicationContext()).registrarCosto(usuario.getId(), idSolicitud, pasajeros , costo, latitud, longitud, metadata.getIsGps()
            , usuario.getImei(), metadata.getVersionSO(), metadata.getVersionApp(), 1, metadata.getMarcaDispositivo(), metadata.getModeloDispositivo(), hash, firma, String.valueOf(timestamp), new RegistroCostoRequest.RegistroCostoListerner() {
                @Override
                public void onSuccess(Respuesta respuesta) {
                    ocultarProgressDialog();
                    showToast(respuesta.getM());
                    finish();
                }

                @Override
                public void onException() {
                    ocultarProgressDialog();
                    if (!obligatorio)
                        finish();
                    else
                        mostrarMensaje(getString(R.string.msg_registre_datos_costo));
                }
            }
        );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it closes the screen when the form isn't required and
        // otherwise only shows the message.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!obligatorio)
                    finish();
                else
                    mostrarMensaje(getString(R.string.msg_registre_datos_costo));
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button follows the same rule as the back key.
            case android.R.id.home:
                if (!obligatorio)
                    finish();
                else
                    mostrarMensaje(getString(R.string.msg_registre_datos_costo));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void mostrarMensaje(String mensaje){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("ALERTA");
        builder.setMessage(mensaje);
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        // Not cancelable, so only the Aceptar button dismisses the alert.
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }
}
