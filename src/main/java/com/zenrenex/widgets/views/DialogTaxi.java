/*
 * Dialog that shows a driver and vehicle: name, company, municipal registration, plate, unit
 * number, model and a remote driver image. Tapping call, chat, the vehicle image or the driver
 * image first dismisses the dialog and then tells the optional listener which one was tapped,
 * while the close icon only dismisses. The registration row is shown or hidden depending on
 * whether a value is given.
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

public class DialogTaxi extends BaseDialog {

    private TextView tvNombre;
    private TextView tvEmpresa;
    private TextView tvRegistro;
    private TextView tvPlaca;
    private TextView tvNumeroUnidad;
    private TextView tvModelo;
    private ImageView ivImagen;
    private ImageView ivLlamar;
    private ImageView ivChat;
    private ImageView ivImagenVehiculo;

    /**
     * Read at tap time, so it can be set or replaced after construction; with null, taps only
     * close the dialog.
     */
    private DialogTaxiListener dialogTaxiListener;


    public DialogTaxi(@NonNull Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_taxi);

        // Transparent, so the layout's own background replaces the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tvNombre = (TextView) findViewById(R.id.tvNombre);
        tvEmpresa = (TextView) findViewById(R.id.tvEmpresa);
        tvRegistro = (TextView) findViewById(R.id.tvRegistro);
        tvPlaca = (TextView) findViewById(R.id.tvPlaca);
        tvNumeroUnidad = (TextView) findViewById(R.id.tvNumUnidad);
        tvModelo = (TextView) findViewById(R.id.tvModelo);
        ImageView btnCerrar = (ImageView) findViewById(R.id.btnCerrar);
        ivImagen = (ImageView) findViewById(R.id.ivImagen);
        ivLlamar = (ImageView) findViewById(R.id.ivLlamar);
        ivChat = (ImageView) findViewById(R.id.ivChat);
        ivImagenVehiculo = (ImageView) findViewById(R.id.ivImagenVehiculo);

        ivLlamar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss is requested before the callback, so whatever the listener opens comes
                // up while this dialog is already closing.
                dismiss();
                if(dialogTaxiListener != null){
                    dialogTaxiListener.onLlamar();
                }
            }
        });

        ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(dialogTaxiListener != null){
                    dialogTaxiListener.onChat();
                }
            }
        });

        ivImagenVehiculo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(dialogTaxiListener != null){
                    dialogTaxiListener.onImageVehiculo();
                }
            }
        });

        // The driver image also works as a button that reports onImageView.
        ivImagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(dialogTaxiListener != null){
                    dialogTaxiListener.onImageView();
                }
            }
        });

        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public DialogTaxiListener getDialogTaxiListener() {
        return dialogTaxiListener;
    }

    public void setDialogTaxiListener(DialogTaxiListener dialogTaxiListener) {
        this.dialogTaxiListener = dialogTaxiListener;
    }

    /**
     * Loads asynchronously into the driver image; a null or empty address shows the default driver
     * picture.
     */
    public void setImagen(String image) {
        loadImage(image, ivImagen, R.mipmap.ic_conductor_default);
    }

    public void setNombre(String nombre) {
        tvNombre.setText(nombre);
    }

    public void setEmpresa(String empresa) {
        tvEmpresa.setText(empresa);
    }

    /**
     * Both null and "" hide the whole registration row and leave tvRegistro's previous text in
     * place; any other value, even " ", shows the row with that text.
     */
    public void setRegistro(String registro) {
        if(registro != null && !registro.equals("")){
            // The row is looked up on each call rather than kept in a field.
            findViewById(R.id.llRegistroMunicipal).setVisibility(View.VISIBLE);
            tvRegistro.setText(registro);
        }else {
            findViewById(R.id.llRegistroMunicipal).setVisibility(View.GONE);
        }
    }

    public void setPlaca(String placa) {
        tvPlaca.setText(placa);
    }

    public void setNumUnidad(String numUnidad) {
        tvNumeroUnidad.setText(numUnidad);
    }

    public void setModelo(String modelo) {
        tvModelo.setText(modelo);
    }

    /**
     * onImageVehiculo and onImageView fire for taps on the vehicle picture and on the driver
     * picture; the call icon triggers onLlamar.
     */
    public  interface DialogTaxiListener{
        void onChat();
        void onLlamar();
        void onImageVehiculo();
        void onImageView();
    }

}
