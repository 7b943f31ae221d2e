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

import butterknife.a.a_2;
import butterknife.a.b_2;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.modulos.base.BaseMapOsmActivity_ViewBinding;
import com.solnevel.ktxcore.util.CustomAppBarLayout;
import com.zenrenex.widgets.discretescrollview.DiscreteScrollView;
import com.zenrenex.widgets.views.FormView;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Binds MainActivity's views and click handlers on top of the base map bindings, and undoes both
 * in unbind.
 */
public class MainActivity_ViewBinding extends BaseMapOsmActivity_ViewBinding {
  private MainActivity target;

  /**
   * Every view that gets a click listener is also kept in one of these fields so unbind can detach
   * the listener. The last three have no matching field on the activity, so these are their only
   * references.
   */
  private View viewIbtnComponentesPublicitarios;

  private View viewIbtnUbicacionUsuarioGps;

  private View viewIvLogo;

  private View viewContDestino;

  private View viewIbtnLecturaQr;

  private View viewBtnFormaPago;

  private View viewBtnSeleccionarEmpresa;

  private View viewIvCerrarSeleccionLugar;

  /**
   * Uses the window's decor view as the root, so any id in the activity's whole layout can be
   * found.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // Base bindings run first. unbind mirrors this order by calling super last.
    super(target, source);

    this.target = target;

    View view;
    target.tvCallePrincipal = b_2.a(source, R.id.tvCallePrincipal, "field 'tvCallePrincipal'", TextView.class);
    target.tvBarrioCiudad = b_2.a(source, R.id.tvBarrioCiudad, "field 'tvBarrioCiudad'", TextView.class);
    target.ivPin = b_2.a(source, R.id.ivPin, "field 'ivPin'", ImageView.class);
    // Every clickable view here routes to the same onClickOptions, which gets the clicked view and
    // so has to tell the views apart itself.
    view = b_2.a(source, R.id.ibtnComponentesPublicitarios, "field 'ibtnComponentesPublicitarios' and method 'onClickOptions'");
    target.ibtnComponentesPublicitarios = b_2.b(view, R.id.ibtnComponentesPublicitarios, "field 'ibtnComponentesPublicitarios'", ImageView.class);
    viewIbtnComponentesPublicitarios = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View p0) {
        target.onClickOptions(p0);
      }
    });
    target.ibtnUbicacionUsuario = b_2.a(source, R.id.ibtnUbicacionUsuario, "field 'ibtnUbicacionUsuario'", ImageView.class);
    view = b_2.a(source, R.id.ibtnUbicacionUsuarioGps, "field 'ibtnUbicacionUsuarioGps' and method 'onClickOptions'");
    target.ibtnUbicacionUsuarioGps = b_2.b(view, R.id.ibtnUbicacionUsuarioGps, "field 'ibtnUbicacionUsuarioGps'", ImageView.class);
    viewIbtnUbicacionUsuarioGps = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View p0) {
        target.onClickOptions(p0);
      }
    });
    target.cardDetalle = b_2.a(source, R.id.cardDetalle, "field 'cardDetalle'", CardView.class);
    target.llSinConexion = b_2.a(source, R.id.llSinConexion, "field 'llSinConexion'", LinearLayout.class);
    target.llDetalleDestino = b_2.a(source, R.id.llDetalleDestino, "field 'llDetalleDestino'", LinearLayout.class);
    target.appbar = b_2.a(source, R.id.appbar, "field 'appbar'", CustomAppBarLayout.class);
    target.formView = b_2.a(source, R.id.formView, "field 'formView'", FormView.class);
    target.collapsingToolbar = b_2.a(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.toolbar = b_2.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = b_2.a(source, R.id.ivLogo, "field 'ivLogo' and method 'onClickOptions'");
    target.ivLogo = b_2.b(view, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    viewIvLogo = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View p0) {
        target.onClickOptions(p0);
      }
    });
    target.nestedScrollview = b_2.a(source, R.id.nestedScrollview, "field 'nestedScrollview'", NestedScrollView.class);
    target.llVerLugares = b_2.a(source, R.id.llVerLugares, "field 'llVerLugares'", ExpandableLayout.class);
    target.llDetalleLugar = b_2.a(source, R.id.llDetalleLugar, "field 'llDetalleLugar'", LinearLayout.class);
    target.rlDireccion = b_2.a(source, R.id.rlDireccion, "field 'rlDireccion'", RelativeLayout.class);
    target.tvDetalleLugar = b_2.a(source, R.id.tvDetalleLugar, "field 'tvDetalleLugar'", TextView.class);
    target.tvDescripcionLugar = b_2.a(source, R.id.tvDescripcionLugar, "field 'tvDescripcionLugar'", TextView.class);
    target.tvTituloLugar = b_2.a(source, R.id.tvTituloLugar, "field 'tvTituloLugar'", TextView.class);
    target.serviciosPicker = b_2.a(source, R.id.servicios_picker, "field 'serviciosPicker'", DiscreteScrollView.class);
    target.llFormulario = b_2.a(source, R.id.llFormulario, "field 'llFormulario'", LinearLayout.class);
    view = b_2.a(source, R.id.cont_destino, "field 'contDestino' and method 'onClickOptions'");
    target.contDestino = b_2.b(view, R.id.cont_destino, "field 'contDestino'", LinearLayout.class);
    viewContDestino = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View p0) {
        target.onClickOptions(p0);
      }
    });
    target.icIconoDireccion = b_2.a(source, R.id.icIconoDireccion, "field 'icIconoDireccion'", ImageView.class);
    target.icIconoDireccionGps = b_2.a(source, R.id.icIconoDireccionGps, "field 'icIconoDireccionGps'", ImageView.class);
    view = b_2.a(source, R.id.ibtn_lecturaQr, "field 'ibtnLecturaQr' and method 'onClickOptions'");
    target.ibtnLecturaQr = b_2.b(view, R.id.ibtn_lecturaQr, "field 'ibtnLecturaQr'", ImageView.class);
    viewIbtnLecturaQr = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View p0) {
        target.onClickOptions(p0);
      }
    });
    target.bottomSheet = b_2.a(source, R.id.bottomsheet_map, "field 'bottomSheet'");
    target.llTopPartBs = b_2.a(source, R.id.ll_top_part_bs, "field 'llTopPartBs'", LinearLayout.class);
    target.llContDirConexDetDest = b_2.a(source, R.id.ll_cont_dir_conex_detDest, "field 'llContDirConexDetDest'", LinearLayout.class);
    target.svFormulario = b_2.a(source, R.id.sv_formulario, "field 'svFormulario'", NestedScrollView.class);
    target.clBottomsheet = b_2.a(source, R.id.cl_bottomsheet, "field 'clBottomsheet'", CoordinatorLayout.class);
    // Only a listener is bound here. The activity gets no field for this view.
    view = b_2.a(source, R.id.btnFormaPago, "method 'onClickOptions'");
    viewBtnFormaPago = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View p0) {
        target.onClickOptions(p0);
      }
    });
    view = b_2.a(source, R.id.btnSeleccionarEmpresa, "method 'onClickOptions'");
    viewBtnSeleccionarEmpresa = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View p0) {
        target.onClickOptions(p0);
      }
    });
    view = b_2.a(source, R.id.ivCerrarSeleccionLugar, "method 'onClickOptions'");
    viewIvCerrarSeleccionLugar = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View p0) {
        target.onClickOptions(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because target is cleared before anything else.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the bound layout views.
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

    // Each anonymous listener holds the activity, so a view that outlives the binding would keep
    // the activity reachable unless its listener is removed.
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

    // Base bindings are cleared last, the reverse of the constructor.
    super.unbind();
  }
}
