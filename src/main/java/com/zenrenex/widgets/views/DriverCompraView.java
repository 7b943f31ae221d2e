/*
 * Panel for a purchase in progress with the assigned driver: it shows the driver's name, detail,
 * label and value, a driver image, a row of option icons and a finish button. Each icon plays the
 * click animation and reports a fixed option code to the listener. The chat icon also clears its
 * badge, and the minimize icon slides the info block and image in or out. The panel starts hidden
 * and appears through show from the base class, while the finish button's visibility also serves
 * as the purchase-done flag.
 */
package com.zenrenex.widgets.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrenex.widgets.R;

public class DriverCompraView extends BaseView {

    /**
     * Option codes passed to onDriverOption, from 0 to 6; each is distinct, so the listener can
     * switch on them.
     */
    public static final int opcion_llamar = 1;

    public static final int opcion_informacion_conductor = 0;

    public static final int opcion_chat = 2;

    public static final int opcion_ubicacion_vehiculo = 3;

    public static final int opcion_compartir = 4;

    public static final int opcion_detalle_compra = 5;

    public static final int opcion_minimizar = 6;

    private ImageView ivImagen;
    private ImageView ivLlamar;
    private ImageView ivChat;
    private ImageView ivUbicacionVehiculo;
    private ImageView ivCompartir;
    private ImageView ivDetalleCompra;
    private ImageView ivMinimizar;
    private Button btnFinalizar;

    private LinearLayout linfo;

    private TextView tvNombre;
    private TextView tvDetalle;
    private TextView tvEtiqueta;
    private TextView tvValor;

    /**
     * Null is allowed; every handler checks it before calling.
     */
    private DriverViewListener driverViewListener;

    public void setDriverViewListener(DriverViewListener driverViewListener) {
        this.driverViewListener = driverViewListener;
    }


    public DriverCompraView(Context context) {
        super(context);
        init();
    }

    public DriverCompraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DriverCompraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each constructor calls this after super, so the children exist before any setter runs.
     */
    private void init(){
        // Inflates the layout with this view as the root, so the findViewById calls below search
        // the inflated children.
        inflate(getContext(), R.layout.layout_compra_driver_view, this);

        ivImagen = (ImageView) findViewById(R.id.ivImagen);
        ivLlamar = (ImageView) findViewById(R.id.ivLlamar);
        ivChat = (ImageView) findViewById(R.id.ivChat);
        ivUbicacionVehiculo = (ImageView) findViewById(R.id.ivUbicacionVehiculo);
        ivCompartir = (ImageView) findViewById(R.id.ivCompartir);
        ivDetalleCompra = (ImageView) findViewById(R.id.ivDetalleCompra);
        ivMinimizar = (ImageView) findViewById(R.id.ivMinimizar);
        btnFinalizar = (Button) findViewById(R.id.btnFinalizar);

        tvNombre = (TextView) findViewById(R.id.tvNombre);
        tvDetalle = (TextView) findViewById(R.id.tvDetalle);
        tvEtiqueta = (TextView) findViewById(R.id.tvEtiqueta);
        tvValor = (TextView) findViewById(R.id.tvValor);

        linfo = (LinearLayout) findViewById(R.id.linfo);

        // Starts GONE; show slides it in and hide slides it out.
        setVisibility(View.GONE);

        ivLlamar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(ivLlamar);
                if(driverViewListener != null){
                    driverViewListener.onDriverOption(opcion_llamar);
                }
            }
        });

        ivChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(ivChat);
               // Opening the chat clears the badge: a count of 0 puts back the plain chat icon.
               setBadgeCount(ivChat, ivChat.getDrawable(), 0, R.drawable.ic_driver_chat);
                if(driverViewListener != null){
                    driverViewListener.onDriverOption(opcion_chat);
                }
            }
        });

        ivUbicacionVehiculo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(ivUbicacionVehiculo);
                if(driverViewListener != null){
                    driverViewListener.onDriverOption(opcion_ubicacion_vehiculo);
                }
            }
        });

        ivCompartir.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(ivCompartir);
                if(driverViewListener != null){
                    driverViewListener.onDriverOption(opcion_compartir);
                }
            }
        });

        ivDetalleCompra.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(ivDetalleCompra);
                if(driverViewListener != null){
                    driverViewListener.onDriverOption(opcion_detalle_compra);
                }
            }
        });

        ivImagen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(ivImagen);
                if(driverViewListener != null){
                    driverViewListener.onDriverOption(opcion_informacion_conductor);
                }
            }
        });

        // toggles the info panel and driver image
        ivMinimizar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(ivMinimizar);

                // The listener hears opcion_minimizar before the animations start, on both
                // minimize and restore.
                if(driverViewListener != null){
                    driverViewListener.onDriverOption(opcion_minimizar);
                }

                // The branch follows linfo's current visibility: visible means collapse, anything
                // else means expand. Each collapse or expand also fires the base ResizeListener,
                // so one tap produces two sets of resize callbacks, one for linfo and one for
                // ivImagen.
                if(linfo.getVisibility() == View.VISIBLE){
                    // The icon shows the action the next tap will perform.
                    ivMinimizar.setImageResource(R.drawable.ic_driver_maximizar);
                    collapse(linfo);
                    collapse(ivImagen);
                }else {
                    ivMinimizar.setImageResource(R.drawable.ic_driver_minimizar);
                    expand(linfo);
                    expand(ivImagen);
                }

            }
        });

        btnFinalizar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(btnFinalizar);
                if(driverViewListener != null){
                    driverViewListener.onFinalizar();
                }
            }
        });

    }

    public void setImagen(String url){
        loadImage(url, ivImagen, R.mipmap.ic_conductor_default);
    }

    /**
     * Only makes the finish button visible; nothing here hides it again.
     */
    public void setCompraRealizada(){
        btnFinalizar.setVisibility(VISIBLE);
    }

    /**
     * The purchase state is read from the button's visibility, so there is no separate flag to
     * keep in step.
     */
    public boolean isCompraRealizada(){
        return btnFinalizar.getVisibility() == VISIBLE;
    }

    /**
     * Zero restores the plain chat icon; any other count draws the badge over whatever icon is
     * shown now.
     */
    public void setCountChat(int count){
        setBadgeCount(ivChat, ivChat.getDrawable(), count, R.drawable.ic_driver_chat);
    }

    public void setNombre(String nombre){
        tvNombre.setText(nombre);
    }

    public void setDetalle(String detalle){
        tvDetalle.setText(detalle);
    }

    public void setEtiqueta(String etiqueta){
        tvEtiqueta.setText(etiqueta);
    }

    public void setValor(String valor){
        tvValor.setText(valor);
    }

    /**
     * onFinalizar fires only from the finish button; every other tap goes through onDriverOption
     * with one of the option codes.
     */
    public  interface DriverViewListener{
        void onDriverOption(int option);
        void onFinalizar();
    }
}
