/*
 * Binds a list of agenda entries to RecyclerView cards, each with a title, a label, a horizontal
 * strip of images and a horizontal row of contacts. Each bind builds a fresh
 * AdapterListaContactoAgenda and AdapterImagenAgenda from that entry, and contact taps come back
 * here. A call tap opens the dialer. A WhatsApp tap opens a chat link when either WhatsApp package
 * is installed. After either tap, marcarLecturaAgenda reports the action to the server with
 * session, map, location and device data.
 */
package com.solnevel.ktxcore.modulos.agenda;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Agenda;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.peticiones.AgendaRequest;
import com.solnevel.ktxcore.sdk.util.Metadata;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.Gps;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.api.IGeoPoint;

public class AdaptadorAgenda extends RecyclerView.Adapter<AdaptadorAgenda.ViewHolder> {
    private List<Agenda> agendaArrayList;
    /**
     * Reassigned on every bind, so it only references the contact adapter of the most recently
     * bound card; the image adapter field below behaves the same way.
     */
    private AdapterListaContactoAgenda adapter_lista_contacto_agenda;
    private AdapterImagenAgenda adapterImagenAgenda;
    /**
     * Point whose latitude and longitude go into every read report; it is set only in the
     * constructor.
     */
    private IGeoPoint geoPointMapa;
    private Context context;

    public AdaptadorAgenda(List<Agenda> agendaArrayList, IGeoPoint geoPointMapa, Context context) {
        this.agendaArrayList = agendaArrayList;
        this.context = context;
        this.geoPointMapa = geoPointMapa;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_agenda, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Agenda agenda = agendaArrayList.get(position);

        // The image strip is a grid with one horizontal row. Nested scrolling is disabled on both
        // inner lists, so their scrolls are not passed to an enclosing scrolling parent.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
        holder.recyclerImagen.setNestedScrollingEnabled(false);
        holder.recyclerImagen.setLayoutManager(gridLayoutManager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        holder.recyclerContacto.setLayoutManager(linearLayoutManager);
        holder.recyclerContacto.setNestedScrollingEnabled(false);

        holder.txt_nombre.setText(agenda.getDescripcion() + " " + agenda.getDetalle());

        // Copy of the entry's detail list that is used only to pick the label; the image adapter
        // below gets the original list.
        List<Agenda.Detalle> detalleArrayList = new ArrayList<>();
        for (Agenda.Detalle detalle : agenda.getlI()) {
            detalleArrayList.add(detalle);
        }

        // Each pass overwrites the label, so only the last detail decides it. With pies "Taxi"
        // then "" the label ends as "Contacto"; with "" then "Taxi" it ends as "Taxi". With no
        // details the label is not set in this bind.
        for (int i = 0; i < detalleArrayList.size(); i++) {
            if (detalleArrayList.get(i).getPie() == null || detalleArrayList.get(i).getPie().isEmpty()) {
                holder.txt_usuario.setText("Contacto");
            } else {
                holder.txt_usuario.setText(detalleArrayList.get(i).getPie());
            }
        }

        // Call tap: dial the contact's number, then report the action as type 1.
        adapter_lista_contacto_agenda = new AdapterListaContactoAgenda(agenda, new AdapterListaContactoAgenda.OnClicklistener() {
            @Override
            public void onClic(Agenda.Contacto contacto, Agenda agenda) {
                sendCall(contacto.getContacto());
                marcarLecturaAgenda(agenda, contacto, 1);
            }
        }, new AdapterListaContactoAgenda.OnClicklistenerWhatsapp() {
            @Override
            public void onClic(Agenda.Contacto contacto, Agenda agenda) {
                // Either the consumer or the business WhatsApp package counts as installed. The
                // link carries the WhatsApp number as stored, plus a greeting that names the entry
                // and the logged-in user.
                if (estaInstaladaAplicacion("com.whatsapp", context) || estaInstaladaAplicacion("com.whatsapp.w4b", context)) {
                    SesionManager sesionManager = new SesionManager(context);
                    final DatosCliente.Usuario user = sesionManager.getUser();
                    // "%0a" is a URL-encoded line break appended to the pre-filled text; the rest
                    // of the message is URL-encoded before it goes into the URL.
                    final String mensaje = Uri.encode("\u00a1Hola, " + agenda.getDescripcion() + "!, soy " + user.getNombres()
                            + ", cliente de " + context.getString(R.string.app_name) + ".") + "%0a";
                    String url = "https://api.whatsapp.com/send?phone=".concat(contacto.getWatzap()) + "&text=" + mensaje;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else {
                    Toast.makeText(context, "No tiene Whatsapp instalado", Toast.LENGTH_SHORT).show();
                }
                // Reported as type 2 whether or not WhatsApp was opened, including when only the
                // not-installed toast was shown.
                marcarLecturaAgenda(agenda, contacto, 2);
            }
        });
        holder.recyclerContacto.setAdapter(adapter_lista_contacto_agenda);

        adapterImagenAgenda = new AdapterImagenAgenda(context, agenda.getlI());
        holder.recyclerImagen.setAdapter(adapterImagenAgenda);
    }

    @Override
    public int getItemCount() {
        return agendaArrayList.size();
    }

    /**
     * Inner, non-static class so the constructor can read the outer adapter's list size.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_usuario, txt_nombre;
        private RecyclerView recyclerImagen, recyclerContacto;

        public ViewHolder(View itemView) {
            super(itemView);

            // With exactly one entry, the card is stretched to the parent's full width. This is
            // decided when the holder is created, so a later change in list size does not resize
            // existing holders.
            if (agendaArrayList.size() == 1) {
                itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            txt_usuario = itemView.findViewById(R.id.txt_usuario);
            txt_nombre = itemView.findViewById(R.id.txt_nombre);
            recyclerImagen = itemView.findViewById(R.id.recyclerImagen);
            recyclerContacto = itemView.findViewById(R.id.recyclerContacto);
        }
    }

    /**
     * Opens the dialer with the number filled in; it does not place the call. An empty number
     * shows a toast and returns. Null is not checked here, but the contact row hides the call
     * button for null or blank numbers. If no app handles the dial intent, the exception is caught
     * and nothing is shown.
     */
    public void sendCall(String numero) {
        if (numero.isEmpty()) {
            Toast.makeText(context, "No se ha registrado un n\u00famero de contacto", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + numero));
            // The new-task flag lets the activity start from a context that may not be an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException activityException) {
        }
    }

    /**
     * Returns true when the package manager finds the package and false when it throws
     * NameNotFoundException. It uses the context argument, not the adapter's field.
     */
    public boolean estaInstaladaAplicacion(String package_String, Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(package_String, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Marca lectura de agenda
     **/
    private void marcarLecturaAgenda(Agenda agenda, Agenda.Contacto contacto, int tipo) {
        // Reports a contact action for this entry; tipo is 1 for a call and 2 for WhatsApp, as
        // passed by the tap handlers above.
        SesionManager sesionManager = new SesionManager(this.context);
        final DatosCliente.Usuario usuario = sesionManager.getUser();
        Gps gps = new Gps(this.context);
        Location ubicacion = null;
        ubicacion = gps.getLastLocation(this.context);
        // With no last known location, an empty Location is sent, whose latitude and longitude are
        // both 0.0.
        if (ubicacion == null) {
            ubicacion = new Location("");
        }
        Metadata metadata = new Metadata(this.context);
        AgendaRequest agendaRequest = new AgendaRequest(this.context);
        agendaRequest.marcarLecturaAgenda(
                usuario.getId(),
                contacto.getIdAgendaContacto(),
                agenda.getIdAgenda(),
                this.geoPointMapa.getLatitude(),
                this.geoPointMapa.getLongitude(),
                ubicacion.getLatitude(),
                ubicacion.getLongitude(),
                metadata.getVersionApp(),
                metadata.getVersionSO(),
                metadata.getMarcaDispositivo(),
                metadata.getModeloDispositivo(),
                metadata.getProveedorRed(),
                metadata.getNivelBateria(),
                metadata.getTipoRed(),
                metadata.getIsGps(),
                metadata.getConeccionActiva(),
                usuario.getImei(),
                tipo,
                new AgendaRequest.MarcarLecturaAgendaListerner() {
                    // All three callbacks are empty, so the report's result, error or message
                    // never reaches the UI.
                    @Override
                    public void onSuccess(ResponseApiCorto respuesta) {
                    }

                    @Override
                    public void onException() {
                    }

                    @Override
                    public void onMessage(String msg) {
                    }
                });
    }

}
