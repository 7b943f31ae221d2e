/*
 * Binds a list of Horario items into item_horario rows, each showing the cost to two decimals
 * followed by its currency and, only when nonzero, a passenger count with a singular or plural
 * label. The adapter keeps the list it receives by reference, and getItemCount and binding read
 * from it directly. The inner ViewHolder reads that same list when it is created to decide the row
 * width. AdaptadorHorarioAgrupado creates one of these adapters for each group it binds.
 */
package com.solnevel.ktxcore.modulos.tarifario;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Horario;

import java.util.ArrayList;

public class AdaptadorHorario extends RecyclerView.Adapter<AdaptadorHorario.ViewHolder> {
    /**
     * Shared by reference with the caller, so later changes are seen by getItemCount, but the
     * RecyclerView redraws only after a notify call.
     */
    public ArrayList<Horario> horarioArrayList;

    public interface OnClicklistener {
        void onClic(Horario tarifario);
    }

    public AdaptadorHorario(ArrayList<Horario> horarios) {
        this.horarioArrayList = horarios;
    }

    @Override
    public AdaptadorHorario.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_horario, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdaptadorHorario.ViewHolder holder, final int position) {
        final Horario temp = horarioArrayList.get(position);
        // A count of zero hides both the icon and the label; for example, 1 gives "1 Pasajero" and
        // 3 gives "3 Pasajeros".
        if (temp.getPasajeros() == 0) {
            holder.ivPasajero.setVisibility(View.GONE);
            holder.txtPasajero.setVisibility(View.GONE);
        } else {
            // Recycled holders may have been hidden by a previous item
            holder.ivPasajero.setVisibility(View.VISIBLE);
            holder.txtPasajero.setVisibility(View.VISIBLE);
            if (temp.getPasajeros() == 1) {
                holder.txtPasajero.setText(String.valueOf(temp.getPasajeros()) + " Pasajero");
            } else {
                holder.txtPasajero.setText(String.valueOf(temp.getPasajeros()) + " Pasajeros");
            }
        }
        // Set in every case, whatever the passenger branch. The default locale picks the decimal
        // separator, so a cost of 12.5 shows as "12.50" or "12,50", followed by a space and
        // getMoneda().
        holder.txtCosto.setText(String.format("%.2f",temp.getCosto())+" "+temp.getMoneda());

    }

    @Override
    public int getItemCount() {
        return horarioArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtPasajero, txtCosto;
        private ImageView ivPasajero;

        public ViewHolder(View view) {
            super(view);
            // Only a single-item list stretches its row to the full parent width. The size is read
            // when the holder is created, so items added later do not change rows that already
            // exist.
            if (horarioArrayList.size() == 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
            }
            txtPasajero = view.findViewById(R.id.txtPasajero);
            txtCosto = view.findViewById(R.id.txtCosto);
            ivPasajero = view.findViewById(R.id.ivPasajero);

        }
    }
}
