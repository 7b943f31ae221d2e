/*
 * RecyclerView adapter that shows one row per DatoFactura with its alias, address, document,
 * names, phone and email. A tap on the row's edit label is reported to a listener supplied by the
 * caller. The list is held by reference rather than copied, and getItemCount reads its size, so
 * changes made to it appear only after the caller notifies the adapter.
 */
package com.solnevel.ktxcore.modulos.formas_pago.datos_facturacion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatoFactura;

import java.util.List;

public class DatoFacturacionAdapter extends RecyclerView.Adapter<DatoFacturacionAdapter.RecViewHolder> {

    private List<DatoFactura> listaDatosFactura;
    /**
     * Must not be null, because every tap on an edit label calls it without a check.
     */
    private final DatoFacturacionAdapter.OnButtonClickListener listener;

    public DatoFacturacionAdapter(List<DatoFactura> facturas, DatoFacturacionAdapter.OnButtonClickListener listener) {
        this.listaDatosFactura = facturas;
        this.listener = listener;
    }

    @Override
    public RecViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_dato_facturacion, viewGroup, false);
        return new RecViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecViewHolder recViewHolder, final int i) {
        // The item is captured in a final local, so the click handler reports the item bound at
        // this moment.
        final DatoFactura datoFactura = listaDatosFactura.get(i);
        recViewHolder.tvAlias.setText(datoFactura.getAlias());
        recViewHolder.tvDireccion.setText(datoFactura.getDireccion());
        recViewHolder.tvDocumentoIdentidad.setText(datoFactura.getCedula());
        recViewHolder.tvNombres.setText(datoFactura.getNombres());
        recViewHolder.tvTelefono.setText(datoFactura.getTelefono());
        recViewHolder.tvCorreo.setText(datoFactura.getCorreo());

        // Every bind sets a fresh listener, replacing the one left from the holder's previous row
        // when the holder is reused.
        recViewHolder.tvEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(datoFactura);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listaDatosFactura.size();
    }

    /**
     * Looks up the seven TextViews once per inflated row, so each bind only sets text and the
     * click listener.
     */
    public class RecViewHolder extends RecyclerView.ViewHolder {

        private TextView tvAlias;
        private TextView tvDireccion;
        private TextView tvDocumentoIdentidad;
        private TextView tvNombres;
        private TextView tvTelefono;
        private TextView tvCorreo;
        private TextView tvEditar;

        public RecViewHolder(View v) {
            super(v);
            tvAlias = (TextView) v.findViewById(R.id.tv_alias);
            tvDireccion = (TextView) v.findViewById(R.id.tv_direccion);
            tvDocumentoIdentidad = (TextView) v.findViewById(R.id.tv_documento_identidad);
            tvNombres = (TextView) v.findViewById(R.id.tv_nombres);
            tvTelefono = (TextView) v.findViewById(R.id.tv_telefono);
            tvCorreo = (TextView) v.findViewById(R.id.tv_correo);
            tvEditar = (TextView) v.findViewById(R.id.tv_editar);

        }
    }

    /**
     * Receives the DatoFactura whose edit label was tapped.
     */
    public interface OnButtonClickListener {
        void onItemClick(DatoFactura datoFactura);
    }
}
