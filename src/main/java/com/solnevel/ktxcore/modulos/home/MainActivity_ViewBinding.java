/*
 * Binds MainActivity's view fields and click handlers from one root view, and later undoes that
 * binding. The constructor lets the superclass bind its own views first. It then looks up each
 * view by id, casting it to the field's type, and stores it on the activity. Eight clickable views
 * route taps to the activity's single onClickOptions method, and their references are kept here.
 * unbind() can then detach those listeners after the activity fields are cleared, before handing
 * over to the superclass. Construction must happen after the activity's layout is in place, and
 * unbind() may run only once per instance.
 */
package com.solnevel.ktxcore.modulos.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.modulos.base.BaseMapOsmActivity_ViewBinding;
import com.solnevel.ktxcore.util.CustomAppBarLayout;
import com.zenrenex.widgets.discretescrollview.DiscreteScrollView;
import com.zenrenex.widgets.views.FormView;

import net.cachapa.expandablelayout.ExpandableLayout;

public class MainActivity_ViewBinding extends BaseMapOsmActivity_ViewBinding {
  /**
   * Activity receiving the bindings; it is set to null by unbind(), which is how a second unbind()
   * is detected.
   */
  private MainActivity target;

  /**
   * Each of these eight fields holds a view that got a click listener, so unbind() can remove the
   * listener. Three of them have no matching activity field.
   */
  private View viewIbtnComponentesPublicitarios;

  private View viewIbtnUbicacionUsuarioGps;

  private View viewIvLogo;

  private View viewContDestino;

  private View viewIbtnLecturaQr;

  private View viewBtnFormaPago;

  private View viewBtnSeleccionarEmpresa;

  private View viewIvCerrarSeleccionLugar;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the lookup root, so any id anywhere in the window's
    // hierarchy can be found, including the drawer and bottom sheet. The content view must already
    // be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // The superclass binds the base map activity's views first, so its fields are ready before any
    // of this class's lookups run.
    super(target, source);

    this.target = target;

    // Reused for each clickable view: it is fetched untyped, cast into the activity field where
    // one exists, then remembered for unbind().
    View view;
    // Required lookups fail at once if the id is missing or the view has the wrong type; the
    // quoted description names the field in the error message.
    target.tvCallePrincipal = Utils.findRequiredViewAsType(source, R.id.tvCallePrincipal, "field 'tvCallePrincipal'", TextView.class);
    target.tvBarrioCiudad = Utils.findRequiredViewAsType(source, R.id.tvBarrioCiudad, "field 'tvBarrioCiudad'", TextView.class);
    target.ivPin = Utils.findRequiredViewAsType(source, R.id.ivPin, "field 'ivPin'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ibtnComponentesPublicitarios, "field 'ibtnComponentesPublicitarios' and method 'onClickOptions'");
    target.ibtnComponentesPublicitarios = Utils.castView(view, R.id.ibtnComponentesPublicitarios, "field 'ibtnComponentesPublicitarios'", ImageView.class);
    viewIbtnComponentesPublicitarios = view;
    // ButterKnife's debouncing listener drops rapid repeated taps, so a double tap on one control
    // does not run onClickOptions twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same handler with the clicked view, so onClickOptions must
        // tell them apart by the view's id.
        target.onClickOptions(p0);
      }
    });
    target.ibtnUbicacionUsuario = Utils.findRequiredViewAsType(source, R.id.ibtnUbicacionUsuario, "field 'ibtnUbicacionUsuario'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ibtnUbicacionUsuarioGps, "field 'ibtnUbicacionUsuarioGps' and method 'onClickOptions'");
    target.ibtnUbicacionUsuarioGps = Utils.castView(view, R.id.ibtnUbicacionUsuarioGps, "field 'ibtnUbicacionUsuarioGps'", ImageView.class);
    viewIbtnUbicacionUsuarioGps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOptions(p0);
      }
    });
    target.cardDetalle = Utils.findRequiredViewAsType(source, R.id.cardDetalle, "field 'cardDetalle'", CardView.class);
    target.llSinConexion = Utils.findRequiredViewAsType(source, R.id.llSinConexion, "field 'llSinConexion'", LinearLayout.class);
    target.llDetalleDestino = Utils.findRequiredViewAsType(source, R.id.llDetalleDestino, "field 'llDetalleDestino'", LinearLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", CustomAppBarLayout.class);
    target.formView = Utils.findRequiredViewAsType(source, R.id.formView, "field 'formView'", FormView.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.ivLogo, "field 'ivLogo' and method 'onClickOptions'");
    target.ivLogo = Utils.castView(view, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    viewIvLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOptions(p0);
      }
    });
    target.nestedScrollview = Utils.findRequiredViewAsType(source, R.id.nestedScrollview, "field 'nestedScrollview'", NestedScrollView.class);
    target.llVerLugares = Utils.findRequiredViewAsType(source, R.id.llVerLugares, "field 'llVerLugares'", ExpandableLayout.class);
    target.llDetalleLugar = Utils.findRequiredViewAsType(source, R.id.llDetalleLugar, "field 'llDetalleLugar'", LinearLayout.class);
    target.rlDireccion = Utils.findRequiredViewAsType(source, R.id.rlDireccion, "field 'rlDireccion'", RelativeLayout.class);
    target.tvDetalleLugar = Utils.findRequiredViewAsType(source, R.id.tvDetalleLugar, "field 'tvDetalleLugar'", TextView.class);
    target.tvDescripcionLugar = Utils.findRequiredViewAsType(source, R.id.tvDescripcionLugar, "field 'tvDescripcionLugar'", TextView.class);
    target.tvTituloLugar = Utils.findRequiredViewAsType(source, R.id.tvTituloLugar, "field 'tvTituloLugar'", TextView.class);
    target.serviciosPicker = Utils.findRequiredViewAsType(source, R.id.servicios_picker, "field 'serviciosPicker'", DiscreteScrollView.class);
    target.llFormulario = Utils.findRequiredViewAsType(source, R.id.llFormulario, "field 'llFormulario'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cont_destino, "field 'contDestino' and method 'onClickOptions'");
    target.contDestino = Utils.castView(view, R.id.cont_destino, "field 'contDestino'", LinearLayout.class);
    viewContDestino = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOptions(p0);
      }
    });
    target.icIconoDireccion = Utils.findRequiredViewAsType(source, R.id.icIconoDireccion, "field 'icIconoDireccion'", ImageView.class);
    target.icIconoDireccionGps = Utils.findRequiredViewAsType(source, R.id.icIconoDireccionGps, "field 'icIconoDireccionGps'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ibtn_lecturaQr, "field 'ibtnLecturaQr' and method 'onClickOptions'");
    target.ibtnLecturaQr = Utils.castView(view, R.id.ibtn_lecturaQr, "field 'ibtnLecturaQr'", ImageView.class);
    viewIbtnLecturaQr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOptions(p0);
      }
    });
    // Bound as a plain View with no cast, so the layout behind this id may be any view type.
    target.bottomSheet = Utils.findRequiredView(source, R.id.bottomsheet_map, "field 'bottomSheet'");
    target.llTopPartBs = Utils.findRequiredViewAsType(source, R.id.ll_top_part_bs, "field 'llTopPartBs'", LinearLayout.class);
    target.llContDirConexDetDest = Utils.findRequiredViewAsType(source, R.id.ll_cont_dir_conex_detDest, "field 'llContDirConexDetDest'", LinearLayout.class);
    target.svFormulario = Utils.findRequiredViewAsType(source, R.id.sv_formulario, "field 'svFormulario'", NestedScrollView.class);
    target.clBottomsheet = Utils.findRequiredViewAsType(source, R.id.cl_bottomsheet, "field 'clBottomsheet'", CoordinatorLayout.class);
    // Only the click handler is wired here; the activity has no field for this button, and the
    // view is kept solely so unbind() can clear its listener.
    view = Utils.findRequiredView(source, R.id.btnFormaPago, "method 'onClickOptions'");
    viewBtnFormaPago = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOptions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSeleccionarEmpresa, "method 'onClickOptions'");
    viewBtnSeleccionarEmpresa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOptions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCerrarSeleccionLugar, "method 'onClickOptions'");
    viewIvCerrarSeleccionLugar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOptions(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A repeated unbind() throws instead of silently clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even if a later step throws, the instance already
    // counts as unbound.
    this.target = null;

    // Drops the activity's references to the views, so the view hierarchy can be collected after
    // the activity is destroyed.
    target.tvCallePrincipal = null;
    target.tvBarrioCiudad = null;
    target.ivPin = null;
    target.ibtnComponentesPublicitarios = null;
    target.ibtnUbicacionUsuario = null;
    target.ibtnUbicacionUsuarioGps = null;
    target.cardDetalle = null;
    target.llSinConexion = null;
    target.llDetalleDestino = null;
    target.appbar = null;
    target.formView = null;
    target.collapsingToolbar = null;
    target.toolbar = null;
    target.ivLogo = null;
    target.nestedScrollview = null;
    target.llVerLugares = null;
    target.llDetalleLugar = null;
    target.rlDireccion = null;
    target.tvDetalleLugar = null;
    target.tvDescripcionLugar = null;
    target.tvTituloLugar = null;
    target.serviciosPicker = null;
    target.llFormulario = null;
    target.contDestino = null;
    target.icIconoDireccion = null;
    target.icIconoDireccionGps = null;
    target.ibtnLecturaQr = null;
    target.bottomSheet = null;
    target.llTopPartBs = null;
    target.llContDirConexDetDest = null;
    target.svFormulario = null;
    target.clBottomsheet = null;

    // Removing each listener matters because the anonymous listeners capture the activity; leaving
    // them on the views would keep the activity reachable.
    viewIbtnComponentesPublicitarios.setOnClickListener(null);
    viewIbtnComponentesPublicitarios = null;
    viewIbtnUbicacionUsuarioGps.setOnClickListener(null);
    viewIbtnUbicacionUsuarioGps = null;
    viewIvLogo.setOnClickListener(null);
    viewIvLogo = null;
    viewContDestino.setOnClickListener(null);
    viewContDestino = null;
    viewIbtnLecturaQr.setOnClickListener(null);
    viewIbtnLecturaQr = null;
    viewBtnFormaPago.setOnClickListener(null);
    viewBtnFormaPago = null;
    viewBtnSeleccionarEmpresa.setOnClickListener(null);
    viewBtnSeleccionarEmpresa = null;
    viewIvCerrarSeleccionLugar.setOnClickListener(null);
    viewIvCerrarSeleccionLugar = null;

    // The superclass is unbound last, the reverse of the constructor's order.
    super.unbind();
  }
}
