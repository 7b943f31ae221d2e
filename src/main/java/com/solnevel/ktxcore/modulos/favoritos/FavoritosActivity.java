/*
 * Shows the signed-in user's favourites from the local ActiveAndroid store. The list can be
 * searched, reordered by dragging and deleted by swiping, and tapping a row returns that favourite
 * as the activity result. cargarFavoritosLocal reads one list into favoritoList and itemFavoritos
 * and builds a new adapter over it. Search and drag work on that list, and drags also save each
 * favourite's posicion in the store. At start, the server's favourite count is fetched. When
 * nothing is stored locally, a first page of 10 is downloaded; later pull-ups at the bottom fetch
 * the next page while the local count differs from the server count. When a drag ends, the final
 * position goes to the server, and after a reply the launcher shortcuts are rebuilt from the first
 * three favourites.
 */
package com.solnevel.ktxcore.modulos.favoritos;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.ActiveAndroid;
import com.google.android.material.snackbar.Snackbar;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ItemFavorito;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.peticiones.FavoritosRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoritosActivity extends BaseActivity implements View.OnClickListener, RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    /**
     * The list the search box filters; cargarFavoritosLocal points it at the same list object as
     * favoritoList.
     */
    private List<ItemFavorito> itemFavoritos = new ArrayList<>();
    private FavoritosAdapter adapter;
    protected SearchView searchView;
    private SwipyRefreshLayout swipeContainer;
    private Button btnActualizar;
    private TextView textActualizar;
    private FavoritosRequest favoritosRequest;
    private DatosCliente.Usuario usuario;
    /**
     * The server's favourite count, 0 until obtenerNumeroFavoritos gets a reply; pull-to-refresh
     * compares it with the local count.
     */
    private int nRegistrosServer;
    private ShortcutManager shortcutManager;
    public static final int REQUEST_FAVORITO = 1112;
    //para obtener el id y posicion del favorito que actualmente se esta moviendo
    int nuevaPosicion = -1;
    /**
     * Both values stay -1 until moveItem records a drag, and either reply of the order request
     * sets them back to -1.
     */
    int idItemMovido = -1;
    /**
     * Replaced by a fresh read from the store on each cargarFavoritosLocal call, so no reference
     * to an older list should be kept.
     */
    List<ItemFavorito> favoritoList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoritos);
        ButterKnife.bind(this);
        favoritosRequest = new FavoritosRequest(getApplicationContext());
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        usuario = sesionManager.getUser();
        // Without a session user nothing is counted or loaded, and the adapter stays null.
        if(usuario!=null)obtenerNumeroFavoritos(usuario.getId());
        btnActualizar = (Button) findViewById(R.id.btnActualizar);
        textActualizar = (TextView) findViewById(R.id.txtActualizar);

        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // especificar un layout manager para el recyckerView
        recyclerView.setLayoutManager(mLayoutManager);

        // shortcutManager stays null below API 25; crearShortcuts checks the same API level before
        // using it.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
                // se obtiene la instancia del shorcutManager
                shortcutManager = getSystemService(ShortcutManager.class);
            }
        }

        swipeContainer = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        swipeContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The pull spinner stops at once; a download shows its own progress dialog
                // instead.
                swipeContainer.setRefreshing(false);
                if(!networkReceiver.isConexionEstablecida()){
                    Snackbar.make(recyclerView, getString(R.string.msg_sin_conexcion_internet), Snackbar.LENGTH_LONG).show();
                } else {
                    if (usuario!=null) {
                        int c = ItemFavorito.count(usuario.getId());
                        // Equal counts mean there is nothing more to fetch. Otherwise the next
                        // page starts at the local count: with 10 stored and 25 on the server, the
                        // request asks for offset 10, limit 10.
                        if (c == nRegistrosServer) {
                            Snackbar.make(recyclerView, getString(R.string.msg_favoritos_actualizados), Snackbar.LENGTH_LONG).show();
                        } else {
                            cargarFavoritos(usuario.getId(), ItemFavorito.count(usuario.getId()), 10);
                        }
                    }
                }
            }
        });
        // Only a pull at the bottom of the list triggers a refresh, so it works as "load more".
        swipeContainer.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(this);
        // The adapter must exist before drag and swipe are attached, because moveItem and
        // deleteItem read their rows from it.
        cargarFavoritosLocal();
        // Rows can be dragged up or down and swiped only to the right.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning true tells the helper the move was applied, so it keeps calling onMove
                // as the row passes further rows.
                FavoritosActivity.this.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // A swipe only asks to delete; a refused or failed delete redraws the row back
                // into place.
                FavoritosActivity.this.deleteItem(viewHolder.getAdapterPosition());
            }
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Pull-to-refresh is off while a drag is active, so dragging near the bottom
                // cannot start a download; any other state turns it back on.
                swipeContainer.setEnabled(!(actionState==ItemTouchHelper.ACTION_STATE_DRAG));
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Returning false lets each touch also reach the RecyclerView and the ItemTouchHelper.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    swipeContainer.setEnabled(true);
                    // Sends only when a target position and a moved item were recorded. Only the
                    // final target position is sent, not each step.
                    if(nuevaPosicion>=0 && idItemMovido>=0){
                        // At most one order request is sent per lift, however many steps the drag
                        // took.
                        mostrarProgressDiealog(getString(R.string.msg_ordenando_favorito));
                        favoritosRequest.ordenarFavortio(idItemMovido, nuevaPosicion, new FavoritosRequest.OrdenarFavoritoListener() {
                            @Override
                            public void onResponse(ResponseApiCorto response) {
                                // Cleared so that a later lift with no drag sends nothing.
                                idItemMovido = -1;
                                nuevaPosicion = -1;
                                ocultarProgressDialog();
                                SesionManager sesionManager = new SesionManager(getApplicationContext());
                                // Shortcuts follow favoritoList, which moveItem has already put in
                                // the new order.
                                if(sesionManager.getPreferencia().isMostrarShortcuts())crearShortcuts(favoritoList);
                            }

                            @Override
                            public void onException() {
                                // The positions already saved locally by moveItem are kept after a
                                // failed request.
                                idItemMovido = -1;
                                nuevaPosicion = -1;
                                ocultarProgressDialog();
                            }
                        });
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favoritos, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Without a maximum width the expanded search field would not fill the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Before any adapter exists, typing does nothing.
                if(itemFavoritos == null || adapter == null) return false;
                final List<ItemFavorito> filteredItem = filter(itemFavoritos, query);
                adapter.setFilter(filteredItem);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        });
        // A new layout manager replaces the one set in onCreate once the menu is built.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setHasFixedSize(true);
        return true;
    }

    /**
     * metodo para filtrar los items desde el buscador
     * @param models lista de favoritos
     * @param query palabra del buscador
     * @return lista de los favoritos filtrados
     */
    private List<ItemFavorito> filter(List<ItemFavorito> models, String query) {
        // The query is lowercased once. For each favourite, five fields are joined with no
        // separator and searched for it, so a match can cross two fields: a main street ending in
        // "ab" and a secondary street starting with "cd" both match "bcd". An empty query keeps
        // every favourite, because every string contains the empty string.
        query = query.toLowerCase();
        final List<ItemFavorito> filteredModelList = new ArrayList<>();
        for (ItemFavorito model : models) {
            final String text = model.getCallePrincipal().toLowerCase() + model.getCalleSecundaria().toLowerCase()
                    + model.getAlias().toLowerCase() + model.getBarrioCliente().toLowerCase()
                    + model.getReferenciaCliente().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
    /**
     * Swaps the stored posicion of the dragged row and the row at the target. onMove fires at each
     * step, so a drag from 2 to 4 is two swaps: 2↔3, then 3↔4. Under a search the rows shown are
     * a part of the whole list, so the dragged item passes each hidden one, a swap at a time, up
     * to the target's place in the whole list.
     */
    void moveItem(int oldPos, int newPos) {
        if(favoritoList !=null) {
            // mostrados is what the adapter currently shows: either favoritoList itself or a
            // filtered list.
            List<ItemFavorito> mostrados = adapter.getItems();
            ItemFavorito fav = mostrados.get(oldPos);
            // The target is looked up in the whole list, so under a search the dragged item may
            // pass hidden favourites on its way.
            nuevaPosicion = favoritoList.indexOf(mostrados.get(newPos));
            idItemMovido = fav.getIdItem();
            // paso is +1 for a drag down and -1 for a drag up. When both indexes point at the same
            // item, the loop below does not run.
            int paso = Integer.signum(newPos - oldPos);
            for (int desde = favoritoList.indexOf(fav); desde != nuevaPosicion; desde += paso) {
                // On each step, the neighbour takes the dragged item's old place and the dragged
                // item takes the neighbour's place; both are re-read from the store by id before
                // saving. Dragging up from 3 to 1: the favourite at 2 gets posicion 3 and the
                // dragged one 2, then the favourite at 1 gets 2 and the dragged one 1.
                ItemFavorito movido = ItemFavorito.get(favoritoList.get(desde + paso).getIdItem());
                movido.setPosicion(desde);
                movido.save();
                ItemFavorito itemMovido = ItemFavorito.get(idItemMovido);
                itemMovido.setPosicion(desde + paso);
                itemMovido.save();
                // Removing then inserting one place on keeps the list in the same order as the
                // saved positions.
                favoritoList.remove(desde);
                favoritoList.add(desde + paso, fav);
            }
            // When the adapter shows favoritoList itself, the loop has already moved the row, and
            // moving it again would undo that. Only a separate filtered list is reordered here.
            if (mostrados != favoritoList) {
                mostrados.remove(oldPos);
                mostrados.add(newPos, fav);
            }
            // Positions here are the shown ones, matching what the ItemTouchHelper passed in.
            adapter.notifyItemMoved(oldPos, newPos);
        }
    }

    void deleteItem(final int index) {
        // Offline, the swipe is undone by redrawing the rows and nothing is asked or sent.
        if ((networkReceiver.isConexionEstablecida())) {
            // The row's own favourite: under a search the rows shown are a part of favoritoList.
            final ItemFavorito favorito = adapter.getItems().get(index);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.msg_pregunta_eliminar_favorito)).setTitle(getString(R.string.str_eliminar)).setCancelable(false)
                    .setPositiveButton(getString(R.string.str_si), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            mostrarProgressDiealog(getString(R.string.msg_dialog_eliminando));
                            new FavoritosRequest(getApplicationContext()).eliminarFavortio(favorito, new FavoritosRequest.FavoritosListener() {
                                @Override
                                public void showRequestError(String mesj) {
                                    ocultarProgressDialog();
                                    // Redrawing brings back the row the swipe moved aside, because
                                    // nothing was removed.
                                    adapter.notifyDataSetChanged();
                                    showToast(mesj);
                                }

                                @Override
                                public void onException() {
                                    ocultarProgressDialog();
                                    adapter.notifyDataSetChanged();
                                    showToast(getString(R.string.msg_excepcion_general));
                                }

                                @Override
                                public void envioFavoritoSuccess(String msj) {
                                    ocultarProgressDialog();
                                    showToast(msj);
                                    // The row leaves the adapter only after the server confirms
                                    // the delete, and the whole list too when a search shows a copy.
                                    adapter.delete(index);
                                    favoritoList.remove(favorito);
                                }
                            });
                        }
                    })
                    .setNegativeButton(getString(R.string.str_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Choosing no only redraws the rows, which restores the swiped one.
                            adapter.notifyDataSetChanged();
                        }
                    });
            builder.show();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so at first start the list is read twice. The
        // second read picks up favourites added on the form screen.
        cargarFavoritosLocal();
    }

    private void cargarFavoritosLocal(){
        // No user means no list and no adapter; the search and touch paths above check for this.
        if(usuario==null) return;
        favoritoList = ItemFavorito.getAll(usuario.getId());
        // Sharing one list object lets drags and deletes show up in later searches without another
        // read.
        itemFavoritos = favoritoList;
        adapter = new FavoritosAdapter(favoritoList, new FavoritosAdapter.FavoritosActionListener() {
            @Override
            public void onClick(ItemFavorito favorito) {
                if(favorito == null) return;
                Intent solicitudConFavCarrera = new Intent();
                solicitudConFavCarrera.putExtra("solicitud", favorito);
                // The tapped favourite goes back to the calling activity under "solicitud", and
                // this screen closes.
                setResult(RESULT_OK, solicitudConFavCarrera);
                finish();
            }
        });

        // seteando el adaptador en el recyclerView
        recyclerView.setAdapter(adapter);
        if(adapter!=null){
            // The manual download button and its text appear only when nothing is stored locally
            // for this user.
            if (ItemFavorito.count(usuario.getId()) == 0) {
                btnActualizar.setVisibility(View.VISIBLE);
                textActualizar.setVisibility(View.VISIBLE);
            } else {
                btnActualizar.setVisibility(View.GONE);
                textActualizar.setVisibility(View.GONE);
            }
        }
    }

    private void crearShortcuts(List<ItemFavorito> favoritos){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
            // obteniendo todos los shortcuts
            List<ShortcutInfo> shortcuts = shortcutManager.getDynamicShortcuts();
            // recorriendo todos los shortcuts
            if (shortcuts.size() > 1) {
                // Every dynamic shortcut except "shortcutFavoritos" is disabled, but only when
                // more than one exists; the loop below then adds the new ones.
                for (ShortcutInfo shortcutInfo: shortcuts) {
                    if(shortcutInfo.getId().equalsIgnoreCase("shortcutFavoritos")) continue;
                    shortcutManager.disableShortcuts(Collections.singletonList(shortcutInfo.getId()));
                }
            }
            // solo se crean shortcuts para los tres primeros favoritos
            for (int i = 0; i < favoritos.size(); i++) {
                // Only the first three favourites in list order get shortcuts.
                if(i>=3) break;
                // The alias is both the shortcut id and its label, so favourites sharing an alias
                // share one shortcut id.
                final ItemFavorito favorito = favoritos.get(i);
                // creando el intent para el shortcut
                Intent intent = new Intent(FavoritosActivity.this, MainActivity.class);
                intent.putExtra("isShortcutFavorito", true);
                // MainActivity receives the favourite's stored posicion, not its id, so the
                // shortcuts stay correct only while positions are in step with the list.
                intent.putExtra("solicitudPosicion", favorito.getPosicion());
                intent.setAction(Intent.ACTION_VIEW);
                // se crea el shortCutInfo utilizando el shortcutBuilder
                ShortcutInfo pinShortcutInfo =
                        new ShortcutInfo.Builder(FavoritosActivity.this, favorito.getAlias())
                                .setShortLabel(favorito.getAlias())
                                .setLongLabel(favorito.getAlias())
                                .setIcon(Icon.createWithResource(FavoritosActivity.this, R.drawable.ic_menu_favoritos))
                                .setIntent(intent)
                                .build();
                // se agrega el shortcutCreado al shorcutInfo manager
                shortcutManager.addDynamicShortcuts(Collections.singletonList(pinShortcutInfo));
            }
        }
    }

    private void cargarFavoritos(final int idCliente, int offset, int limit) {
        mostrarProgressDiealog(getString(R.string.msg_descargando_favoritos));
        favoritosRequest.obtenerFavoritos(idCliente, offset, limit, new FavoritosRequest.FavoritoObtenerListener() {
            @Override
            public void onResponse(List<ItemFavorito> favoritos) {
                ocultarProgressDialog();
                // Either message is shown before saving; an empty page still runs the code below.
                if(favoritos.size()>0){
                    Snackbar.make(recyclerView, getString(R.string.msg_favoritos_descargados_correctamente), Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(recyclerView, getString(R.string.msg_no_hay_datos_que_descargar), Snackbar.LENGTH_LONG).show();
                }
                // All the saves in the page commit together. endTransaction in finally ends the
                // transaction even if a save throws, and without setTransactionSuccessful nothing
                // is committed.
                ActiveAndroid.beginTransaction();
                try {
                    for (ItemFavorito favorito : favoritos) {
                        // Downloaded favourites get this user's id so that the per-user count and
                        // getAll find them.
                        favorito.setIdCliente(idCliente);
                        favorito.save();
                    }
                    ActiveAndroid.setTransactionSuccessful();
                    SesionManager sesionManager = new SesionManager(getApplicationContext());
                    if (sesionManager.getPreferencia().isMostrarShortcuts()) {
                        // All stored favourites are passed, so the shortcuts come from the first
                        // three of the whole list.
                        crearShortcuts(ItemFavorito.getAll(idCliente));
                    }
                } finally {
                    ActiveAndroid.endTransaction();
                }
                // The inserted row is announced and scrolled to. cargarFavoritosLocal then
                // replaces the adapter with one built over the fresh list.
                if (ItemFavorito.count(usuario.getId()) > 0) {
                    adapter.notifyItemInserted(ItemFavorito.count(usuario.getId()) - 1);
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
                cargarFavoritosLocal();
                swipeContainer.setRefreshing(false);
            }
            @Override
            public void onException() {
                ocultarProgressDialog();
                Snackbar.make(recyclerView, getString(R.string.msg_excepcion_general), Snackbar.LENGTH_LONG).show();
            }
            @Override
            public void onError(String message) {
                ocultarProgressDialog();
                Snackbar.make(recyclerView, getString(R.string.msg_descarga_favoritos_fallida), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void obtenerNumeroFavoritos(int idCliente) {
        // The blocking dialog appears only when there is no local list to show meanwhile.
        if (ItemFavorito.count(idCliente) == 0)mostrarProgressDiealog(getString(R.string.msg_verificando_favoritos));
        favoritosRequest.obtenerNumeroFavoritos(idCliente, new FavoritosRequest.FavoritoCantidadListener() {
            @Override
            public void onResponse(int nfavoritos) {
                ocultarProgressDialog();
                // Kept for the pull-to-refresh comparison in onCreate.
                nRegistrosServer = nfavoritos;
                if (ItemFavorito.count(usuario.getId()) == 0 && nfavoritos == 0) {
                    Snackbar.make(recyclerView, getString(R.string.msg_sin_favoritos), Snackbar.LENGTH_LONG).show();
                }
                // This holds only with nothing stored and a non-zero server count, so the first
                // page starts at offset 0: with 25 on the server, 10 are fetched and the rest come
                // through pull-to-refresh.
                if (ItemFavorito.count(usuario.getId()) == 0 && ItemFavorito.count(usuario.getId()) < nfavoritos) {
                    cargarFavoritos(usuario.getId(), ItemFavorito.count(usuario.getId()), 10);
                }
            }
            @Override
            public void onException() {
                ocultarProgressDialog();
            }
            @Override
            public void onError(String message) {
                ocultarProgressDialog();
            }
        });
    }

    /**
     * The manual download fetches the next page of 10, starting at the local count, just as a pull
     * does; it does not compare with the server count first.
     */
    public void actualizarHistorial(View view) {
        if(!networkReceiver.isConexionEstablecida()){
            Snackbar.make(recyclerView, getString(R.string.msg_sin_conexcion_internet), Snackbar.LENGTH_LONG).show();
            return;
        }
        if (usuario != null) cargarFavoritos(usuario.getId(), ItemFavorito.count(usuario.getId()), 10);
    }

    @OnClick({R.id.fabNuevoFavorito})
    public void onClick() {
        // A favourite added on the form appears when onResume reloads the list.
        startActivity(new Intent(FavoritosActivity.this, FormularioFavoritoActivity.class));
    }

    @Override
    public void onClick(View view) {
        if(view==null) return;
    }
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The list never intercepts touches, so rows and the ItemTouchHelper get every event.
        return false;
    }
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
