/*
 * Assigns each @BindView field of CodigoReferidoCompartirActivity from a view tree, and clears
 * them all in unbind. The one-argument constructor searches the activity's whole window. Every
 * lookup is required, so a missing id or a view of the wrong class fails with a message naming the
 * field. unbind can run only once: it drops the activity reference, nulls every bound field and
 * throws if called again.
 */
package com.solnevel.ktxcore.modulos.referido;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class CodigoReferidoCompartirActivity_ViewBinding implements Unbinder {
  private CodigoReferidoCompartirActivity target;

  @UiThread
  public CodigoReferidoCompartirActivity_ViewBinding(CodigoReferidoCompartirActivity target) {
    // The decor view is the root of the whole window, so any id in the content layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodigoReferidoCompartirActivity_ViewBinding(CodigoReferidoCompartirActivity target,
      View source) {
    this.target = target;

    // Each call finds the view by id and casts it to the given class; the quoted text names the
    // field in the error raised when the view is missing or of another type.
    target.llSinCodigos = Utils.findRequiredViewAsType(source, R.id.llSinCodigos, "field 'llSinCodigos'", LinearLayout.class);
    target.tvSinCodigo = Utils.findRequiredViewAsType(source, R.id.tvSinCodigo, "field 'tvSinCodigo'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewInsignias = Utils.findRequiredViewAsType(source, R.id.recyclerViewInsignias, "field 'recyclerViewInsignias'", RecyclerView.class);
    target.llCodigos = Utils.findRequiredViewAsType(source, R.id.llCodigos, "field 'llCodigos'", LinearLayout.class);
    target.tvTitulo = Utils.findRequiredViewAsType(source, R.id.tvTitulo, "field 'tvTitulo'", TextView.class);
    target.tvMensaje = Utils.findRequiredViewAsType(source, R.id.tvMensaje, "field 'tvMensaje'", TextView.class);
    target.tvTituloCodigo = Utils.findRequiredViewAsType(source, R.id.tvTituloCodigo, "field 'tvTituloCodigo'", TextView.class);
    target.tvTituloReferidos = Utils.findRequiredViewAsType(source, R.id.tvTituloReferidos, "field 'tvTituloReferidos'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodigoReferidoCompartirActivity target = this.target;
    // A second unbind throws, because target is set to null right after the first check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views.
    target.llSinCodigos = null;
    target.tvSinCodigo = null;
    target.recyclerView = null;
    target.recyclerViewInsignias = null;
    target.llCodigos = null;
    target.tvTitulo = null;
    target.tvMensaje = null;
    target.tvTituloCodigo = null;
    target.tvTituloReferidos = null;
  }
}
