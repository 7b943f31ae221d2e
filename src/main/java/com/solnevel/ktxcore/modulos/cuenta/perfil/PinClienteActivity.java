/*
 * Shows and saves the customer PIN held by the stored session user. onCreate fills the input with
 * the saved PIN or, when there is none, with a random four-digit PIN from generarPin. One button
 * regenerates the PIN and the other sends it through PinClienteRequest; only a response whose en
 * is 1 writes the PIN back to the session and closes the screen with RESULT_CODE_CAMBIAR_PIN. The
 * back key closes the screen with RESULT_CODE_CAMBIAR_PIN_FAIL instead. One non-cancelable
 * progress dialog covers the request, and each callback dismisses it.
 */
package com.solnevel.ktxcore.modulos.cuenta.perfil;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.peticiones.PinClienteRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import java.security.SecureRandom;
import java.util.Random;

public class PinClienteActivity extends BaseActivity {
    public static final int REQUEST_CODE_CAMBIAR_PIN = 1030;
    /**
     * The two result codes tell the starting screen whether the PIN was saved (1031) or the user
     * backed out (1032).
     */
    public static final int RESULT_CODE_CAMBIAR_PIN = 1031;
    public static final int RESULT_CODE_CAMBIAR_PIN_FAIL = 1032;
    @BindView(R.id.txtPin)
    AutoCompleteTextView txtPin;
    private ProgressDialog progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_cliente);
        ButterKnife.bind(this);
        // The dialog is non-cancelable so the user cannot dismiss it while a save is running; only
        // onClick shows it.
        progress = new ProgressDialog(PinClienteActivity.this);
        progress.setMessage(getString(R.string.msg_guardando_pin));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCancelable(false);

        final DatosCliente.Usuario user = new SesionManager(getApplicationContext()).getUser();
        if (user.getPinCliente() != null) {
            if (!user.getPinCliente().equals("")) {
                txtPin.setText("");
                txtPin.append(user.getPinCliente());
            }
        } else {
            txtPin.setText("");
            txtPin.append(generarPin());
            showToast(getString(R.string.msg_alerta_pin_generado_auto));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progress != null) {
            if (progress.isShowing() && !isFinishing()) {
                progress.dismiss();
            }
        }
    }

    @OnClick({R.id.btnGuardarPin, R.id.ibtnGenerarPin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtnGenerarPin:
                txtPin.setText("");
                txtPin.append(generarPin());
                break;
            case R.id.btnGuardarPin:
                // Only the length is checked. Trimmed text shorter than four characters, such as
                // "123", is rejected with a toast, while "1234" or anything longer goes on.
                final String pin = txtPin.getText().toString().trim();
                if (pin.length() < 4) {
                    showToast(getString(R.string.msg_validacion_pin));
                } else {
                    // Without a connection, no request is made and the dialog never shows.
                    if (networkReceiver.isConexionEstablecida()) {
                        progress.show();
                        // This is a fresh session read; on success the object is updated and saved
                        // back so the session holds the new PIN.
                        final DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();

                        new PinClienteRequest(getApplicationContext()).editarPinCliente(usuario.getId(), pin, new PinClienteRequest.EditarPinClienteListener() {
                            @Override
                            public void onResponse(ResponseApiCorto response) {
                                // The server message is shown for every response; en == 1 is the
                                // only success case.
                                showToast(response.getM());
                                if (response.getEn() == 1) {
                                    usuario.setPinCliente(pin);
                                    new SesionManager(getApplicationContext()).saveUser(usuario);
                                    if (progress != null && progress.isShowing() && !isFinishing()) {
                                        progress.dismiss();
                                    }
                                    // The result is set before finish so the caller receives
                                    // RESULT_CODE_CAMBIAR_PIN.
                                    setResult(RESULT_CODE_CAMBIAR_PIN);
                                    PinClienteActivity.this.finish();
                                } else if (progress != null && progress.isShowing() && !isFinishing()) {
                                    progress.dismiss();
                                }
                            }

                            @Override
                            public void onException() {
                                if (progress != null && progress.isShowing() && !isFinishing()) {
                                    progress.dismiss();
                                }
                                showToast(getString(R.string.msg_excepcion_editar_pin_cliente));
                            }

                            @Override
                            public void onError(String error) {
                                showToast(error);
                                if (progress != null && progress.isShowing() && !isFinishing()) {
                                    progress.dismiss();
                                }
                            }
                        });
                    } else {
                        showToast(getString(R.string.msg_sin_conexcion_internet));
                    }
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed here: it sets the fail code and finishes, so
                // super.onKeyDown never sees it.
                setResult(RESULT_CODE_CAMBIAR_PIN_FAIL);
                PinClienteActivity.this.finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Returns one random digit as a string; with the flag true the pool is 1-9, so the digit is
     * never 0. Because nextDouble lies in [0, 1), multiplying by the pool length and truncating
     * gives an index from 0 to length - 1. For example, 0.95 * 9 = 8.55 gives index 8, which is
     * "9".
     */
    private String getPin(boolean isZero) {
        String[] arrayBase = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        if (isZero) {
            arrayBase = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9"};
        }
        Random r = new SecureRandom();
        return arrayBase[(int) (r.nextDouble() * arrayBase.length)];
    }

    /**
     * Builds a four-digit PIN. The first digit comes from 1-9 and the loop passes i = 1, 2, 3 add
     * digits from 0-9, so the result is between 1000 and 9999 and never starts with 0.
     */
    private String generarPin() {
        String cadena = "";
        cadena += getPin(true);
        for (int i = 1; i < 4; i++) {
            cadena += getPin(false);
        }
        return cadena;
    }
}
