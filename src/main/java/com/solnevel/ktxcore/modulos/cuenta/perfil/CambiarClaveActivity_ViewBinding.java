/*
 * Connects CambiarClaveActivity's password field and accept button to its layout. The field is
 * looked up and cast. The button has no field of its own and gets a debouncing listener that calls
 * onViewClicked. unbind clears both and may run only once.
 */
package com.solnevel.ktxcore.modulos.cuenta.perfil;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class CambiarClaveActivity_ViewBinding implements Unbinder {
    private CambiarClaveActivity target;

    private View viewBtnAceptar;

    @UiThread
    public CambiarClaveActivity_ViewBinding(CambiarClaveActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CambiarClaveActivity_ViewBinding(final CambiarClaveActivity target, View source) {
        this.target = target;

        View view;
        target.txtClave = Utils.findRequiredViewAsType(source, R.id.txtClave, "field 'txtClave'", AutoCompleteTextView.class);
        // The button is held only in viewBtnAceptar so that unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.btnAceptar, "method 'onViewClicked'");
        viewBtnAceptar = view;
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
        CambiarClaveActivity target = this.target;
        // A repeated unbind fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtClave = null;

        viewBtnAceptar.setOnClickListener(null);
        viewBtnAceptar = null;
    }
}
