/*
 * Connects and releases the list field of TarifarioActivity for ButterKnife. The constructor looks
 * up R.id.list in the given root, by default the window's decor view, and assigns it to the
 * activity. unbind clears it.
 */
package com.solnevel.ktxcore.modulos.tarifario;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class TarifarioActivity_ViewBinding implements Unbinder {
  private TarifarioActivity target;

  @UiThread
  public TarifarioActivity_ViewBinding(TarifarioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TarifarioActivity_ViewBinding(TarifarioActivity target, View source) {
    this.target = target;

    // Fails if the root has no view with this id or if that view is not a ListView.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TarifarioActivity target = this.target;
    // target is nulled after the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
