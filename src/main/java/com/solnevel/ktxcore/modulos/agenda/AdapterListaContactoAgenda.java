/*
 * Lists the contacts of one agenda entry. Each row offers a call button and a WhatsApp button, and
 * each appears only when its number is present. Taps go to the two listeners the caller supplies,
 * together with the entry the adapter was built for, and those listeners decide what the tap does.
 */
package com.solnevel.ktxcore.modulos.agenda;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Agenda;

import java.util.List;

public class AdapterListaContactoAgenda extends RecyclerView.Adapter<AdapterListaContactoAgenda.ViewHolder> {
    private List<Agenda.Contacto> contactoArrayList;
    private OnClicklistener onClicklistener;
    private OnClicklistenerWhatsapp onClicklistenerWhatsapp;
    private Agenda agenda;

    public AdapterListaContactoAgenda(Agenda agenda, OnClicklistener onClicklistener,
                                      OnClicklistenerWhatsapp onClicklistenerWhatsapp) {
        // Rows come straight from the entry's contact list as returned, not from a copy.
        this.contactoArrayList = agenda.getlC();
        this.agenda = agenda;
        this.onClicklistener = onClicklistener;
        this.onClicklistenerWhatsapp = onClicklistenerWhatsapp;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contacto_agenda, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Agenda.Contacto contacto = contactoArrayList.get(position);

        // A call number that is null or only spaces hides the call row; when visible, the row
        // shows the contact's label.
        if (contacto.getContacto() == null || contacto.getContacto().trim().isEmpty()) {
            holder.cont_llamar.setVisibility(View.GONE);
        } else {
            holder.cont_llamar.setVisibility(View.VISIBLE);
            holder.txt_tipo_llamada.setText(contacto.getLabel());
        }

        // Same rule for the WhatsApp number. When both numbers are missing, the row shows neither
        // button.
        if (contacto.getWatzap() == null || contacto.getWatzap().trim().isEmpty()) {
            holder.cont_whatsapp.setVisibility(View.GONE);
        } else {
            holder.cont_whatsapp.setVisibility(View.VISIBLE);
            holder.txt_tipo_whatsapp.setText(contacto.getLabel());
        }
    }

    @Override
    public int getItemCount() {
        return contactoArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout cont_llamar, cont_whatsapp;
        private TextView txt_tipo_llamada, txt_tipo_whatsapp;

        public ViewHolder(View itemView) {
            super(itemView);

            cont_llamar = itemView.findViewById(R.id.cont_llamar);
            cont_whatsapp = itemView.findViewById(R.id.cont_whatsapp);
            txt_tipo_llamada = itemView.findViewById(R.id.txt_tipo_llamada);
            txt_tipo_whatsapp = itemView.findViewById(R.id.txt_tipo_whatsapp);

            // Listeners are attached once per holder and read the position at tap time, so a
            // recycled holder reports the contact it currently shows.
            cont_llamar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClicklistener.onClic(contactoArrayList.get(getAdapterPosition()), agenda);
                }
            });

            cont_whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClicklistenerWhatsapp.onClic(contactoArrayList.get(getAdapterPosition()), agenda);
                }
            });
        }
    }

    /**
     * Receives a call-row tap with the tapped contact and this adapter's entry.
     */
    public interface OnClicklistener {
        void onClic(Agenda.Contacto contacto, Agenda agenda);
    }

    /**
     * Same signature as OnClicklistener but a separate type, so callers supply a distinct handler
     * for the WhatsApp row.
     */
    public interface OnClicklistenerWhatsapp {
        void onClic(Agenda.Contacto contacto, Agenda agenda);
    }
}
