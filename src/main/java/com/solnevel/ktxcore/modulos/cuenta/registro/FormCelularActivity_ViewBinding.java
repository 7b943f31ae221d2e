/*
 * Connects FormCelularActivity's annotated view fields to the views with matching ids under a root
 * view, and wires taps on icBack to onViewClicked through a debouncing listener. The constructor
 * must run before the activity touches those fields. unbind nulls the fields and removes the click
 * listener, and it can succeed only once per instance.
 */
package com.solnevel.ktxcore.modulos.cuenta.registro;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.solnevel.ktxcore.R;

public class FormCelularActivity_ViewBinding implements Unbinder {
    private FormCelularActivity target;

    private View icBackView;

    @UiThread
    public FormCelularActivity_ViewBinding(FormCelularActivity target) {
        // Uses the activity window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FormCelularActivity_ViewBinding(final FormCelularActivity target, View source) {
        this.target = target;

        View view;
        // The view is kept in icBackView so that unbind can detach its click listener later.
        view = Utils.findRequiredView(source, R.id.icBack, "field 'icBack' and method 'onViewClicked'");
        target.icBack = Utils.castView(view, R.id.icBack, "field 'icBack'", ImageView.class);
        icBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
        target.txtCelular = Utils.findRequiredViewAsType(source, R.id.txtCelular, "field 'txtCelular'", AutoCompleteTextView.class);
        target.tilCelular = Utils.findRequiredViewAsType(source, R.id.tilCelular, "field 'tilCelular'", TextInputLayout.class);
        target.tvEncabezado = Utils.findRequiredViewAsType(source, R.id.tvEncabezado, "field 'tvEncabezado'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FormCelularActivity target = this.target;
        // A second unbind finds target already cleared and throws, which keeps the release to a
        // single call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icBack = null;
        target.fab = null;
        target.txtCelular = null;
        target.tilCelular = null;
        target.tvEncabezado = null;

        icBackView.setOnClickListener(null);
        icBackView = null;
    }
}
