/*
 * Loads the "imagen" extra into the main image with cargarFoto. When "imagenVehiculo" is present,
 * it also reveals the second image view and loads that image there.
 */
package com.solnevel.ktxcore.modulos.otros;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.modulos.base.BaseActivity;

/**
 * Muestra a pantalla completa la imagen del extra "imagen" y, si llega, también la del extra
 * "imagenVehiculo".
 */
public class DetalleImagen extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_imagen);
        ImageView ivImagen = findViewById(R.id.ivImagen);
        ImageView ivImagenSecundaria = findViewById(R.id.ivImagenSecundaria);
        cargarFoto(getIntent().getStringExtra("imagen"), ivImagen);
        String imagenVehiculo = getIntent().getStringExtra("imagenVehiculo");
        // Without the second extra, the secondary view keeps its layout visibility and nothing is
        // loaded into it.
        if (imagenVehiculo != null) {
            ivImagenSecundaria.setVisibility(View.VISIBLE);
            cargarFoto(imagenVehiculo, ivImagenSecundaria);
        }
    }
}
