/*
 * Shows a category's subcategories as a RecyclerView of text rows, each with the subcategory's
 * getSl(). A tap on a row's text fetches the subcategory at the holder's current adapter position
 * and passes it to the OnClicklistener given to the constructor. The list is held by reference.
 */
package com.solnevel.ktxcore.modulos.ayuda;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.ModelSubCategory;

import java.util.ArrayList;

public class AdapterSubAyuda extends RecyclerView.Adapter<AdapterSubAyuda.ViewHolder> {

    /**
     * Must not be null: getItemCount, binding and the click lookup all read it directly.
     */
    private ArrayList<ModelSubCategory> listSubCategory;
    private AdapterSubAyuda.OnClicklistener onClicklistener;

    public interface OnClicklistener {
        void onClic(ModelSubCategory modelSubCategory);
    }

    public AdapterSubAyuda(ArrayList<ModelSubCategory> listSubCategory, OnClicklistener onClicklistener) {
        this.listSubCategory = listSubCategory;
        this.onClicklistener = onClicklistener;
    }

    @Override
    public AdapterSubAyuda.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent supplies the layout params, and attachToRoot is false because RecyclerView
        // attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sub_category, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameSubCategory.setText(listSubCategory.get(position).getSl());

    }


    @Override
    public int getItemCount() {
        return listSubCategory.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        private TextView nameSubCategory;

        public ViewHolder(View v) {
            super(v);
            nameSubCategory = (TextView) v.findViewById(R.id.txtSubCategory);
            // The listener is set once per holder and reads getAdapterPosition only at click time,
            // so it follows whichever row the holder is bound to later.
            nameSubCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClicklistener.onClic(listSubCategory.get(getAdapterPosition()));
                }
            });
        }


    }
}
