/*
 * Binds MensajesNotificacionActivity's annotated view fields to the views with matching ids under
 * a source view, and routes btnActualizar clicks to actualizarNotificaciones through a
 * DebouncingOnClickListener. unbind reverses this: it nulls those fields and removes the click
 * listener, and it may run only once.
 */
package com.solnevel.ktxcore.modulos.mensajes;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class MensajesNotificacionActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    private MensajesNotificacionActivity target;

    /**
     * Kept so that unbind can detach the click listener from the button.
     */
    private View view7f0c00aa;

    @UiThread
    public MensajesNotificacionActivity_ViewBinding(MensajesNotificacionActivity target) {
        // Searches the window's decor view, so the layout must already be set; the activity binds
        // right after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MensajesNotificacionActivity_ViewBinding(final MensajesNotificacionActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception naming the field when the layout lacks the id
        // or it has the wrong type.
        target.txtCantidad = Utils.findRequiredViewAsType(source, R.id.txtCantidad, "field 'txtCantidad'", TextView.class);
        target.txtActualizar = Utils.findRequiredViewAsType(source, R.id.txtActualizar, "field 'txtActualizar'", TextView.class);
        target.lyActualizar = Utils.findRequiredViewAsType(source, R.id.lyActualizar, "field 'lyActualizar'", LinearLayout.class);
        // One view serves as both the button field and the click source, so the error text names
        // the field and the method.
        view = Utils.findRequiredView(source, R.id.btnActualizar, "field 'btnActualizar' and method 'actualizarNotificaciones'");
        target.btnActualizar = Utils.castView(view, R.id.btnActualizar, "field 'btnActualizar'", Button.class);
        view7f0c00aa = view;
        // The debouncing listener ignores rapid repeat clicks, so one burst of taps starts one
        // refresh.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actualizarNotificaciones();
            }
        });
        target.progressBarCargando = Utils.findRequiredViewAsType(source, R.id.progressBarCargando, "field 'progressBarCargando'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MensajesNotificacionActivity target = this.target;
        // A second unbind throws instead of clearing already cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtCantidad = null;
        target.txtActualizar = null;
        target.lyActualizar = null;
        target.btnActualizar = null;
        target.progressBarCargando = null;

        // The listener is removed so the button no longer calls into the activity.
        view7f0c00aa.setOnClickListener(null);
        view7f0c00aa = null;
    }
}
