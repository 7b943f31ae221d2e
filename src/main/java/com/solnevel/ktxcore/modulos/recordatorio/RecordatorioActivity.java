/*
 * Shows the session user's reminders from local storage and keeps them in step with the server.
 * onCreate fills the list from local storage at once. onResume then fetches the server list, keeps
 * each future reminder and schedules its alarm, deletes past reminders both locally and on the
 * server, and rebuilds the list from local storage. Tapping a row opens
 * FormularioRecordatorioActivity to edit that reminder, the add button opens the form empty, and
 * returning from either triggers the onResume reload. Swiping a row right asks for confirmation,
 * then deletes that reminder on the server, cancels its alarm and removes its stored copy.
 */
package com.solnevel.ktxcore.modulos.recordatorio;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.ActiveAndroid;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.Recordatorio;
import com.solnevel.ktxcore.data.peticiones.RecordatoriosRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.AlarmReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecordatorioActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btnActualizar)
    Button btnActualizar;
    @BindView(R.id.llSinRegistros)
    LinearLayout llSinRegistros;

    /**
     * Replaced on each crearAdaptadorRecordatorio call. deleteItem reads the swiped reminder from
     * whichever adapter is current at that moment.
     */
    private RecordatorioAdapter recordatorioAdapter;
    @BindView(R.id.fabAddRecordatorio)
    FloatingActionButton fabAddRecordatorio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recordatorio);
        ButterKnife.bind(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Drag is declared for up and down and swipe for right only. A right swipe passes the
        // row's adapter position to deleteItem, which asks for confirmation before anything is
        // deleted.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback =
                new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT) {
                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        return true;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                        int position = viewHolder.getAdapterPosition();
                        deleteItem(position);
                    }

                    @Override
                    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                        super.onSelectedChanged(viewHolder, actionState);
                    }
                };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // The local list appears before any server reply. onResume, which runs after onCreate,
        // starts that request.
        DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();
        List<Recordatorio> recordatorios = Recordatorio.getAll(usuario.getId());
        crearAdaptadorRecordatorio(recordatorios);
    }

    @Override
    public void onResume() {
        super.onResume();
        cargarRecordatorios();
    }

    @OnClick({R.id.btnActualizar, R.id.fabAddRecordatorio})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnActualizar:
                cargarRecordatorios();
                break;
            case R.id.fabAddRecordatorio:
                Intent intent = new Intent(this, FormularioRecordatorioActivity.class);
                // The form is started for a result, but the list is refreshed by onResume when the
                // form returns, not from that result.
                startActivityForResult(intent, FormularioRecordatorioActivity.REQUEST_ADD_RECORDATORIO);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the user's reminders from the server and reconciles local storage with them. The
     * progress dialog stays up until one of the three callbacks hides it.
     */
    private void cargarRecordatorios() {
        mostrarProgressDiealog(getString(R.string.msg_dialog_espere_por_favor));
        RecordatoriosRequest recordatoriosRequest = new RecordatoriosRequest(getApplicationContext());
        final DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();
        recordatoriosRequest.obtenerRecordatorio(usuario.getId(), new RecordatoriosRequest.RecordatorioObtenerListener() {
            @Override
            public void onResponse(List<Recordatorio> recordatoriosObtenidos) {
                ocultarProgressDialog();
                if (recordatoriosObtenidos.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    llSinRegistros.setVisibility(View.GONE);
                    // All local deletes and saves for this reply run in one transaction. If an
                    // exception leaves the loop, setTransactionSuccessful is skipped and
                    // endTransaction rolls the whole batch back.
                    ActiveAndroid.beginTransaction();
                    try {
                        AlarmReceiver alarma = new AlarmReceiver();
                        for (Recordatorio recordatorio : recordatoriosObtenidos) {
                            // A reminder whose sonara does not parse is not stored, scheduled or
                            // deleted.
                            Date date = stringToDate(recordatorio.getSonara());
                            if (date != null) {
                                Calendar fecha = Calendar.getInstance();
                                Calendar ahora = Calendar.getInstance();
                                ahora.setTime(new Date());

                                // after is strict, so a reminder due at exactly the current time
                                // counts as past.
                                fecha.setTime(date);

                                // only future reminders are kept and scheduled, past ones are removed
                                if (fecha.after(ahora)) {
                                    // idClienteAlarma is unique: the stored copy gives way to the server's.
                                    Recordatorio guardado = Recordatorio.get(recordatorio.getIdClienteAlarma());
                                    if (guardado != null) guardado.delete();
                                    recordatorio.save();
                                    // The alarm is keyed by idClienteAlarma, the same key that
                                    // deleteItem and eliminarRecordatorio use to cancel it.
                                    alarma.setAlarm(getApplicationContext(), recordatorio.getIdClienteAlarma(), recordatorio.getSonara());
                                } else {
                                    // The stored copy is removed here; the server deletion runs
                                    // asynchronously, outside this transaction.
                                    Recordatorio guardado = Recordatorio.get(recordatorio.getIdClienteAlarma());
                                    if (guardado != null) guardado.delete();
                                    eliminarRecordatorio(recordatorio);
                                }
                            }
                        }
                        ActiveAndroid.setTransactionSuccessful();
                    } finally {
                        ActiveAndroid.endTransaction();
                    }
                } else {
                    // With an empty server reply, the stored reminders are kept and only decide
                    // whether the list or the empty-state view is shown.
                    List<Recordatorio> recordatorios = Recordatorio.getAll(usuario.getId());
                    if (recordatorios.size() == 0) {
                        llSinRegistros.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        llSinRegistros.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
                // In both branches the adapter shows what is stored locally after the sync.
                crearAdaptadorRecordatorio(Recordatorio.getAll(usuario.getId()));
            }

            // A failed request leaves the adapter unchanged and only sets visibility from the
            // stored reminders.
            @Override
            public void onException() {
                ocultarProgressDialog();
                showToast(getString(R.string.msg_intente_mas_tarde));
                List<Recordatorio> recordatorios = Recordatorio.getAll(usuario.getId());
                if (recordatorios.size() == 0) {
                    llSinRegistros.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    llSinRegistros.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            // Behaves like onException but shows the server's message.
            @Override
            public void onError(String msg) {
                ocultarProgressDialog();
                showToast(msg);
                List<Recordatorio> recordatorios = Recordatorio.getAll(usuario.getId());
                if (recordatorios.size() == 0) {
                    llSinRegistros.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    llSinRegistros.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds a new adapter over the given list. Tapping a row starts the form without a result and
     * passes the reminder as the "recordatorio" extra, which the form uses to prefill its fields.
     */
    private void crearAdaptadorRecordatorio(List<Recordatorio> recordatorios) {
        recordatorioAdapter = new RecordatorioAdapter(recordatorios, new RecordatorioAdapter.RecordatorioListener() {
            @Override
            public void onClick(Recordatorio recordatorio) {
                Intent intent = new Intent(RecordatorioActivity.this, FormularioRecordatorioActivity.class);
                intent.putExtra("recordatorio", recordatorio);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(recordatorioAdapter);
    }

    /**
     * Asks before deleting, and the dialog cannot be dismissed without choosing. On "no" the
     * swiped row is redrawn in place. On "yes" the reminder is removed on the server, its alarm and
     * stored copy removed and the list reloaded.
     */
    void deleteItem(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.msg_pregunta_eliminar_recordatorio))
                .setTitle(getString(R.string.str_eliminar))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.str_si), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        mostrarProgressDiealog(getString(R.string.msg_dialog_eliminando));

                        // Uses the position captured at swipe time to look up the reminder in the
                        // current adapter.
                        final Recordatorio recordatorio = recordatorioAdapter.getRecordatorio(position);
                        RecordatoriosRequest recordatoriosRequest = new RecordatoriosRequest(getApplicationContext());
                        recordatoriosRequest.eliminarRecordatorio(recordatorio, new RecordatoriosRequest.RecordatorioListener() {
                            @Override
                            public void showRequestError(String msg) {
                                ocultarProgressDialog();
                                showToast(msg);
                                // The swiped reminder is still in the adapter's data, so redrawing
                                // brings its row back into view.
                                recordatorioAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onException() {
                                ocultarProgressDialog();
                                showToast(getString(R.string.msg_intente_mas_tarde));
                                recordatorioAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void editarSuccess(String msg) {
                                ocultarProgressDialog();
                                showToast(msg);
                                // The alarm and stored copy are removed before the reload, so
                                // local storage cannot show the deleted reminder again.
                                new AlarmReceiver().cancelAlarm(getApplicationContext(), recordatorio.getIdClienteAlarma());
                                Recordatorio guardado = Recordatorio.get(recordatorio.getIdClienteAlarma());
                                if (guardado != null) guardado.delete();

                                // The reload shows its own progress dialog and rebuilds the
                                // adapter.
                                cargarRecordatorios();
                            }
                        });
                    }
                })
                .setNegativeButton(getString(R.string.str_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        recordatorioAdapter.notifyDataSetChanged();
                    }
                });
        builder.show();
    }

    /**
     * Deletes a past reminder on the server with no message or progress dialog, and only a
     * successful reply cancels its alarm. If the deletion fails, the reminder stays on the server,
     * so the next load finds it in the past again and retries.
     */
    private void eliminarRecordatorio(final Recordatorio recordatorio) {
        RecordatoriosRequest recordatoriosRequest = new RecordatoriosRequest(getApplicationContext());
        recordatoriosRequest.eliminarRecordatorio(recordatorio, new RecordatoriosRequest.RecordatorioListener() {
            @Override
            public void showRequestError(String msg) {

            }

            @Override
            public void onException() {

            }

            @Override
            public void editarSuccess(String msg) {
                new AlarmReceiver().cancelAlarm(getApplicationContext(), recordatorio.getIdClienteAlarma());
            }
        });
    }

    /**
     * Parses sonara in the default time zone, in the shape the form writes. When the text does not
     * match, it prints the exception and returns null.
     */
    public Date stringToDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException ex) {
            System.out.println("Exception " + ex);
        }
        return d;
    }
}
