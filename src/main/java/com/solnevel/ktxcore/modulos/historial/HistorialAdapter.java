/*
 * Lists history requests in a RecyclerView, one row each for address, neighbourhood, reference,
 * cost, date and payment icon. Tapping a row, and both options of the long-press menu, report back
 * through HistorialActionListener. The detail button starts DetalleSolicitudActivity itself. The
 * dataset is the list passed to the constructor: delete removes from it, and setFilter swaps in a
 * copy of a filtered list.
 */
package com.solnevel.ktxcore.modulos.historial;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.ItemHistorialSolicitud;
import com.solnevel.ktxcore.modulos.base.BaseActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class HistorialAdapter extends RecyclerView.Adapter<HistorialAdapter.DataObjectHolder> {
    private List<ItemHistorialSolicitud> mDataset;
    private SparseBooleanArray selectedItems;
    private HistorialActionListener historialActionListener;

    public HistorialAdapter(List<ItemHistorialSolicitud> myDataset, HistorialActionListener historialActionListener) {
        this.mDataset = myDataset;
        selectedItems = new SparseBooleanArray();
        this.historialActionListener = historialActionListener;
    }

    /**
     * The click handlers read mDataset when they fire, so they always act on the adapter's current
     * list.
     */
    class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tvDireccion, tvBarrio, tvReferencia, tvFecha, tvPinVaucher, tvCosto;
        ImageView ivFormaPago;
        LinearLayout llPinVaucher;
        private final Context context;
        ImageView btnDetalle;

        public DataObjectHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            this.tvDireccion = (TextView) itemView.findViewById(R.id.tvDireccion);
            this.tvBarrio = (TextView) itemView.findViewById(R.id.tvBarrio);
            this.tvReferencia = (TextView) itemView.findViewById(R.id.tvReferencia);
            this.tvFecha = (TextView) itemView.findViewById(R.id.tvFecha);
            this.ivFormaPago = (ImageView) itemView.findViewById(R.id.ivFormaPago);
            this.llPinVaucher = (LinearLayout) itemView.findViewById(R.id.llPinVaucher);
            this.tvPinVaucher = (TextView) itemView.findViewById(R.id.tvPinVaucher);
            this.tvCosto = (TextView) itemView.findViewById(R.id.tvCosto);
            this.btnDetalle = (ImageView) itemView.findViewById(R.id.btnDetalle);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's position at click time, which stays
                    // correct after earlier rows are deleted.
                    ItemHistorialSolicitud itemHistorialSolicitud = mDataset.get(getAdapterPosition());
                    historialActionListener.onClick(itemHistorialSolicitud);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.str_title_opciones_historial)
                            .setItems(R.array.opciones_historial, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The 'which' argument contains the index position of the selected item
                                    switch (which) {
                                        case 0:
                                            // Option 0 passes both the item and its position; the
                                            // activity later removes the row by that position.
                                            historialActionListener.onDelete(mDataset.get(getAdapterPosition()), getAdapterPosition());
                                            break;
                                        case 1:
                                            historialActionListener.onClick(mDataset.get(getAdapterPosition()));
                                            break;
                                    }
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // Consumed, so the release does not also run the tap.
                    return true;
                }
            });
            // Opens the detail screen with the item as the "itemHistorialSolicitud" extra,
            // bypassing the listener.
            btnDetalle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemHistorialSolicitud itemHistorialSolicitud = mDataset.get(getAdapterPosition());
                    Intent intent = new Intent(context, DetalleSolicitudActivity.class);
                    intent.putExtra("itemHistorialSolicitud", itemHistorialSolicitud);
                    context.startActivity(intent);
                }
            });
            // Reads the "login" preferences once per holder, not on each bind.
            SharedPreferences preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
            if (preferences.contains("barrio")) {
                String barrio = preferences.getString("barrio", "Barrio");
                tvBarrio.setText(barrio + ":");
            }
        }
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_historial, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        ItemHistorialSolicitud itemHistorial = mDataset.get(position);
        // Shows the address as "main street y cross street.".
        holder.tvDireccion.setText(itemHistorial.getCallePrincipal() + " y " + itemHistorial.getCalleSecundaria() + ".");
        holder.tvBarrio.setText(itemHistorial.getBarrioCliente());
        holder.tvReferencia.setText(itemHistorial.getReferenciaCliente());
        // Cost uses two decimals in the default locale: 3.5 with currency M becomes "Costo: 3.50
        // M".
        String costo = "Costo: " + String.format("%.2f", itemHistorial.getCosto()) + " " + itemHistorial.getMoneda();
        holder.tvCosto.setText(costo);
        String fecha = null;
        try {
            // A ParseException from cambiarFecha leaves tvFecha with whatever text the recycled
            // row had.
            fecha = BaseActivity.cambiarFecha(itemHistorial.getFecha()) + " " + itemHistorial.getHora();
            // Capitalises only the first character of the formatted date.
            fecha = fecha.substring(0, 1).toUpperCase() + fecha.substring(1);
            holder.tvFecha.setText(fecha);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Payment type: 0 cash, 1 voucher, 2 and 3 electronic, 4 coupon. A recycled row may have
        // shown a voucher's PIN.
        holder.llPinVaucher.setVisibility(View.GONE);
        switch (itemHistorial.getTipo()) {
            case 0:
                holder.ivFormaPago.setImageResource(R.drawable.ic_fp_efectivo);
                break;
            case 1:
                // Only type 1 shows the PIN row. Types outside 0..4 leave the icon unchanged.
                holder.llPinVaucher.setVisibility(View.VISIBLE);
                holder.tvPinVaucher.setText(itemHistorial.getPin());
                holder.ivFormaPago.setImageResource(R.drawable.ic_fp_voucher);
                break;
            case 2:
                holder.ivFormaPago.setImageResource(R.drawable.ic_fp_electronico);
                break;
            case 3:
                holder.ivFormaPago.setImageResource(R.drawable.ic_fp_electronico);
                break;
            case 4:
                holder.ivFormaPago.setImageResource(R.drawable.ic_fp_cupon);
                break;
        }
    }

    /**
     * Removes from mDataset, which may be the caller's own list. It notifies only that position,
     * so the following rows animate up.
     */
    public void delete(int position) {
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        // A null dataset counts as zero rows.
        int count = 0;
        if (mDataset == null) {
            count = 0;
        } else {
            count = mDataset.size();
        }
        return count;
    }

    /**
     * Flips the selection flag for pos and rebinds only that row.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * Copies the filtered items into a new list. Deletes afterwards touch only this copy and never
     * the caller's list. Every row is rebound.
     */
    public void setFilter(List<ItemHistorialSolicitud> filteredModelList) {
        mDataset = new ArrayList<>();
        mDataset.addAll(filteredModelList);
        notifyDataSetChanged();
    }


    /**
     * onClick serves both a plain tap and menu option 1. onDelete serves menu option 0 and
     * receives the row's current adapter position.
     */
    public interface HistorialActionListener {
        void onClick(ItemHistorialSolicitud itemHistorialSolicitud);

        void onDelete(ItemHistorialSolicitud itemHistorialSolicitud, int position);
    }
}
