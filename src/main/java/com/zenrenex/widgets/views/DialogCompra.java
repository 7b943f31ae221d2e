/*
 * Untitled dialog with a transparent window that shows a purchase's address, area, place of
 * purchase, ride value, details and a remote image; each setter writes one field and the close
 * icon dismisses it. Views are bound once in the constructor, so the setters can be called any
 * time after construction.
 */
package com.zenrenex.widgets.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenrenex.widgets.R;

public class DialogCompra extends BaseDialog {

    private TextView tvDireccion;
    private TextView tvBarrio;
    private TextView tvLugarCompra;
    private TextView tvValorCarrera;
    private TextView tvDetalleCompra;
    private ImageView ivImagen;


    public DialogCompra(@NonNull Context context) {
        super(context);

        // Must come before setContentView; Android rejects feature requests once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_compra);

        // Clears the default dialog background so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tvDireccion = (TextView) findViewById(R.id.tvDireccion);
        tvBarrio = (TextView) findViewById(R.id.tvBarrio);
        tvLugarCompra = (TextView) findViewById(R.id.tvLugarCompra);
        tvValorCarrera = (TextView) findViewById(R.id.tvValorCarrera);
        tvDetalleCompra = (TextView) findViewById(R.id.tvDetalleCompra);
        ImageView btnCerrar = (ImageView) findViewById(R.id.btnCerrar);
        ivImagen = (ImageView) findViewById(R.id.ivImagen);

        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Loads asynchronously; a null or empty address shows the default driver image.
     */
    public void setImagen(String image) {
        loadImage(image, ivImagen, R.mipmap.ic_conductor_default);
    }

    public void setDireccion(String direccion) {
        // Text is replaced as given, and a null value leaves the field empty.
        tvDireccion.setText(direccion);
    }

    public void setBarrio(String barrio) {
        tvBarrio.setText(barrio);
    }

    public void setLugarCompra(String lugarCompra) {
        tvLugarCompra.setText(lugarCompra);
    }

    public void setValorCarrera(String valorCarrera) {
        tvValorCarrera.setText(valorCarrera);
    }

    public void setDetalleCompra(String detalleCompra) {
        tvDetalleCompra.setText(detalleCompra);
    }
}
