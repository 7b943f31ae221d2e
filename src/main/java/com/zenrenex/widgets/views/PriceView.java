/*
 * Shows a price offer with a title, a detail text, and accept and reject buttons, and starts
 * hidden. Each button animates, notifies the optional PriceListener, and then calls the inherited
 * hide. A single answer therefore both reports the choice and dismisses the view.
 */
package com.zenrenex.widgets.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrenex.widgets.R;

public class PriceView extends BaseView {

    /**
     * Optional; both buttons check it for null before calling it.
     */
    private PriceListener priceListener;
    private Button btnAceptar, btnRechazar;
    private TextView tvTitulo, tvDetalle;

    public void setTitulo(String titulo) {
        this.tvTitulo.setText(titulo);
    }

    public void setDetalle(String detalle) {
        this.tvDetalle.setText(detalle);
    }

    public void setPriceListener(PriceListener priceViewListener) {
        this.priceListener = priceViewListener;
    }

    /**
     * All three constructors run init after the superclass, so the wiring is the same from code or
     * XML.
     */
    public PriceView(Context context) {
        super(context);
        init();
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_price, this);

        btnAceptar = (Button) findViewById(R.id.btnAceptar);
        btnRechazar = (Button) findViewById(R.id.btnRechazar);

        tvTitulo = (TextView) findViewById(R.id.tvTitulo);
        tvDetalle = (TextView) findViewById(R.id.tvDetalle);

        // Starts hidden, with no space taken in the parent.
        setVisibility(View.GONE);

        btnAceptar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(btnAceptar);

                if (priceListener != null)
                    priceListener.onAceptar();

                // hide runs after the callback and also when no listener is set, so accepting
                // always dismisses the view.
                hide();
            }
        });

        btnRechazar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animarClickView(btnRechazar);

                if (priceListener != null)
                    priceListener.onRechazar();

                // Rejecting dismisses the view in the same way, after onRechazar.
                hide();
            }
        });
    }

    /**
     *
     * Interfaz de PriceView que normalmente implementa la {@link android.app.Activity}
     * o {@link android.app.Fragment} donde se encuentra la vista
     *
     */
    public interface PriceListener {

        void onAceptar();
        void onRechazar();
    }
}
