package com.solnevel.ktxcore.modulos.taximetro;

import android.os.Bundle;
import android.view.View;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.modulos.base.BaseActivity;

/**
 * Aviso de que el taxímetro aún no está disponible en el país del usuario.
 */
public class TaximetroProximamenteActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taximetro_proximamente);
        findViewById(R.id.btnAceptar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
