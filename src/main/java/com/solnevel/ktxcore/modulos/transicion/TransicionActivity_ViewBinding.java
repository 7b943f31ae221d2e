/*
 * Binds TransicionActivity's four view fields and its button click through ButterKnife. The
 * constructor finds each required view and wires a debounced listener that calls the no-argument
 * onViewClicked. unbind, allowed once, clears the fields and removes that listener.
 */
package com.solnevel.ktxcore.modulos.transicion;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class TransicionActivity_ViewBinding implements Unbinder {
    private TransicionActivity target;
    private View btnAceptarClick;

    @UiThread
    public TransicionActivity_ViewBinding(TransicionActivity target) {
        // Searches from the decor view, so the whole window content is covered.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TransicionActivity_ViewBinding(final TransicionActivity target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException, naming the field from its description, when
        // the id is missing or the view has another type.
        target.tvMensaje = Utils.findRequiredViewAsType(source, R.id.tvMensaje, "field 'tvMensaje'", TextView.class);
        target.pbCargandoImagen = Utils.findRequiredViewAsType(source, R.id.pbCargandoImagen, "field 'pbCargandoImagen'", ProgressBar.class);
        target.ivMensaje = Utils.findRequiredViewAsType(source, R.id.ivMensaje, "field 'ivMensaje'", ImageView.class);
        // The local named tvPassword holds the btnAceptar view. It is also kept in btnAceptarClick
        // so unbind can remove the listener.
        View tvPassword = Utils.findRequiredView(source, R.id.btnAceptar, "field 'btnAceptar' and method 'onViewClicked'");
        target.btnAceptar = Utils.castView(tvPassword, R.id.btnAceptar, "field 'btnAceptar'", Button.class);
        btnAceptarClick = tvPassword;
        // DebouncingOnClickListener ignores repeat taps that land before clicks are re-enabled on
        // the main thread, so a quick double tap calls onViewClicked once.
        tvPassword.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Throws on a second call because target is cleared first. Afterwards the activity's view
        // fields are null, and the button no longer holds a listener that references the activity.
        TransicionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMensaje = null;
        target.pbCargandoImagen = null;
        target.ivMensaje = null;
        target.btnAceptar = null;

        btnAceptarClick.setOnClickListener(null);
        btnAceptarClick = null;
    }
}
