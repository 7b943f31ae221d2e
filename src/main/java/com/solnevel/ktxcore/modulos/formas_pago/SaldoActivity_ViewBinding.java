/*
 * Attaches SaldoActivity's annotated view fields to views found under a source view and routes
 * clicks on the four buttons to SaldoActivity.onClick. The constructor finds and casts each
 * required view, stores it in the activity, and keeps the four button views so unbind can detach
 * their listeners. unbind clears the activity's fields and listeners and may run only once per
 * binding.
 */
package com.solnevel.ktxcore.modulos.formas_pago;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class SaldoActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings are already released.
     */
    private SaldoActivity target;

    /**
     * The clickable views are kept here because unbind has to remove their listeners after the
     * activity fields are nulled.
     */
    private View viewBtnCanjear;
    private View viewBtnComprar;
    private View viewBtnComprarPaquete;
    private View viewBtnSaldoPendiente;

    @UiThread
    public SaldoActivity_ViewBinding(SaldoActivity target) {
        // Uses the window's decor view as the search root, so it must be called after the layout
        // is set or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SaldoActivity_ViewBinding(final SaldoActivity target, View source) {
        this.target = target;
        View view;

        // Throws if the id is missing from the layout or the view is not a TextView, so a layout
        // change surfaces here rather than as a later NullPointerException.
        target.tvSaldo = Utils.findRequiredViewAsType(source, R.id.tvSaldo, "field 'tvSaldo'", TextView.class);
        target.txtCodigo = Utils.findRequiredViewAsType(source, R.id.txtCodigo, "field 'txtCodigo'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnCanjear, "field 'btnCanjear' and method 'onClick'");
        target.btnCanjear = Utils.castView(view, R.id.btnCanjear, "field 'btnCanjear'", Button.class);
        viewBtnCanjear = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap calls
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnComprar, "field 'btnComprar' and method 'onClick'");
        target.btnComprar = Utils.castView(view, R.id.btnComprar, "field 'btnComprar'", Button.class);
        viewBtnComprar = view;
        // Same forwarding as the redeem button; onClick tells the buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_comprar_paquete, "field 'btnComprarPaquete' and method 'onClick'");
        target.btnComprarPaquete = Utils.castView(view, R.id.btn_comprar_paquete, "field 'btnComprarPaquete'", Button.class);
        viewBtnComprarPaquete = view;
        // Forwards package purchase clicks to the shared handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_saldo_pendiente, "field 'btnSaldoPendiente' and method 'onClick'");
        target.btnSaldoPendiente = Utils.castView(view, R.id.btn_saldo_pendiente, "field 'btnSaldoPendiente'", Button.class);
        viewBtnSaldoPendiente = view;
        // Forwards pending-balance clicks to the shared handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The container has no click handler, so it is not kept for unbind.
        target.llComprarSaldo = Utils.findRequiredViewAsType(source, R.id.ll_comprar_saldo, "field 'llComprarSaldo'", LinearLayout.class);
    }

    @CallSuper
    public void unbind() {
        SaldoActivity target = this.target;
        // A second call throws, because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSaldo = null;
        target.txtCodigo = null;
        target.btnCanjear = null;
        target.btnComprar = null;
        target.btnComprarPaquete = null;
        target.btnSaldoPendiente = null;
        target.llComprarSaldo = null;

        // Removing the listeners drops their references to the activity, so the views no longer
        // keep it reachable.
        viewBtnCanjear.setOnClickListener(null);
        viewBtnCanjear = null;
        viewBtnComprar.setOnClickListener(null);
        viewBtnComprar = null;
        viewBtnComprarPaquete.setOnClickListener(null);
        viewBtnComprarPaquete = null;
        viewBtnSaldoPendiente.setOnClickListener(null);
        viewBtnSaldoPendiente = null;
    }
}
