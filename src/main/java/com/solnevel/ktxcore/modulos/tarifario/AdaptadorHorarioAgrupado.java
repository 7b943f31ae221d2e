/*
 * Shows each HorarioAgrupado as a from/to time range above a horizontal list of its Horario items.
 * Each bind gives the nested RecyclerView a new LinearLayoutManager and a new AdaptadorHorario
 * built from that group's list. Because of this, a recycled row never keeps the items of the group
 * it showed before. The adaptadorHorario field is overwritten on every bind, so it holds only the
 * adapter created last.
 */
package com.solnevel.ktxcore.modulos.tarifario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Horario;
import com.solnevel.ktxcore.data.models.HorarioAgrupado;

import java.util.ArrayList;

public class AdaptadorHorarioAgrupado extends RecyclerView.Adapter<AdaptadorHorarioAgrupado.ViewHolder> {
    private ArrayList<HorarioAgrupado> horarioArrayList;
    /**
     * Refers only to the inner adapter of the most recently bound row, not to that of any
     * particular position.
     */
    private AdaptadorHorario adaptadorHorario;
    private Context context;

    public interface OnClicklistener {
        void onClic(HorarioAgrupado tarifario);
    }

    public AdaptadorHorarioAgrupado(ArrayList<HorarioAgrupado> horarios, Context context) {
        this.horarioArrayList = horarios;
        this.context = context;
    }

    @Override
    public AdaptadorHorarioAgrupado.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_horario_agrupado, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdaptadorHorarioAgrupado.ViewHolder holder, final int position) {
        holder.txtDesde.setText(horarioArrayList.get(position).getHorarioDesde());
        holder.txtHasta.setText(horarioArrayList.get(position).getHorarioHasta());

        // A LinearLayoutManager can be attached to only one RecyclerView at a time, so each nested
        // list needs its own instance.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        holder.recyclerView.setLayoutManager(layoutManager);
        // The cast requires getListaHorario to return an ArrayList; any other List type throws
        // ClassCastException here.
        adaptadorHorario = new AdaptadorHorario((ArrayList<Horario>) horarioArrayList.get(position).getListaHorario());
        holder.recyclerView.setAdapter(adaptadorHorario);
    }

    @Override
    public int getItemCount() {
        return horarioArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtDesde, txtHasta;
        private RecyclerView recyclerView;

        public ViewHolder(View view) {
            super(view);

            txtDesde = (TextView) view.findViewById(R.id.txtDesde);
            txtHasta = (TextView) view.findViewById(R.id.txtHasta);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_horario);

        }
    }
}
