/*
 * Lists companies with their name and logo, and passes taps on the select button or the logo to a
 * listener as the Empresa at that row. The list is held by reference and read by position at bind
 * and click time. Each bind first shows a default logo. It then asks the Universal Image Loader
 * singleton to fetch the logo from the configured image base URL plus the logo path and the
 * company's image name, and replaces the default when the image arrives.
 */
package com.solnevel.ktxcore.modulos.empresas;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Empresa;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.urls.UrlManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * Esta clase interactuara como nexo entre el conjunto de datos para adaptarlo
 * al recyclerview
 */
public class EmpresasAdapter extends RecyclerView.Adapter<EmpresasAdapter.DataObjectHolder> {
    private List<Empresa> mDataset;
    private EmpresasListener empresasListener;
    private Context context;

    public interface EmpresasListener {
        void onClickEmpresa(Empresa empresa);

        void onVerImagen(Empresa empresa);
    }

    class DataObjectHolder extends RecyclerView.ViewHolder {

        TextView tvNombreEmpresa;
        TextView tvDescripcion;
        ImageView ivLogo;
        Button btnSeleccionar;

        public DataObjectHolder(View view) {
            super(view);
            tvNombreEmpresa = view.findViewById(R.id.tvNombreEmpresa);
            tvDescripcion = view.findViewById(R.id.tvDescripcion);
            ivLogo = view.findViewById(R.id.ivLogo);
            btnSeleccionar = view.findViewById(R.id.btnSeleccionar);

            btnSeleccionar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder can be clicked while it has no adapter position, for instance
                    // during removal or before a layout pass. Indexing the list with NO_POSITION
                    // (-1) would throw, so the click is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Empresa empresa = mDataset.get(getAdapterPosition());
                    empresasListener.onClickEmpresa(empresa);
                }
            });

            ivLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    empresasListener.onVerImagen(mDataset.get(getAdapterPosition()));
                }
            });
        }
    }

    public EmpresasAdapter(List<Empresa> empresas, Context context, EmpresasListener empresasListener) {
        this.mDataset = empresas;
        this.empresasListener = empresasListener;
        this.context = context;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_empresa, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        Empresa empresa = mDataset.get(position);
        holder.tvNombreEmpresa.setText(empresa.getN());

        // RGB_565 uses two bytes per pixel instead of four, halving the memory of each decoded
        // logo at the cost of transparency.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoader imgLoad = ImageLoader.getInstance();
        // The loader is initialized on every bind with the default configuration for the given
        // context, so it is ready before the first displayImage call.
        imgLoad.init(ImageLoaderConfiguration.createDefault(context));

        // The default logo is set first so a recycled row does not keep showing the previous
        // company's logo while the new one loads or if it never does.
        holder.ivLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.defectoempresa));

        imgLoad.displayImage(new UrlManager(context).load().getUrlBaseImagenes() + Constantes.urlRutaLogoEmpresa + empresa.getIc(), holder.ivLogo, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Puts the downloaded bitmap on this holder's logo view once loading completes.
                holder.ivLogo.setImageBitmap(loadedImage);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be created before data exists.
        if (mDataset == null) {
            return 0;
        }
        return mDataset.size();
    }

}
