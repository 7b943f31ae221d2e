/*
 * Builds a text list of the order conditions stored under "condiciones" and shows it in a
 * ListView. The header message depends on the boolean extra "obligatorio". The accept button only
 * closes the screen and sets no result.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_compra;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.CondicionesPedidos;
import com.solnevel.ktxcore.modulos.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lista las condiciones guardadas en "condiciones" que el cliente debe cumplir para pedir compras
 * o encomiendas, indicando cuales cumple y cuales son obligatorias.
 */
public class CondicionesPedidosActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condiciones_pedidos);
        TextView tvMensaje = findViewById(R.id.tvMensaje);
        ListView lvCondiciones = findViewById(R.id.lvCondiciones);

        // If the extra is absent it defaults to false, which gives the general message.
        if (getIntent().getBooleanExtra("obligatorio", false)) {
            tvMensaje.setText("Para utilizar el servicio de compras o encomiendas debe cumplir las condiciones obligatorias.");
        } else {
            tvMensaje.setText("Condiciones para utilizar el servicio de compras o encomiendas.");
        }

        CondicionesPedidos condicionesPedidos = CondicionesPedidos.obtenerCondicionesPedidos("condiciones", getApplicationContext());
        List<String> condiciones = new ArrayList<>();
        // When nothing is stored or the list is null, the ListView is simply empty.
        if (condicionesPedidos != null && condicionesPedidos.getC() != null) {
            for (CondicionesPedidos.Condicion condicion : condicionesPedidos.getC()) {
                // Only en == 1 counts as fulfilled, and only o == 1 adds the mandatory mark. For
                // example, en 1, o 1 and text "Correo verificado" give "Cumplida (obligatoria):
                // Correo verificado".
                String estado = condicion.getEn() == 1 ? "Cumplida" : "Pendiente";
                if (condicion.getO() == 1) {
                    estado = estado + " (obligatoria)";
                }
                condiciones.add(estado + ": " + condicion.getM());
            }
        }
        lvCondiciones.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, condiciones));

        findViewById(R.id.btnAceptar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
