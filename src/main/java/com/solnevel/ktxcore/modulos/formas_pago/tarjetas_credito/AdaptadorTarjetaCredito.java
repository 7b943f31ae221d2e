/*
 * Shows a list of credit cards in a RecyclerView, one row per TarjetaCredito with its masked
 * number and expiry, and passes row taps and edit-button taps to the OnClicklistener given at
 * construction. The adapter keeps the list reference it receives rather than a copy, so the click
 * handlers in the holder read whatever that list holds at the moment of the click.
 */
package com.solnevel.ktxcore.modulos.formas_pago.tarjetas_credito;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.TarjetaCredito;

import java.util.List;

public class AdaptadorTarjetaCredito extends RecyclerView.Adapter<AdaptadorTarjetaCredito.DataObjectHolder> {
    private List<TarjetaCredito> mDataset;
    private OnClicklistener onClicklistener;

    public AdaptadorTarjetaCredito(List<TarjetaCredito> mDataset, OnClicklistener onClicklistener) {
        this.mDataset = mDataset;
        this.onClicklistener = onClicklistener;
    }

    @Override
    public AdaptadorTarjetaCredito.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tarjeta_credito, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(AdaptadorTarjetaCredito.DataObjectHolder holder, int position) {
        TarjetaCredito tarjetaCredito = mDataset.get(position);
        holder.tvNumeroTarjeta.setText(tarjetaCredito.getNumberMask());
        // Month and year are joined with a slash exactly as the model returns them; for example,
        // month "05" and year "2027" give "05/2027".
        holder.tvVencimiento.setText(tarjetaCredito.getExpirationMonth() + "/" + tarjetaCredito.getExpirationYear());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView draws no rows instead of failing on
        // size().
        return mDataset == null ? 0 : mDataset.size();
    }

    class DataObjectHolder extends RecyclerView.ViewHolder {

        TextView tvNumeroTarjeta;
        TextView tvVencimiento;
        Button btnEditar;

        public DataObjectHolder(View itemView) {
            super(itemView);
            tvNumeroTarjeta = itemView.findViewById(R.id.tvNumeroTarjeta);
            tvVencimiento = itemView.findViewById(R.id.tvVencimiento);
            btnEditar = itemView.findViewById(R.id.btnEditar);
            btnEditar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter position is NO_POSITION while a row is being removed or has not
                    // been laid out yet.
                    int posicion = getAdapterPosition();
                    // In that case the click is dropped instead of indexing the list with -1.
                    if (posicion == RecyclerView.NO_POSITION) return;
                    // The edit button takes its own click, so the row's listener below does not
                    // also fire for it.
                    onClicklistener.onClickEditar(mDataset.get(posicion));
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int posicion = getAdapterPosition();
                    if (posicion == RecyclerView.NO_POSITION) return;
                    // A tap anywhere else on the row reports the card at the current position to
                    // onClic.
                    onClicklistener.onClic(mDataset.get(posicion));
                }
            });
        }
    }

    /**
     * The host implements this callback; both methods receive the card at the clicked position.
     */
    public interface OnClicklistener {
        void onClic(TarjetaCredito tarjetaCredito);

        void onClickEditar(TarjetaCredito tarjetaCredito);
    }
}
