/*
 * Lists the user's saved cards and returns the chosen one to the caller. Each onResume chains two
 * requests: generarToken gets a token from CreditCardRequest, then listarTarjetas uses the token's
 * con to fetch the cards and fill the RecyclerView. The loading view stays visible until one of
 * the requests fails or the list arrives. A tap on a card returns it in the "tarjeta" extra with
 * RESULT_OK, edit opens AgregarTarjeta with it, and cont_tarjeta opens AgregarTarjeta empty.
 */
package com.solnevel.ktxcore.modulos.formas_pago.tarjetas_credito;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseGenerarToken;
import com.solnevel.ktxcore.data.models.ResponseListarTarjetaCredito;
import com.solnevel.ktxcore.data.models.TarjetaCredito;
import com.solnevel.ktxcore.data.peticiones.CreditCardRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.modulos.formas_pago.datos_facturacion.SeleccionDatoFacturacion;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import java.util.Date;

public class SeleccionFormaPago extends BaseActivity {
    /**
     * Request code callers use when starting this screen for a card; the result carries the card
     * under "tarjeta".
     */
    public static final int REQUEST_SELECCION_TARJETA = 1022;
    @BindView(R.id.cont_tarjeta)
    LinearLayout contTarjeta;
    @BindView(R.id.llCargandoTarjetas)
    LinearLayout llCargandoTarjetas;
    @BindView(R.id.recycler_tarjeta)
    RecyclerView recyclerTarjeta;
    @BindView(R.id.llAgregarDatoFacturacion)
    LinearLayout llAgregarDatoFacturacion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleccion_forma_pago);
        ButterKnife.bind(this);
        // Opens the add-card form without waiting for a result; the list refreshes on return
        // because onResume runs again.
        contTarjeta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SeleccionFormaPago.this, AgregarTarjeta.class);
                startActivity(intent);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerTarjeta.setLayoutManager(linearLayoutManager);
    }


    /**
     * Shows the loading view, then requests a token signed with the current time.
     */
    private void generarToken() {
        llCargandoTarjetas.setVisibility(View.VISIBLE);
        CreditCardRequest ccr = new CreditCardRequest(getApplicationContext());
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        // Each user field is trimmed, then Base64-encoded; Base64.DEFAULT wraps lines and ends
        // with a newline, so the newlines are removed to send single-line values, and these fields
        // must be non-null or trim throws.
        DatosCliente.Usuario user = sesionManager.getUser();
        //datos
        String email = Base64.encodeToString(user.getCorreo().trim().getBytes(), Base64.DEFAULT).replace("\n", "");
        String cel = Base64.encodeToString(user.getCelular().trim().getBytes(), Base64.DEFAULT).replace("\n", "");
        String fn = Base64.encodeToString(user.getNombres().trim().getBytes(), Base64.DEFAULT).replace("\n", "");
        String ln = Base64.encodeToString(user.getApellidos().trim().getBytes(), Base64.DEFAULT).replace("\n", "");
        String imei = user.getImei();
        String tiempo = new Date().getTime() + "";
        //validaciones
        String sec = tiempo + MetodosValidacion.MD5(imei);
        String ident = cel + user.getId() + ln;
        ident = MetodosValidacion.MD5(ident);
        sec = MetodosValidacion.SHA256(sec);
        ccr.solicitarToken(user.getId(), imei, email, cel, fn, ln, sec, ident, tiempo, new CreditCardRequest.CreditCardListener() {
            @Override
            public void onResponse(ResponseGenerarToken response) {
                // The loading view stays visible because listarTarjetas hides it when it responds.
                listarTarjetas(response);
            }

            // Hides the loading view and shows the server message; any adapter already set is
            // kept.
            @Override
            public void error(String e) {
                llCargandoTarjetas.setVisibility(View.GONE);
                showToast(e);
            }
        });

    }


    /**
     * Signs with a fresh timestamp; ident here is MD5(imei + id + con), so it depends on the token
     * just received.
     */
    private void listarTarjetas(ResponseGenerarToken token) {
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        DatosCliente.Usuario user = sesionManager.getUser();
        //datos
        String imei = user.getImei();
        String tiempo = new Date().getTime() + "";
        String sec = tiempo + MetodosValidacion.MD5(imei);
        String ident = imei + user.getId() + token.getCon();
        ident = MetodosValidacion.MD5(ident);
        sec = MetodosValidacion.SHA256(sec);
        CreditCardRequest creditCardRequest = new CreditCardRequest(getApplicationContext());
        creditCardRequest.listarCard(user.getId(), imei, token.getCon(), sec, ident, tiempo, new CreditCardRequest.ListCardListener() {

            @Override
            public void onResponse(ResponseListarTarjetaCredito response) {
                llCargandoTarjetas.setVisibility(View.GONE);
                // Each successful load builds a new adapter and replaces the old one.
                AdaptadorTarjetaCredito adapter = new AdaptadorTarjetaCredito(response.getlT(), new AdaptadorTarjetaCredito.OnClicklistener() {
                    @Override
                    public void onClic(TarjetaCredito tarjetaCredito) {
                        // putExtra accepts the card, so TarjetaCredito is Parcelable or
                        // Serializable; the caller reads it under "tarjeta".
                        Intent intent = new Intent();
                        intent.putExtra("tarjeta", tarjetaCredito);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onClickEditar(TarjetaCredito tarjetaCredito) {
                        // Editing opens AgregarTarjeta without a result; the list reloads in
                        // onResume.
                        Intent intent = new Intent(SeleccionFormaPago.this, AgregarTarjeta.class);
                        intent.putExtra("tarjeta", tarjetaCredito);
                        startActivity(intent);

                    }

                });

                recyclerTarjeta.setAdapter(adapter);
            }

            @Override
            public void error(String e) {
                llCargandoTarjetas.setVisibility(View.GONE);
                showToast(e);
            }
        });
    }

    /**
     * Runs on first start and after every return from another screen, so the card list is fetched
     * again each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        generarToken();
    }

    /**
     * Closes without setResult, so the caller sees RESULT_CANCELED.
     */
    @OnClick(R.id.imgRegresar)
    public void onClickRegresar() {
        finish();
    }

    /**
     * Opens the billing data screen; it returns no result here.
     */
    @OnClick(R.id.llAgregarDatoFacturacion)
    public void onViewClicked() {
        startActivity(new Intent(this, SeleccionDatoFacturacion.class));
    }
}
