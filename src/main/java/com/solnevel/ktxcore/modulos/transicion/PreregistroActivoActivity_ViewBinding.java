/*
 * Connects PreregistroActivoActivity's fields and click handler to the views of its layout through
 * ButterKnife. The constructor looks up each required view and assigns it to the activity. It also
 * installs debounced click listeners on the button and on the password text, and both call
 * onViewClicked with the tapped view. unbind reverses all of this and may be called only once.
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

public class PreregistroActivoActivity_ViewBinding implements Unbinder {
    private PreregistroActivoActivity target;
    private View btnAceptarClick;
    private View tvPasswordClick;

    @UiThread
    public PreregistroActivoActivity_ViewBinding(PreregistroActivoActivity target) {
        // Uses the window's decor view as the search root, so any view in the content is found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreregistroActivoActivity_ViewBinding(final PreregistroActivoActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // has another type. The message names the field using the description text.
        target.tvMensaje = Utils.findRequiredViewAsType(source, R.id.tvMensaje, "field 'tvMensaje'", TextView.class);
        target.pbCargandoImagen = Utils.findRequiredViewAsType(source, R.id.pbCargandoImagen, "field 'pbCargandoImagen'", ProgressBar.class);
        target.ivMensaje = Utils.findRequiredViewAsType(source, R.id.ivMensaje, "field 'ivMensaje'", ImageView.class);
        // The local tvPassword first holds the btnAceptar view and is reused below for the
        // password view. Each click view is kept in a field so unbind can detach its listener.
        View tvPassword = Utils.findRequiredView(source, R.id.btnAceptar, "field 'btnAceptar' and method 'onViewClicked'");
        target.btnAceptar = Utils.castView(tvPassword, R.id.btnAceptar, "field 'btnAceptar'", Button.class);
        btnAceptarClick = tvPassword;
        // The debouncing listener ignores repeat taps that land before clicks are re-enabled on
        // the main thread, so a quick double tap calls onViewClicked once.
        tvPassword.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        tvPassword = Utils.findRequiredView(source, R.id.tvPassword, "field 'tvPassword' and method 'onViewClicked'");
        target.tvPassword = Utils.castView(tvPassword, R.id.tvPassword, "field 'tvPassword'", TextView.class);
        tvPasswordClick = tvPassword;
        tvPasswordClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clears target first, so a second call throws. It then nulls the view fields and detaches
        // both listeners so the views no longer reference the activity.
        PreregistroActivoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMensaje = null;
        target.pbCargandoImagen = null;
        target.ivMensaje = null;
        target.btnAceptar = null;
        target.tvPassword = null;

        btnAceptarClick.setOnClickListener(null);
        btnAceptarClick = null;
        tvPasswordClick.setOnClickListener(null);
        tvPasswordClick = null;
    }
}
