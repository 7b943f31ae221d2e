/*
 * Renders ComponenteBase items as rows with a title, a description and a remotely loaded image,
 * and reports a tapped row by its adapter position through OnItemClick. The holder gets the
 * listener through its constructor and forwards clicks to it. onBindViewHolder fills the text and
 * then starts an asynchronous image load whose callbacks toggle a progress bar on the same holder.
 * The dataset is kept by reference, and updateAdapter asks RecyclerView to rebind every row after
 * the caller has changed it.
 */
package com.solnevel.ktxcore.modulos.formas_pago.voucher;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.ComponenteBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ComponenteAdapter extends RecyclerView.Adapter<ComponenteAdapter.DataObjectHolder> {
    private SparseBooleanArray selectedItems;
    private List<ComponenteBase> mDataset;
    private OnItemClick onItemClick;
    private Context context;

    /**
     * Receives the position, not the item, so the caller resolves it against its own copy of the
     * list.
     */
    public interface OnItemClick {
        void OnClickItem(int pos);
    }

    public ComponenteAdapter(List<ComponenteBase> mDataset, Context context, OnItemClick onItemClick) {
        this.mDataset = mDataset;
        selectedItems = new SparseBooleanArray();
        this.onItemClick = onItemClick;
        this.context = context;
    }

    /**
     * Static, so it keeps its own reference to the listener instead of reaching into the outer
     * adapter.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ProgressBar pbCargandoImagen;
        ImageView img;
        TextView txtTitulo, txtDescripcion;
        OnItemClick onItemClick;

        public DataObjectHolder(View itemView, OnItemClick onItemClick) {
            super(itemView);
            this.onItemClick = onItemClick;
            txtTitulo = (TextView) itemView.findViewById(R.id.txtTitulo);
            txtDescripcion = (TextView) itemView.findViewById(R.id.txtDescripcion);
            pbCargandoImagen = (ProgressBar) itemView.findViewById(R.id.pbCargandoImagen);
            img = (ImageView) itemView.findViewById(R.id.img);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            onItemClick.OnClickItem(getAdapterPosition());
        }
    }


    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_componente, parent, false);
        return new DataObjectHolder(view, onItemClick);
    }

    @Override
    public void onBindViewHolder(@NonNull final DataObjectHolder holder, final int position) {
        final ComponenteBase item = mDataset.get(position);
        holder.txtTitulo.setText(item.getT());
        holder.txtDescripcion.setText(item.getdC());


        // RGB_565 stores two bytes per pixel instead of the four used by ARGB_8888. This halves
        // bitmap memory at the cost of alpha and colour depth.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Initialises the library's singleton loader with a default configuration for this context
        // before displayImage, which needs an initialised loader.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        imageLoader.displayImage(item.getImg(),
                holder.img, defaultOptions, new ImageLoadingListener() {
            // Each load starts with the placeholder drawable and a visible spinner, so a recycled
            // row does not keep showing the previous item's picture while loading.
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.img.setImageResource(R.drawable.ic_eventos_lugares_default);
                holder.pbCargandoImagen.setVisibility(View.VISIBLE);

            }

            // Nothing is done here, so on failure the placeholder and spinner set at start stay as
            // they are.
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.pbCargandoImagen.setVisibility(View.GONE);
                holder.img.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // Only the spinner is hidden; the image view keeps the placeholder set at start.
                holder.pbCargandoImagen.setVisibility(View.GONE);
            }
        });
    }

    public void updateAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null dataset yields zero rows instead of an exception.
        return mDataset == null ? 0 : mDataset.size();
    }
}
