package com.solnevel.ktxcore.modulos.cuenta.registro;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.solnevel.ktxcore.R;

/**
 * Binds the views and the back-icon click of FormCelularActivity.
 */
public class FormCelularActivity_ViewBinding implements Unbinder {
    private FormCelularActivity target;

    private View icBackView;

    @UiThread
    public FormCelularActivity_ViewBinding(FormCelularActivity target) {
        // With no root given, views are looked up from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FormCelularActivity_ViewBinding(final FormCelularActivity target, View source) {
        this.target = target;

        View view;
        view = b_2.a(source, R.id.icBack, "field 'icBack' and method 'onViewClicked'");
        target.icBack = b_2.b(view, R.id.icBack, "field 'icBack'", ImageView.class);
        // Kept so unbind can remove the click listener it set.
        icBackView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.fab = b_2.a(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
        target.txtCelular = b_2.a(source, R.id.txtCelular, "field 'txtCelular'", AutoCompleteTextView.class);
        target.tilCelular = b_2.a(source, R.id.tilCelular, "field 'tilCelular'", TextInputLayout.class);
        target.tvEncabezado = b_2.a(source, R.id.tvEncabezado, "field 'tvEncabezado'", TextView.class);
    }

    /**
     * Allowed once only. A second call throws IllegalStateException because target is already
     * null. Clearing the fields drops the activity's references to its views.
     */
    @Override
    @CallSuper
    public void unbind() {
        FormCelularActivity target = this.target;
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
