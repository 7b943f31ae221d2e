/*
 * Binds FormClaveActivity's icBack, fab and txtClave fields to the views with those ids under a
 * root view. Taps on icBack are routed to onViewClicked through a debouncing listener. unbind
 * nulls the three fields and detaches the listener, and it works only once.
 */
package com.solnevel.ktxcore.modulos.cuenta.registro;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.solnevel.ktxcore.R;

public class FormClaveActivity_ViewBinding implements Unbinder {
    private FormClaveActivity target;

    private View icBackView;

    @UiThread
    public FormClaveActivity_ViewBinding(FormClaveActivity target) {
        // Resolves ids against the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FormClaveActivity_ViewBinding(final FormClaveActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.icBack, "field 'icBack' and method 'onViewClicked'");
        target.icBack = Utils.castView(view, R.id.icBack, "field 'icBack'", ImageView.class);
        // Kept so that unbind can remove the click listener from the same view.
        icBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
        target.txtClave = Utils.findRequiredViewAsType(source, R.id.txtClave, "field 'txtClave'", TextInputEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FormClaveActivity target = this.target;
        // Clearing target before the fields makes a repeated unbind throw instead of acting twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icBack = null;
        target.fab = null;
        target.txtClave = null;

        icBackView.setOnClickListener(null);
        icBackView = null;
    }
}
