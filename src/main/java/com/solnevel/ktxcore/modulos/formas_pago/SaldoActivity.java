/*
 * Shows the user's available balance for a city, lets them redeem a code for credit, and opens the
 * package purchase and pending package screens. The city id and coordinates arrive as intent
 * extras in onCreate and are passed on to the purchase screens. The balance is fetched again in
 * onResume, when the network comes back and from the refresh menu item. Each query builds a
 * SaldoRequest and shows a progress dialog, and every callback hides it and writes the result into
 * tvSaldo or the pending-balance button. The buy-balance section and the pending-balance query run
 * only when the session preference isComprarSaldo is set.
 */
package com.solnevel.ktxcore.modulos.formas_pago;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseRequest;
import com.solnevel.ktxcore.data.models.ResponseSaldo;
import com.solnevel.ktxcore.data.models.ResponseSaldoPendiente;
import com.solnevel.ktxcore.data.peticiones.SaldoRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.modulos.formas_pago.compras_paquete.ComprarPaqueteActivity;
import com.solnevel.ktxcore.modulos.formas_pago.compras_paquete.PaquetesPendienteActivity;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.util.SesionManager;

public class SaldoActivity extends BaseActivity {

    @BindView(R.id.tvSaldo)
    TextView tvSaldo;
    @BindView(R.id.txtCodigo)
    EditText txtCodigo;
    @BindView(R.id.btnCanjear)
    Button btnCanjear;
    @BindView(R.id.btnComprar)
    Button btnComprar;
    @BindView(R.id.btn_comprar_paquete)
    Button btnComprarPaquete;
    @BindView(R.id.btn_saldo_pendiente)
    Button btnSaldoPendiente;
    @BindView(R.id.ll_comprar_saldo)
    LinearLayout llComprarSaldo;

    /**
     * Built with the activity as context when the object is constructed, before onCreate, and used
     * for the isComprarSaldo checks; the request methods build their own manager from the
     * application context instead.
     */
    SesionManager sesionManager = new SesionManager(this);
    /**
     * Holds -1 when the launching intent has no "idCiudad" extra; consultarSaldo and
     * consultarSaldoPendiente treat -1 as no city and return without a request.
     */
    private int idCiudad;
    /**
     * Default to 0 when the extras are absent; they are only forwarded to ComprarPaqueteActivity.
     */
    double latitud = 0, longitud = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saldo);
        // Must follow setContentView, since the annotated views are looked up in the content view;
        // until then the bound fields are null.
        ButterKnife.bind(this);
        idCiudad = getIntent().getIntExtra("idCiudad", -1);
        latitud = getIntent().getDoubleExtra("latitud", 0);
        longitud = getIntent().getDoubleExtra("longitud", 0);
        /**
         * Validación del layout de la parte superior donde se muestra la opción de ver saldo
         * comprar saldo y comprar paquetes
         */
        if (sesionManager.getPreferencia().isComprarSaldo()) {
            llComprarSaldo.setVisibility(View.VISIBLE);
        } else {
            llComprarSaldo.setVisibility(View.GONE);
        }
    }

    @OnClick()
    public void onClick(View view) {
        // A single handler serves all four bound buttons and chooses the branch by view id.
        int id = view.getId();
        if (id == R.id.btnCanjear) {
            // Redeeming needs a connection; without one only a toast is shown and no request is
            // sent.
            if (isConexcionRedEstablecida()) {
                canjearSaldo();
            } else {
                showToast(getString(R.string.msg_sin_conexcion_internet));
            }
        } else if (id == R.id.btnComprar) {
            // The buy button only shows a coming-soon message; consultarSaldo enables or disables
            // it according to whether the balance loaded.
            showToast(getString(R.string.msg_disponible_proximamente));
        } else if (id == R.id.btn_comprar_paquete) {
            Intent intent = new Intent(this, ComprarPaqueteActivity.class);
            intent.putExtra("idCiudad", idCiudad);
            intent.putExtra("latitud", latitud);
            intent.putExtra("longitud", longitud);
            startActivity(intent);
        } else if (id == R.id.btn_saldo_pendiente) {
            // Unlike the purchase screen, the pending-packages screen gets only the city id, not
            // the coordinates.
            Intent intent = new Intent(this, PaquetesPendienteActivity.class);
            intent.putExtra("idCiudad", idCiudad);
            startActivity(intent);

        }
    }

    @Override
    public void conexionRedEstablecida(int redID) {
        super.conexionRedEstablecida(redID);
        // Runs the same refresh as onResume, so a balance that failed to load while offline is
        // fetched again once the network returns.
        consultarSaldo(idCiudad);
        if (sesionManager.getPreferencia().isComprarSaldo()) {
            consultarSaldoPendiente(idCiudad, btnSaldoPendiente);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after onCreate and after returning from the purchase screens, so each
        // time the screen becomes visible the balance is requested again.
        consultarSaldo(idCiudad);
        if (sesionManager.getPreferencia().isComprarSaldo()) {
            consultarSaldoPendiente(idCiudad, btnSaldoPendiente);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_actualizar_historial) {
            if (isConexcionRedEstablecida()) {
                consultarSaldo(idCiudad);
                if (sesionManager.getPreferencia().isComprarSaldo()) {
                    consultarSaldoPendiente(idCiudad);
                }
            } else {
                showToast(getString(R.string.msg_sin_conexcion_internet));
            }
        }
        // The refresh item is handled above, but the superclass result is still returned for every
        // item, including home after finish.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_historial, menu);
        // Returning true makes the inflated menu with the refresh item visible.
        return true;
    }

    private void canjearSaldo() {
        // Trimming means input made only of spaces counts as empty and triggers the error below.
        String codigo = txtCodigo.getText().toString().trim();

        if (codigo.isEmpty()) {
            txtCodigo.setError(getString(R.string.msg_ingrese_codigo));
            txtCodigo.requestFocus();
            return;
        }

        DatosCliente.Usuario user = new SesionManager(getApplicationContext()).getUser();
        SaldoRequest saldoRequest = new SaldoRequest(getApplicationContext());
        mostrarProgressDiealog(getString(R.string.msg_verificando_codigo));
        // The server message is shown whatever the outcome; getEn() == 1 marks a successful
        // redemption.
        saldoRequest.canjearCodigo(user.getId(), codigo, new SaldoRequest.OnResponseCanjear() {
            @Override
            public void setResponse(ResponseRequest respuesta) {
                ocultarProgressDialog();
                showToast(respuesta.getM());
                if (respuesta.getEn() == 1) {
                    // After a successful redemption the field is cleared and the balance reloaded,
                    // so the new credit appears without a manual refresh.
                    txtCodigo.setText("");
                    consultarSaldo(idCiudad);
                }
            }

            @Override
            public void onException() {
                ocultarProgressDialog();
                showToast(getString(R.string.msg_intente_mas_tarde));
            }

            @Override
            public void showRequestError(String mensaje) {
                ocultarProgressDialog();
                showToast(mensaje);
            }
        });
    }

    /**
     * Función para consultar saldo disponible del usuario
     *
     * @param idCiudad Ciudad del usuario
     */
    private void consultarSaldo(int idCiudad) {
        if (idCiudad == -1) {
            return;
        }
        DatosCliente.Usuario user = new SesionManager(getApplicationContext()).getUser();
        if (user != null) {
            // The dialog opens before the request, and each of the three callbacks closes it.
            mostrarProgressDiealog(getString(R.string.msg_verificando_saldo));
            SaldoRequest saldoRequest = new SaldoRequest(getApplicationContext());
            saldoRequest.consultarSaldo(user.getId(), idCiudad, new SaldoRequest.OnResponseConsultaSaldo() {
                @Override
                public void setResponse(ResponseSaldo responseSaldo) {
                    ocultarProgressDialog();
                    // Formats with two decimals in the default locale, e.g. balance 12.5 with
                    // currency "USD" gives "12.50 USD".
                    tvSaldo.setText(String.format("%.2f", responseSaldo.getS()) + " " + responseSaldo.getMoneda());
                    // The buy button is enabled only after a successful load and disabled in both
                    // failure callbacks.
                    btnComprar.setEnabled(true);
                }

                @Override
                public void onException() {
                    ocultarProgressDialog();
                    tvSaldo.setText(getString(R.string.str_no_se_obtuvo_datos));
                    // The text size drops to 13sp to fit the longer no-data message in place of
                    // the amount.
                    tvSaldo.setTextSize(13f);
                    btnComprar.setEnabled(false);
                }

                @Override
                public void showRequestError(String mensaje) {
                    tvSaldo.setText("error" + getString(R.string.str_no_se_obtuvo_datos));
                    tvSaldo.setTextSize(13f);
                    ocultarProgressDialog();
                    btnComprar.setEnabled(false);
                    showToast(mensaje);
                }
            });

        }

    }

    /**
     * Función para consultar saldo pendiente del usuario
     *
     * @param idCiudad Ciudad del usuario
     */
    private void consultarSaldoPendiente(int idCiudad) {
        if (idCiudad == -1) {
            return;
        }
        DatosCliente.Usuario user = new SesionManager(getApplicationContext()).getUser();
        if (user != null) {
            mostrarProgressDiealog(getString(R.string.msg_verificando_saldo));
            SaldoRequest saldoRequest = new SaldoRequest(getApplicationContext());
            // Sends the application id from the KtaxiSdk configuration along with the user and
            // city.
            saldoRequest.consultarSaldoPendiente(user.getId(), KtaxiSdk.getConfiguration().getIdAplicativo(), idCiudad, new SaldoRequest.OnResponseConsultarSaldoPendiente() {
                @Override
                public void setResponse(ResponseSaldoPendiente responseSaldoPendiente) {
                    ocultarProgressDialog();
                    // The label combines the pending-balance text with the amount to two decimals
                    // and the currency, e.g. 3 and "USD" gives the label followed by "3.00 USD".
                    btnSaldoPendiente.setText(SaldoActivity.this.getString(R.string.str_saldo_pendiente) + " " + String.format("%.2f", responseSaldoPendiente.getSaldo()) + " " + responseSaldoPendiente.getMoneda());
                }

                @Override
                public void onException() {
                    ocultarProgressDialog();
                    // On failure the pending button keeps its previous label; the no-data message
                    // is written into tvSaldo.
                    tvSaldo.setText(getString(R.string.str_no_se_obtuvo_datos));
                    tvSaldo.setTextSize(13f);
                }

                @Override
                public void showRequestError(String mensaje) {
                    tvSaldo.setText(getString(R.string.str_no_se_obtuvo_datos));
                    tvSaldo.setTextSize(13f);
                    ocultarProgressDialog();
                    showToast(mensaje);
                }
            });

        }

    }


}
