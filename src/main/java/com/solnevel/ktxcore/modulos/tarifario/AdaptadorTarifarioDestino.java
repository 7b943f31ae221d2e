/*
 * Third level of the fare screen: each Destino row shows its name, and binding builds the nested
 * schedule list from that destination's Horario entries. A tap on the name passes the Destino to
 * the listener given in the constructor. AdapterTarifarioOrigen supplies a listener that relays it
 * on to the activity. The destination list is kept by reference, and the inner adapter field is
 * replaced on every bind.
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
import com.solnevel.ktxcore.data.models.Destino;
import com.solnevel.ktxcore.data.models.HorarioAgrupado;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the destinations of one origin; each row shows the destination name over a vertical
 * list of its schedules, grouped by HorarioAgrupado.agruparPorHorario.
 */
public class AdaptadorTarifarioDestino extends RecyclerView.Adapter<AdaptadorTarifarioDestino.ViewHolder> {
    private ArrayList<Destino> destinoArrayList;
    private AdaptadorHorarioAgrupado adapterTarifaHorarioAgrupado;
    private Context context;
    /**
     * Called with no null check when a name is tapped, so it must be non-null before any row can
     * be clicked.
     */
    private OnClicklistener onClicklistener;

    public interface OnClicklistener {
        void onClic(Destino destino);
    }

    public AdaptadorTarifarioDestino(ArrayList<Destino> tarifario, Context context, OnClicklistener onClicklistener) {
        this.destinoArrayList = tarifario;
        this.context = context;
        this.onClicklistener = onClicklistener;
    }

    @Override
    public AdaptadorTarifarioDestino.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_tarifario_destino, parent, false);
        return new AdaptadorTarifarioDestino.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdaptadorTarifarioDestino.ViewHolder holder, final int position) {
        // Rows are a single destination each, so the name comes straight from the item at this
        // position.
        holder.txtDestino.setText(destinoArrayList.get(position).getDestino());

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        holder.recyclerView.setLayoutManager(layoutManager);
        // Grouping runs again on every bind, including rebinds while scrolling, so its cost grows
        // with each destination's schedule count.
        List<HorarioAgrupado> lista = HorarioAgrupado.agruparPorHorario(destinoArrayList.get(position).getHorarios());
        // The cast requires agruparPorHorario to return an ArrayList; any other List implementation
        // throws ClassCastException.
        adapterTarifaHorarioAgrupado = new AdaptadorHorarioAgrupado((ArrayList<HorarioAgrupado>) lista, context);
        holder.recyclerView.setAdapter(adapterTarifaHorarioAgrupado);
    }

    @Override
    public int getItemCount() {
        // The count reads the shared list directly, so the caller must notify the adapter after
        // changing it.
        return destinoArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        private TextView txtDestino;
        private RecyclerView recyclerView;

        public ViewHolder(View view) {
            super(view);
            // Only the name text gets the click listener; taps on the nested schedule list do not
            // reach onClicklistener.
            txtDestino = (TextView) view.findViewById(R.id.txtSubCategory);
            recyclerView = (RecyclerView) view.findViewById(R.id.vertical_recycler_view);

            txtDestino.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at creation, so a
                    // recycled holder reports the destination it currently shows.
                    onClicklistener.onClic(destinoArrayList.get(getAdapterPosition()));
                }
            });
        }
    }
}
