/*
 * Displays a driver panel for a parcel delivery: a photo, name, detail, label and value texts,
 * icons for calling, chatting, vehicle location, sharing, parcel detail and minimizing, and a
 * finish button. init inflates the layout, binds each child view and hides the whole panel with
 * GONE, so it stays invisible until its visibility is changed. Each icon click animates the icon
 * and reports a numeric option constant to the registered listener. The finish button reports
 * onFinalizar instead. The minimize icon also folds or unfolds the info block and photo, choosing
 * the direction from the info block's current visibility.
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

public class DriverEncomiendaView extends BaseView {

    /**
     * Option codes passed to DriverViewListener.onDriverOption. The seven values from 0 to 6 are
     * distinct, so a listener can switch on them. Code 5 means parcel detail here, while
     * DriverView uses 5 for its taximeter, so a listener shared by both views must know which view
     * called it.
     */
    public static final int opcion_informacion_conductor = 0;
    public static final int opcion_llamar = 1;
    public static final int opcion_chat = 2;
    public static final int opcion_ubicacion_vehiculo = 3;
    public static final int opcion_compartir = 4;
    public static final int opcion_detalle_encomienda = 5;
    public static final int opcion_minimizar = 6;

    /**
     * Optional receiver of clicks. Every handler checks it for null, so with no listener a click
     * still animates and updates icons but reports nothing.
     */
    private DriverViewListener driverViewListener;
    private ImageView ivMinimizar;
    private ImageView ivLlamar;
    private ImageView ivChat;
    private ImageView ivImagen;
    private ImageView ivUbicacionVehiculo;
    private ImageView ivDetalleEncomienda;
    private ImageView ivCompartir;
    private Button btnFinalizar;
    private TextView tvNombre, tvDetalle, tvValor, tvEtiqueta;
    private LinearLayout linfo;

    public void setNombre(String nombre) {
        this.tvNombre.setText(nombre);
    }

    public void setDetalle(String detalle) {
        this.tvDetalle.setText(detalle);
    }

    public void setEtiqueta(String etiqueta) {
        this.tvEtiqueta.setText(etiqueta);
    }

    public void setValor(String valor) {
        this.tvValor.setText(valor);
    }
    
    /**
     * Replaces any earlier listener. Passing null stops the reports but leaves the click handlers
     * in place.
     */
    public void setDriverViewListener(DriverViewListener driverEncomiendaViewListener) {
        this.driverViewListener = driverEncomiendaViewListener;
    }

    /**
     * Each of the three constructors calls the matching superclass constructor and then init, so
     * the layout and click wiring are the same whether the view is built in code or from XML.
     */
    public DriverEncomiendaView(Context context) {
        super(context);
        init();
    }

    public DriverEncomiendaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DriverEncomiendaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children to it, which lets the
        // findViewById calls below find them; the lookups must come after the inflate.
        inflate(getContext(), R.layout.layout_encomienda_driver_view, this);

        ivImagen = (ImageView) findViewById(R.id.ivImagen);
        ivLlamar = (ImageView) findViewById(R.id.ivLlamar);
        ivChat = (ImageView) findViewById(R.id.ivChat);
        ivUbicacionVehiculo = (ImageView) findViewById(R.id.ivUbicacionVehiculo);
        ivCompartir = (ImageView) findViewById(R.id.ivCompartir);
        ivDetalleEncomienda = (ImageView) findViewById(R.id.ivDetalleEncomienda);
        ivMinimizar = (ImageView) findViewById(R.id.ivMinimizar);
        btnFinalizar = (Button) findViewById(R.id.btnFinalizar);

        tvNombre = (TextView) findViewById(R.id.tvNombre);
        tvDetalle = (TextView) findViewById(R.id.tvDetalle);
        tvEtiqueta = (TextView) findViewById(R.id.tvEtiqueta);
        tvValor = (TextView) findViewById(R.id.tvValor);

        linfo = (LinearLayout) findViewById(R.id.linfo);

        // The panel starts hidden and takes no space in its parent.
        setVisibility(View.GONE);

        ivLlamar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(ivLlamar);
                if (driverViewListener != null)
                    driverViewListener.onDriverOption(opcion_llamar);
            }
        });

        ivChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(ivChat);
                // Passes a badge count of zero with the default chat drawable before notifying, so
                // opening the chat clears the count set by setCountChat.
                DriverEncomiendaView.this.setBadgeCount(ivChat, ivChat.getDrawable(), 0, R.drawable.ic_driver_chat);
                if (driverViewListener != null)
                    driverViewListener.onDriverOption(opcion_chat);
            }
        });

        ivUbicacionVehiculo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(ivUbicacionVehiculo);
                if (driverViewListener != null)
                    driverViewListener.onDriverOption(opcion_ubicacion_vehiculo);
            }
        });

        ivCompartir.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(ivCompartir);
                if (driverViewListener != null)
                    driverViewListener.onDriverOption(opcion_compartir);
            }
        });

        ivDetalleEncomienda.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(ivDetalleEncomienda);
                if (driverViewListener != null)
                    driverViewListener.onDriverOption(opcion_detalle_encomienda);
            }
        });

        ivImagen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(ivImagen);
                if (driverViewListener != null)
                    driverViewListener.onDriverOption(opcion_informacion_conductor);
            }
        });

        ivMinimizar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(ivMinimizar);
                // The same code is reported whether the panel is folding or unfolding, and the
                // report comes before the toggle below starts.
                if (driverViewListener != null)
                    driverViewListener.onDriverOption(opcion_minimizar);
                // The info block's visibility decides the direction. If it is VISIBLE, the icon
                // switches to the maximize image and both the block and the photo collapse. Any
                // other state expands them and restores the minimize image.
                if (linfo.getVisibility() == View.VISIBLE) {
                    ivMinimizar.setImageResource(R.drawable.ic_driver_maximizar);
                    collapse(linfo);
                    collapse(ivImagen);
                } else {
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

                if (driverViewListener != null)
                    driverViewListener.onFinalizar();
            }
        });
    }

    /**
     * Hands the given string to the inherited loader for the photo view, passing the default
     * driver mipmap as the default resource.
     */
    public void setImagen(String imagen) {
        loadImage(imagen, ivImagen, R.mipmap.ic_conductor_default);
    }

    /**
     * The finish button is only ever made visible here; nothing in this class hides it again.
     */
    public void setCompraRealizada() {
        btnFinalizar.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the chat icon's badge to countChat; a click on the chat icon resets it to zero.
     */
    public void setCountChat(int countChat){
        setBadgeCount(ivChat, ivChat.getDrawable(), countChat, R.drawable.ic_driver_chat);
    }

    /**
     * <p>
     * Interfaz de DriverEncomiendaView que normalmente implementa la {@link android.app.Activity}
     * o {@link android.app.Fragment} donde se encuentra la vista
     */
    public interface DriverViewListener {

        /**
         * Receives one of the opcion_ constants, from 0 to 6.
         */
        void onDriverOption(int option);

        void onFinalizar();
    }
}
