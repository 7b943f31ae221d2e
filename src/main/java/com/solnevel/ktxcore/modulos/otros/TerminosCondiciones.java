/*
 * Shows the terms and conditions by inflating their layout; no data comes in or goes back.
 */
package com.solnevel.ktxcore.modulos.otros;

import android.os.Bundle;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.modulos.base.BaseActivity;

/**
 * Texto de los términos y condiciones de uso.
 */
public class TerminosCondiciones extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminos_y_condiciones);
    }
}
