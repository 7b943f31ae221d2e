/*
 * Lists the packages available for purchase and lets the user buy one after a confirmation. A
 * button opens the pending-packages screen for the same city. onCreate reads the city id and
 * coordinates from the Intent and requests the package list right away. On success the list is
 * shown through PaqueteAdapter, whose buy callback opens a confirmation and then calls
 * comprarPaquete. consultarSaldoPendiente runs with the pending-balance button after the list
 * loads and after each server answer to a purchase. If the list request fails, the screen closes
 * once the alert is acknowledged.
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
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Client;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.LP;
import com.solnevel.ktxcore.data.models.ResponseRequest;
import com.solnevel.ktxcore.data.peticiones.SaldoRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import java.util.Date;
import java.util.List;

public class ComprarPaqueteActivity extends BaseActivity {

    @BindView(R.id.rv_paquete)
    RecyclerView rvPaquete;
    @BindView(R.id.btn_saldo_pendiente)
    Button btnSaldoPendiente;

    private List<LP> listaPaquete;
    private String mensaje = "";
    private LinearLayoutManager linearLayoutManager;
    /**
     * Request object used by comprarPaquete, while consultarListaPaquetes creates its own
     * instance.
     */
    SaldoRequest saldoRequest;
    private int idCiudad;

    /**
     * The coordinates are 0.0 when the Intent lacks them, and they are sent with the list request.
     */
    double latitud = 0.0, longitud = 0.0;

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_comprar_paquete);
        ButterKnife.bind(this);
        idCiudad = getIntent().getIntExtra("idCiudad", -1);
        saldoRequest = new SaldoRequest(getApplicationContext());
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        latitud = getIntent().getDoubleExtra("latitud", 0.0);
        longitud = getIntent().getDoubleExtra("longitud", 0.0);
        // Runs after the coordinates and layout manager are set, because the request reads the
        // coordinates and its callback uses the layout manager.
        consultarListaPaquetes();

    }

    @OnClick(R.id.btn_saldo_pendiente)
    public void onViewClicked() {
        Intent intent = new Intent(this, PaquetesPendienteActivity.class);
        intent.putExtra("idCiudad", idCiudad);
        startActivity(intent);
    }

    /**
     * Shows a progress dialog and fetches the packages for the stored coordinates. The layout
     * manager and adapter are attached only in the success callback, so the list stays empty until
     * the response arrives.
     */
    private void consultarListaPaquetes() {
        mostrarProgressDiealog(getString(R.string.msg_consultando_paquetes));

        SaldoRequest saldoRequest = new SaldoRequest(getApplicationContext());
        saldoRequest.listarPaqueteSaldo(latitud, longitud, 1, 1, new SaldoRequest.OnResponseListarPaquete() {
            @Override
            public void setResponse(Client client) {
                ocultarProgressDialog();
                consultarSaldoPendiente(idCiudad, btnSaldoPendiente);
                // The list from the response goes to the adapter as is, and the adapter's
                // getItemCount calls size() on it.
                listaPaquete = client.getLP();
                rvPaquete.setLayoutManager(linearLayoutManager);
                rvPaquete.setAdapter(new PaqueteAdapter(listaPaquete, new PaqueteAdapter.OnButtonClickListener() {
                    @Override
                    public void onItemClick(final LP lp) {
                        mostrarAlerta("Alerta!", "¿Está Ud. seguro que desea comprar el paquete por "
                                + lp.getMoneda() + " " + lp.getCosto() + " ?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The net amount takes the tax percentage off the cost, and the
                                // total adds the promotion to the cost. For example, cost 100, tax
                                // 18 and promotion 20 give monto = 100 - 100*18/100 = 82 and total
                                // = 120. The 100d makes the division floating-point.
                                comprarPaquete(lp.getCosto() - lp.getCosto() * lp.getImpuestos() / 100d,
                                        1, lp.getIdCiudad(), lp.getCosto(), lp.getImpuestos(), lp.getIDPaquete(),
                                        lp.getIdPaqueteTipo(), lp.getCosto() + lp.getPromocion(), lp.getPromocion(), lp.getCaduca());
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }
                }));

            }

            @Override
            public void onException() {
                ocultarProgressDialog();

                mostrarAlerta("Alerta", "Por favor verifique su conexión a internet y vuelva a intentar.",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        },
                        null);
            }

            @Override
            public void showRequestError(String error) {
                ocultarProgressDialog();
                mostrarAlerta("Alerta", error, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        },
                        null);
            }
        });
    }

    /**
     * Sends the purchase for the logged-in user. It returns without a request when the city id is
     * -1 or the session holds no user, and the progress dialog appears only after both checks
     * pass.
     */
    public void comprarPaquete(double monto, int tipoCompra, int idCiudadCompra, double costo,
                               double impuesto, int idPaquete,
                               int idPaqueteTipo, double total, double promocion, int caduca) {

        if (idCiudadCompra == -1) {
            return;
        }

        final SesionManager sesionManager = new SesionManager(getApplicationContext());
        DatosCliente.Usuario usuario = sesionManager.getUser();
        if (usuario != null) {
            // One timestamp is sent on its own and folded into the first check value. For example,
            // city 3, user 42 and package type 5 give dataSHA256 = "3" +
            // MetodosValidacion.MD5(time) + "42" and dataMD5 = "3" + MetodosValidacion.MD5("42") +
            // "5".
            String tiempoMilis = "" + new Date().getTime();
            String dataSHA256 = "" + idCiudadCompra + MetodosValidacion.MD5(tiempoMilis) + usuario.getId();
            String dataMD5 = "" + idCiudadCompra + MetodosValidacion.MD5("" + usuario.getId()) + idPaqueteTipo;

            mostrarProgressDiealog(getString(R.string.msg_comprando_paquete));

            saldoRequest.comprarPaqueteSaldo(usuario.getId(), monto, 1, idCiudadCompra, costo,
                    impuesto, idPaquete,
                    idPaqueteTipo, total, promocion, caduca, tiempoMilis,
                    MetodosValidacion.SHA256(dataSHA256),
                    MetodosValidacion.MD5(dataMD5), new SaldoRequest.OnResponseComprarPaquete() {
                        @Override
                        public void setResponse(ResponseRequest responseRequest) {
                            ocultarProgressDialog();
                            // Unlike a cancellation, a successful purchase keeps this screen open,
                            // and the pending-balance call below runs right away.
                            mostrarAlerta("Aviso", responseRequest.getM(), null, null);
                            consultarSaldoPendiente(idCiudadCompra, btnSaldoPendiente);
                        }

                        @Override
                        public void onException() {
                            ocultarProgressDialog();
                            // A connection failure shows only the alert and skips the
                            // pending-balance call.
                            mostrarAlerta("Alerta", "Por favor verifique su conexión a internet y vuelva a intentar.", null, null);
                        }

                        @Override
                        public void showRequestError(String error) {
                            ocultarProgressDialog();
                            mostrarAlerta("Alerta", error, null, null);
                            consultarSaldoPendiente(idCiudadCompra, btnSaldoPendiente);
                        }
                    });
        }
    }

}
