/*
 * Binds NotificacionPushActivity's button and text fields to the views with matching ids under a
 * source view, and routes button clicks to onClick through a DebouncingOnClickListener. unbind
 * nulls both fields, removes the listener, and refuses a second call.
 */
package com.solnevel.ktxcore.modulos.mensajes;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class NotificacionPushActivity_ViewBinding implements Unbinder {
    private NotificacionPushActivity target;

    /**
     * Held so unbind can detach the listener from the button.
     */
    private View view7f0c00a7;

    @UiThread
    public NotificacionPushActivity_ViewBinding(NotificacionPushActivity target) {
        // Uses the window's decor view, so the layout must be set first, as the activity's
        // onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotificacionPushActivity_ViewBinding(final NotificacionPushActivity target, View source) {
        this.target = target;

        View view;
        // Required lookup: binding fails with a message naming the field and method if btnAceptar
        // is missing.
        view = Utils.findRequiredView(source, R.id.btnAceptar, "field 'btnAceptar' and method 'onClick'");
        target.btnAceptar = Utils.castView(view, R.id.btnAceptar, "field 'btnAceptar'", Button.class);
        view7f0c00a7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.txtNotificacion = Utils.findRequiredViewAsType(source, R.id.txtNotificacion, "field 'txtNotificacion'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificacionPushActivity target = this.target;
        // After the first unbind the target is null, so repeating it throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnAceptar = null;
        target.txtNotificacion = null;

        view7f0c00a7.setOnClickListener(null);
        view7f0c00a7 = null;
    }
}
