/*
 * Wires the taximeter screen's text views, start button, city spinner and root layout into
 * TaximetroActivity's fields from a root view. It also sends btnTaximetro clicks to the activity's
 * onClick through a debouncing listener. Unlike the map binding, it has no parent binding and
 * implements Unbinder itself. unbind nulls every bound field and detaches the click listener, and
 * a second call throws IllegalStateException.
 */
package com.solnevel.ktxcore.modulos.taximetro;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class TaximetroActivity_ViewBinding implements Unbinder {
    private TaximetroActivity target;

    /**
     * The start button's view is kept here only so unbind can detach its click listener.
     */
    private View view7f0c0071;

    @UiThread
    public TaximetroActivity_ViewBinding(TaximetroActivity target) {
        // Uses the decor view, so setContentView must run before this constructor or the lookups
        // fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaximetroActivity_ViewBinding(final TaximetroActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing or has the wrong type. Several ids differ from
        // the field names, for example txttiempo_espera feeds txtTiemEspera and tvincial feeds
        // tvTaximetro.
        target.txtTiemEspera = Utils.findRequiredViewAsType(source, R.id.txttiempo_espera, "field 'txtTiemEspera'", TextView.class);
        target.txtVelocidad = Utils.findRequiredViewAsType(source, R.id.txtvelocidad, "field 'txtVelocidad'", TextView.class);
        target.tvEtiqTiempo = Utils.findRequiredViewAsType(source, R.id.tvEtiquetatiempo, "field 'tvEtiqTiempo'", TextView.class);
        target.tvValorTiempo = Utils.findRequiredViewAsType(source, R.id.tvvalortiempo, "field 'tvValorTiempo'", TextView.class);
        target.tvEtiqDistancia = Utils.findRequiredViewAsType(source, R.id.tvEtiquetadistancia, "field 'tvEtiqDistancia'", TextView.class);
        target.tvValorDis = Utils.findRequiredViewAsType(source, R.id.tvvalordistancia, "field 'tvValorDis'", TextView.class);
        target.tvDistReco = Utils.findRequiredViewAsType(source, R.id.tvdistreco, "field 'tvDistReco'", TextView.class);
        target.tvTaximetro = Utils.findRequiredViewAsType(source, R.id.tvincial, "field 'tvTaximetro'", TextView.class);
        target.tvVa = Utils.findRequiredViewAsType(source, R.id.tvva, "field 'tvVa'", TextView.class);
        // One lookup serves both the field and the click handler, and the description names both
        // so that a failure points at either use.
        view = Utils.findRequiredView(source, R.id.btnTaximetro, "field 'btnIniciarTaximetro' and method 'onClick'");
        // castView checks that the found view is a Button and throws otherwise.
        target.btnIniciarTaximetro = Utils.castView(view, R.id.btnTaximetro, "field 'btnIniciarTaximetro'", Button.class);
        view7f0c0071 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.tvTarifaArra = Utils.findRequiredViewAsType(source, R.id.tvtotalarranque, "field 'tvTarifaArra'", TextView.class);
        target.tvHoraInicio = Utils.findRequiredViewAsType(source, R.id.tvhoraini, "field 'tvHoraInicio'", TextView.class);
        target.tvHoraFin = Utils.findRequiredViewAsType(source, R.id.tvhorafin, "field 'tvHoraFin'", TextView.class);
        // chInicio is bound as a plain TextView from R.id.cronometro, so only TextView methods can
        // be used on it.
        target.chInicio = Utils.findRequiredViewAsType(source, R.id.cronometro, "field 'chInicio'", TextView.class);
        target.spCiudades = Utils.findRequiredViewAsType(source, R.id.spCiudades, "field 'spCiudades'", Spinner.class);
        target.activityTaximetro = Utils.findRequiredViewAsType(source, R.id.activity_taximetro, "field 'activityTaximetro'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaximetroActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields are cleared, so a repeated or re-entrant call is
        // caught by the check above.
        this.target = null;

        target.txtTiemEspera = null;
        target.txtVelocidad = null;
        target.tvEtiqTiempo = null;
        target.tvValorTiempo = null;
        target.tvEtiqDistancia = null;
        target.tvValorDis = null;
        target.tvDistReco = null;
        target.tvTaximetro = null;
        target.tvVa = null;
        target.btnIniciarTaximetro = null;
        target.tvTarifaArra = null;
        target.tvHoraInicio = null;
        target.tvHoraFin = null;
        target.chInicio = null;
        target.spCiudades = null;
        target.activityTaximetro = null;

        // Detaching the listener breaks the link from the button back to the activity.
        view7f0c0071.setOnClickListener(null);
        view7f0c0071 = null;
    }
}
