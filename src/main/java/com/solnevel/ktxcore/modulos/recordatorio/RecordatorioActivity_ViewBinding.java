/*
 * Connects RecordatorioActivity to its layout by setting the list, refresh button, empty-state
 * layout and add button fields from views found by id under the given root. Clicks on the refresh
 * and add buttons both go to onViewClicked(View), which tells them apart by id. The two clicked
 * views are kept so that unbind can remove their listeners, and unbind clears every field and
 * throws IllegalStateException if the bindings were already cleared.
 */
package com.solnevel.ktxcore.modulos.recordatorio;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solnevel.ktxcore.R;

public class RecordatorioActivity_ViewBinding implements Unbinder {
  private RecordatorioActivity target;

  private View view7f0c00aa;

  private View view7f0c01a6;

  @UiThread
  public RecordatorioActivity_ViewBinding(RecordatorioActivity target) {
    // Uses the activity window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordatorioActivity_ViewBinding(final RecordatorioActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Each of the two buttons is both a bound field and a click source, so its view is found once,
    // cast to its type and then given a listener.
    view = Utils.findRequiredView(source, R.id.btnActualizar, "field 'btnActualizar' and method 'onViewClicked'");
    target.btnActualizar = Utils.castView(view, R.id.btnActualizar, "field 'btnActualizar'", Button.class);
    view7f0c00aa = view;
    // Repeat clicks in quick succession are ignored, so a double tap on refresh starts a single
    // load.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSinRegistros = Utils.findRequiredViewAsType(source, R.id.llSinRegistros, "field 'llSinRegistros'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fabAddRecordatorio, "field 'fabAddRecordatorio' and method 'onViewClicked'");
    target.fabAddRecordatorio = Utils.castView(view, R.id.fabAddRecordatorio, "field 'fabAddRecordatorio'", FloatingActionButton.class);
    view7f0c01a6 = view;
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
    RecordatorioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes any second unbind call fail at the check above.
    this.target = null;

    target.recyclerView = null;
    target.btnActualizar = null;
    target.llSinRegistros = null;
    target.fabAddRecordatorio = null;

    view7f0c00aa.setOnClickListener(null);
    view7f0c00aa = null;
    view7f0c01a6.setOnClickListener(null);
    view7f0c01a6 = null;
  }
}
