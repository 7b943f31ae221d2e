/*
 * Connects FormularioRecordatorioActivity to its layout by finding the calendar, time picker and
 * name field by id and setting the activity's fields. It routes the save button to the no-argument
 * onViewClicked, and the history and favorite buttons to the View overload, which switches on the
 * clicked id. The three clicked views are kept so that unbind can detach their listeners, and
 * unbind throws if the bindings were already cleared.
 */
package com.solnevel.ktxcore.modulos.recordatorio;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CalendarView;
import android.widget.TimePicker;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class FormularioRecordatorioActivity_ViewBinding implements Unbinder {
  private FormularioRecordatorioActivity target;

  private View view7f0c00d1;

  private View view7f0c00d4;

  private View view7f0c00ca;

  @UiThread
  public FormularioRecordatorioActivity_ViewBinding(FormularioRecordatorioActivity target) {
    // With no explicit root, views are searched in the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FormularioRecordatorioActivity_ViewBinding(final FormularioRecordatorioActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'timePicker'", TimePicker.class);
    target.txtNombre = Utils.findRequiredViewAsType(source, R.id.txtNombre, "field 'txtNombre'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.btnGuardarRecordatorio, "method 'onViewClicked'");
    view7f0c00d1 = view;
    // The debouncing listener ignores repeat clicks in quick succession, so a fast double tap does
    // not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnHistorial, "method 'onViewClicked'");
    view7f0c00d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFavorito, "method 'onViewClicked'");
    view7f0c00ca = view;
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
    FormularioRecordatorioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners releases the activity's views.
    target.calendarView = null;
    target.timePicker = null;
    target.txtNombre = null;

    view7f0c00d1.setOnClickListener(null);
    view7f0c00d1 = null;
    view7f0c00d4.setOnClickListener(null);
    view7f0c00d4 = null;
    view7f0c00ca.setOnClickListener(null);
    view7f0c00ca = null;
  }
}
