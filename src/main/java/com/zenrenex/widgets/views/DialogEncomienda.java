/*
 * Untitled transparent dialog for a delivery request: it shows pickup and drop-off addresses, the
 * parcel description, the ride value and a remote image, and its close icon dismisses it. The
 * constructor inflates the layout and looks up every view, so the setters only swap text or start
 * an image load.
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

public class DialogEncomienda extends BaseDialog {

    private TextView tvDireccionRecogida;
    private TextView tvDireccionEntrega;
    private TextView tvEncomienda;
    private TextView tvValorCarrera;
    private ImageView ivImagen;


    public DialogEncomienda(@NonNull Context context) {
        super(context);

        // Requested before setContentView, the only order Android accepts.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_encomienda);

        // A transparent window background lets the layout's own shape show instead of the default
        // frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tvDireccionRecogida = (TextView) findViewById(R.id.tvDireccionRecogida);
        tvDireccionEntrega = (TextView) findViewById(R.id.tvDireccionEntrega);
        tvEncomienda = (TextView) findViewById(R.id.tvEncomienda);
        tvValorCarrera = (TextView) findViewById(R.id.tvValorCarrera);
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
     * Loads asynchronously; with a null or empty address the default driver image is shown.
     */
    public void setImagen(String image) {
        loadImage(image, ivImagen, R.mipmap.ic_conductor_default);
    }

    public void setDireccionRecogida(String direccion) {
        tvDireccionRecogida.setText(direccion);
    }

    public void setDireccionEntrega(String direccion) {
        tvDireccionEntrega.setText(direccion);
    }

    public void setEncomienda(String encomienda) {
        tvEncomienda.setText(encomienda);
    }

    public void setValorCarrera(String valorCarrera) {
        tvValorCarrera.setText(valorCarrera);
    }
}
