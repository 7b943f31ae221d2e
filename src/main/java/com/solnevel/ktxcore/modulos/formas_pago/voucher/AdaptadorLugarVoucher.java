/*
 * Shows a list of LugarVoucher entries in a RecyclerView, one row per entry with its building
 * text, and hands the tapped entry itself back through OnClicklistener. The list is held by
 * reference, so a caller that changes it must notify the adapter to refresh rows.
 */
package com.solnevel.ktxcore.modulos.formas_pago.voucher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.LugarVoucher;

import java.util.List;

public class AdaptadorLugarVoucher extends RecyclerView.Adapter<AdaptadorLugarVoucher.ViewHolder> {

    public interface OnClicklistener{
        void onClic(LugarVoucher lugarVoucher);
    }

    public List<LugarVoucher> lugarVoucherList;
    private OnClicklistener onClicklistener;

    public AdaptadorLugarVoucher(List<LugarVoucher> lugarVoucherList, OnClicklistener onClicklistener) {
        this.lugarVoucherList = lugarVoucherList;
        this.onClicklistener = onClicklistener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lugar_voucher, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        LugarVoucher lugarVoucher = lugarVoucherList.get(position);

        holder.txt_lugar.setText(lugarVoucher.getEdificio());

    }



    /**
     * @return The size of the dataset (invoked by the layout manager)
     */
    @Override
    public int getItemCount() {
        // No null check here, so the list passed to the constructor must not be null.
        return lugarVoucherList.size();
    }

    /**
     * Non-static so the click handler can read the outer list and listener. The tapped item is
     * looked up by getAdapterPosition at tap time, not by the position seen at bind, so it follows
     * items inserted or moved since binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_lugar;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_lugar = (TextView) itemView.findViewById(R.id.txt_lugar);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClicklistener.onClic(lugarVoucherList.get(getAdapterPosition()));
                }
            });
        }


    }
}
