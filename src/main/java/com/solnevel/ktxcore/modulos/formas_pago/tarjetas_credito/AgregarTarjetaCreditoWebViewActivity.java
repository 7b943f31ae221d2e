/*
 * Shows a web page in which the user registers a credit card, and closes with RESULT_OK when a
 * socket event reports success. onCreate first connects a Socket.IO socket and registers three
 * listeners on it. It then calls PayMendezRequest with a timestamp-signed request and loads the
 * URL it returns into the WebView. A progress dialog covers the request and the page load, and the
 * page-finished callback hides it. onDestroy removes the listeners and disconnects the socket.
 */
package com.solnevel.ktxcore.modulos.formas_pago.tarjetas_credito;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseAgregarTarjeta;
import com.solnevel.ktxcore.data.peticiones.PayMendezRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.socket.SocketConfig;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AgregarTarjetaCreditoWebViewActivity extends BaseActivity {
    /**
     * Request code for starting this activity for a result; the only result set here is RESULT_OK
     * from the en_paymentez listener, and every other exit finishes without one, so the caller
     * sees RESULT_CANCELED.
     */
    public static final int REQUEST_AGREGAR_TARJETA_CREDITO = 1044;

    @BindView(R.id.web_view)
    WebView webView;
    /**
     * Keeps the connect handler from emitting twice for one connection; the disconnect listener
     * resets it so a reconnect registers again.
     */
    private boolean isConnected;
    private Socket mSocket;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_tarjeta_credito_web_view);
        ButterKnife.bind(this);
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        final DatosCliente.Usuario usuario = sesionManager.getUser();


        try {
            SocketConfig socketConfig = new SocketConfig();
            mSocket = socketConfig.getSocket(getApplicationContext());
            mSocket.connect();

            // On the first connect after isConnected was false, sends the user's id and IMEI to
            // the server under "agregar_usuario_android2".
            mSocket.on("connect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (isConnected) {
                        return;
                    }
                    isConnected = true;
                    if (mSocket != null) {
                        mSocket.emit("agregar_usuario_android2", usuario.getId(), usuario.getImei());
                    }
                }
            });

            mSocket.on("disconnect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // connected() is normally false here, so the next connect event emits the
                    // registration again.
                    isConnected = mSocket.connected();
                }
            });

            // args[0] must be JSON text with an integer "T"; only T == 1 sets RESULT_OK and closes
            // the screen, while other values and parse errors are ignored and the page stays open.
            mSocket.on("en_paymentez", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    try {
                        JSONObject object = new JSONObject(args[0].toString());
                        int tipo = object.getInt("T");
                        if (tipo == 1) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } catch (JSONException ignored) {
                    }
                }
            });
        } catch (URISyntaxException e) {
            // If the socket cannot be built, mSocket stays null and the card page still loads;
            // onDestroy checks for null.
            e.printStackTrace();
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);

        mostrarProgressDiealog(getString(R.string.msg_validando_cliente));

        PayMendezRequest pm = new PayMendezRequest(getApplicationContext());
        // One millisecond timestamp feeds sec, ident and timestamp so the three agree; for tiempo
        // 1000 and id 42, sec = SHA256("1000" + MD5("42")) and ident = MD5(SHA256("42") + "1000").
        long tiempo = Calendar.getInstance().getTime().getTime();
        String sec = tiempo + MetodosValidacion.MD5(usuario.getId() + "");
        String ident = MetodosValidacion.MD5(MetodosValidacion.SHA256(usuario.getId() + "") + tiempo);
        String timestamp = String.valueOf(tiempo);
        sec = MetodosValidacion.SHA256(sec);
        pm.agregarTarjeta(usuario.getId(), sec, ident, timestamp, new PayMendezRequest.AgregarTarjetaListerner() {
            // The dialog is hidden and shown again so that it covers the page load until
            // onPageFinished runs.
            @Override
            public void onSuccess(ResponseAgregarTarjeta response) {
                ocultarProgressDialog();
                mostrarProgressDiealog(getString(R.string.msg_validando_cliente));
                webView.loadUrl(response.getUrl());
            }

            // Finishes without setResult, so the caller gets RESULT_CANCELED.
            @Override
            public void onException() {
                ocultarProgressDialog();
                showToast(getString(R.string.msg_excepcion_general));
                finish();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        // Replaces the plain client set earlier; onPageFinished fires for each page that finishes,
        // including redirects, and each time hides the dialog.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ocultarProgressDialog();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the WebView history first and closes the screen only from the first
        // page; returning true consumes the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before disconnecting so no late event calls setResult or finish on
        // a destroyed activity.
        if (mSocket != null) {
            mSocket.off("connect");
            mSocket.off("disconnect");
            mSocket.off("en_paymentez");
            mSocket.disconnect();
        }
        super.onDestroy();
    }
}
