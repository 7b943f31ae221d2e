/*
 * Binds the web_view view of AgregarTarjetaCreditoWebViewActivity into its webView field and
 * clears it again on unbind.
 */
package com.solnevel.ktxcore.modulos.formas_pago.tarjetas_credito;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class AgregarTarjetaCreditoWebViewActivity_ViewBinding implements Unbinder {
    private AgregarTarjetaCreditoWebViewActivity target;

    @UiThread
    public AgregarTarjetaCreditoWebViewActivity_ViewBinding(AgregarTarjetaCreditoWebViewActivity target) {
        // Searches the window's decor view, so the layout must already be set or
        // findRequiredViewAsType throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AgregarTarjetaCreditoWebViewActivity_ViewBinding(AgregarTarjetaCreditoWebViewActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AgregarTarjetaCreditoWebViewActivity target = this.target;
        // unbind may run only once; a second call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
