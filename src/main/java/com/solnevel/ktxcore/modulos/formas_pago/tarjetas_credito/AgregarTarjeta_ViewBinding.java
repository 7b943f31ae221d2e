/*
 * Finds AgregarTarjeta's input, picker and image views by id and stores them in its fields, and
 * routes clicks on btnRegistrarTarjeta to onViewClicked. unbind undoes the same bindings. Each
 * lookup throws if the view is missing or has another type, so the layout must contain all these
 * ids.
 */
package com.solnevel.ktxcore.modulos.formas_pago.tarjetas_credito;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.solnevel.ktxcore.R;
import com.hbb20.CountryCodePicker;

public class AgregarTarjeta_ViewBinding implements Unbinder {
    private AgregarTarjeta target;

    /**
     * Holds the register button so unbind can detach its listener; the button has no field on the
     * target.
     */
    private View view7f0c00e7;

    /**
     * Searches the whole decor view, so the activity must have called setContentView before
     * binding.
     */
    @UiThread
    public AgregarTarjeta_ViewBinding(AgregarTarjeta target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Assigns each field from the given root view, then wires the register button.
     */
    @UiThread
    public AgregarTarjeta_ViewBinding(final AgregarTarjeta target, View source) {
        this.target = target;

        View view;
        target.txtNumeroTarjeta = Utils.findRequiredViewAsType(source, R.id.txtNumeroTarjeta, "field 'txtNumeroTarjeta'", TextInputEditText.class);
        target.txtFechaTarjeta = Utils.findRequiredViewAsType(source, R.id.txtFechaTarjeta, "field 'txtFechaTarjeta'", TextInputEditText.class);
        target.txtCVVTarjeta = Utils.findRequiredViewAsType(source, R.id.txtCVVTarjeta, "field 'txtCVVTarjeta'", TextInputEditText.class);
        target.ccpLoadFullNumber = Utils.findRequiredViewAsType(source, R.id.ccp_loadFullNumber, "field 'ccpLoadFullNumber'", CountryCodePicker.class);
        target.editTextLoadCarrierNumber = Utils.findRequiredViewAsType(source, R.id.editText_loadCarrierNumber, "field 'editTextLoadCarrierNumber'", TextView.class);
        target.imgAyudaVencimiento = Utils.findRequiredViewAsType(source, R.id.img_ayuda_vencimiento, "field 'imgAyudaVencimiento'", ImageView.class);
        target.imgAyudaCvv = Utils.findRequiredViewAsType(source, R.id.img_ayuda_cvv, "field 'imgAyudaCvv'", ImageView.class);
        target.imgTarjeta = Utils.findRequiredViewAsType(source, R.id.img_tarjeta, "field 'imgTarjeta'", ImageView.class);
        target.txtTitularTarjeta = Utils.findRequiredViewAsType(source, R.id.txtTitularTarjeta, "field 'txtTitularTarjeta'", TextInputEditText.class);
        target.imgAyudaTitular = Utils.findRequiredViewAsType(source, R.id.img_ayuda_titular, "field 'imgAyudaTitular'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btnRegistrarTarjeta, "method 'onViewClicked'");
        view7f0c00e7 = view;
        // Filters rapid repeat clicks so a double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AgregarTarjeta target = this.target;
        // A second unbind throws; target is cleared first so this binding keeps no reference to
        // the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtNumeroTarjeta = null;
        target.txtFechaTarjeta = null;
        target.txtCVVTarjeta = null;
        target.ccpLoadFullNumber = null;
        target.editTextLoadCarrierNumber = null;
        target.imgAyudaVencimiento = null;
        target.imgAyudaCvv = null;
        target.imgTarjeta = null;
        target.txtTitularTarjeta = null;
        target.imgAyudaTitular = null;

        // Detaching the listener drops the lambda's hold on the old target.
        view7f0c00e7.setOnClickListener(null);
        view7f0c00e7 = null;
    }
}
