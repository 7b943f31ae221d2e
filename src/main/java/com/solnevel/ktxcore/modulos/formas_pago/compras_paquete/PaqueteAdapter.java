/*
 * Shows each purchasable package as a row with its name, description, prices and a buy button. The
 * tapped package is handed to the OnButtonClickListener given at construction. The list is kept as
 * passed, so the rows reflect whatever that list holds at bind time. Amounts are shown with two
 * decimals through String.format in the default locale.
 */
package com.solnevel.ktxcore.modulos.formas_pago.compras_paquete;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.LP;

import java.util.List;

public class PaqueteAdapter extends RecyclerView.Adapter<PaqueteAdapter.RecViewHolder> {

    private List<LP> listaPaquete;
    private final OnButtonClickListener listener;

    public PaqueteAdapter(List<LP> listaPaquete, OnButtonClickListener listener) {
        this.listaPaquete = listaPaquete;
        this.listener = listener;
    }

    @Override
    public PaqueteAdapter.RecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_paquete, parent, false);
        return new PaqueteAdapter.RecViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecViewHolder holder, int position) {
        // The package is captured as final so the click listener below reports this exact item.
        final LP lp = this.listaPaquete.get(position);

        holder.tvNombre.setText(lp.getNombre());
        holder.tvDescripcion.setText(lp.getDescripcion());

        // The day count is rendered in bold through Html.fromHtml, and this line is hidden below
        // unless the promotion is positive.
        holder.tvVencimiento.setText(Html.fromHtml("La promoción vence en <b>" + lp.getCaduca() + "</b> días"));

        // Shows cost and promotion with the currency, the cost alone, and cost plus promotion as
        // the total. For example, currency USD, cost 50 and promotion 10 show "USD 50.00", "USD
        // 10.00", "50.00" and "USD 60.00".
        holder.tvCosto.setText(lp.getMoneda() + " " + String.format("%.2f", lp.getCosto()));
        holder.tvPromocion.setText(lp.getMoneda() + " " + String.format("%.2f", lp.getPromocion()));
        holder.tvSaldo.setText(String.format("%.2f", lp.getCosto()));
        holder.tvTotalSaldoK.setText(lp.getMoneda() + " " + String.format("%.2f", lp.getCosto() + lp.getPromocion()));

        // Visibility is set in both branches because rows are recycled. Setting it in only one
        // branch would let a reused row keep the previous package's state.
        if (lp.getPromocion() > 0) {
            holder.tvVencimiento.setVisibility(View.VISIBLE);
        } else {
            holder.tvVencimiento.setVisibility(View.GONE);
        }

        // A listener is attached on every bind so that a tap always reports the package now shown
        // in this row.
        holder.btnComprar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(lp);
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.listaPaquete.size();
    }

    /**
     * Looks up the views of one item_paquete row once, so that binding doesn't repeat
     * findViewById.
     */
    public class RecViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNombre, tvDescripcion, tvVencimiento, tvCosto, tvPromocion, tvSaldo, tvTotalSaldoK;
        private Button btnComprar;

        public RecViewHolder(View view) {
            super(view);
            tvNombre = view.findViewById(R.id.tv_nombre);
            tvDescripcion = view.findViewById(R.id.tv_descripcion);
            tvVencimiento = view.findViewById(R.id.tv_vencimiento);
            tvCosto = view.findViewById(R.id.tv_costo);
            tvPromocion = view.findViewById(R.id.tv_promocion);
            tvSaldo = view.findViewById(R.id.tv_saldo);
            tvTotalSaldoK = view.findViewById(R.id.tv_total_saldo_k);
            btnComprar = view.findViewById(R.id.btn_comprar);
        }
    }

    public interface OnButtonClickListener {
        void onItemClick(LP paquete);
    }
}
