/*
 * Shows a client's request history one calendar month at a time. Each month change fetches that
 * month from the server, stores the result in itemHistorialSolicituds and shows it through a new
 * HistorialAdapter. A day tap, search text or closing the search filters that stored list again
 * without a new fetch. Tapping a row returns the chosen request to the caller as the activity
 * result and finishes. Deleting asks for confirmation, calls the server, then removes the row from
 * the adapter and from the stored list.
 */
package com.solnevel.ktxcore.modulos.historial;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ItemHistorialSolicitud;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.peticiones.HistorialClienteRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.zenrenex.widgets.calendarview.CalendarMounth;
import com.zenrenex.widgets.calendarview.CustomCalendarView;

import java.util.ArrayList;
import java.util.List;

public class HistorialActivity extends BaseActivity {
    public static final String NOMBRE_PREFERENCIAS = "preferenciasv3";
    public static final int REQUEST_HISTORIAL = 1111;
    private RecyclerView recyclerView;
    private HistorialAdapter adapter;
    private SearchView searchView;
    private TextView tvCantidad, tvMensajeHistorial;
    /**
     * calendarMounthCurrent is set only by onCalendarCurrent and is the reference that makes a
     * month count as future. calendarMounthLast is the month last navigated to; while it is null,
     * search and close never reload the list.
     */
    private CalendarMounth calendarMounthCurrent, calendarMounthLast;
    private ProgressDialog progress;
    /**
     * Set only once the options menu exists. Calendar callbacks can run before that, which is why
     * every use checks for null.
     */
    private MenuItem itemActualizar;
    /**
     * Stays 0 when the session has no user, and requests are then sent with id 0.
     */
    private int idCliente = 0;
    /**
     * Holds the month shown, empty for a future month. Day clicks, search and closing the search all work from
     * this list rather than from what the adapter currently shows.
     */
    protected List<ItemHistorialSolicitud> itemHistorialSolicituds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historial_cliente);

        DatosCliente.Usuario user = new SesionManager(getApplicationContext()).getUser();
        if (user != null) {
            this.idCliente = user.getId();
        }

        tvMensajeHistorial = (TextView) findViewById(R.id.tvMensajeHistorial);
        tvCantidad = (TextView) findViewById(R.id.tvCantidad);

        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.msg_dialog_cargando_historial));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so only a server callback or onDestroy can dismiss it.
        progress.setCancelable(false);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        CustomCalendarView calendarView = (CustomCalendarView) findViewById(R.id.customCalendarView);

        calendarView.setCalendarListener(new CustomCalendarView.CalendarListener() {
            @Override
            public void onCalendarCurrent(CalendarMounth calendarMounth) {
                calendarMounthCurrent = calendarMounth;
                calendarMounthLast = calendarMounth;
                if (itemActualizar != null) {
                    itemActualizar.setVisible(true);
                }
                // Fetches page 1 from offset 0 with a limit of 300 requests for the month.
                obtenerHistorialMesServidor(idCliente, calendarMounth.getMounth(), calendarMounth.getYear(), 1, 0, 300);
            }

            @Override
            public void onCalendarLastChanged(CalendarMounth calendarMounth) {
                tvCantidad.setVisibility(View.GONE);
                calendarMounthLast = calendarMounth;
                // Returns without fetching for any month of a later year, or when the year matches
                // and the month is later. The refresh item stays as it was in those cases.
                if (calendarMounthCurrent.getYear() < calendarMounth.getYear()) {
                    return;
                }
                if (calendarMounthCurrent.getYear() == calendarMounth.getYear()
                        && calendarMounthCurrent.getMounth() < calendarMounth.getMounth()) {
                    return;
                }
                // The refresh item is shown only when the month is the current one. For example,
                // with current month 5 and shown month 3 of the same year, it is hidden.
                if (itemActualizar != null) {
                    itemActualizar.setVisible(calendarMounthCurrent.getYear() == calendarMounth.getYear()
                            && calendarMounthCurrent.getMounth() == calendarMounth.getMounth());
                }
                obtenerHistorialMesServidor(idCliente, calendarMounth.getMounth(), calendarMounth.getYear(), 1, 0, 300);
            }

            @Override
            public void onCalendarNextChanged(CalendarMounth calendarMounth) {
                tvCantidad.setVisibility(View.GONE);
                calendarMounthLast = calendarMounth;
                if (itemActualizar != null) {
                    itemActualizar.setVisible(calendarMounthCurrent.getYear() == calendarMounth.getYear()
                            && calendarMounthCurrent.getMounth() == calendarMounth.getMounth());
                }
                // Any month of a later year, or a later month of the same year, is a future month.
                // Here a later month clears the list instead of just returning.
                if (calendarMounthCurrent.getYear() < calendarMounth.getYear()) {
                    limpiarLista();
                    return;
                }
                if (calendarMounthCurrent.getYear() == calendarMounth.getYear()
                        && calendarMounthCurrent.getMounth() < calendarMounth.getMounth()) {
                    limpiarLista();
                    return;
                }
                // Only the current month or an earlier one reaches the server fetch.
                obtenerHistorialMesServidor(idCliente, calendarMounth.getMounth(), calendarMounth.getYear(), 1, 0, 300);
            }

            @Override
            public void onDayClicked(int dia, CalendarMounth calendarMounth) {
                // Filters the stored month list by day; a null month is ignored.
                if (calendarMounth != null) {
                    cargarHistorialDia(itemHistorialSolicituds, dia, calendarMounth.getMounth(), calendarMounth.getYear());
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_historial, menu);
        itemActualizar = menu.findItem(R.id.menu_actualizar_historial);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the search field take the full width of the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Restores the full stored month. Returning false lets SearchView carry out its
                // normal close.
                if (calendarMounthLast != null) {
                    cargarHistorial(itemHistorialSolicituds);
                }
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                System.out.println(itemHistorialSolicituds.toString());
                // adapter is null until a list has been shown, so typing before the first load
                // does nothing.
                if (itemHistorialSolicituds != null && adapter != null) {
                    List<ItemHistorialSolicitud> filter = filter(itemHistorialSolicituds, query);
                    // setFilter copies the matches into the adapter. If nothing matches, or the
                    // query is empty, that copy is replaced by a new adapter over the full month.
                    // So a query such as "zzz" with no hits shows every request with its count,
                    // not an empty list.
                    adapter.setFilter(filter);
                    if (filter.size() == 0 || query.isEmpty()) {
                        if (calendarMounthLast != null) {
                            cargarHistorial(itemHistorialSolicituds);
                        }
                    } else {
                        int cantidad = filter.size();
                        tvCantidad.setText(getString(R.string.str_solicitudes_dp) + cantidad);
                        tvCantidad.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        tvMensajeHistorial.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        // Replaces the layout manager set in onCreate with one built on the application context.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setHasFixedSize(true);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from outliving the activity's window.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * Replaces the stored list with an empty one, so later day taps and searches in this future
     * month find nothing. It then shows the empty message in place of the list.
     */
    private void limpiarLista() {
        List<ItemHistorialSolicitud> lista = new ArrayList<>();
        itemHistorialSolicituds = lista;
        adapter = new HistorialAdapter(lista, historialActionListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.GONE);
        tvCantidad.setVisibility(View.GONE);
        tvMensajeHistorial.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter gets the passed list itself, not a copy. When that is the stored list,
     * adapter.delete also removes items from it.
     */
    private void cargarHistorial(List<ItemHistorialSolicitud> itemHistorialSolicituds) {
        System.out.println("cargarHistorial " + itemHistorialSolicituds.toString());
        adapter = new HistorialAdapter(itemHistorialSolicituds, historialActionListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);

        // For an empty list, the count and the list are hidden and the empty-history message is
        // shown.
        if (itemHistorialSolicituds.size() == 0) {
            tvCantidad.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            tvMensajeHistorial.setVisibility(View.VISIBLE);
        } else {
            int cantidad = itemHistorialSolicituds.size();
            tvCantidad.setText(getString(R.string.str_solicitudes_dp) + cantidad);
            tvCantidad.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            tvMensajeHistorial.setVisibility(View.GONE);
        }

    }

    /**
     * Matches day, month and year together. Month and year were stamped onto each item at fetch
     * time, so a tap on day 14 keeps only that month's items whose getDia returns 14.
     */
    private void cargarHistorialDia(List<ItemHistorialSolicitud> itemHistorialSolicituds, int dia, int mes, int anio) {
        List<ItemHistorialSolicitud> lista = new ArrayList<>();
        for (ItemHistorialSolicitud item : itemHistorialSolicituds) {
            if (item.getDia() == dia && item.getMes() == mes && item.getAnio() == anio) {
                lista.add(item);
            }
        }
        adapter = new HistorialAdapter(lista, historialActionListener);
        recyclerView.setAdapter(adapter);
        if (lista.size() == 0) {
            tvCantidad.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            tvMensajeHistorial.setVisibility(View.VISIBLE);
        } else {
            int cantidad = lista.size();
            tvCantidad.setText(getString(R.string.str_solicitudes_dp) + cantidad);
            tvCantidad.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            tvMensajeHistorial.setVisibility(View.GONE);
        }
    }

    private void obtenerHistorialMesServidor(final int idCliente, final int mes, final int anio, final int pagina, final int desde, final int limite) {
        // Shows the spinner only while the activity is not finishing; every server callback
        // dismisses it.
        if (!isFinishing()) {
            progress.show();
        }
        // The request takes year before month, the reverse of this method's own parameters.
        new HistorialClienteRequest(getApplicationContext()).consularHistorialCliente(idCliente, anio, mes, pagina, desde, limite,
                new HistorialClienteRequest.HistorialListener() {
                    @Override
                    public void historialDescargados(List<ItemHistorialSolicitud> itemHistorialSolicituds) {
                        // Stamps each item with the client, month and year that were requested;
                        // cargarHistorialDia filters on those month and year values.
                        for (ItemHistorialSolicitud item : itemHistorialSolicituds) {
                            item.setIdCliente(idCliente);
                            item.setMes(mes);
                            item.setAnio(anio);
                        }
                        // The downloaded list becomes the stored month. It is also the list the
                        // new adapter holds.
                        HistorialActivity.this.itemHistorialSolicituds = itemHistorialSolicituds;
                        cargarHistorial(itemHistorialSolicituds);
                        if (!isFinishing() && progress.isShowing()) {
                            progress.dismiss();
                        }
                    }

                    @Override
                    public void onException() {
                        showToast(getString(R.string.msg_excepcion_general));
                        if (!isFinishing() && progress.isShowing()) {
                            progress.dismiss();
                        }
                    }

                    @Override
                    public void showRequestError(String msg) {
                        showToast(msg);
                        if (!isFinishing() && progress.isShowing()) {
                            progress.dismiss();
                        }
                    }
                });
    }

    private void confirmarEliminarSolicitud(final ItemHistorialSolicitud itemHistorial, final int position) {
        // Checks the connection held by networkReceiver before offering to delete, and shows a
        // toast when offline.
        if (!networkReceiver.isConexionEstablecida()) {
            showToast(getString(R.string.msg_sin_conexcion_internet));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.msg_pregunta_eliminar_historial))
                .setTitle(getString(R.string.str_eliminar))
                .setPositiveButton(getString(R.string.str_si), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        mostrarProgressDiealog(getString(R.string.msg_dialog_eliminando));
                        // Deletes on the server by the request's id; the list changes only after a
                        // successful response.
                        new HistorialClienteRequest(getApplicationContext()).eliminarRegistro(itemHistorial.getIdSolicitud(), new HistorialClienteRequest.EliminarHistorialListener() {
                            @Override
                            public void onResponse(ResponseApiCorto responseApiCorto) {
                                ocultarProgressDialog();
                                showToast(responseApiCorto.getM());
                                // position is the adapter position taken when the menu option was
                                // chosen.
                                adapter.delete(position);
                                // After cargarHistorial the adapter shares the stored list, so
                                // adapter.delete has already removed the item. After a search or a
                                // day tap the adapter holds its own list, and this line is what
                                // drops the item from the stored month.
                                itemHistorialSolicituds.remove(itemHistorial);
                                // The count comes from the adapter, so it shows what remains
                                // visible, whether filtered or not.
                                tvCantidad.setText(getString(R.string.str_solicitudes_dp)+ adapter.getItemCount());
                            }

                            @Override
                            public void onError(String msj) {
                                ocultarProgressDialog();
                                showToast(msj);
                            }

                            @Override
                            public void onException() {
                                ocultarProgressDialog();
                                showToast(getString(R.string.msg_excepcion_general));
                            }
                        });
                    }
                })
                .setNegativeButton(getString(R.string.str_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.show();
    }

    /**
     * onClick sends the chosen request back in the "solicitud" extra with RESULT_OK and closes the
     * screen. onDelete goes through the confirmation dialog first.
     */
    HistorialAdapter.HistorialActionListener historialActionListener = new HistorialAdapter.HistorialActionListener() {
        @Override
        public void onClick(ItemHistorialSolicitud itemHistorialSolicitud) {
            Intent dato = new Intent();
            dato.putExtra("solicitud", itemHistorialSolicitud);
            setResult(RESULT_OK, dato);
            finish();
        }

        @Override
        public void onDelete(ItemHistorialSolicitud itemHistorialSolicitud, int position) {
            confirmarEliminarSolicitud(itemHistorialSolicitud, position);
        }
    };

    /**
     * Lowercases the query and four address fields and joins the fields with no separator, then
     * keeps items whose joined text contains the query. Because there is no separator, a query can
     * match across a field boundary: "Av A" plus "Calle B" gives "av acalle b", which matches
     * "acalle". An empty query matches every item.
     */
    private List<ItemHistorialSolicitud> filter(List<ItemHistorialSolicitud> models, String query) {
        System.out.println(query);
        System.out.println(models.toString());
        query = query.toLowerCase();
        final List<ItemHistorialSolicitud> filteredModelList = new ArrayList<>();
        for (ItemHistorialSolicitud model : models) {
            final String text = model.getCallePrincipal().toLowerCase() + model.getCalleSecundaria().toLowerCase() + model.getBarrioCliente().toLowerCase() + model.getReferenciaCliente().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
}
