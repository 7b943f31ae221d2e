/*
 * Lists a city's components in tabs, one tab per component type. onCreate reads the city id from
 * the intent and requests the types. The reply builds the tabs and loads the first type's items.
 * Items are fetched ten at a time, starting from how many are already held, so changing tab clears
 * the list and starts again at zero, while pulling up from the bottom appends the next page. Each
 * fetched batch is reported as read, and tapping an item opens DetalleComponenteActivity with that
 * item and its type. One progress dialog is shown before each request and closed by that request's
 * callbacks.
 */
package com.solnevel.ktxcore.modulos.componentes_publicitarios;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Componente;
import com.solnevel.ktxcore.data.models.ComponenteBase;
import com.solnevel.ktxcore.data.models.ComponentePublicitario;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseApiComponente;
import com.solnevel.ktxcore.data.models.RespuestaComponente;
import com.solnevel.ktxcore.data.peticiones.ComponenteRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.modulos.formas_pago.voucher.ComponenteAdapter;
import com.solnevel.ktxcore.sdk.util.EtiquetaCliente;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Muestra los componentes que estan clasificados por categoria
 */

public class ComponentesActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, ComponenteAdapter.OnItemClick {
    /**
     * Holds one tab per entry of componenteLista, in the same order, so a tab position is also an
     * index into that list.
     */
    private TabLayout tabLayout;
    /**
     * The city whose components are requested; 0 when the launching intent has no idCiudad extra.
     */
    private int idCiudad;
    @BindView(R.id.txtMensajeComponente)   TextView txtMensajeComponente;
    /**
     * The city's types as returned by the server; empty until a type reply has getEn() equal to 1.
     */
    private List<Componente> componenteLista = new ArrayList<>();
    /**
     * Items of the selected type loaded so far; its size is the offset of the next page request,
     * so it must be cleared whenever the type changes.
     */
    private List<ComponenteBase> componenteBaseLista = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Null until the first successful item reply creates it; reused for every later load.
     */
    private ComponenteAdapter adapter;
    private ProgressDialog progress;
    private SwipyRefreshLayout swipeContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_componentes_publicitarios);
        ButterKnife.bind(this);

        tabLayout = findViewById(R.id.tabLayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(layoutManager);

        swipeContainer = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        swipeContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The swipe spinner is stopped at once because the progress dialog shows the load
                // instead. With items already held, this call fetches the next page rather than
                // the first.
                swipeContainer.setRefreshing(false);
                int posicion = tabLayout.getSelectedTabPosition();
                // Sin pestañas cargadas no hay componentes que refrescar
                if (posicion >= 0 && posicion < componenteLista.size()) {
                    cargarComponentes(componenteLista.get(posicion));
                }
            }
        });
        // Only a pull from the bottom triggers a load, which matches the append-only paging.
        swipeContainer.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.msg_dialog_cargando));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Must be read before the type request below, which sends it.
        idCiudad = getIntent().getIntExtra("idCiudad", 0);
        cargarComponetesPublicitarios();

        String nombreMenu = new EtiquetaCliente(getApplicationContext()).obtenerTituloComponentesPublicitarios();
        // The label replaces the title only when it is present and non-empty; otherwise the
        // existing title stays.
        if (nombreMenu != null && !nombreMenu.isEmpty()) {
            setTitle(nombreMenu);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab changes are ignored until types have arrived. Clearing the list first restarts
        // paging, so the request goes out with offset 0.
        if(componenteLista.size() > 0){
            componenteBaseLista.clear();
            if(adapter != null){
                adapter.updateAdapter();
            }
            cargarComponentes(componenteLista.get(tab.getPosition()));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes the screen directly without passing the key to the superclass.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The item goes out as a Serializable extra that DetalleComponenteActivity reads under the
     * same "componenteBase" key. "tipo" is the getT() value of the tab selected now.
     */
    @Override
    public void OnClickItem(int position) {
        Intent intent = new Intent(this, DetalleComponenteActivity.class);
        intent.putExtra("componenteBase", componenteBaseLista.get(position));
        intent.putExtra("tipo", componenteLista.get(tabLayout.getSelectedTabPosition()).getT());
        startActivity(intent);
    }

    /**
     * Carga los tipos de componentes de la ciudad
     */
    private void cargarComponetesPublicitarios(){
        progress.show();
        new ComponenteRequest(getApplicationContext()).obtenerComponetesPublicitariosCiudad(idCiudad, new ComponenteRequest.ComponentePublicitarioListener() {
            @Override
            public void response(ComponentePublicitario componentePublicitario) {
                // Old tabs and items are dropped before the new types are applied.
                tabLayout.removeAllTabs();
                componenteBaseLista.clear();

                // Only a reply with getEn() equal to 1 replaces the types; any other value keeps
                // componenteLista unchanged.
                if(componentePublicitario.getEn() == 1){
                    cargarBarraComponentesPublicitarios(componentePublicitario.getlC());
                    componenteLista = componentePublicitario.getlC();
                }
                // With no types there is no item load to close the dialog.
                if(componenteLista.isEmpty() && progress.isShowing() && !isFinishing()){
                    progress.dismiss();
                }
            }

            @Override
            public void error(String mensaje) {
                if(progress.isShowing() && !isFinishing()){
                    progress.dismiss();
                }
            }

            @Override
            public void onException() {
                if(progress.isShowing() && !isFinishing()){
                    progress.dismiss();
                }
            }
        });
    }

    /**
     * Crea una pestaña por cada tipo de componente y carga el primero
     */
    private void cargarBarraComponentesPublicitarios(List<Componente> listaComponente){
        for(Componente componente : listaComponente){
            TabLayout.Tab tabComponente = tabLayout.newTab();
            // Each tab shows the type's getNb() text and carries its getT() value as tag.
            tabComponente.setText(componente.getNb());
            tabComponente.setTag(componente.getT());
            tabLayout.addTab(tabComponente);
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The listener is attached after the tabs exist, and the first type is loaded directly
        // below rather than through onTabSelected.
        tabLayout.setOnTabSelectedListener(this);
        if(listaComponente.size() > 0){
            cargarComponentes(listaComponente.get(0));
        }
    }

    /**
     * Cargar componentes (Entidades concretas del tipo seleccionado)
     */
    private void cargarComponentes(Componente componente){
        if(adapter != null){
            adapter.updateAdapter();
        }
        // The session user's id is sent with every item request.
        DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();
        int idUsuario = usuario.getId();

        // The type's getD() text fills the message view, which stays visible only when the type
        // has no items.
        txtMensajeComponente.setText(componente.getD());

        // Only shows the dialog when it is hidden, so starting a page load while it is already up
        // does not show it twice.
        if(!isFinishing() && !progress.isShowing()){
            progress.show();
        }

        // Requests up to 10 items starting at the count already held. For example, with 20 items
        // loaded the offset is 20, which asks for the 21st to the 30th.
        new ComponenteRequest(getApplicationContext()).obtenerComponentes(idUsuario, idCiudad, componente.getT(), componenteBaseLista.size(), 10, new ComponenteRequest.ObtenerComponentesListener() {
            @Override
            public void response(RespuestaComponente respuestaComponente) {
                // A reply for a type that is no longer selected is ignored; the newer load
                // answers for the current tab.
                int posicion = tabLayout.getSelectedTabPosition();
                if(posicion < 0 || posicion >= componenteLista.size() || componenteLista.get(posicion) != componente){
                    return;
                }
                if(respuestaComponente.getEn() == 1){
                    // Only the items actually received in this batch are reported as read, and
                    // they are reported before they join the list.
                    leerComponentes(respuestaComponente.getlIC());
                    componenteBaseLista.addAll(respuestaComponente.getlIC());

                    if(componenteBaseLista.size() > 0){
                        txtMensajeComponente.setVisibility(View.GONE);
                    }else {
                        txtMensajeComponente.setVisibility(View.VISIBLE);
                    }

                    // An existing adapter is refreshed and the list jumps to its last item so the
                    // appended page is in view. The first reply instead creates the adapter over
                    // componenteBaseLista, with this activity handling clicks.
                    if(adapter != null){
                        adapter.updateAdapter();
                        if(componenteBaseLista.size() > 0){
                            recyclerView.scrollToPosition(componenteBaseLista.size() - 1);
                        }
                    }else{
                        adapter = new ComponenteAdapter(componenteBaseLista, getApplicationContext(), ComponentesActivity.this);
                        recyclerView.setAdapter(adapter);
                    }
                }else {
                    txtMensajeComponente.setVisibility(View.VISIBLE);
                }

                if(progress != null && progress.isShowing() && !isFinishing()){
                    progress.dismiss();
                }
            }

            @Override
            public void error(String mensaje) {
                // A failure only closes the dialog; the tabs, items and message keep their current
                // state.
                if(progress.isShowing() && !isFinishing()){
                    progress.dismiss();
                }
            }

            @Override
            public void onException() {
                if(progress.isShowing() && !isFinishing()){
                    progress.dismiss();
                }
            }
        });
    }

    private void leerComponentes(List<ComponenteBase> componenteBaseList){
        // An empty batch sends no request.
        if(componenteBaseList.size() == 0){
            return;
        }
        JSONArray jsonArray = new JSONArray();
        // The ids are sent as one JSON array string; for example, a batch of three items gives a
        // three-element array.
        for(ComponenteBase componenteBase : componenteBaseList){
            jsonArray.put(componenteBase.getIdC());
        }

        DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();
        // Uses profile 1 here; the detail screen reports single items with profile 2.
        int idPerfil = 1;
        // The type is taken from the tab selected when the call is made, and the result of the
        // call is not acted on.
        new ComponenteRequest(getApplicationContext()).marcarComponenteComoLeido(usuario.getId(), componenteLista.get(tabLayout.getSelectedTabPosition()).getT(), idPerfil, jsonArray.toString(), new ComponenteRequest.ComponenteListener() {
            @Override
            public void response(ResponseApiComponente componente) {

            }

            @Override
            public void error(String mensaje) {

            }

            @Override
            public void onException() {

            }
        });
    }
}
