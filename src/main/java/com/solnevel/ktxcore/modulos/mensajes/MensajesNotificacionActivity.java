/*
 * Shows the user's notification messages in a list and keeps it in step with the server through
 * MensajesNotificacionRequest, whose listener callbacks this activity implements. Each resume,
 * reload-button press or bottom swipe shows a progress dialog and asks for the message total.
 * cargarMensajesNuevos compares that total with the rows already shown and asks for a page of
 * messages, which mensajesDescargados merges into the list. When the request reports nothing new,
 * the list is rebuilt from the locally stored DatosNotificacion.getAll(). Every request uses the
 * user and idCiudad read in onCreate, and every callback closes the dialog before showing its
 * Snackbar.
 */
package com.solnevel.ktxcore.modulos.mensajes;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.DatosNotificacion;
import com.solnevel.ktxcore.data.peticiones.MensajesNotificacionRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as its own item touch listener, but onInterceptTouchEvent returns false, so every
 * touch passes through. Row clicks arrive through OnClickItem instead.
 */
public class MensajesNotificacionActivity extends BaseActivity
        implements View.OnClickListener, RecyclerView.OnItemTouchListener,
        MensajesNotificacionRequest.MensajesListener, MensajesNotificacionAdapter.OnItemClick {

    @BindView(R.id.txtCantidad)
    TextView txtCantidad;
    @BindView(R.id.txtActualizar)
    TextView txtActualizar;
    @BindView(R.id.lyActualizar)
    LinearLayout lyActualizar;
    @BindView(R.id.btnActualizar)
    Button btnActualizar;
    @BindView(R.id.progressBarCargando)
    ProgressBar progressBarCargando;

    private RecyclerView recyclerView;
    private MensajesNotificacionAdapter adapter;
    /**
     * Read once from the session in onCreate; its id goes with every count, page and mark-as-read
     * request.
     */
    private DatosCliente.Usuario usuario;
    private MensajesNotificacionRequest mensajePresenter;
    /**
     * Not cancelable. obtenerNumeroNotificaciones shows it; onPause and each listener callback
     * that reports a result dismiss it.
     */
    private ProgressDialog progress;
    /**
     * Comes from the launching intent and is 0 when the extra is absent; it is passed to every
     * request.
     */
    private int idCiudad;
    private SwipyRefreshLayout swipeContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensajes);
        ButterKnife.bind(this);
        idCiudad = getIntent().getIntExtra("idCiudad", 0);
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        usuario = sesionManager.getUser();
        // El siguiente layout maneja el RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(layoutManager);

        swipeContainer = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The swipe spinner is stopped at once, because the progress dialog shown by
                // obtenerNumeroNotificaciones is the loading indicator.
                swipeContainer.setRefreshing(false);
                if (!networkReceiver.isConexionEstablecida()) {
                    showToast(getString(R.string.msg_sin_conexcion_internet));
                    return;
                }
                obtenerNumeroNotificaciones(usuario.getId());
            }
        });
        // Configure the refreshing colors cargar mensajes nuevos
        swipeContainer.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Built with this activity as listener, so every result comes back through the callbacks
        // below.
        mensajePresenter = new MensajesNotificacionRequest(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(this);

        // The list starts from locally stored notifications, before any network answer arrives.
        adapter = new MensajesNotificacionAdapter(DatosNotificacion.getAll(), getApplicationContext(), this);
        recyclerView.setAdapter(adapter);

        // Must exist before onResume, which follows onCreate and shows this dialog through
        // obtenerNumeroNotificaciones.
        progress = new ProgressDialog(this);
        progress.setCancelable(false);
        progress.setMessage(getString(R.string.msg_dialog_cargando_mensajes));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

    }

    /**
     * The annotation names no id; the binding class attaches this method to btnActualizar through
     * a debouncing click listener.
     */
    @OnClick
    void actualizarNotificaciones() {
        if (!networkReceiver.isConexionEstablecida()) {
            Snackbar.make(recyclerView, getString(R.string.msg_sin_conexcion_internet), Snackbar.LENGTH_LONG).show();
            return;
        }
        obtenerNumeroNotificaciones(usuario.getId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate as well, so the first count request starts as soon as the screen
        // appears.
        obtenerNumeroNotificaciones(usuario.getId());
    }

    /**
     * Actualiza la lista con mensajes recibidos
     */
    @Override
    public void mensajesDescargados(List<DatosNotificacion> listaMensajes) {
        // The page joins the messages already shown, after them; one already shown is not added
        // again.
        List<DatosNotificacion> mensajes = new ArrayList<>();
        // Example: rows with ids 1, 2, 3 and a page with ids 3, 4 give 1, 2, 3, 4. This row count
        // is what cargarMensajesNuevos later treats as already shown.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            mensajes.add(adapter.getItem(i));
        }
        for (DatosNotificacion mensaje : listaMensajes) {
            boolean mostrado = false;
            for (DatosNotificacion otro : mensajes) {
                // The |= keeps scanning the whole list after a match; a message counts as shown if
                // any row has the same id.
                mostrado |= otro.getIdMensaje() == mensaje.getIdMensaje();
            }
            if (!mostrado) {
                mensajes.add(mensaje);
            }
        }
        listaMensajes = mensajes;
        // A new adapter replaces the old one instead of updating it, so getItemCount now includes
        // the merged page.
        adapter = new MensajesNotificacionAdapter(listaMensajes, getApplicationContext(), this);
        recyclerView.setAdapter(adapter);

        // lyActualizar is null once the binding's unbind has cleared the bound views; the check
        // keeps this update from touching them then.
        if (adapter != null && lyActualizar != null) {
            // Only an empty merged list brings back the reload button, with the no-messages text.
            if (listaMensajes.size() == 0) {
                btnActualizar.setVisibility(View.VISIBLE);
                lyActualizar.setVisibility(View.VISIBLE);
                txtActualizar.setText(getString(R.string.msg_sin_mensajes));
            } else {
                lyActualizar.setVisibility(View.GONE);
                btnActualizar.setVisibility(View.GONE);
            }
            progressBarCargando.setVisibility(View.GONE);
        }

        if (!isFinishing() && progress != null && progress.isShowing())
            progress.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed so the dialog does not stay up while the activity is paused; onResume shows it
        // again with a fresh request.
        if (progress != null && progress.isShowing())
            progress.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;
        if (v.getId() == R.id.container_list_item) {
            recyclerView.getChildPosition(v);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false lets RecyclerView and the row click listeners handle every touch.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void showRequestError(String msgError) {
        if (!isFinishing() && progress != null && progress.isShowing())
            progress.dismiss();
        Snackbar.make(recyclerView, msgError, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void mensajesClienteSuccess() {
        if (!isFinishing() && progress != null && progress.isShowing())
            progress.dismiss();
        Snackbar.make(recyclerView, getString(R.string.str_mensajes_actualizados), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void sinMensajesNuevos() {
        if (!isFinishing() && progress != null && progress.isShowing())
            progress.dismiss();

        // Unlike mensajesClienteSuccess, this rebuilds the list from local storage, so the list
        // shows stored changes even when no page was downloaded.
        cargarNotificacionesLocal();
        Snackbar.make(recyclerView, getString(R.string.str_mensajes_actualizados), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void marcadoLeidoSuccess() {

    }

    /**
     * totalMensajes is the server total; the rows already shown decide both the hint text and
     * which page to request next.
     */
    @Override
    public void cargarMensajesNuevos(int totalMensajes) {
        if (!isFinishing() && progress != null && progress.isShowing())
            progress.dismiss();
        int idUsuario = usuario.getId();
        int itemCount = adapter.getItemCount();
        // Example: total 25 with 5 rows shown gives 20 new; total 8 with 3 shown gives 5.
        int totalNuevosMensajes = totalMensajes - itemCount;
        txtCantidad.setVisibility(View.VISIBLE);
        // Exactly 10 new hides the hint; below 10 it shows the count, e.g. "(5+)"; above 10 it
        // shows the count minus 10, e.g. 20 gives "(10+)".
        if (totalNuevosMensajes == 10) {
            txtCantidad.setVisibility(View.GONE);
        } else if (totalNuevosMensajes < 10) {
            txtCantidad.setText(getString(R.string.msg_desliza_para_actualizar) + " (" + totalNuevosMensajes + "+)");
        } else {
            txtCantidad.setText(getString(R.string.msg_desliza_para_actualizar) + " (" + (totalNuevosMensajes - 10) + "+)");
        }

        // Zero new keeps the hint visible but drops the count.
        if (totalNuevosMensajes == 0) {
            txtCantidad.setText(getString(R.string.msg_desliza_para_actualizar));
        }

        // Empty list: the first page is requested, offset 0, size 10.
        if (itemCount == 0 && totalMensajes > 0) {
            mensajePresenter.consularMensajesCliente(idUsuario, 0, 10, idCiudad);
        }
        // Non-empty list: with 10 or more new, the next 10 after the shown rows are requested
        // (offset 5 in the 25/5 example). With fewer, the newest count is requested from offset 0,
        // and mensajesDescargados skips ids already shown. When rows equal or exceed the total,
        // nothing is requested.
        if (itemCount > 0 && itemCount < totalMensajes) {
            if (totalNuevosMensajes >= 10) {
                mensajePresenter.consularMensajesCliente(idUsuario, itemCount, 10, idCiudad);
            } else {
                mensajePresenter.consularMensajesCliente(idUsuario, 0, totalNuevosMensajes, idCiudad);
            }
        }
    }

    @Override
    public void OnClickItem(int position) {
        // An unread row (leido 0) is marked read on the server without waiting for the answer. The
        // detail screen opens either way, carrying the notification as the "mensaje" extra.
        // marcadoLeidoSuccess is empty, so the row's icon changes only when the list is rebuilt.
        DatosNotificacion notificacion = adapter.getItem(position);
        if (notificacion.getLeido() == 0) {
            mensajePresenter.marcarLeido(notificacion, usuario.getId(), notificacion.getIdMensaje());
        }
        Intent intent = new Intent(this, DetalleMensajeNotificacionActivity.class);
        intent.putExtra("mensaje", notificacion);
        startActivity(intent);
    }

    @Override
    public void onException() {
        if (!isFinishing() && progress != null && progress.isShowing())
            progress.dismiss();
        Snackbar.make(recyclerView, getString(R.string.msg_excepcion_general), Snackbar.LENGTH_LONG).show();
    }

    /**
     * The dialog is shown before the request so that every callback path has a dialog to dismiss.
     */
    private void obtenerNumeroNotificaciones(int idUsuario) {
        progress.show();
        mensajePresenter.obtenerNumeroNotiticaciones(idUsuario, idCiudad);
    }

    /**
     * Reloads the adapter from local storage; an empty store hides the text and spinner and shows
     * the reload button alone.
     */
    private void cargarNotificacionesLocal() {
        adapter = new MensajesNotificacionAdapter(DatosNotificacion.getAll(), getApplicationContext(), this);
        recyclerView.setAdapter(adapter);

        if (adapter != null && lyActualizar != null) {
            if (DatosNotificacion.getAll().size() == 0) {
                txtActualizar.setVisibility(View.GONE);
                progressBarCargando.setVisibility(View.GONE);
                lyActualizar.setVisibility(View.VISIBLE);
                btnActualizar.setVisibility(View.VISIBLE);
            } else {
                lyActualizar.setVisibility(View.GONE);
            }
        }
    }
}
