/*
 * Displays a list of cards as masked numbers, each row with a delete button. Clicks on a row or
 * its delete button pass the card at the holder's current position to TarjetaCreditoListener. A
 * null list shows nothing.
 */
package com.solnevel.ktxcore.modulos.formas_pago.tarjetas_credito;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.ResponseListarTarjetas;

import java.util.List;

public class TarjetaCreditoAdapter extends RecyclerView.Adapter<TarjetaCreditoAdapter.DataObjectHolder> {
    private List<ResponseListarTarjetas.Tarjeta> mDataset;
    private TarjetaCreditoListener tarjetaCreditoListener;

    /**
     * Keeps the given list rather than a copy, so later changes to it show after a notify call.
     */
    public TarjetaCreditoAdapter(List<ResponseListarTarjetas.Tarjeta> mDataset, TarjetaCreditoListener tarjetaCreditoListener) {
        this.mDataset = mDataset;
        this.tarjetaCreditoListener = tarjetaCreditoListener;
    }

    @Override
    public TarjetaCreditoAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_tarjeta_credito, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(TarjetaCreditoAdapter.DataObjectHolder holder, int position) {
        ResponseListarTarjetas.Tarjeta tarjeta = mDataset.get(position);

        // Twelve asterisks and the termination, so "4242" shows as "************4242".
        holder.tvNumeroTarjeta.setText("************" + tarjeta.getTermination());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return mDataset == null ? 0 : mDataset.size();
    }

    class DataObjectHolder extends RecyclerView.ViewHolder {

        TextView tvNumeroTarjeta;
        ImageView btnEliminar;

        /**
         * Listeners are attached once per holder and look up the item at click time, so recycled
         * rows report the item they currently show.
         */
        public DataObjectHolder(View itemView) {
            super(itemView);
            tvNumeroTarjeta = itemView.findViewById(R.id.tvNumeroTarjeta);
            btnEliminar = itemView.findViewById(R.id.btnEliminar);
            btnEliminar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, which keeps the right item after
                    // rows move.
                    ResponseListarTarjetas.Tarjeta tarjeta = mDataset.get(getAdapterPosition());
                    tarjetaCreditoListener.onDelete(tarjeta);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ResponseListarTarjetas.Tarjeta tarjeta = mDataset.get(getAdapterPosition());
                    tarjetaCreditoListener.onClick(tarjeta);
                }
            });
        }
    }

    /**
     * Implemented by the screen that owns the list; it decides what delete and select do.
     */
    public interface TarjetaCreditoListener {
        void onDelete(ResponseListarTarjetas.Tarjeta tarjeta);
        void onClick(ResponseListarTarjetas.Tarjeta tarjeta);
    }
}
