/*
 * Shows the company, plate, municipal registration, driver name and phone numbers of the vehicle
 * passed as the Serializable extra "taxi". The views are bound with ButterKnife before use.
 */
package com.solnevel.ktxcore.modulos.historial;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Taxi;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;

import java.util.List;

/**
 * Datos del vehiculo que atendio una solicitud, recibido en el extra "taxi".
 */
public class DetalleTaxiActivity extends BaseActivity {

    @BindView(R.id.tvNombreEmpresa)
    TextView tvNombreEmpresa;
    @BindView(R.id.tvTelefonos)
    TextView tvTelefonos;
    @BindView(R.id.tvPlaca)
    TextView tvPlaca;
    @BindView(R.id.tvRegistroMunicipal)
    TextView tvRegistroMunicipal;
    @BindView(R.id.tvPropietario)
    TextView tvPropietario;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_taxi);
        // Binding has to come after setContentView and before the text views are set, or the
        // fields are still null.
        ButterKnife.bind(this);
        // The extra is required, because every following line dereferences taxi.
        Taxi taxi = (Taxi) getIntent().getSerializableExtra("taxi");

        tvNombreEmpresa.setText(taxi.getNombreEmpresa());
        tvPlaca.setText(taxi.getPlacaVehiculo());
        tvRegistroMunicipal.setText(taxi.getRegMunicipalVehiculo());
        // The propietario view shows the driver's first and last names joined with a space.
        tvPropietario.setText(taxi.getNombreConductor() + " " + taxi.getApellidoConductor());
        // Varios telefonos separados por ";" van uno por linea.
        List<String> telefonos = MetodosValidacion.definirTipoTelefono(taxi.getTelefono());
        // This fallback text stays only when definirTipoTelefono returns an empty list.
        String num = "Sin teléfono";
        if (telefonos.size() > 0) {
            num = TextUtils.join("\n", telefonos);
        }
        tvTelefonos.setText(num);
    }
}
