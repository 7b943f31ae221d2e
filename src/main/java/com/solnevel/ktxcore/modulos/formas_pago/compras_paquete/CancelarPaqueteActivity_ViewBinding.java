/*
 * Connects CancelarPaqueteActivity's annotated fields to the views in its layout and routes clicks
 * on both buttons to the same onViewClicked, passing the clicked view so it can switch on the id.
 * The one-argument constructor searches the activity window's decor view, and the two-argument one
 * accepts any root view. unbind undoes the field assignments and listeners. A second call to
 * unbind throws IllegalStateException because target is already null.
 */
package com.solnevel.ktxcore.modulos.formas_pago.compras_paquete;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class CancelarPaqueteActivity_ViewBinding implements Unbinder {
    private CancelarPaqueteActivity target;

    private View viewCancelar;
    private View viewAceptar;

    @UiThread
    public CancelarPaqueteActivity_ViewBinding(CancelarPaqueteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CancelarPaqueteActivity_ViewBinding(final CancelarPaqueteActivity target, View source) {
        this.target = target;

        View view;
        // If the id is absent from the layout, these required lookups fail with an error naming
        // the quoted field. Renaming an id here and in the layout must therefore happen together.
        target.etMensaje = Utils.findRequiredViewAsType(source, R.id.et_mensaje, "field 'etMensaje'", AutoCompleteTextView.class);

        view = Utils.findRequiredView(source, R.id.btnCancelar, "field 'btnCancelar' and method 'onViewClicked'");
        target.btnCancelar = Utils.castView(view, R.id.btnCancelar, "field 'btnCancelar'", Button.class);
        viewCancelar = view;
        // The debouncing listener ignores a second click that arrives before the first one has
        // been handled, so a fast double tap can't start two confirmations.
        viewCancelar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnAceptar, "field 'btnAceptar' and method 'onViewClicked'");
        target.btnAceptar = Utils.castView(view, R.id.btnAceptar, "field 'btnAceptar'", Button.class);
        viewAceptar = view;
        viewAceptar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CancelarPaqueteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the views, so any later unbind call fails at the check above.
        this.target = null;

        target.etMensaje = null;
        target.btnCancelar = null;
        target.btnAceptar = null;

        // Removing the listeners drops the reference that each button holds back to the activity
        // through the anonymous class.
        viewCancelar.setOnClickListener(null);
        viewCancelar = null;
        viewAceptar.setOnClickListener(null);
        viewAceptar = null;
    }
}
