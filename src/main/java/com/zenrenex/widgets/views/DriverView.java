/*
 * Displays a driver panel for a ride: a photo, name, detail, label and value texts, an optional
 * PIN block, icons for call, chat, vehicle location, share, taximeter and minimize, and board and
 * finish buttons. init inflates the layout, binds the child views and hides the whole panel with
 * GONE. Icon clicks animate and report an option constant to the listener. The board button moves
 * the panel into its boarded state, with board hidden, finish shown and the taximeter shown when
 * enabled, then calls onAbordar; the finish button calls onFinalizar. setAbordado applies the same
 * boarded state without a click and also hides chat, and enableTaximetro must already be true for
 * the taximeter icon to appear.
 */
package com.zenrenex.widgets.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrenex.widgets.R;

public class DriverView extends BaseView {

    /**
     * Option codes for onDriverOption. Code 5 is the taximeter here, while in DriverEncomiendaView
     * it is parcel detail.
     */
    public static final int opcion_informacion_conductor = 0;
    public static final int opcion_llamar = 1;
    public static final int opcion_chat = 2;
    public static final int opcion_ubicacion_vehiculo = 3;
    public static final int opcion_compartir = 4;
    public static final int opcion_taximetro = 5;
    public static final int opcion_minimizar = 6;
    private DriverViewListener driverViewListener;
    private ImageView ivMinimizar;
    private ImageView ivLlamar;
    private ImageView ivChat;
    private ImageView ivImagen;
    private ImageView ivUbicacionVehiculo;
    private ImageView ivTaximetro;
    private ImageView ivCompartir;
    private Button btnAbordar;
    private Button btnFinalizar;
    private TextView tvNombre, tvDetalle, tvValor, tvPinVoucher, tvEtiqueta;
    private LinearLayout linfo,llPinVoucher;
    private RelativeLayout llContenidoOpciones;
    /**
     * Defaults to false. It is read only when the boarded state is entered, so changing it later
     * does not change the taximeter icon's visibility.
     */
    private boolean enableTaximetro;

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
     * hideChat and showChat change only visibility; the badge count and the click handler stay as
     * they are.
     */
    public void hideChat(){
        ivChat.setVisibility(View.GONE);
    }

    public void showChat(){
        ivChat.setVisibility(View.VISIBLE);
    }

    public void setDriverViewListener(DriverViewListener driverViewListener) {
        this.driverViewListener = driverViewListener;
    }

    public DriverView(Context context) {
        super(context);
        init();
    }

    public DriverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DriverView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * These getters return resource ids from R, not the views themselves, so a caller can find or
     * match the icons by id, for example with findViewById on this view.
     */
    public int getIdIvLlamar() {
        return R.id.ivLlamar;
    }
    public int getIdIvChat() {
        return R.id.ivChat;
    }
    public int getIdIvUbicacionVehiculo() {
        return R.id.ivUbicacionVehiculo;
    }
    public int getIdIvCompartir() {
        return R.id.ivCompartir;
    }

    /**
     * A null or empty pin returns early and leaves the PIN block as it was, so a PIN shown earlier
     * stays on screen. A non-empty pin shows the block and sets its text.
     */
    public void enablePin(String pin){
        if(pin == null || pin.isEmpty()){
            return;
        }
        llPinVoucher.setVisibility(View.VISIBLE);
        tvPinVoucher.setText(pin);
    }

    private void init() {
        // Inflating with this view as root attaches the children, so the lookups below must follow
        // it.
        inflate(getContext(), R.layout.layout_driver_view, this);

        ivImagen = (ImageView) findViewById(R.id.ivImagen);
        ivLlamar = (ImageView) findViewById(R.id.ivLlamar);
        ivChat = (ImageView) findViewById(R.id.ivChat);
        ivUbicacionVehiculo = (ImageView) findViewById(R.id.ivUbicacionVehiculo);
        ivCompartir = (ImageView) findViewById(R.id.ivCompartir);
        ivTaximetro = (ImageView) findViewById(R.id.ivTaximetro);
        ivMinimizar = (ImageView) findViewById(R.id.ivMinimizar);
        btnAbordar = (Button) findViewById(R.id.btnAbordar);
        btnFinalizar = (Button) findViewById(R.id.btnFinalizar);

        tvNombre = (TextView) findViewById(R.id.tvNombre);
        tvDetalle = (TextView) findViewById(R.id.tvDetalle);
        tvEtiqueta = (TextView) findViewById(R.id.tvEtiqueta);
        tvValor = (TextView) findViewById(R.id.tvValor);

        linfo = (LinearLayout) findViewById(R.id.linfo);
        llContenidoOpciones = (RelativeLayout) findViewById(R.id.llContenidoOpciones);
        tvPinVoucher = (TextView) findViewById(R.id.tvPinVoucher);
        llPinVoucher = (LinearLayout) findViewById(R.id.llPinVoucher);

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
                // Resets the chat badge to zero with the default chat drawable before the listener
                // is told.
                DriverView.this.setBadgeCount(ivChat, ivChat.getDrawable(), 0, R.drawable.ic_driver_chat);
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

        ivTaximetro.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(ivTaximetro);
                if (driverViewListener != null)
                    driverViewListener.onDriverOption(opcion_taximetro);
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
                // The same code is reported for folding and for unfolding, and the report comes
                // before the toggle starts.
                if (driverViewListener != null)
                    driverViewListener.onDriverOption(opcion_minimizar);
                // If the info block is VISIBLE, the block and photo collapse and the icon shows
                // maximize. Any other visibility expands them and the icon shows minimize.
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

        btnAbordar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(btnAbordar);
                // By the time onAbordar runs, the board button is gone and the finish button is
                // visible. The taximeter icon is visible only when enableTaximetro is true; when
                // it is false, ivTaximetro keeps the visibility the layout gave it.
                btnAbordar.setVisibility(View.GONE);
                btnFinalizar.setVisibility(View.VISIBLE);
                if (enableTaximetro)
                    ivTaximetro.setVisibility(View.VISIBLE);
                if (driverViewListener != null)
                    driverViewListener.onAbordar();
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

    public void setImagen(String imagen) {
        loadImage(imagen, ivImagen, R.mipmap.ic_conductor_default);
    }

    /**
     * Applies the same state as a board click but does not call onAbordar. Unlike a click, it also
     * hides the chat icon.
     */
    public void setAbordado() {
        btnAbordar.setVisibility(View.GONE);
        btnFinalizar.setVisibility(View.VISIBLE);
        if (enableTaximetro)
            ivTaximetro.setVisibility(View.VISIBLE);
        ivChat.setVisibility(View.GONE);
    }

    public void enableShare(boolean enable) {
        if (enable)
            ivCompartir.setVisibility(View.VISIBLE);
        else
            ivCompartir.setVisibility(View.GONE);
    }

    /**
     * Sets the chat badge to countChat; a chat click resets it to zero.
     */
    public void setCountChat(int countChat){
        setBadgeCount(ivChat, ivChat.getDrawable(), countChat, R.drawable.ic_driver_chat);
    }

    /**
     * Returns the options container's current laid-out height. Before layout has run, this is 0.
     */
    public int getMinHeigth(){
        return llContenidoOpciones.getHeight();
    }

    public boolean isEnableTaximetro() {
        return enableTaximetro;
    }

    /**
     * Affects only later board clicks or setAbordado calls.
     */
    public void setEnableTaximetro(boolean enableTaximetro) {
        this.enableTaximetro = enableTaximetro;
    }

    /**
     *
     * Interfaz de DriverView que normalmente implementa la {@link android.app.Activity}
     * o {@link android.app.Fragment} donde se encuentra la vista
     *
     */
    public interface DriverViewListener {

        /**
         * Receives one of the opcion_ constants, from 0 to 6.
         */
        void onDriverOption(int option);
        void onAbordar();
        void onFinalizar();
    }
}
