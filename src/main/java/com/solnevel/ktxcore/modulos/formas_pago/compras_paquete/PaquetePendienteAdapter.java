/*
 * Shows each pending package with its registration date, amounts and a cancel button. The tapped
 * item is passed to the OnButtonClickListener given at construction. Rows come straight from the
 * list given to the constructor, in that list's order and size. Amounts are formatted with two
 * decimals in the default locale, and the date string is shown unchanged.
 */
package com.solnevel.ktxcore.modulos.formas_pago.compras_paquete;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.PaquetePendiente;

import java.util.List;

public class PaquetePendienteAdapter extends RecyclerView.Adapter<PaquetePendienteAdapter.RecViewHolder> {

    private List<PaquetePendiente> listaPaquetePendiente;
    private final OnButtonClickListener listener;

    public PaquetePendienteAdapter(List<PaquetePendiente> listaPaquetePendiente, OnButtonClickListener listener) {
        this.listaPaquetePendiente = listaPaquetePendiente;
        this.listener = listener;
    }

    @Override
    public PaquetePendienteAdapter.RecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_paquete_historia, parent, false);
        return new PaquetePendienteAdapter.RecViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecViewHolder holder, int position) {
        // The item is captured as final so the cancel listener below reports this exact entry.
        final PaquetePendiente paquetePendiente = this.listaPaquetePendiente.get(position);

        holder.tvFechaRegistro.setText(paquetePendiente.getFechaRegistro());
        holder.tvMonto.setText(String.format("%.2f", paquetePendiente.getMonto()));
        // This column is computed from the debt, not read from the item: debt times 12, divided by
        // 100. For example, debt 50.00 shows 6.00.
        holder.tvImpuestos.setText(String.format("%.2f", paquetePendiente.getDeuda()*12/100));
        holder.tvPromocion.setText(String.format("%.2f", paquetePendiente.getCreditoPromocion()));
        holder.tvCredito.setText(String.format("%.2f", paquetePendiente.getCredito()));
        holder.tvDeuda.setText(String.format("%.2f", paquetePendiente.getDeuda()));

        // A listener is attached again on every bind so that a recycled row reports the entry it
        // now shows.
        holder.btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(paquetePendiente);
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.listaPaquetePendiente.size();
    }

    /**
     * Looks up the views of one item_paquete_historia row once, so that binding doesn't repeat
     * findViewById.
     */
    public class RecViewHolder extends RecyclerView.ViewHolder {
        private TextView tvFechaRegistro, tvMonto, tvImpuestos, tvPromocion, tvCredito, tvDeuda;
        private Button btnCancelar;

        public RecViewHolder(View view) {
            super(view);
            tvFechaRegistro = view.findViewById(R.id.tv_fecha_registro);
            tvMonto = view.findViewById(R.id.tv_monto);
            tvImpuestos = view.findViewById(R.id.tv_impuestos);
            tvPromocion = view.findViewById(R.id.tv_promocion);
            tvCredito = view.findViewById(R.id.tv_credito);
            tvDeuda = view.findViewById(R.id.tv_deuda);
            btnCancelar = view.findViewById(R.id.btn_cancelar);
        }
    }

    public interface OnButtonClickListener {
        void onItemClick(PaquetePendiente paquetePendiente);
    }
}
