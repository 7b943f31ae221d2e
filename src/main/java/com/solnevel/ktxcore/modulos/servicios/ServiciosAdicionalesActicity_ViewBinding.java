/*
 * Butter Knife binding for ServiciosAdicionalesActicity: the constructor looks up recyclerView and
 * llSinRegistros and wires btnAceptar to onViewClicked, and unbind clears all three again.
 */
package com.solnevel.ktxcore.modulos.servicios;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class ServiciosAdicionalesActicity_ViewBinding implements Unbinder {
    private ServiciosAdicionalesActicity target;

    private View btnAceptar;

    @UiThread
    public ServiciosAdicionalesActicity_ViewBinding(ServiciosAdicionalesActicity target) {
        // Binds against the activity's decor view, so setContentView must already have run, as it
        // does before ButterKnife.bind in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ServiciosAdicionalesActicity_ViewBinding(final ServiciosAdicionalesActicity target, View source) {
        this.target = target;

        View view;
        // findRequired lookups throw if an id is missing from the layout or has the wrong view
        // type, naming the field or method in the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.llSinRegistros = Utils.findRequiredViewAsType(source, R.id.llSinRegistros, "field 'llSinRegistros'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btnAceptar, "method 'onViewClicked'");
        btnAceptar = view;
        // The debouncing listener suppresses rapid repeated clicks, so a double tap does not run
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiciosAdicionalesActicity target = this.target;
        // A second unbind call fails fast because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.llSinRegistros = null;

        // Removing the listener drops the anonymous class's reference to the activity along with
        // the view.
        btnAceptar.setOnClickListener(null);
        btnAceptar = null;
    }
}
