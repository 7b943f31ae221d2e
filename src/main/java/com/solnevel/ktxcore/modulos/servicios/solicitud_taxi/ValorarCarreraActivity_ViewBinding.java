/*
 * Binds ValorarCarreraActivity's six views to its fields. It routes clicks on the back, accept,
 * contact and skip buttons to the activity's single onClick, which tells them apart by view id.
 * unbind nulls those fields and removes all four listeners, and it may run only once because a
 * second call throws.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_taxi;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;
import com.zenrenex.widgets.tagview.TagContainerLayout;

public class ValorarCarreraActivity_ViewBinding implements Unbinder {
    /**
     * Set while bound; null marks the bindings as cleared.
     */
    private ValorarCarreraActivity target;

    /**
     * Each of the four button fields keeps its view so unbind can detach that view's listener.
     */
    private View view7f0c00ad;

    private View view7f0c00a7;

    private View view7f0c00bd;

    private View view7f0c00de;

    @UiThread
    public ValorarCarreraActivity_ViewBinding(ValorarCarreraActivity target) {
        // Uses the window's decor view as the search root for every id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ValorarCarreraActivity_ViewBinding(final ValorarCarreraActivity target, View source) {
        this.target = target;

        // Each required lookup throws when the id is missing or the view has another type, so
        // layout mismatches surface at bind time.
        target.txtComentario = Utils.findRequiredViewAsType(source, R.id.txtComentario, "field 'txtComentario'", EditText.class);
        target.imgPerfil = Utils.findRequiredViewAsType(source, R.id.imgPerfil, "field 'imgPerfil'", ImageView.class);
        target.txtTaxista = Utils.findRequiredViewAsType(source, R.id.txtTaxista, "field 'txtTaxista'", TextView.class);
        target.rbValoracion = Utils.findRequiredViewAsType(source, R.id.rbValoracion, "field 'rbValoracion'", RatingBar.class);
        target.tvCalificacion = Utils.findRequiredViewAsType(source, R.id.tvCalificacion, "field 'tvCalificacion'", TextView.class);
        target.tagcontainer = Utils.findRequiredViewAsType(source, R.id.tagcontainer, "field 'tagcontainer'", TagContainerLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btnAtras, "method 'onClick'");

        view7f0c00ad = view;
        // Each button passes the clicked view itself, letting onClick branch on its id, and the
        // debouncing listener drops repeat taps that arrive before the first is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnAceptar, "method 'onClick'");

        view7f0c00a7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnContactenos, "method 'onClick'");

        view7f0c00bd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnOmitir, "method 'onClick'");

        view7f0c00de = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Subclasses that override unbind must call this version.
     */
    @Override
    @CallSuper
    public void unbind() {

        ValorarCarreraActivity target = this.target;
        // A second unbind fails instead of nulling fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtComentario = null;
        target.imgPerfil = null;
        target.txtTaxista = null;
        target.rbValoracion = null;
        target.tvCalificacion = null;
        target.tagcontainer = null;

        // Removing the listeners drops the anonymous classes, each of which holds a reference back
        // to the activity.
        view7f0c00ad.setOnClickListener(null);
        view7f0c00ad = null;

        view7f0c00a7.setOnClickListener(null);
        view7f0c00a7 = null;

        view7f0c00bd.setOnClickListener(null);
        view7f0c00bd = null;

        view7f0c00de.setOnClickListener(null);
        view7f0c00de = null;
    }
}
