/*
 * Shows the signed-in user's pending packages for one city and lets the user open a cancellation
 * screen for any of them. onCreate reads the city id from the launching intent, builds the
 * SaldoRequest and calls listarPendientes. On success, listarPendientes installs a
 * PaquetePendienteAdapter whose item clicks start CancelarPaqueteActivity for result with request
 * code 1. When that screen returns, onActivityResult calls listarPendientes again, so the list
 * reflects whatever happened there. The city id and the SaldoRequest are fields shared by the
 * fetch, the balance check and the click handler.
 */
package com.solnevel.ktxcore.modulos.formas_pago.compras_paquete;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.PaquetePendiente;
import com.solnevel.ktxcore.data.models.ResponseListarPaquetePendiente;
import com.solnevel.ktxcore.data.models.ResponseRequest;
import com.solnevel.ktxcore.data.peticiones.SaldoRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import java.util.Date;
import java.util.List;

public class PaquetesPendienteActivity extends BaseActivity {

    @BindView(R.id.rv_paquete)
    RecyclerView rvPaquete;
    @BindView(R.id.btn_saldo_pendiente)
    Button btnSaldoPendiente;
    /**
     * Created once in onCreate and reused by every reload, so listarPendientes must not run before
     * onCreate assigns it.
     */
    SaldoRequest saldoRequest;
    /**
     * Replaced by each successful response, and the new adapter is given this same list reference.
     */
    List<PaquetePendiente> listaPaquetePendiente;
    private LinearLayoutManager linearLayoutManager;
    /**
     * City id from the launching intent's "idCiudad" extra, or -1 when that extra is absent; it is
     * passed unchanged to the list request, the balance check and the cancellation screen.
     */
    private int idCiudad;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paquete_pendiente);
        ButterKnife.bind(this);
        idCiudad = getIntent().getIntExtra("idCiudad", -1);
        saldoRequest = new SaldoRequest(getApplicationContext());
        listarPendientes();
    }

    private void listarPendientes() {
        // Each of the three listener callbacks below hides this dialog before it does anything
        // else.
        mostrarProgressDiealog(getString(R.string.msg_consultando_paquetes_pendientes));
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        DatosCliente.Usuario user = sesionManager.getUser();
        if (user != null) {
            // Asynchronous fetch keyed by the session user's id and this city; the listener
            // handles success, a connection failure and a server-side error message separately.
            saldoRequest.listarPaquetePendiente(user.getId(), 1, idCiudad, new SaldoRequest.OnResponseListarPaquetePendiente() {
                @Override
                public void setResponse(ResponseListarPaquetePendiente respuesta) {
                    ocultarProgressDialog();
                    // On every successful load, the same city id and the balance button are handed
                    // to consultarSaldoPendiente.
                    consultarSaldoPendiente(idCiudad, btnSaldoPendiente);
                    listaPaquetePendiente = respuesta.getLP();
                    // Each load builds a new layout manager and a new adapter, so a reload
                    // replaces the whole list instead of updating the previous adapter.
                    linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    rvPaquete.setLayoutManager(linearLayoutManager);
                    rvPaquete.setAdapter(new PaquetePendienteAdapter(listaPaquetePendiente, new PaquetePendienteAdapter.OnButtonClickListener() {
                        @Override
                        public void onItemClick(PaquetePendiente pendiente) {
                            // Passes the city plus this row's package and debt ids; request code 1
                            // is the value onActivityResult checks before reloading.
                            Intent intent = new Intent(PaquetesPendienteActivity.this, CancelarPaqueteActivity.class);
                            intent.putExtra("idCiudad", idCiudad);
                            intent.putExtra("idPaqueteCliente", pendiente.getIdPaqueteCliente());
                            intent.putExtra("idDeudaCliente", pendiente.getIdDeudaCliente());
                            startActivityForResult(intent,1);
                        }
                    }));
                }

                @Override
                public void onException() {
                    ocultarProgressDialog();
                    // After a connection failure there is nothing to show, so confirming the alert
                    // closes the screen.
                    mostrarAlerta("Alerta", "Por favor verifique su conexión a internet y vuelva a intentar.", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, null);
                }

                @Override
                public void showRequestError(String mensaje) {
                    ocultarProgressDialog();
                    // A server-reported error only shows its message, and the screen stays open
                    // with the list it already had.
                    mostrarAlerta("Aviso", mensaje, null, null);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Only results from the cancellation screen are handled; both OK and canceled reload the
        // list, and any other result code causes no reload.
        if (requestCode==1) {
            if (resultCode == RESULT_OK) {

                listarPendientes();


            }
            if (resultCode == RESULT_CANCELED) {

                listarPendientes();

            }

        }
        super.onActivityResult(requestCode, resultCode,data);
    }

    private void cancelarPaquete(int idPaquete, String motivo, int idDeuda, int idCiudad) {
        if (idPaquete < 0) {
            return;
        }
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        DatosCliente.Usuario user = sesionManager.getUser();
        if (user != null) {
            String fecha = ((new Date().getTime()) + "");
            String hashEscrito = MetodosValidacion.SHA256(motivo + MetodosValidacion.MD5(fecha) + user.getId());
            String hash = MetodosValidacion.MD5(idPaquete + MetodosValidacion.MD5(user.getId() + "") + motivo);


            saldoRequest.cancelarPaqueteSaldo(user.getId(), 1, idPaquete, idDeuda, idCiudad, motivo, fecha, hashEscrito, hash, new SaldoRequest.OnResponseCancelarPaquete() {
                @Override
                public void setResponse(ResponseRequest respuesta) {
                    mostrarAlerta("Aviso", respuesta.getM(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, null);
                }

                @Override
                public void showRequestError(String mensaje) {
                    mostrarAlerta("Alerta", mensaje, null, null);
                }

                @Override
                public void onException() {

                }
            });

        }
    }


}
