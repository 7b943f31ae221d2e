/*
 * Supplies RecyclerView rows for a list of DatosNotificacion. Each row shows its 1-based position,
 * the subject, a read or unread icon, and an image loaded by Universal Image Loader with a spinner
 * while it loads. Each row view forwards its clicks through its holder to the OnItemClick given at
 * construction. The click carries the row position, which the caller turns back into an item with
 * getItem. The list reference is kept as passed, and a null list counts as empty.
 */
package com.solnevel.ktxcore.modulos.mensajes;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosNotificacion;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class MensajesNotificacionAdapter
        extends RecyclerView.Adapter<MensajesNotificacionAdapter.DataObjectHolder> {

    private OnItemClick onItemClick;
    private List<DatosNotificacion> mDataset;
    private Context context;

    /**
     * Each holder looks up its row views once and listens for clicks on the whole row.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtTitulo;
        ImageView ivMensaje;
        ImageView imgLeido;
        ImageView imgNoLeido;
        ProgressBar pbCargandoImagen;
        TextView txtNumero;

        OnItemClick onItemClick;

        public DataObjectHolder(View itemView, OnItemClick onItemClick) {
            super(itemView);
            this.onItemClick = onItemClick;
            txtNumero = (TextView) itemView.findViewById(R.id.txtNumero);
            txtTitulo = (TextView) itemView.findViewById(R.id.txtTitulo);
            ivMensaje = (ImageView) itemView.findViewById(R.id.ivMensaje);
            imgLeido = (ImageView) itemView.findViewById(R.id.imgLeido);
            imgNoLeido = (ImageView) itemView.findViewById(R.id.imgNoLeido);
            pbCargandoImagen = (ProgressBar) itemView.findViewById(R.id.pbCargandoImagen);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's current position; the receiver resolves it against the same
            // adapter with getItem.
            onItemClick.OnClickItem(getPosition());
        }
    }

    public MensajesNotificacionAdapter(List<DatosNotificacion> mDataset, Context context, OnItemClick onItemClick) {
        this.mDataset = mDataset;
        this.onItemClick = onItemClick;
        this.context = context;
    }

    /**
     * No bounds check: List.get throws for a position outside the list.
     */
    public DatosNotificacion getItem(int pos) {
        return mDataset.get(pos);
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_mensaje, parent, false);
        return new DataObjectHolder(view, onItemClick);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, int position) {
        final DatosNotificacion notificacion = mDataset.get(position);
        // The shown number is position + 1, so the first row reads 1.
        holder.txtNumero.setText(String.valueOf(position + 1));

        holder.txtTitulo.setText(notificacion.getAsunto());
        // Only leido == 1 counts as read; any other value shows the unread icon.
        if (notificacion.getLeido() == 1) {
            holder.imgLeido.setVisibility(View.VISIBLE);
            holder.imgNoLeido.setVisibility(View.GONE);
        } else {
            holder.imgLeido.setVisibility(View.GONE);
            holder.imgNoLeido.setVisibility(View.VISIBLE);
        }
        // RGB_565 stores 2 bytes per pixel and no transparency.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // The holder's spinner shows while the image loads and is hidden on completion, failure or
        // cancellation.
        imageLoader.displayImage(notificacion.getImgMensaje(), holder.ivMensaje, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                holder.pbCargandoImagen.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                holder.pbCargandoImagen.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                holder.pbCargandoImagen.setVisibility(View.GONE);
                holder.ivMensaje.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                holder.pbCargandoImagen.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return mDataset == null ? 0 : mDataset.size();
    }


    /**
     * Receives the adapter position of a clicked row.
     */
    public interface OnItemClick {
        void OnClickItem(int pos);
    }
}
