/*
 * Lists places for a company and returns the one the user taps to the caller, tagged with the tipo
 * the screen was started with. onCreate reads idCompania and tipo from the intent, loads the
 * unfiltered list, then reloads on every change of the search text. Each load is numbered through
 * ultimaPeticion, and a response changes the list only when it belongs to the newest load.
 */
package com.solnevel.ktxcore.modulos.formas_pago.voucher;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.LugarVoucher;
import com.solnevel.ktxcore.data.models.ResponseLugaresVoucher;
import com.solnevel.ktxcore.data.peticiones.CredidoRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;

import java.util.ArrayList;

public class SeleccionLugarVoucherActivity extends BaseActivity {

    @BindView(R.id.edit_buscador)
    EditText editBuscador;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * tipo is sent back unchanged in the result; it is 0 when the launching intent has none.
     */
    int tipo;
    int idCompania = 0;
    /**
     * Counts the loads started; its latest value marks the only request whose response is applied.
     */
    private int ultimaPeticion = 0;
    public static final int REQUEST_LUGAR_VOUCHER = 2011;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleccion_lugar_voucher);
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        idCompania = getIntent().getIntExtra("idCompania", 0);
        tipo = getIntent().getIntExtra("tipo", 0);
        // The first load uses an empty filter.
        obtenerLugaresVoucher(idCompania,"");

        editBuscador.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change sends a new request. Only the response to the latest request
                // replaces the adapter, so the list matches the current search text.
                obtenerLugaresVoucher(idCompania,s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    private void obtenerLugaresVoucher(int idCompania, String filtro) {
        // Incremented before the request so each call gets a new number; if loads 1, 2 and 3 start
        // in quick succession, only the response to 3 is applied, even if 1 answers last.
        final int peticion = ++ultimaPeticion;
        new CredidoRequest(getApplicationContext()).obtenerLugaresVoucher(idCompania, filtro, new CredidoRequest.LugaresVoucherListener() {
            @Override
            public void onSuccess(ResponseLugaresVoucher respuesta) {
                if (peticion != ultimaPeticion) {
                    return;
                }
                AdaptadorLugarVoucher adaptadorLugarVoucher = new AdaptadorLugarVoucher(respuesta.getlE(), new AdaptadorLugarVoucher.OnClicklistener() {
                    @Override
                    public void onClic(LugarVoucher lugarVoucher) {
                        // Returns the place's edificio value as lugar together with tipo, which
                        // NotaVoucherActivity uses to choose between origin and destination.
                        Intent intent = new  Intent();
                        intent.putExtra("tipo", tipo);
                        intent.putExtra("lugar", lugarVoucher.getEdificio());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                recyclerView.setAdapter(adaptadorLugarVoucher);
            }

            @Override
            public void onException() {
                if (peticion != ultimaPeticion) {
                    return;
                }
                // When the latest load fails, the list is emptied and given no click listener.
                recyclerView.setAdapter(new AdaptadorLugarVoucher(new ArrayList<>(), null));
            }

            @Override
            public void onMessage(String message) {

            }
        });
    }


}
