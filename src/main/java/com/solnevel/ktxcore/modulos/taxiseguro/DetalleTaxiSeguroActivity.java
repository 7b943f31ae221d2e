/*
 * Shows one vehicle's company, municipal registration, plate, phone numbers, conductor list and
 * photo. When the launching screen passes a TaxiSeguro in the "taxi" extra, onCreate fills the
 * screen from it directly. Otherwise onCreate reads the "placa" and "idCiudad" extras and queries
 * the server through buscarTaxiV2, whose callback either shows the first match or closes the
 * activity. Both paths end in cargarDatos, which fills the text views, hands the conductor list to
 * a CondutorAdapter and loads the vehicle photo.
 */
package com.solnevel.ktxcore.modulos.taxiseguro;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.ResponseTaxiSeguro;
import com.solnevel.ktxcore.data.models.TaxiSeguro;
import com.solnevel.ktxcore.data.peticiones.TaxiSeguroBaseRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;

import java.util.List;

public class DetalleTaxiSeguroActivity extends BaseActivity {

    @BindView(R.id.tvNombreEmpresa)
    TextView tvNombreEmpresa;
    @BindView(R.id.tvTelefonos)
    TextView tvTelefonos;
    @BindView(R.id.tvPlaca)
    TextView tvPlaca;
    @BindView(R.id.tvRegistroMunicipal)
    TextView tvRegistroMunicipal;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ivVehiculo)
    ImageView ivVehiculo;
    @BindView(R.id.llDatosVehiculo)
    LinearLayout llDatosVehiculo;
    @BindView(R.id.tvMensaje)
    TextView tvMensaje;
    /**
     * Vehicle received from the launching screen; null when the activity was started with only a
     * plate and a city id.
     */
    private TaxiSeguro infomacionVehiculo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_taxi_seguro);
        ButterKnife.bind(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The list is made unfocusable so it cannot take focus from the other views on screen.
        recyclerView.setFocusable(false);
        infomacionVehiculo = (TaxiSeguro) getIntent().getSerializableExtra("taxi");
        if (infomacionVehiculo != null) {
            cargarDatos(infomacionVehiculo);
            llDatosVehiculo.setVisibility(View.VISIBLE);
            tvMensaje.setVisibility(View.GONE);
        } else {
            String placa = getIntent().getStringExtra("placa");
            // A missing city extra defaults to 0, and that value is sent to the server unchanged.
            int idCiudad = getIntent().getIntExtra("idCiudad", 0);
            // The message stays visible while the query runs; cargarDatos hides it once data
            // arrives.
            tvMensaje.setVisibility(View.VISIBLE);
            buscarTaxiV2(placa, idCiudad);
        }
    }

    /**
     * Shows a wait dialog and hides the keyboard before querying by city and plate; the callback
     * dismisses the dialog on every outcome.
     */
    public void buscarTaxiV2(String placa, int idCiudad) {
        mostrarProgressDiealog(getString(R.string.msg_dialog_espere_por_favor));
        ocultarTeclado();
        TaxiSeguroBaseRequest taxiSeguroRequest = new TaxiSeguroBaseRequest(getApplicationContext());
        taxiSeguroRequest.buscarTaxiV2(idCiudad, placa, new TaxiSeguroBaseRequest.TaxiSeguroV2Listener() {
            @Override
            public void responseTaxiSeguro(ResponseTaxiSeguro responseTaxiSeguro) {
                ocultarProgressDialog();
                // The list is read only when getEn() returns 1; any other value, an empty list or
                // a request error closes the screen without telling the user.
                if (responseTaxiSeguro.getEn() == 1) {
                    List<TaxiSeguro> taxis = responseTaxiSeguro.getlV();
                    if (taxis.size() != 0) {
                        // When several vehicles match, only the first one is shown.
                        cargarDatos(taxis.get(0));
                        llDatosVehiculo.setVisibility(View.VISIBLE);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void error(String mensaje) {
                ocultarProgressDialog();
                finish();

            }
        });
    }

    private void cargarDatos(TaxiSeguro taxiSeguro) {
        tvMensaje.setVisibility(View.GONE);
        tvNombreEmpresa.setText(taxiSeguro.getEmpresa());
        tvRegistroMunicipal.setText(taxiSeguro.getReg());
        tvPlaca.setText(taxiSeguro.getPlaca());


        // definirTipoTelefono splits the raw phone field into a list. An empty list keeps the
        // placeholder "Sin teléfono"; otherwise the entries are shown one per line, so ["A", "B"]
        // becomes "A\nB".
        List<String> telefonos = MetodosValidacion.definirTipoTelefono(taxiSeguro.getTelefono());
        String num = "Sin teléfono";
        if (telefonos.size() > 0) {
            num = TextUtils.join("\n", telefonos);
        }
        tvTelefonos.setText(num);
        if (taxiSeguro != null) {
            // Each call builds a new adapter, replacing any earlier conductor list.
            RecyclerView.Adapter mAdapter = new com.solnevel.ktxcore.modulos.taxiseguro.CondutorAdapter(DetalleTaxiSeguroActivity.this, taxiSeguro.getC());
            recyclerView.setAdapter(mAdapter);
            // The photo URL is the image base URL, then the vehicles path, then the vehicle's
            // image name; cargarFoto from BaseActivity loads it into ivVehiculo.
            cargarFoto(Constantes.urlBaseImagenes + Constantes.urlRutaVehiculos + taxiSeguro.getImgVehiculo(), ivVehiculo);

        }

    }
}
