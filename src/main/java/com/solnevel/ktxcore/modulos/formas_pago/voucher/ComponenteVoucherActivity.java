/*
 * Lets the signed-in user pick a company voucher department for the city in the idCiudad extra,
 * then checks that department's credit and returns it to the caller. onCreate loads the
 * departments from the server into a RecyclerView. A tap either goes straight to verificarCodigo
 * or first opens NotaVoucherActivity to collect a note, origin, destination and optional data;
 * these come back through onActivityResult and are stored in the fields. When the credit check
 * succeeds, verificarCodigo reads those fields, packs them with the credit id and balance into the
 * result intent, and finishes with RESULT_OK.
 */
package com.solnevel.ktxcore.modulos.formas_pago.voucher;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Credito;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.DepartamentoVoucher;
import com.solnevel.ktxcore.data.models.ResponseComponenteVoucher;
import com.solnevel.ktxcore.data.peticiones.CredidoRequest;
import com.solnevel.ktxcore.data.peticiones.FormaPagoRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponenteVoucherActivity extends BaseActivity{
    private RecyclerView recyclerView;
    /**
     * nota, origen, destino and opcional carry the note screen's answers to verificarCodigo. The
     * direct path resets them so earlier values are not sent.
     */
    private String nota = "";
    private String origen, destino;

    public static final int REQUEST_COMPONENTE_VOUCHER = 1332;

    JSONObject opcional = new JSONObject();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_voucher);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_up_action_bar));
        }
        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(getString(R.string.name_activity_componente_voucher));

        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        final FormaPagoRequest formaPagoRequest = new FormaPagoRequest(getApplicationContext());
        DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();

        // Defaults to 0 when the caller passes no city.
        int idCiudad = getIntent().getIntExtra("idCiudad", 0);

        // fecha is the current epoch time in milliseconds as text. The token is SHA-256 of fecha
        // followed by the MD5 of the application id, and the checksum is MD5 of the application
        // id, token and fecha; all three are sent with the listing request.
        String fecha = "" + new Date().getTime();
        String token = MetodosValidacion.SHA256(fecha + MetodosValidacion.MD5("" + KtaxiSdk.getConfiguration().getIdAplicativo()));
        String icheksum = MetodosValidacion.MD5(KtaxiSdk.getConfiguration().getIdAplicativo() + token + fecha);

        // The dialog is hidden first in each callback of the request.
        mostrarProgressDiealog(getString(R.string.msg_dialog_espera));
        formaPagoRequest.listarVoucher(usuario.getId(), idCiudad, token, icheksum, fecha, new FormaPagoRequest.ListarVoucherListener() {
            @Override
            public void onResponse(ResponseComponenteVoucher componenteVoucher) {
                ocultarProgressDialog();
                // An en value of 1 marks a successful listing; any other value shows the server's
                // message m instead of filling the list.
                if (componenteVoucher.getEn() == 1) {
                    ComponenteVoucherAdapter adapter = new ComponenteVoucherAdapter(componenteVoucher.getlD(), getApplicationContext(), new ComponenteVoucherAdapter.OnItemClick() {
                        @Override
                        public void OnClickItem(DepartamentoVoucher departamentoVoucher) {
                            // A department skips the note screen only when its note is optional,
                            // it needs no origin and destination, and its optional value is the
                            // literal text "null". Every other case goes through
                            // NotaVoucherActivity.
                            if (departamentoVoucher.getIsNota() == DepartamentoVoucher.TIPO_NOTA_NO_OBLIGATORIA && !departamentoVoucher.getIsOrigenDestino()){
                                if (departamentoVoucher.getOpcional().equals("null")){
                                    nota = "";
                                    origen = null;
                                    destino = null;
                                    opcional = new JSONObject();
                                    verificarCodigo(departamentoVoucher);
                                } else {
                                    Intent intent = new Intent(ComponenteVoucherActivity.this, NotaVoucherActivity.class);
                                    intent.putExtra("departamentoVoucher", departamentoVoucher);
                                    startActivityForResult(intent, NotaVoucherActivity.REQUEST_NOTA_VOUCHER);
                                }
                            } else {
                                Intent intent = new Intent(ComponenteVoucherActivity.this, NotaVoucherActivity.class);
                                intent.putExtra("departamentoVoucher", departamentoVoucher);
                                startActivityForResult(intent, NotaVoucherActivity.REQUEST_NOTA_VOUCHER);
                            }
                        }
                    });
                    recyclerView.setAdapter(adapter);
                } else {
                    mensaje(componenteVoucher.getM(), true);
                }
            }

            @Override
            public void onException() {
                ocultarProgressDialog();
                mensaje(getString(R.string.msg_intente_mas_tarde), true);
            }
        });
    }

    /**
     * Requests the client's credit for the department code. On success the result intent is built
     * from the credit plus the stored note fields. On a message, the message is shown and the
     * screen stays open; on an exception, a toast is shown.
     */
    private void verificarCodigo(final DepartamentoVoucher departamentoVoucher){
        mostrarProgressDiealog(getString(R.string.msg_dialog_espera));
        CredidoRequest credidoRequest = new CredidoRequest(getApplicationContext());

        int idCliente = new SesionManager(getApplicationContext()).getUser().getId();

        credidoRequest.verificarCreditoCliente(idCliente, departamentoVoucher.getCodigo(), new CredidoRequest.CredidoListener() {
            @Override
            public void onSuccess(Credito credito) {
                ocultarProgressDialog();
                Intent intent = new Intent();
                intent.putExtra("idCredito", credito.getI());
                intent.putExtra("saldo", credito.getC());
                intent.putExtra("isNota", departamentoVoucher.getIsNota());
                intent.putExtra("nota", nota);
                intent.putExtra("origen", origen);
                intent.putExtra("destino", destino);
                // opcional is sent as JSON text, or as an empty string when it is null.
                intent.putExtra("opcional", opcional != null ? opcional.toString() : "");
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onMessage(String message) {
                ocultarProgressDialog();
                mensaje(message);
            }

            @Override
            public void onException() {
                ocultarProgressDialog();
                showToast(getString(R.string.msg_excepcion_general));
            }
        });



    }

    /**
     * Handles only the note screen's request code, and only RESULT_OK; any other result leaves
     * this screen open with nothing sent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NotaVoucherActivity.REQUEST_NOTA_VOUCHER) {
            if (resultCode == RESULT_OK) {
                nota = data.getStringExtra("nota");
                origen = data.getStringExtra("origen");
                destino = data.getStringExtra("destino");
                // The department comes back from the note screen rather than from the tapped row,
                // so the note screen must return it in the departamentoVoucher extra.
                DepartamentoVoucher departamentoVoucher = data.getParcelableExtra("departamentoVoucher");
                // If the optional text is absent or is not valid JSON, opcional keeps its previous
                // value.
                if (data.getStringExtra("opcional") != null){
                    try {
                        opcional = new JSONObject(data.getStringExtra("opcional"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                verificarCodigo(departamentoVoucher);


            }
        }
    }
}
