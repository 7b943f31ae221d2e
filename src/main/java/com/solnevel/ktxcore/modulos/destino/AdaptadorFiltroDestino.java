/*
 * Shows destination search results as rows with a title, a detail line and a type icon, and hands
 * the tapped ItemDestino to the listener given at construction. Row text is first built from the
 * main and secondary street plus neighbourhood and reference, then overwritten according to the
 * item's type. The icon is picked from the same type. The list is held by reference and read on
 * each bind, count and click, so callers that change it must notify the adapter themselves.
 */
package com.solnevel.ktxcore.modulos.destino;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.ItemDestino;

import java.util.List;

public class AdaptadorFiltroDestino extends RecyclerView.Adapter<AdaptadorFiltroDestino.ViewHolder> {
    public List<ItemDestino> itemDestinoArrayList;

    private OnClicklistener onClicklistener;


    public AdaptadorFiltroDestino(List<ItemDestino> itemDestinoArrayList, OnClicklistener onClicklistener) {
        this.itemDestinoArrayList = itemDestinoArrayList;
        this.onClicklistener = onClicklistener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_destino, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Default text comes first: "main y secondary" as the title, and "neighbourhood |
        // reference" as the detail or an empty detail when there is no neighbourhood. Types 1 and
        // 2 overwrite this below; other types keep it.
        ItemDestino itemDestino = itemDestinoArrayList.get(position);

        holder.txt_titulo.setText(itemDestino.getCallePrincipal() + " y " + itemDestino.getCalleSecundario());
        if (itemDestino.getBarrio() != null) {
            holder.txt_detalle.setText(itemDestino.getBarrio() + " | " + itemDestino.getReferencia());
        } else {
            holder.txt_detalle.setText("");
        }

        // Type 1 shows each street on its own line, with "No hay datos" for a missing one. For
        // example, a set main street with a null secondary gives title = main street and detail
        // "No hay datos".
        if (itemDestino.getTipo() == 1) {
            if (itemDestino.getCallePrincipal() != null) {
                holder.txt_titulo.setText(itemDestino.getCallePrincipal());
            } else {
                holder.txt_titulo.setText("No hay datos");
            }
            if (itemDestino.getCalleSecundario() != null) {
                holder.txt_detalle.setText(itemDestino.getCalleSecundario());
            } else {
                holder.txt_detalle.setText("No hay datos");
            }
        } else if (itemDestino.getTipo() == 2) {
            // Type 2 shows alias and reference as the detail; with a null alias the neighbourhood
            // detail set above stays.
            holder.txt_titulo.setText(itemDestino.getCallePrincipal() + " y " + itemDestino.getCalleSecundario());
            if (itemDestino.getAlias() != null) {
                holder.txt_detalle.setText(itemDestino.getAlias() + " | " + itemDestino.getReferencia());
            }
        }

        // Types 1, 2 and 3 each get their own icon drawable; any other value leaves the holder's
        // current image as it is.
        if(itemDestino.getTipo()!=0){
            if (itemDestino.getTipo() == 1) {
                holder.img_tipo.setImageResource(R.drawable.ic_mundo);
            } else if (itemDestino.getTipo() == 2) {
                holder.img_tipo.setImageResource(R.drawable.ic_menu_favoritos);
            } else if (itemDestino.getTipo() == 3) {
                holder.img_tipo.setImageResource(R.drawable.ic_menu_historial);
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemDestinoArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_titulo;
        private TextView txt_detalle;
        private ImageView img_tipo;

        public ViewHolder(View view) {
            super(view);
            txt_titulo = view.findViewById(R.id.txt_titulo);
            txt_detalle = view.findViewById(R.id.txt_detalle);
            img_tipo = view.findViewById(R.id.img_tipo);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is looked up by the holder's current adapter position at click
                    // time, so the listener gets the row as it sits in the list now.
                    onClicklistener.onClic(itemDestinoArrayList.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface OnClicklistener {
        void onClic(ItemDestino itemDestino);
    }
}
