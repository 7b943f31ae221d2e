/*
 * Lists referral codes (CodigoReferido), one row each showing only the code text. Each row has
 * three tap targets, the plain share button, the Facebook ShareButton and the row itself, and each
 * sends the item at the row's current adapter position to a different CodigoReferidoListener
 * method. The adapter keeps the caller's list reference, and a null list counts as zero rows.
 */
package com.solnevel.ktxcore.modulos.referido;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.share.widget.ShareButton;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.CodigoReferido;

import java.util.List;

public class CodigoReferidoAdapter extends RecyclerView.Adapter<CodigoReferidoAdapter.DataObjectHolder> {
    private List<CodigoReferido> mDataset;
    private CodigoReferidoListener codigoReferidoListener;

    public CodigoReferidoAdapter(List<CodigoReferido> mDataset,CodigoReferidoListener codigoReferidoListener) {
        this.mDataset = mDataset;
        this.codigoReferidoListener = codigoReferidoListener;
    }

    @Override
    public CodigoReferidoAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                                     int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_codigo_referido, parent, false);
        return new CodigoReferidoAdapter.DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(CodigoReferidoAdapter.DataObjectHolder holder, int position) {
        CodigoReferido referido = mDataset.get(position);
        // Only the code text is bound here; the other views in the row keep whatever the layout
        // gives them.
        holder.tvCodigoReferido.setText(referido.getCodigo());
    }

    @Override
    public int getItemCount() {
        // The null guard makes a missing list display as an empty RecyclerView.
        if (mDataset == null) {
            return 0;
        }
        return mDataset.size();
    }


    /**
     * Inner so its click handlers can reach the adapter's mDataset and codigoReferidoListener. All
     * views are found once per holder, not on every bind.
     */
    class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tvCodigoReferido, tvDescripcion;
        ShareButton btnCompartirCodigoReferidoFb;
        Button btnCompartirCodigoReferido;

        public DataObjectHolder(final View itemView) {
            super(itemView);
            tvCodigoReferido = (TextView) itemView.findViewById(R.id.tvCodigoReferido);
            tvDescripcion = (TextView) itemView.findViewById(R.id.tvDescripcion);

            btnCompartirCodigoReferidoFb = (ShareButton) itemView.findViewById(R.id.btnCompartirCodigoReferidoFb);
            btnCompartirCodigoReferido = (Button) itemView.findViewById(R.id.btnCompartirCodigoReferido);


            // Resolves the item at tap time through getAdapterPosition, so recycled holders report
            // the code they currently display.
            btnCompartirCodigoReferido.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CodigoReferido codigoReferido = mDataset.get(getAdapterPosition());
                    codigoReferidoListener.onClick(codigoReferido);
                }
            });

            // Setting a click listener here replaces the ShareButton's own click handling, so a
            // tap only reaches onClickCompartirFB and the caller builds the share content.
            btnCompartirCodigoReferidoFb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CodigoReferido codigoReferido = mDataset.get(getAdapterPosition());
                    codigoReferidoListener.onClickCompartirFB(codigoReferido);
                }
            });

            // A tap on either button is handled by that button, so only taps elsewhere on the row
            // reach onClickItem.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CodigoReferido codigoReferido = mDataset.get(getAdapterPosition());
                    codigoReferidoListener.onClickItem(codigoReferido);
                }
            });


        }

    }

    /**
     * Three callbacks, one per tap target: onClick for the plain share button, onClickCompartirFB
     * for the Facebook button and onClickItem for the row itself.
     */
    public interface CodigoReferidoListener {
        void onClick(CodigoReferido codigoReferido);

        void onClickCompartirFB(CodigoReferido codigoReferido);

        void onClickItem(CodigoReferido codigoReferido);

    }

}
