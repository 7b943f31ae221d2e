/*
 * Builds the panel in code inside init, which each constructor calls after super, so the child
 * views exist before any setter runs. The setters only put text or an image into those views. All
 * behaviour is in the click listeners: each plays animarClickView and then calls rateListener if
 * one is set. The accept button reads the stars and the trimmed comment and chooses one of three
 * outcomes.
 */
package com.zenrenex.widgets.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenrenex.widgets.R;

/**
 * Panel to rate the driver at the end of a service: driver photo, name and detail, five stars, a
 * comment, a contact button and an accept button. It starts hidden and reports to RateListener.
 */
public class RateView extends BaseView {

    private RateListener rateListener;
    private ImageView ivImagen, ivMinimizar;
    private TextView tvNombre, tvDetalle;
    private RatingBar rbValoracion;
    private EditText txtComentario;
    private Button btnAceptar, btnContactenos;

    public RateView(Context context) {
        super(context);
        init();
    }

    public RateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setNombre(String nombre) {
        tvNombre.setText(nombre);
    }

    public void setDetalle(String detalle) {
        tvDetalle.setText(detalle);
    }

    public void setImagen(String imagen) {
        // Passes the default driver picture as loadImage's third argument.
        loadImage(imagen, ivImagen, R.mipmap.ic_conductor_default);
    }

    public void setRateListener(RateListener rateListener) {
        this.rateListener = rateListener;
    }

    public void hideContactenos() {
        btnContactenos.setVisibility(View.GONE);
    }

    private void init() {
        // 16dp, reused as the content padding, the side padding of the texts and the gap above the
        // stars.
        int padding = dp(16);
        setBackgroundColor(Color.WHITE);

        LinearLayout llContenido = new LinearLayout(getContext());
        llContenido.setOrientation(LinearLayout.VERTICAL);
        llContenido.setPadding(padding, padding, padding, padding);

        LinearLayout llConductor = new LinearLayout(getContext());
        llConductor.setGravity(Gravity.CENTER_VERTICAL);
        ivImagen = new ImageView(getContext());
        ivImagen.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Shows the default picture until setImagen is called.
        ivImagen.setImageResource(R.mipmap.ic_conductor_default);
        LinearLayout llTextos = new LinearLayout(getContext());
        llTextos.setOrientation(LinearLayout.VERTICAL);
        llTextos.setPadding(padding, 0, padding, 0);
        tvNombre = new TextView(getContext());
        tvNombre.setTextColor(Color.BLACK);
        tvNombre.setTypeface(Typeface.DEFAULT_BOLD);
        tvDetalle = new TextView(getContext());
        tvDetalle.setTextColor(Color.DKGRAY);
        llTextos.addView(tvNombre);
        llTextos.addView(tvDetalle);
        ivMinimizar = new ImageView(getContext());
        ivMinimizar.setImageResource(R.drawable.ic_driver_minimizar);
        llConductor.addView(ivImagen, new LinearLayout.LayoutParams(dp(56), dp(56)));
        // Width 0 with weight 1 lets the texts fill the space between the 56dp photo and the 40dp
        // minimise icon.
        llConductor.addView(llTextos, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        llConductor.addView(ivMinimizar, new LinearLayout.LayoutParams(dp(40), dp(40)));
        llContenido.addView(llConductor);

        rbValoracion = new RatingBar(getContext());
        rbValoracion.setNumStars(5);
        // Whole-star steps, so the int cast in the accept handler drops no fraction.
        rbValoracion.setStepSize(1);
        LinearLayout.LayoutParams paramsEstrellas = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsEstrellas.gravity = Gravity.CENTER_HORIZONTAL;
        paramsEstrellas.topMargin = padding;
        llContenido.addView(rbValoracion, paramsEstrellas);

        txtComentario = new EditText(getContext());
        txtComentario.setHint("Comentario");
        // Single-line text entry that starts each sentence with a capital.
        txtComentario.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        llContenido.addView(txtComentario, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout llBotones = new LinearLayout(getContext());
        btnContactenos = new Button(getContext());
        btnContactenos.setText("Contáctenos");
        btnAceptar = new Button(getContext());
        btnAceptar.setText(R.string.str_aceptar);
        llBotones.addView(btnContactenos, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Equal weights split the row in half. Once hideContactenos makes the contact button GONE,
        // accept alone takes the full width.
        llBotones.addView(btnAceptar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        llContenido.addView(llBotones, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addView(llContenido, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The panel is hidden until the caller shows it.
        setVisibility(View.GONE);

        ivImagen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(ivImagen);
                // Without a listener, a tap only plays the animation.
                if (rateListener != null)
                    rateListener.onImageView();
            }
        });

        ivMinimizar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(ivMinimizar);
                if (rateListener != null)
                    rateListener.minimizar();
            }
        });

        btnContactenos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(btnContactenos);
                if (rateListener != null)
                    rateListener.onContacto();
            }
        });

        // Same checks as the rating screen: no stars and no comment asks for a rating, up to 2
        // stars without a comment asks for the reason. Otherwise the star count and the comment
        // are sent.
        btnAceptar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(btnAceptar);
                // With no listener set, nothing is checked or reported.
                if (rateListener == null)
                    return;
                int rate = (int) rbValoracion.getRating();
                String comentario = txtComentario.getText().toString().trim();
                // Traced: 0 stars and an empty comment gives the rating message. 2 stars with only
                // spaces trims to empty and gives the reason message. 3 stars with no comment
                // gives onRateOk(3, ""). 0 stars with a comment gives onRateOk(0, text), because
                // both message tests need an empty comment.
                if (rate == 0 && comentario.isEmpty()) {
                    rateListener.onMensaje(getContext().getString(R.string.msg_valore_servicio));
                } else if (rate <= 2 && comentario.isEmpty()) {
                    rateListener.onMensaje(getContext().getString(R.string.msg_motivo_calificacion));
                } else {
                    rateListener.onRateOk(rate, comentario);
                }
            }
        });
    }

    private int dp(int dp) {
        // Converts dp to pixels and truncates.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     *
     * Interfaz de RateView que normalmente implementa la {@link android.app.Activity}
     * o {@link android.app.Fragment} donde se encuentra la vista
     *
     */
    public interface RateListener {

        /**
         * rate is the number of stars, 1 to 5 (0 only with a comment).
         */
        void onRateOk(int rate, String comentario);
        void minimizar();
        void onImageView();
        void onMensaje(String mensaje);
        void onContacto();
    }
}
