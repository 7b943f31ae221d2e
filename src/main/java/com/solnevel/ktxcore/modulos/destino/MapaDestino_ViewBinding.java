/*
 * Connects the MapaDestino screen's view fields to the views of its layout and releases them
 * again. The constructor first lets the base map binding fill its own fields. It then looks up
 * each required view by id under the root view and assigns it, cast to the field's type, into the
 * target. unbind later nulls those same fields and then hands on to the base class. The binding
 * holds the target only between the two calls, so unbind may run once per binding.
 */
package com.solnevel.ktxcore.modulos.destino;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.modulos.base.BaseMapActivity_ViewBinding;

public class MapaDestino_ViewBinding extends BaseMapActivity_ViewBinding {
  private MapaDestino target;

  @UiThread
  public MapaDestino_ViewBinding(MapaDestino target) {
    // With no root given, the activity window's decor view is the search root, so the layout must
    // already be set on the activity before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapaDestino_ViewBinding(MapaDestino target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws an exception naming the field from the quoted description if the id is
    // absent or the view is not of the given class, so layout and field must change together.
    target.cardDetalle = Utils.findRequiredViewAsType(source, R.id.cardDetalle, "field 'cardDetalle'", CardView.class);
    target.tvCallePrincipal = Utils.findRequiredViewAsType(source, R.id.tvCallePrincipal, "field 'tvCallePrincipal'", TextView.class);
    target.tvBarrioCiudad = Utils.findRequiredViewAsType(source, R.id.tvBarrioCiudad, "field 'tvBarrioCiudad'", TextView.class);
    target.ivPin = Utils.findRequiredViewAsType(source, R.id.ivPin, "field 'ivPin'", ImageView.class);
    target.editBuscador = Utils.findRequiredViewAsType(source, R.id.edit_buscador, "field 'editBuscador'", EditText.class);
    target.contFiltroBuscador = Utils.findRequiredViewAsType(source, R.id.cont_filtro_buscador, "field 'contFiltroBuscador'", LinearLayout.class);
    target.btnConfirmarDestino = Utils.findRequiredViewAsType(source, R.id.btn_confirmar_destino, "field 'btnConfirmarDestino'", Button.class);
    target.btnAtras = Utils.findRequiredViewAsType(source, R.id.btn_atras, "field 'btnAtras'", ImageView.class);
    target.btnCancelar = Utils.findRequiredViewAsType(source, R.id.btn_cancelar, "field 'btnCancelar'", Button.class);
    target.contIrMapa = Utils.findRequiredViewAsType(source, R.id.cont_ir_mapa, "field 'contIrMapa'", LinearLayout.class);
    target.contVerTodos = Utils.findRequiredViewAsType(source, R.id.cont_ver_todos, "field 'contVerTodos'", LinearLayout.class);
    target.recyclerFiltro = Utils.findRequiredViewAsType(source, R.id.recycler_filtro, "field 'recyclerFiltro'", RecyclerView.class);
    target.recyclerUltimos = Utils.findRequiredViewAsType(source, R.id.recycler_ultimos, "field 'recyclerUltimos'", RecyclerView.class);
    target.contVerFavoritos = Utils.findRequiredViewAsType(source, R.id.cont_ver_favoritos, "field 'contVerFavoritos'", LinearLayout.class);
    target.contVerHistorial = Utils.findRequiredViewAsType(source, R.id.cont_ver_historial, "field 'contVerHistorial'", LinearLayout.class);
    target.contUltimosRegistros = Utils.findRequiredViewAsType(source, R.id.cont_ultimos_registros, "field 'contUltimosRegistros'", LinearLayout.class);
    target.llMensajeAviso = Utils.findRequiredViewAsType(source, R.id.ll_mensaje_aviso, "field 'llMensajeAviso'", LinearLayout.class);
    target.tvMensajeAviso = Utils.findRequiredViewAsType(source, R.id.tv_mensaje_aviso, "field 'tvMensajeAviso'", TextView.class);
  }

  @Override
  public void unbind() {
    MapaDestino target = this.target;
    // A second unbind finds the target already cleared and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views so they are not used after
    // unbinding. Any field added to the constructor needs its line here too.
    target.cardDetalle = null;
    target.tvCallePrincipal = null;
    target.tvBarrioCiudad = null;
    target.ivPin = null;
    target.editBuscador = null;
    target.contFiltroBuscador = null;
    target.btnConfirmarDestino = null;
    target.btnAtras = null;
    target.btnCancelar = null;
    target.contIrMapa = null;
    target.contVerTodos = null;
    target.recyclerFiltro = null;
    target.recyclerUltimos = null;
    target.contVerFavoritos = null;
    target.contVerHistorial = null;
    target.contUltimosRegistros = null;
    target.llMensajeAviso = null;
    target.tvMensajeAviso = null;

    // The base class clears its own fields last, the reverse of the constructor's order.
    super.unbind();
  }
}
