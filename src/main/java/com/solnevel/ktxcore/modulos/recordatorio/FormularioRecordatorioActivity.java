/*
 * Lets the user create or edit one reminder with a name, a day from the calendar, a time from the
 * 24-hour picker, and a pickup location copied from an entry chosen on the history or favorites
 * screen. An existing reminder arrives as the "recordatorio" extra and pre-fills the form; its
 * sonara text is parsed back in the same "yyyy-MM-dd HH:mm:ss" shape that saving writes. A
 * location must be picked through onActivityResult before saving, because guardarRecordatorio
 * refuses a reminder whose idCiudad is 0. Saving sends an edit or an add request, and on success
 * the screen finishes with RESULT_OK and the reminder in the "recordatorio" extra.
 */
package com.solnevel.ktxcore.modulos.recordatorio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CalendarView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.ItemFavorito;
import com.solnevel.ktxcore.data.models.ItemHistorialSolicitud;
import com.solnevel.ktxcore.data.models.Recordatorio;
import com.solnevel.ktxcore.data.peticiones.RecordatoriosRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.modulos.favoritos.FavoritosActivity;
import com.solnevel.ktxcore.modulos.historial.HistorialActivity;
import com.solnevel.ktxcore.sdk.KtaxiSdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FormularioRecordatorioActivity extends BaseActivity {

    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.timePicker)
    TimePicker timePicker;


    @BindView(R.id.txtNombre)
    AutoCompleteTextView txtNombre;

    /**
     * Request code with which the reminder list starts this form to add a new reminder.
     */
    public static final int REQUEST_ADD_RECORDATORIO = 2181;
    /**
     * The one reminder this screen works on, shared by onCreate, onActivityResult and the save
     * path. onCreate replaces this initial value with the intent extra, which is null when none
     * was passed, so the later steps create a reminder on demand.
     */
    private Recordatorio recordatorio = new Recordatorio();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_recordatorio);
        ButterKnife.bind(this);
        timePicker.setIs24HourView(true);

        recordatorio = getIntent().getParcelableExtra("recordatorio");
        if (recordatorio != null) {
            txtNombre.setText(recordatorio.getNombre());

            // If sonara does not parse, the calendar and picker keep their defaults and only the
            // name is filled.
            Date date = stringToDate(recordatorio.getSonara());
            if (date != null) {
                calendarView.setDate(date.getTime());
                // Hours and minutes are read in the default time zone, the same zone in which
                // saving formats the day.
                timePicker.setCurrentHour(date.getHours());
                timePicker.setCurrentMinute(date.getMinutes());
            }
        }
    }

    @OnClick(R.id.btnGuardarRecordatorio)
    public void onViewClicked() {
        int hour = timePicker.getCurrentHour();
        int min = timePicker.getCurrentMinute();
        // Only the day of the calendar's selected instant is kept, formatted in the default time
        // zone.
        String date = formatearDia(new Date(calendarView.getDate()));

        String strDateAlarm;
        // The time is built as HH:mm:00 with leading zeros. For example, hour 7 and minute 5 give
        // "07:05:00", and seconds are always zero.
        CharSequence horaStr = hour < 10 ? ("0" + hour) : String.valueOf(hour);
        CharSequence minuteStr = min < 10 ? ("0" + min) : String.valueOf(min);
        CharSequence ss = "00";
        strDateAlarm = horaStr + ":" + minuteStr + ":" + ss;
        String nombre = txtNombre.getText().toString().trim();

        // An empty or blank name stops here with an error on the field, and nothing is sent.
        if (nombre.isEmpty()) {
            txtNombre.setError(getString(R.string.str_ingrese_nombre_alarma));
            return;
        }

        // If no reminder was passed in and no location was picked, one is created here so that the
        // name and time can be set. Whether it may be sent still depends on the idCiudad check in
        // guardarRecordatorio.
        if (recordatorio == null) {
            recordatorio = new Recordatorio();
        }

        // Gives sonara the "yyyy-MM-dd HH:mm:ss" shape that stringToDate parses back, both here
        // and in RecordatorioActivity.
        recordatorio.setSonara(date + " " + strDateAlarm);
        recordatorio.setNombre(nombre);

        guardarRecordatorio(recordatorio);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chosen history entry overwrites the reminder's location, city, client and application
        // id. Name and time come from the widgets at save time, so this can happen before or after
        // they are entered.
        if (requestCode == HistorialActivity.REQUEST_HISTORIAL && resultCode == RESULT_OK) {
            if (recordatorio == null) {
                recordatorio = new Recordatorio();
            }
            ItemHistorialSolicitud solicitud = (ItemHistorialSolicitud) data.getParcelableExtra("solicitud");
            recordatorio.setLatitud(solicitud.getLatitud());
            recordatorio.setLongitud(solicitud.getLongitud());
            recordatorio.setCallePrincipal(solicitud.getCallePrincipal());
            recordatorio.setCalleSecundaria(solicitud.getCalleSecundaria());
            recordatorio.setBarrio(solicitud.getBarrioCliente());
            recordatorio.setReferencia(solicitud.getReferenciaCliente());
            recordatorio.setIdCiudad(solicitud.getIdCiudad());
            recordatorio.setIdCliente(solicitud.getIdCliente());
            // The application id comes from the SDK configuration, not from the picked entry.
            recordatorio.setIdAplicativo(KtaxiSdk.getConfiguration().getIdAplicativo());
        }

        // A favorite is copied field for field in the same way and is read from the same
        // "solicitud" extra key as a history entry.
        if (requestCode == FavoritosActivity.REQUEST_FAVORITO && resultCode == RESULT_OK) {
            if (recordatorio == null) {
                recordatorio = new Recordatorio();
            }
            ItemFavorito solicitud = (ItemFavorito) data.getParcelableExtra("solicitud");
            recordatorio.setLatitud(solicitud.getLatitud());
            recordatorio.setLongitud(solicitud.getLongitud());
            recordatorio.setCallePrincipal(solicitud.getCallePrincipal());
            recordatorio.setCalleSecundaria(solicitud.getCalleSecundaria());
            recordatorio.setBarrio(solicitud.getBarrioCliente());
            recordatorio.setReferencia(solicitud.getReferenciaCliente());
            recordatorio.setIdCiudad(solicitud.getIdCiudad());
            recordatorio.setIdCliente(solicitud.getIdCliente());
            recordatorio.setIdAplicativo(KtaxiSdk.getConfiguration().getIdAplicativo());
        }
    }

    /**
     * History and favorites are opened for a result, and the picked entry comes back through
     * onActivityResult under the matching request code.
     */
    @OnClick({R.id.btnHistorial, R.id.btnFavorito})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnHistorial:
                Intent intentHistorial = new Intent(this, HistorialActivity.class);
                startActivityForResult(intentHistorial, HistorialActivity.REQUEST_HISTORIAL);
                break;
            case R.id.btnFavorito:
                Intent intentFavorito = new Intent(this, FavoritosActivity.class);
                startActivityForResult(intentFavorito, FavoritosActivity.REQUEST_FAVORITO);
                break;
        }
    }

    /**
     * Checks that a location was chosen, then sends the reminder to the server. Each callback
     * hides the progress dialog that is shown before the request.
     */
    private void guardarRecordatorio(final Recordatorio recordatorio) {
        if (recordatorio == null) {
            mensaje(getString(R.string.msg_seleccionar_ubicacacion_recordatorio));
            return;
        }
        // A city id of 0 counts as no location chosen.
        if (recordatorio.getIdCiudad() == 0) {
            mensaje(getString(R.string.msg_seleccionar_ubicacacion_recordatorio));
            return;
        }

        mostrarProgressDiealog(getString(R.string.msg_dialog_espere_por_favor));
        RecordatoriosRequest recordatoriosRequest = new RecordatoriosRequest(getApplicationContext());

        // A positive id means the server already knows the reminder. For example, one opened from
        // the list carries its server id and takes the edit branch, while a new one with id 0
        // takes the add branch.
        if (recordatorio.getIdClienteAlarma() > 0) {
            recordatoriosRequest.editarRecordatorio(recordatorio, new RecordatoriosRequest.RecordatorioListener() {
                @Override
                public void showRequestError(String msg) {
                    ocultarProgressDialog();
                    showToast(msg);
                }

                @Override
                public void onException() {
                    ocultarProgressDialog();
                    showToast(getString(R.string.msg_intente_mas_tarde));
                }

                @Override
                public void editarSuccess(String msg) {
                    ocultarProgressDialog();
                    showToast(msg);

                    Intent intent = new Intent();

                    // The list screen reloads from the server in its onResume when this activity
                    // returns.
                    intent.putExtra("recordatorio", recordatorio);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            recordatoriosRequest.agregarRecordatorio(recordatorio, new RecordatoriosRequest.AgregarRecordatorioListener() {
                @Override
                public void showRequestError(String msg) {
                    ocultarProgressDialog();
                    showToast(msg);
                }

                @Override
                public void onException() {
                    ocultarProgressDialog();
                    showToast(getString(R.string.msg_intente_mas_tarde));
                }

                @Override
                public void agregarSuccess(int id_alarma, String msg) {
                    ocultarProgressDialog();
                    showToast(msg);

                    // The id assigned by the server is stored so that the returned reminder is
                    // identified as existing.
                    recordatorio.setIdClienteAlarma(id_alarma);

                    Intent intent = new Intent();

                    intent.putExtra("recordatorio", recordatorio);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    /**
     * Produces the day only, as "yyyy-MM-dd".
     */
    public String formatearDia(Date date) {
        // The pattern and time zone must agree with stringToDate, or the day read back in onCreate
        // could shift.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Parses sonara text in the default time zone and returns null when the text does not match
     * "yyyy-MM-dd HH:mm:ss".
     */
    public Date stringToDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException ex) {
            // unparsable text yields null
        }
        return d;
    }
}
