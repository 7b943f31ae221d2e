/*
 * Lists DepartamentoVoucher entries as rows showing company, branch and department plus the first
 * available balance, and hands the tapped entry to OnItemClick. The holder is an inner class, so
 * its click can look up the item in the adapter's list at the row's current adapter position.
 */
package com.solnevel.ktxcore.modulos.formas_pago.voucher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DepartamentoVoucher;
import com.solnevel.ktxcore.data.models.SaldoVoucher;

import java.util.List;

public class ComponenteVoucherAdapter extends RecyclerView.Adapter<ComponenteVoucherAdapter.DataObjectHolder> {
    private List<DepartamentoVoucher> mDataset;
    private OnItemClick onItemClick;
    public interface OnItemClick {
        void OnClickItem(DepartamentoVoucher departamentoVoucher);
    }

    /**
     * The context argument is accepted but not kept.
     */
    public ComponenteVoucherAdapter(List<DepartamentoVoucher> mDataset, Context context, OnItemClick onItemClick) {
        this.mDataset = mDataset;
        this.onItemClick = onItemClick;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvEmpresa, tvSucursal, tvDesde, tvHasta, tvDetalle, tvSaldo, tvCredito;
        OnItemClick onItemClick;
        public DataObjectHolder(View itemView, OnItemClick onItemClick) {
            super(itemView);
            this.onItemClick = onItemClick;
            tvEmpresa = itemView.findViewById(R.id.tvEmpresa);
            tvSucursal = itemView.findViewById(R.id.tvSucursal);
            tvDesde = itemView.findViewById(R.id.tvDesde);
            tvHasta = itemView.findViewById(R.id.tvHasta);
            tvDetalle = itemView.findViewById(R.id.tvDetalle);
            tvSaldo = itemView.findViewById(R.id.tvSaldo);
            tvCredito = itemView.findViewById(R.id.tvCredito);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Resolves the item at tap time, so it matches the row's current place in the list.
            onItemClick.OnClickItem(mDataset.get(getAdapterPosition()));
        }
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empresa_voucher, parent, false);
        return new DataObjectHolder(view, onItemClick);
    }

    @Override
    public void onBindViewHolder(@NonNull DataObjectHolder holder, int position) {
        DepartamentoVoucher departamentoVoucher = mDataset.get(position);
        holder.tvEmpresa.setText(departamentoVoucher.getCompania());
        holder.tvSucursal.setText(departamentoVoucher.getSucursal() + " / " + departamentoVoucher.getDepartamento());

        // With no balances, every credit field is cleared. Otherwise a recycled row would still
        // show the dates and amount of the row it last displayed.
        if (departamentoVoucher.getlS().size() == 0) {
            holder.tvCredito.setText("Sin crédito disponible.");
            holder.tvDesde.setText("");
            holder.tvHasta.setText("");
            holder.tvSaldo.setText("");
        } else {
            holder.tvCredito.setText("Crédito disponible:");
            // Only the first balance in the list is shown, even when there are several.
            SaldoVoucher saldoVoucher = departamentoVoucher.getlS().get(0);

            holder.tvDesde.setText(saldoVoucher.getDesde());
            holder.tvHasta.setText(saldoVoucher.getHasta());
            // Formats the credit with two decimals in the device locale and appends the currency.
            // For example, 12.5 with moneda USD gives "12.50 USD".
            holder.tvSaldo.setText(String.format("%.2f", saldoVoucher.getCredito()) + " " + saldoVoucher.getMoneda());
        }



    }

    @Override
    public int getItemCount() {
        // Returns zero rows for a null dataset.
        return mDataset == null ? 0 : mDataset.size();
    }
}
