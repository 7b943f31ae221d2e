/*
 * Connects LoginActivity's annotated fields and its click handler to the views of its layout. The
 * constructor looks up each view by id and casts it to the field's type. For the four clickable
 * views it also installs a debouncing listener that forwards to onViewClicked, and it keeps those
 * four views. unbind later removes those listeners and nulls every field, and it may run only
 * once.
 */
package com.solnevel.ktxcore.modulos.cuenta.login;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.solnevel.ktxcore.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already released.
     */
    private LoginActivity target;

    /**
     * These views are kept so that unbind can detach their click listeners after the target's
     * fields have been nulled.
     */
    private View viewIcBack;
    private View viewBtnIngresar;
    private View viewBtnRecuperarClave;
    private View viewBtnContactenos;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the search root, so every id in the activity's content
        // view can be found; the activity must have set its layout before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method that need this view and goes into
        // the error raised when the layout lacks the id.
        view = Utils.findRequiredView(source, R.id.icBack, "field 'icBack' and method 'onViewClicked'");
        target.icBack = Utils.castView(view, R.id.icBack, "field 'icBack'", ImageView.class);
        viewIcBack = view;
        // The listener passes on the clicked view itself, so onViewClicked can tell the four
        // buttons apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The text fields get no listener, so each is found and cast in a single call.
        target.txtUsuario = Utils.findRequiredViewAsType(source, R.id.txtUsuario, "field 'txtUsuario'", AutoCompleteTextView.class);
        target.txtClave = Utils.findRequiredViewAsType(source, R.id.txtClave, "field 'txtClave'", TextInputEditText.class);
        view = Utils.findRequiredView(source, R.id.btnIngresar, "field 'btnIngresar' and method 'onViewClicked'");
        target.btnIngresar = Utils.castView(view, R.id.btnIngresar, "field 'btnIngresar'", Button.class);
        viewBtnIngresar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRecuperarClave, "field 'btnRecuperarClave' and method 'onViewClicked'");
        target.btnRecuperarClave = Utils.castView(view, R.id.btnRecuperarClave, "field 'btnRecuperarClave'", TextView.class);
        viewBtnRecuperarClave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnContactenos, "field 'btnContactenos' and method 'onViewClicked'");
        target.btnContactenos = Utils.castView(view, R.id.btnContactenos, "field 'btnContactenos'", TextView.class);
        viewBtnContactenos = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second call fails here rather than reaching views that the first call already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icBack = null;
        target.txtUsuario = null;
        target.txtClave = null;
        target.btnIngresar = null;
        target.btnRecuperarClave = null;
        target.btnContactenos = null;

        // Removing each listener drops the reference it holds to the activity.
        viewIcBack.setOnClickListener(null);
        viewIcBack = null;
        viewBtnIngresar.setOnClickListener(null);
        viewBtnIngresar = null;
        viewBtnRecuperarClave.setOnClickListener(null);
        viewBtnRecuperarClave = null;
        viewBtnContactenos.setOnClickListener(null);
        viewBtnContactenos = null;
    }
}
