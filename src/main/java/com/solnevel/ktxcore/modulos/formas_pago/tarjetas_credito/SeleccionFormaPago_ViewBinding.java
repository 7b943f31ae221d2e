/*
 * Finds SeleccionFormaPago's views by id, assigns them to its fields, and routes clicks on the
 * billing row and the back image. unbind clears the fields and the click listeners. Each lookup
 * throws if an id is missing from the layout.
 */
package com.solnevel.ktxcore.modulos.formas_pago.tarjetas_credito;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class SeleccionFormaPago_ViewBinding implements Unbinder {
    private SeleccionFormaPago target;

    /**
     * Kept so unbind can detach the listeners from the two clickable views.
     */
    private View view7f0c0242;
    private View view7f0c01dc;

    /**
     * Binding from the decor view needs setContentView to have run first.
     */
    @UiThread
    public SeleccionFormaPago_ViewBinding(SeleccionFormaPago target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SeleccionFormaPago_ViewBinding(final SeleccionFormaPago target, View source) {
        this.target = target;

        View view;
        target.contTarjeta = Utils.findRequiredViewAsType(source, R.id.cont_tarjeta, "field 'contTarjeta'", LinearLayout.class);
        target.llCargandoTarjetas = Utils.findRequiredViewAsType(source, R.id.llCargandoTarjetas, "field 'llCargandoTarjetas'", LinearLayout.class);
        target.recyclerTarjeta = Utils.findRequiredViewAsType(source, R.id.recycler_tarjeta, "field 'recyclerTarjeta'", RecyclerView.class);
        // This view is both a field and a click target, so it is found once and then cast to
        // LinearLayout.
        view = Utils.findRequiredView(source, R.id.llAgregarDatoFacturacion, "field 'llAgregarDatoFacturacion' and method 'onViewClicked'");
        target.llAgregarDatoFacturacion = Utils.castView(view, R.id.llAgregarDatoFacturacion, "field 'llAgregarDatoFacturacion'", LinearLayout.class);
        view7f0c0242 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // The back image has no field, only a click handler.
        view = Utils.findRequiredView(source, R.id.imgRegresar, "method 'onClickRegresar'");
        view7f0c01dc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRegresar();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SeleccionFormaPago target = this.target;
        // A second unbind throws; target is cleared first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contTarjeta = null;
        target.llCargandoTarjetas = null;
        target.recyclerTarjeta = null;
        target.llAgregarDatoFacturacion = null;

        // Detaching listeners drops their references to the old target.
        view7f0c0242.setOnClickListener(null);
        view7f0c0242 = null;
        view7f0c01dc.setOnClickListener(null);
        view7f0c01dc = null;
    }
}
