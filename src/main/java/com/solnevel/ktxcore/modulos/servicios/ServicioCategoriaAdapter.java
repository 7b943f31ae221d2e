/*
 * Shows ServicioCategoria rows, each with a name, a selection image and a quantity field with
 * minus and plus buttons, and keeps each row's selection flag and quantity in the model objects
 * themselves. Rows whose getT() is 1 draw checkbox images and may be selected together; other rows
 * draw radio images, and rows with getT() of 2 are handled as an exclusive group by
 * controlarSeleccion. Every change made by the holder's listeners ends in notifyDataSetChanged,
 * and onBindViewHolder then redraws each row and also normalises its quantity in the model.
 * getElemtosSeleccionados and setElementosSeleccionados read and restore the selection from
 * outside.
 */
package com.solnevel.ktxcore.modulos.servicios;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.ServicioCategoria;

import java.util.ArrayList;
import java.util.List;

public class ServicioCategoriaAdapter extends RecyclerView.Adapter<ServicioCategoriaAdapter.DataObjectHolder>{

    /**
     * Shared with the caller and changed in place by setCant, setSelec, add and set; getItemCount
     * treats null as empty, while the other methods dereference it directly.
     */
    private List<ServicioCategoria> mDataset;

    public ServicioCategoriaAdapter(List<ServicioCategoria> myDataSet) {

        this.mDataset = myDataSet;
    }

    public void add(ServicioCategoria servicioCategoria) {

        mDataset.add(servicioCategoria);
        // Redraws every row after the append; for example, a list of 3 becomes 4 rows.
        notifyDataSetChanged();
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_servicio_categoria, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        ServicioCategoria servicioCategoria = mDataset.get(position);
        holder.tvNombre.setText(servicioCategoria.getN());
        // getT() of 1 uses checkbox images; any other value falls to the radio branch.
        if (servicioCategoria.getT() == 1) {

            if (servicioCategoria.getSelec()) {

                holder.ivTipo.setImageResource(R.drawable.checkbox_seleccionado);
                holder.llCantidad.setEnabled(true);
                holder.llServicioAdicional.setEnabled(true);
                // Binding writes back: a selected row with a count of 0 or less is shown and
                // stored as 1, so a freshly selected checkbox with count 0 ends with count 1.
                if (servicioCategoria.getCant() > 0) {

                    holder.txtCantidad.setText(String.valueOf(servicioCategoria.getCant()));
                } else {

                    holder.txtCantidad.setText("1");
                    servicioCategoria.setCant(1);
                }
                servicioCategoria.setSelec(true);
            } else {

                // An unselected checkbox keeps its quantity area enabled and shows its stored
                // count, which can be above zero.
                holder.ivTipo.setImageResource(R.drawable.checkbox_vacio);
                holder.llCantidad.setEnabled(true);
                holder.txtCantidad.setText(servicioCategoria.getCant() + "");
            }

        } else {

            if (servicioCategoria.getSelec()) {

                holder.ivTipo.setImageResource(R.drawable.radiobuton_seleccionado);
                holder.llCantidad.setEnabled(true);
                // Same write-back as for checkboxes: a selected radio row never shows a count
                // below 1.
                if (servicioCategoria.getCant() > 0) {

                    holder.txtCantidad.setText(String.valueOf(servicioCategoria.getCant()));
                } else {

                    holder.txtCantidad.setText("1");
                    servicioCategoria.setCant(1);
                }


            } else {

                holder.ivTipo.setImageResource(R.drawable.radiobuton_vacio);
                // An unselected radio row has its quantity area disabled and its count reset to 0
                // in the model, so it loses its quantity on the next bind.
                holder.llCantidad.setEnabled(false);
                servicioCategoria.setCant(0);
                holder.txtCantidad.setText("0");
            }
        }
    }

    @Override
    public int getItemCount() {

        // getItemCount alone guards against a null list.
        if (mDataset == null) {
            return 0;
        } else {

            return mDataset.size();
        }
    }

    class DataObjectHolder extends RecyclerView.ViewHolder {

        TextView tvNombre;
        ImageView ivTipo;
        LinearLayout llCantidad;
        LinearLayout llServicioAdicional;
        Button btnReducirCantidad, btnAumentarCantidad;
        EditText txtCantidad;

        public DataObjectHolder(View itemView) {
            super(itemView);

            tvNombre = (TextView) itemView.findViewById(R.id.tvNombre);
            ivTipo = (ImageView) itemView.findViewById(R.id.ivTipo);
            llCantidad = (LinearLayout) itemView.findViewById(R.id.llCantidad);
            llServicioAdicional = (LinearLayout) itemView.findViewById(R.id.llServicioAdicional);
            btnReducirCantidad = (Button) itemView.findViewById(R.id.btnReducirCantidad);
            btnAumentarCantidad = (Button) itemView.findViewById(R.id.btnAumentarCantidad);
            txtCantidad = (EditText) itemView.findViewById(R.id.txtCantidad);

            // Any increase selects the row. An unselected radio row is selected as if tapped;
            // otherwise the other rows keep their selection.
            btnAumentarCantidad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For an unselected getT() 2 row the first tap on plus only selects it through
                    // controlarSeleccion and skips the increment; the following bind then shows 1.
                    ServicioCategoria actual = mDataset.get(getAdapterPosition());
                    if (actual.getT() == 2 && !actual.getSelec()) {

                        controlarSeleccion(actual);
                        return;
                    }
                    // Otherwise the count rises by one and the row is selected; for example, a
                    // count of 2 becomes 3, the field updates at once and then the list is
                    // redrawn.
                    mDataset.get(getAdapterPosition()).setCant(mDataset.get(getAdapterPosition()).getCant() + 1);
                    txtCantidad.setText(mDataset.get(getAdapterPosition()).getCant() + "");
                    if (mDataset.get(getAdapterPosition()).getCant() > 0) {

                        mDataset.get(getAdapterPosition()).setSelec(true);
                        notifyDataSetChanged();
                    }
                }
            });

            btnReducirCantidad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The count floors at 0; for example, 1 becomes 0.
                    if (mDataset.get(getAdapterPosition()).getCant() > 0) {

                        mDataset.get(getAdapterPosition()).setCant(mDataset.get(getAdapterPosition()).getCant() - 1);
                        txtCantidad.setText(mDataset.get(getAdapterPosition()).getCant() + "");
                    }

                    // This also runs when the count was already 0, so minus on a row at 0
                    // deselects it; for a radio row the next bind then disables its quantity area.
                    if (mDataset.get(getAdapterPosition()).getCant() == 0) {

                        mDataset.get(getAdapterPosition()).setSelec(false);
                        notifyDataSetChanged();
                    }
                }
            });
            llServicioAdicional.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap on the row body toggles the row through controlarSeleccion.
                    controlarSeleccion(mDataset.get(getAdapterPosition()));
                }
            });
        }

        private void controlarSeleccion(ServicioCategoria servicioCategoria) {

            // Selecting a getT() 1 row clears every getT() 2 row; deselecting it also sets its
            // count to 0. A row whose getT() is neither 1 nor 2 is left as it is, but the list is
            // still redrawn.
            if (servicioCategoria.getT() == 1) {

                servicioCategoria.setSelec(!servicioCategoria.getSelec());
                if (servicioCategoria.getSelec()) {

                    /**
                     * Si se selecciona un checkbox y no se ingresa cantidad automaticamente se
                     * establece 1
                     */
                    if (servicioCategoria.getCant() == 0) {

                        servicioCategoria.setSelec(true);
                        servicioCategoria.setCant(1);
                    }
                    for (ServicioCategoria sc : mDataset) {
                        /**
                         * Recorremos todo la lista de servicios
                         */
                        if (sc.getT() == 2) {

                            /**
                             * Si el servicio tiene el tipo 2 (radiobutton)
                             * lo seteamos en false
                             */
                            sc.setSelec(false);
                        }
                    }
                } else {

                    /**
                     * Si se deselecciona un checkbox la cantidad se establece en 0
                     */
                    servicioCategoria.setSelec(false);
                    servicioCategoria.setCant(0);
                }
            } else if (servicioCategoria.getT() == 2) {

                // Rows whose getiC() equals the tapped row's get the negation of its current flag,
                // and every other row, checkboxes included, is cleared; when no other row shares
                // that getiC(), tapping an unselected row selects it alone and tapping it again
                // clears the whole list.
                for (ServicioCategoria sc : mDataset) {

                    /**
                     * Recorremos todos los servicios
                     */
                    if (servicioCategoria.getiC() == sc.getiC()) {

                        sc.setSelec(!servicioCategoria.getSelec());
                    } else {

                        /**
                         * El servicio que no es seleccionado se clasifica en false
                         */
                        sc.setSelec(false);
                    }
                }
            }
            // The redraw runs the write-back in onBindViewHolder, which sets quantities for the
            // rows just selected or cleared.
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the model objects themselves, not copies, in list order; the result is empty when
     * nothing is selected.
     */
    public ArrayList<ServicioCategoria> getElemtosSeleccionados() {

        ArrayList<ServicioCategoria> elementosSeleccionados = new ArrayList<>();
        for (ServicioCategoria sc : mDataset) {
            if (sc.getSelec()) {

                elementosSeleccionados.add(sc);
            }
        }
        return elementosSeleccionados;
    }

    /**
     * Each row is matched to an entry of the given list with equal getiC(); a matched entry
     * replaces the row in mDataset and is removed from the given list, so the caller's list is
     * consumed and each entry matches at most one row. For example, rows with getiC() 1, 2, 3 and
     * a given list holding one entry with 2 leave row 2 replaced and selected, rows 1 and 3
     * cleared, and the given list empty.
     */
    public void setElementosSeleccionados(ArrayList<ServicioCategoria> elementosSeleccionados) {

        for (int i = 0; i < mDataset.size(); i++) {

            boolean isIguales = false;
            for (ServicioCategoria sc : elementosSeleccionados) {

                if (mDataset.get(i).getiC() == sc.getiC()) {
                    mDataset.set(i, sc);
                    // The break right after the removal ends the for-each before it steps through
                    // the changed list again.
                    elementosSeleccionados.remove(sc);
                    isIguales = true;
                    break;
                } else {

                    mDataset.get(i).setSelec(false);
                }
            }
            // This sets the final flag whatever the loop did, so the replacing entry is always
            // marked selected.
            mDataset.get(i).setSelec(isIguales);
        }
        notifyDataSetChanged();
    }


    public interface ServicioCategotegoriaListener {

        void onClick(ServicioCategoria servicioCategoria);
    }
}
