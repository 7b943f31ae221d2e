/*
 * Connects FormaPagoActivity to its views: it finds imgRegresar and btnAceptar in a root view,
 * stores the image view in the activity's field, and routes clicks through
 * DebouncingOnClickListener to onClickRegresar and onClick. unbind reverses all of this and throws
 * IllegalStateException if it is called a second time.
 */
package com.solnevel.ktxcore.modulos.formas_pago;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class FormaPagoActivity_ViewBinding implements Unbinder {
    private FormaPagoActivity target;

    private View imgRegresarView;
    private View btnAceptarView;

    @UiThread
    public FormaPagoActivity_ViewBinding(FormaPagoActivity target) {
        // Uses the window's decor view as the root, so lookups search the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FormaPagoActivity_ViewBinding(final FormaPagoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is not in the layout.
        view = Utils.findRequiredView(source, R.id.imgRegresar, "field 'imgRegresar' and method 'onClickRegresar'");
        target.imgRegresar = Utils.castView(view, R.id.imgRegresar, "field 'imgRegresar'", ImageView.class);
        imgRegresarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRegresar();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnAceptar, "method 'onClick'");
        btnAceptarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FormaPagoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgRegresar = null;

        // Clearing the listeners removes the views' references to the activity.
        imgRegresarView.setOnClickListener(null);
        imgRegresarView = null;
        btnAceptarView.setOnClickListener(null);
        btnAceptarView = null;
    }
}
