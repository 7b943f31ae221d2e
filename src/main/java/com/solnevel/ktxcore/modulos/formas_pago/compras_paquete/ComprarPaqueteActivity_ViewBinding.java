/*
 * Looks up the package RecyclerView and the pending-balance button in ComprarPaqueteActivity's
 * layout and assigns them to its fields. Clicks on the button are routed to onViewClicked. The
 * one-argument constructor searches the activity window's decor view. unbind clears the fields and
 * the listener, and a second call throws IllegalStateException because target has already been set
 * to null.
 */
package com.solnevel.ktxcore.modulos.formas_pago.compras_paquete;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class ComprarPaqueteActivity_ViewBinding implements Unbinder {
    private ComprarPaqueteActivity target;

    private View viewSaldoPendiente;

    @UiThread
    public ComprarPaqueteActivity_ViewBinding(ComprarPaqueteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ComprarPaqueteActivity_ViewBinding(final ComprarPaqueteActivity target, View source) {
        this.target = target;

        View view;
        // If the id is absent from the layout, this required lookup fails with an error naming the
        // quoted field.
        target.rvPaquete = Utils.findRequiredViewAsType(source, R.id.rv_paquete, "field 'rvPaquete'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.btn_saldo_pendiente, "field 'btnSaldoPendiente' and method 'onViewClicked'");
        target.btnSaldoPendiente = Utils.castView(view, R.id.btn_saldo_pendiente, "field 'btnSaldoPendiente'", Button.class);
        viewSaldoPendiente = view;
        // Debouncing drops a repeated tap before the first one is handled, so the pending-packages
        // screen is started only once per burst of taps.
        viewSaldoPendiente.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the no-argument onViewClicked, so the clicked view is not passed along.
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ComprarPaqueteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPaquete = null;
        target.btnSaldoPendiente = null;

        // Removing the listener drops the reference that the button holds to the activity through
        // the anonymous class.
        viewSaldoPendiente.setOnClickListener(null);
        viewSaldoPendiente = null;
    }
}
