/*
 * Screen that asks the user for a comment and, after a confirmation dialog, sends a
 * package-cancellation request for the city, client package and client debt ids received in the
 * launching Intent. onCreate reads those ids. The click handler checks the comment length and
 * shows the confirmation, and cancelarPaquete builds the time-based check values and calls
 * SaldoRequest. The outcome goes back through setResult: RESULT_OK once the server's message is
 * acknowledged, and RESULT_CANCELED when the user backs out or the server returns an error. A
 * connection failure only shows an alert and leaves the screen open so the user can try again.
 */
package com.solnevel.ktxcore.modulos.formas_pago.compras_paquete;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseRequest;
import com.solnevel.ktxcore.data.peticiones.SaldoRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import java.util.Date;

public class CancelarPaqueteActivity extends BaseActivity {

    @BindView(R.id.et_mensaje)
    AutoCompleteTextView etMensaje;
    @BindView(R.id.btnCancelar)
    Button btnCancelar;
    @BindView(R.id.btnAceptar)
    Button btnAceptar;

    /**
     * Filled from the Intent in onCreate and read again when the user confirms; each one is -1
     * when its extra is absent.
     */
    private int idCiudad;
    private int idPaqueteCliente;
    private int idDeudaCliente;

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_cancelar_paquete);
        ButterKnife.bind(this);

        // A missing city extra gives -1, and any negative city id makes cancelarPaquete return
        // without sending a request.
        idCiudad = getIntent().getIntExtra("idCiudad", -1);
        idPaqueteCliente = getIntent().getIntExtra("idPaqueteCliente", -1);
        idDeudaCliente = getIntent().getIntExtra("idDeudaCliente", -1);

    }


    /**
     * Sends the cancellation under the logged-in user's id, and sends nothing when the city id is
     * negative or the session holds no user. The caller shows the progress dialog before calling
     * this, and each callback below hides it before showing its alert.
     */
    private void cancelarPaquete(int idCiudadCompra, String mensaje, int idPaqueteCliente, int idDeudaCliente) {
        final SaldoRequest saldoRequest = new SaldoRequest(getApplicationContext());

        if (idCiudadCompra < 0) {
            return;
        }

        final SesionManager sesionManager = new SesionManager(getApplicationContext());
        DatosCliente.Usuario usuario = sesionManager.getUser();
        if (usuario != null) {
            // The same millisecond timestamp string is sent on its own and also folded into the
            // first check value, so it is read once and reused. For example, debt 7, user 42 and
            // city 3 give dataSHA256 = "7" + MetodosValidacion.MD5(time) + "42" and dataMD5 = "3"
            // + MetodosValidacion.MD5("42") + "7".
            String tiempoMilis = "" + new Date().getTime();
            String dataSHA256 = "" + idDeudaCliente + MetodosValidacion.MD5(tiempoMilis) + usuario.getId();
            String dataMD5 = "" + idCiudadCompra + MetodosValidacion.MD5("" + usuario.getId()) + idDeudaCliente;

            saldoRequest.cancelarPaqueteSaldo(usuario.getId(), 1, idCiudadCompra, idPaqueteCliente, idDeudaCliente,
                    mensaje, tiempoMilis, MetodosValidacion.SHA256(dataSHA256),
                    MetodosValidacion.MD5(dataMD5), new SaldoRequest.OnResponseCancelarPaquete() {
                        @Override
                        public void setResponse(ResponseRequest responseRequest) {
                            ocultarProgressDialog();
                            // RESULT_OK is set only after the user acknowledges the server's
                            // message, and the screen then closes.
                            mostrarAlerta("Aviso", responseRequest.getM(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }, null);

                        }

                        @Override
                        public void onException() {
                            ocultarProgressDialog();
                            mostrarAlerta("Alerta", "Por favor verifique su conexión a internet y vuelva a intentar.", null, null);
                        }

                        @Override
                        public void showRequestError(String error) {
                            ocultarProgressDialog();
                            // Server-reported errors close the screen with RESULT_CANCELED,
                            // whereas connection failures above keep it open.
                            mostrarAlerta("Alerta", error, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setResult(RESULT_CANCELED);
                                    finish();
                                }
                            }, null);
                        }
                    });
        }
    }


    /**
     * Both buttons share this handler, which tells them apart by view id.
     */
    @OnClick({R.id.btnCancelar, R.id.btnAceptar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCancelar:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btnAceptar:
                // Both checks use the trimmed text, so surrounding spaces don't count toward the
                // 15-character minimum. For example, "  hola  " counts as 4 characters and is
                // rejected.
                if (etMensaje.getText().toString().trim().isEmpty()) {
                    showToast("Ingrese un comentario.");
                    etMensaje.requestFocus();
                } else if (etMensaje.getText().toString().trim().length() < 15) {
                    showToast("Ingrese un mensajae de por lo menos 15 caracteres");
                    etMensaje.requestFocus();
                } else {
                    // The request starts only from the positive button. The negative listener does
                    // nothing and leaves the user on the form.
                    mostrarAlerta("Aviso", "¿Está Ud. seguro(a) que desea cancelar el paquete?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mostrarProgressDiealog("Cancelando paquete.");
                            // The comment is read and trimmed again at confirmation time, and the
                            // ids taken in onCreate are passed along.
                            cancelarPaquete(idCiudad, etMensaje.getText().toString().trim(), idPaqueteCliente, idDeudaCliente);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
                break;
        }
    }
}
