/*
 * Lists the signed-in user's saved billing records and routes the user to editing or creating one.
 * Each load asks the request helper for the user's records. On a response it shows the list and
 * the add card, hides the loading view and installs a new adapter, and tapping an item opens
 * EditarDatoFacturacion with that record. Tapping the add card opens CrearDatoFacturacion. The
 * list reloads in onResume, so changes made on those screens show up on return.
 */
package com.solnevel.ktxcore.modulos.formas_pago.datos_facturacion;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatoFactura;
import com.solnevel.ktxcore.data.models.ResposeDatosFactura;
import com.solnevel.ktxcore.data.peticiones.DatosFacturaRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import java.util.List;

public class SeleccionDatoFacturacion extends BaseActivity {

    @BindView(R.id.rv_dato_facturacion)
    RecyclerView rvDatoFacturacion;
    @BindView(R.id.cont_tarjeta)
    LinearLayout contTarjeta;
    @BindView(R.id.ll_cargando_datos)
    LinearLayout llCargandoDatos;
    private DatosFacturaRequest datosFacturaRequest;
    private SesionManager sesionManager;
    private LinearLayoutManager linearLayoutManager;
    private List<DatoFactura> listaDatosFactura;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleccion_dato_facturacion);
        ButterKnife.bind(this);
        datosFacturaRequest = new DatosFacturaRequest(getApplicationContext());
        sesionManager = new SesionManager(getApplicationContext());
        // Kept as a field and attached again on every successful load.
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        listarDatosFacturacion();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first display sends two list requests.
        // Later resumes, such as coming back from edit or create, refresh the list.
        listarDatosFacturacion();
    }

    private void listarDatosFacturacion() {
        // The user id from the session decides which records are listed.
        datosFacturaRequest.listarDatosFactura(sesionManager.getUser().getId(), new DatosFacturaRequest.DatosFacturaListener() {
            @Override
            public void onResponse(ResposeDatosFactura responseDatosFactura) {
                rvDatoFacturacion.setVisibility(View.VISIBLE);
                contTarjeta.setVisibility(View.VISIBLE);
                llCargandoDatos.setVisibility(View.GONE);
                // Each response replaces the stored list and builds a new adapter instead of
                // updating the old one.
                listaDatosFactura = responseDatosFactura.getlF();
                rvDatoFacturacion.setLayoutManager(linearLayoutManager);
                rvDatoFacturacion.setAdapter(new DatoFacturacionAdapter(listaDatosFactura, new DatoFacturacionAdapter.OnButtonClickListener() {
                    @Override
                    public void onItemClick(DatoFactura datoFactura) {
                        Intent intent = new Intent(SeleccionDatoFacturacion.this, EditarDatoFacturacion.class);
                        // Passed as a parcelable under the same key that EditarDatoFacturacion
                        // reads.
                        intent.putExtra("datoFactura", datoFactura);
                        startActivity(intent);
                    }
                }));
            }

            @Override
            public void onException() {
                // After an exception the screen closes once the user dismisses the alert.
                llCargandoDatos.setVisibility(View.GONE);
                mostrarAlerta("Aviso", getString(R.string.msg_excepcion_res), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }, null);
            }

            @Override
            public void onError(String msg) {
                // On an error reply only the add card is shown, so a record can still be created.
                // The list keeps whatever it showed before.
                contTarjeta.setVisibility(View.VISIBLE);
                llCargandoDatos.setVisibility(View.GONE);
            }
        });
    }

    @OnClick({R.id.imgRegresar, R.id.cont_tarjeta})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgRegresar:
                finish();
                break;
            case R.id.cont_tarjeta:
                startActivity(new Intent(SeleccionDatoFacturacion.this, CrearDatoFacturacion.class));
                break;
        }
    }
}
