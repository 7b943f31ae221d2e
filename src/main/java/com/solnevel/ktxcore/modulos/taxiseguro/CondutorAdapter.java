/*
 * Turns a list of Conductor objects into RecyclerView rows built from list_item_conductor, each
 * showing a role, names and a profile photo. onCreateViewHolder inflates a row and wraps it in a
 * DataObjectHolder that keeps its three child views. onBindViewHolder then fills those views for
 * one position and starts an asynchronous photo load. The photo URL joins two Constantes prefixes
 * with the conductor's image name. The constructor keeps the given list by reference, and
 * getItemCount reports its size.
 */
package com.solnevel.ktxcore.modulos.taxiseguro;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Conductor;
import com.solnevel.ktxcore.sdk.Constantes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class CondutorAdapter extends RecyclerView.Adapter<CondutorAdapter.DataObjectHolder> {
    private Context context;
    private List<Conductor> mDataset;

    /**
     * Keeps the row's child views so binding does not look them up again, and registers itself as
     * the row's click listener.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtRol;
        TextView txtNombre;
        ImageView img;

        public DataObjectHolder(View itemView) {
            super(itemView);
            txtRol = (TextView) itemView.findViewById(R.id.txtRol);
            txtNombre = (TextView) itemView.findViewById(R.id.txtNombre);
            img = (ImageView) itemView.findViewById(R.id.img);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    public CondutorAdapter(Context context, List<Conductor> myDataset) {
        this.context = context;
        mDataset = myDataset;
    }

    @Override
    public CondutorAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_conductor, parent, false);
        return new CondutorAdapter.DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(CondutorAdapter.DataObjectHolder holder, int position) {

        // The holder is copied into a final local so the anonymous load listener below can reach
        // it.
        final CondutorAdapter.DataObjectHolder  holderImg = holder;
        final Conductor conductor = mDataset.get(position);
        holder.txtRol.setText(conductor.getRol());
        holder.txtNombre.setText(conductor.getNombres());
        // RGB_565 stores each pixel in two bytes instead of the four used by ARGB_8888, so decoded
        // photos take half the memory but have no alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The ImageLoader singleton must be configured before displayImage is called; here init
        // runs on every bind, using a default configuration built from the adapter's context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        String ruta = Constantes.urlBaseImagenes + Constantes.urlRutaPerfilTaxista + conductor.getImgConductor();
        imageLoader.displayImage(ruta, holder.img, options, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Once loading finishes, the decoded bitmap is set again on the holder's image
                // view.
                holderImg.img.setImageBitmap(loadedImage);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mDataset == null ? 0 : mDataset.size();
    }
}
