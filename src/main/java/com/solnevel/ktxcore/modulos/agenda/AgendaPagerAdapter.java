/*
 * Pages through agenda entries, one page per entry. Each page shows the description, detail, an
 * "n/total" counter, a location button, a vertical contact list and a horizontal image strip.
 * Pages are plain views: instantiateItem inflates one, adds it to the container and returns it as
 * its own key; isViewFromObject compares by identity, and destroyItem removes it. Location taps go
 * to the AgendaListener. Contact taps dial or open WhatsApp, then report through
 * marcarLecturaAgenda with the map point given at construction.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Agenda;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.peticiones.AgendaRequest;
import com.solnevel.ktxcore.sdk.util.Metadata;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.Gps;

import java.util.List;

import org.osmdroid.api.IGeoPoint;

public class AgendaPagerAdapter extends PagerAdapter {
    private Context context;
    private List<Agenda> agendaList;
    /**
     * Fetched again from the system service on every instantiateItem call.
     */
    private LayoutInflater layoutInflater;
    /**
     * Reassigned on each page creation, so this and the image adapter field only reference the
     * adapters of the most recently created page.
     */
    private AdapterListaContactoAgenda adapter_lista_contacto_agenda;
    private AdapterImagenAgenda adapterImagenAgenda;
    private AgendaListener agendaListener;
    private IGeoPoint geoPointMapa;

    /**
     * Implemented by the caller; it receives an entry's coordinates when that entry's location
     * button is tapped.
     */
    public interface AgendaListener {
        void centrarAgenda(double latitud, double longitud);
    }

    public AgendaPagerAdapter(List<Agenda> agendaList, IGeoPoint geoPointMapa, Context context, AgendaListener agendaListener) {
        this.agendaList = agendaList;
        this.context = context;
        this.agendaListener = agendaListener;
        this.geoPointMapa = geoPointMapa;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return agendaList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_agenda, container, false);
        final ImageView ivUbicacionAgenda = view.findViewById(R.id.ivUbicacionAgenda);
        TextView txt_posicion = view.findViewById(R.id.txt_posicion);
        TextView txt_descripcion = view.findViewById(R.id.txt_descripcion);
        TextView txt_detalle = view.findViewById(R.id.txt_detalle);

        RecyclerView recyclerContacto = view.findViewById(R.id.recycler_contacto);
        RecyclerView recyclerImagenes = view.findViewById(R.id.recycler_img_agenda);

        // Contacts stack in a single vertical column; images run in one horizontal row, with
        // nested scrolling disabled.
        recyclerContacto.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerImagenes.setNestedScrollingEnabled(false);
        recyclerImagenes.setLayoutManager(gridLayoutManager);

        // The page is attached here; the same view is returned below as the key that destroyItem
        // later removes.
        container.addView(view);

        final Agenda agenda = agendaList.get(position);

        // The location button shows only when both coordinates are nonzero: latitude 0 with
        // longitude -77 hides it.
        if (agenda.getLatitud() != 0 && agenda.getLongitud() != 0) {
            ivUbicacionAgenda.setVisibility(View.VISIBLE);
        } else {
            ivUbicacionAgenda.setVisibility(View.GONE);
        }

        ivUbicacionAgenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up again by this page's position at tap time.
                final Agenda agenda1 = agendaList.get(position);
                agendaListener.centrarAgenda(agenda1.getLatitud(), agenda1.getLongitud());
            }
        });

        txt_descripcion.setText(agenda.getDescripcion());
        txt_detalle.setText(agenda.getDetalle());
        // Positions are zero-based, so position 2 of five entries shows "3/5".
        txt_posicion.setText((position + 1) + "/" + agendaList.size());

        // Call tap: dial, then report as type 1.
        adapter_lista_contacto_agenda = new AdapterListaContactoAgenda(agenda, new AdapterListaContactoAgenda.OnClicklistener() {
            @Override
            public void onClic(Agenda.Contacto contacto, Agenda agenda) {
                sendCall(contacto.getContacto());
                marcarLecturaAgenda(agenda, contacto, 1);
            }
        }, new AdapterListaContactoAgenda.OnClicklistenerWhatsapp() {
            @Override
            public void onClic(Agenda.Contacto contacto, Agenda agenda) {
                // Either WhatsApp package counts as installed. Unlike AdaptadorAgenda, this link
                // carries only the phone number, with no greeting text.
                if (estaInstaladaAplicacion("com.whatsapp", context) || estaInstaladaAplicacion("com.whatsapp.w4b", context)) {
                    String url = "https://api.whatsapp.com/send?phone=".concat(contacto.getWatzap());
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else {
                    Toast.makeText(context, "No tiene Whatsapp instalado", Toast.LENGTH_SHORT).show();
                }
                // Reported as type 2 whether or not WhatsApp was opened.
                marcarLecturaAgenda(agenda, contacto, 2);
            }
        });
        recyclerContacto.setAdapter(adapter_lista_contacto_agenda);

        adapterImagenAgenda = new AdapterImagenAgenda(context, agenda.getlI());
        recyclerImagenes.setAdapter(adapterImagenAgenda);

        return view;
    }

    /**
     * Removes the page view that instantiateItem returned as this page's key.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    /**
     * Opens the dialer pre-filled without placing the call. An empty number only shows a toast. If
     * no app handles the intent, the exception is caught and nothing is shown.
     */
    public void sendCall(String numero) {
        if (numero.isEmpty()) {
            Toast.makeText(context, "No se ha registrado un n\u00famero de contacto", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + numero));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException activityException) {
        }
    }

    /**
     * True when the package manager finds the package, false when it throws NameNotFoundException.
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
        // Sends the tapped contact and entry with the session user's id and IMEI, the map point,
        // the last known location and device metadata; tipo is 1 for a call and 2 for WhatsApp.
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
                    // All callbacks are empty, so the report's outcome is ignored.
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
