/*
 * Shows a list of Insignia items in a RecyclerView, with a number, name, message and image for
 * each row. onCreateViewHolder inflates the row layout and wraps it in a DataObjectHolder, which
 * keeps the row's views and turns a tap on the row into an OnItemClick call for the tapped item.
 * onBindViewHolder fills those views from the item at the given position and starts an image
 * download whose listener switches between the placeholder, the spinner and the loaded bitmap. The
 * holders read the adapter's own list at click time, and that list is the one passed to the
 * constructor, kept by reference.
 */
package com.solnevel.ktxcore.modulos.referido;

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
import com.solnevel.ktxcore.data.models.Insignia;
import com.solnevel.ktxcore.sdk.Constantes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class InsigniaAdapter extends RecyclerView.Adapter<InsigniaAdapter.DataObjectHolder> {
    private Context context;
    private List<Insignia> mDataset;
    private OnItemClick onItemClick;

    public InsigniaAdapter(List<Insignia> myDataset, Context context, OnItemClick onItemClick) {
        mDataset = myDataset;
        this.onItemClick = onItemClick;
        this.context = context;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_insignia, parent, false);
        return new DataObjectHolder(view, onItemClick);
    }

    @Override
    public void onBindViewHolder(InsigniaAdapter.DataObjectHolder holder, int position) {
        // Bind is only reached for positions below getItemCount, so this call never sees a null
        // list.
        final Insignia insignia = mDataset.get(position);
        // The concatenation turns the number into text, so setText gets a CharSequence; a bare int
        // would be read as a string resource id.
        holder.tvNumero.setText(insignia.getNumero() + "");
        holder.tvNombre.setText(insignia.getNombre());
        holder.tvMensajeInsignia.setText(insignia.getMensajeInsignia());
        // RGB_565 stores two bytes per pixel and no alpha, half the memory of the default
        // ARGB_8888 config.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The shared singleton is given a default configuration on each bind, just before the
        // display call.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // The URL is the image base, then the badge path, then the item's own file value; the
        // listener below replaces the loader's default view handling.
        imageLoader.displayImage(Constantes.urlBaseImagenes + Constantes.urlRutaInsignias + insignia.getInsignia(), holder.ivInsignia, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The fixed badge drawable stays visible as a placeholder until a bitmap arrives,
                // and the spinner runs over it.
                holder.ivInsignia.setImageResource(R.drawable.img_insignia);
                holder.pbCargandoImagen.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure only the spinner is hidden, so the placeholder badge is left in the
                // row.
                holder.pbCargandoImagen.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.pbCargandoImagen.setVisibility(View.GONE);
                // The bitmap is set by hand because this listener takes over from the loader's
                // default display step.
                holder.ivInsignia.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                holder.pbCargandoImagen.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks to bind a position.
        if (mDataset == null) return 0;
        return mDataset.size();
    }

    public interface OnItemClick {
        void OnClickItem(Insignia insignia);
    }

    /**
     * An inner (non-static) class, so onClick can read the adapter's mDataset directly.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvNumero, tvNombre, tvMensajeInsignia;
        ProgressBar pbCargandoImagen;
        ImageView ivInsignia;
        OnItemClick onItemClick;

        public DataObjectHolder(View itemView, OnItemClick onItemClick) {
            super(itemView);
            this.onItemClick = onItemClick;
            tvNumero = itemView.findViewById(R.id.tvNumero);
            tvNombre = itemView.findViewById(R.id.tvNombre);
            tvMensajeInsignia = itemView.findViewById(R.id.tvMensajeInsignia);
            pbCargandoImagen = itemView.findViewById(R.id.pbCargandoImagen);
            ivInsignia = itemView.findViewById(R.id.ivInsignia);
            // The whole row is the click target; child views without their own listeners pass taps
            // through to it.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The item is looked up at click time by the holder's current adapter position, so the
            // callback gets whatever item sits in that slot now.
            onItemClick.OnClickItem(mDataset.get(getAdapterPosition()));
        }
    }
}
