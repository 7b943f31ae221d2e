/*
 * Connects TaxiSeguroActivity's six annotated view fields to its layout, and routes clicks on
 * btnBuscarTaxi to onViewClicked. The constructor looks up each id under the source view and fails
 * on a missing or wrongly typed view. It also keeps the button so unbind can remove the click
 * listener later. unbind sets the fields to null, clears the listener, and throws if called a
 * second time.
 */
package com.solnevel.ktxcore.modulos.taxiseguro;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class TaxiSeguroActivity_ViewBinding implements Unbinder {
  private TaxiSeguroActivity target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor.
   */
  private View btnBuscarTaxiView;

  @UiThread
  public TaxiSeguroActivity_ViewBinding(TaxiSeguroActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaxiSeguroActivity_ViewBinding(final TaxiSeguroActivity target, View source) {
    this.target = target;

    View view;
    target.spnPaises = Utils.findRequiredViewAsType(source, R.id.spnPaises, "field 'spnPaises'", Spinner.class);
    target.spnCiudades = Utils.findRequiredViewAsType(source, R.id.spnCiudades, "field 'spnCiudades'", Spinner.class);
    target.llPaises = Utils.findRequiredViewAsType(source, R.id.llPaises, "field 'llPaises'", LinearLayout.class);
    target.llCuidades = Utils.findRequiredViewAsType(source, R.id.llCuidades, "field 'llCuidades'", LinearLayout.class);
    target.llSpiners = Utils.findRequiredViewAsType(source, R.id.llSpiners, "field 'llSpiners'", LinearLayout.class);
    target.txtPlacaRegistro = Utils.findRequiredViewAsType(source, R.id.txtPlacaRegistro, "field 'txtPlacaRegistro'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.btnBuscarTaxi, "method 'onViewClicked'");
    btnBuscarTaxiView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap starts only one search.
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
    TaxiSeguroActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spnPaises = null;
    target.spnCiudades = null;
    target.llPaises = null;
    target.llCuidades = null;
    target.llSpiners = null;
    target.txtPlacaRegistro = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    btnBuscarTaxiView.setOnClickListener(null);
    btnBuscarTaxiView = null;
  }
}
