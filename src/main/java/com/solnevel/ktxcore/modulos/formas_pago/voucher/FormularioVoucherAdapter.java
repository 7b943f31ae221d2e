/*
 * Builds one text field per form definition string; each string encodes whether the field is
 * required, its input type, its maximum length and its hint. onBindViewHolder parses the string on
 * every bind and applies those settings to the holder's EditText and required marker.
 */
package com.solnevel.ktxcore.modulos.formas_pago.voucher;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;

import java.util.List;

public class FormularioVoucherAdapter extends RecyclerView.Adapter<FormularioVoucherAdapter.RecViewHolder> {
    private final OnButtonClickListener listener;
    private List<String> listaFormulario;

    public interface OnButtonClickListener {
        void onItemClick(String mensaje);
    }

    public FormularioVoucherAdapter(List<String> listaFormulario, OnButtonClickListener listener) {
        this.listaFormulario = listaFormulario;
        this.listener = listener;
    }

    public class RecViewHolder extends RecyclerView.ViewHolder {
        private EditText etItemFormulario;
        private TextView tvRequerido;

        public RecViewHolder(View itemView) {
            super(itemView);
            etItemFormulario = itemView.findViewById(R.id.et_item_formulario);
            tvRequerido = itemView.findViewById(R.id.tv_requerido);
        }
    }

    @Override
    public FormularioVoucherAdapter.RecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vista = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_formulario_voucher, parent, false);
        return new FormularioVoucherAdapter.RecViewHolder(vista);
    }

    @Override
    public void onBindViewHolder(FormularioVoucherAdapter.RecViewHolder holder, int position) {
        // Item format: requerido-inputType-longitud-...-hint
        String objeto =  listaFormulario.get(position);
        // Pieces are read at indexes 0, 1, 2 and 4, and index 3 is not used. The hint is only the
        // fifth piece, so a hint containing a hyphen is cut off there. For "1-1-20-x-Nombre" the
        // field is required, takes plain text (input type 1), accepts 20 characters and shows the
        // hint "Nombre".
        String[] valores = objeto.split("-");
        holder.etItemFormulario.setInputType(Integer.parseInt(valores[1]));
        holder.etItemFormulario.setHint(valores[4]);
        // Only a first piece of 1 shows the required marker. Any other number hides it, which also
        // resets rows reused from a required field.
        switch (Integer.parseInt(valores[0])){
            case 1:
                holder.tvRequerido.setVisibility(View.VISIBLE);
                break;
            default:
                holder.tvRequerido.setVisibility(View.GONE);
                break;
        }
        // Replaces any filters on the field with a single length limit.
        holder.etItemFormulario.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(valores[2]))});
    }

    @Override
    public int getItemCount() {
        return listaFormulario.size();
    }
}
