/*
 * Shows Recordatorio items in a RecyclerView, one row per list entry, and passes a tapped row's
 * item to the RecordatorioListener given to the constructor. The adapter keeps the caller's list
 * reference rather than a copy, so add() also changes the caller's list. A null list is shown as
 * zero rows. Each row's click handler looks up its item when the tap happens, so the list and the
 * rows must stay in step.
 */
package com.solnevel.ktxcore.modulos.recordatorio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Recordatorio;

import java.util.List;

public class RecordatorioAdapter extends RecyclerView.Adapter<RecordatorioAdapter.DataObjectHolder> {
    /**
     * The same list object passed to the constructor, possibly null; add() writes into it
     * directly.
     */
    private List<Recordatorio> mDataset;
    private RecordatorioListener recordatorioListener;

    public RecordatorioAdapter(List<Recordatorio> mDataset, RecordatorioListener recordatorioListener) {
        this.mDataset = mDataset;
        this.recordatorioListener = recordatorioListener;
    }

    /**
     * Plain index lookup; a position outside 0..size-1 makes the list throw.
     */
    public Recordatorio getRecordatorio(int position) {
        return mDataset.get(position);
    }

    /**
     * Appends at the end, then redraws every row because no position-specific notify is used.
     */
    public void add(Recordatorio recordatorio) {
        mDataset.add(recordatorio);
        notifyDataSetChanged();
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_recordatorio, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        Recordatorio recordatorio = mDataset.get(position);
        // The single TextView shows the name and getSonara joined by one space, so "Pastilla" and
        // "08:00" give "Pastilla 08:00".
        holder.tvFecha.setText(recordatorio.getNombre()+" "+recordatorio.getSonara());
    }

    @Override
    public int getItemCount() {
        // The null guard lets the RecyclerView show an empty list instead of failing on size().
        if (mDataset == null) {
            return 0;
        }
        return mDataset.size();
    }


    /**
     * Inner rather than static, so the click handler can read the adapter's mDataset and
     * recordatorioListener.
     */
    class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tvFecha;


        public DataObjectHolder(View itemView) {
            super(itemView);
            tvFecha = (TextView) itemView.findViewById(R.id.tvFecha);


            // Attached once per holder, not per bind; getAdapterPosition is read at tap time, so a
            // recycled holder reports the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Recordatorio recordatorio = mDataset.get(getAdapterPosition());
                    recordatorioListener.onClick(recordatorio);
                }
            });


        }

    }

    public interface RecordatorioListener {
        void onClick(Recordatorio recordatorio);
    }

}
