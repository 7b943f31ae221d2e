/*
 * Builds the panel in code inside init, which each constructor calls: a grey title, a large bold
 * detail text, a PIN line and two half-width buttons, and then hides the panel. Each button plays
 * animarClickView, notifies timeViewListener if one is set, and then calls hide() whether or not a
 * listener exists, so either choice closes the panel. The PIN line is shown or hidden only through
 * enablePin.
 */
package com.zenrenex.widgets.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrenex.widgets.R;

/**
 * Panel with the time the driver needs to arrive, an optional PIN and accept/reject buttons. It
 * starts hidden, and each button reports to TimeViewListener and then calls hide().
 */
public class TimeView extends BaseView {

    private TimeViewListener timeViewListener;
    private TextView tvTitulo, tvDetalle, tvPin;
    private Button btnAceptar, btnRechazar;

    public TimeView(Context context) {
        super(context);
        init();
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setTitulo(String titulo) {
        tvTitulo.setText(titulo);
    }

    public void setDetalle(String detalle) {
        tvDetalle.setText(detalle);
    }

    public void setTimeViewListener(TimeViewListener timeViewListener) {
        this.timeViewListener = timeViewListener;
    }

    /**
     * The id of the detail text, which an activity can find with findViewById.
     */
    public int getIdTvDetalle() {
        // The id is generated at runtime in init, not taken from resources, so this getter is the
        // way to learn it.
        return tvDetalle.getId();
    }

    /**
     * A null or empty pin leaves the PIN hidden.
     */
    public void enablePin(String pin) {
        // The old text is cleared as well as hidden, so no earlier PIN stays in the view.
        if (pin == null || pin.isEmpty()) {
            tvPin.setText("");
            tvPin.setVisibility(View.GONE);
            return;
        }
        // Example: enablePin("4821") shows "PIN: 4821".
        tvPin.setText("PIN: " + pin);
        tvPin.setVisibility(View.VISIBLE);
    }

    private void init() {
        // 16dp in pixels, truncated.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.WHITE);

        LinearLayout llContenido = new LinearLayout(getContext());
        llContenido.setOrientation(LinearLayout.VERTICAL);
        llContenido.setGravity(Gravity.CENTER_HORIZONTAL);
        llContenido.setPadding(padding, padding, padding, padding);

        tvTitulo = new TextView(getContext());
        tvTitulo.setTextColor(Color.DKGRAY);
        tvDetalle = new TextView(getContext());
        // Gives getIdTvDetalle a real id to return; without it the view would have View.NO_ID.
        tvDetalle.setId(View.generateViewId());
        tvDetalle.setTextColor(Color.BLACK);
        tvDetalle.setTextSize(24);
        tvDetalle.setTypeface(Typeface.DEFAULT_BOLD);
        tvPin = new TextView(getContext());
        tvPin.setTextColor(Color.BLACK);
        // Hidden by default; only enablePin shows it.
        tvPin.setVisibility(View.GONE);
        llContenido.addView(tvTitulo);
        llContenido.addView(tvDetalle);
        llContenido.addView(tvPin);

        LinearLayout llBotones = new LinearLayout(getContext());
        btnRechazar = new Button(getContext());
        btnRechazar.setText(R.string.str_cancelar);
        btnAceptar = new Button(getContext());
        btnAceptar.setText(R.string.str_aceptar);
        // Reject sits on the left and accept on the right, each taking half the width.
        llBotones.addView(btnRechazar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        llBotones.addView(btnAceptar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        llContenido.addView(llBotones, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addView(llContenido, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The panel is hidden until the caller shows it.
        setVisibility(View.GONE);

        btnAceptar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(btnAceptar);
                if (timeViewListener != null)
                    timeViewListener.onAceptar();
                // Runs even without a listener, so a tap always closes the panel after the
                // callback.
                hide();
            }
        });

        btnRechazar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(btnRechazar);
                if (timeViewListener != null)
                    timeViewListener.onRechazar();
                hide();
            }
        });
    }

    /**
     *
     * Interfaz de TimeView que normalmente implementa la {@link android.app.Activity}
     * o {@link android.app.Fragment} donde se encuentra la vista
     *
     */
    public interface TimeViewListener {

        void onAceptar();
        void onRechazar();
    }
}
