/*
 * Shows an agenda entry's details as a horizontal row of circular images with an optional caption.
 * Each image URL is two base and path constants followed by the detail's image name. What gets
 * bound depends on the list size. A single detail gets its image and caption. With several
 * details, only the first two get images, each with its own fallback drawable for failed loads.
 * cargarImagen does the loading through the shared Universal Image Loader singleton.
 */
package com.solnevel.ktxcore.modulos.agenda;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Agenda;
import com.solnevel.ktxcore.sdk.Constantes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AdapterImagenAgenda extends RecyclerView.Adapter<AdapterImagenAgenda.ViewHolder> {
    private List<Agenda.Detalle> detalleList;
    private Context context;

    public AdapterImagenAgenda(Context context, List<Agenda.Detalle> detalleList) {
        this.detalleList = detalleList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_img_agenda, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Agenda.Detalle detalle = detalleList.get(position);

        /*cuando hay un solo detalle*/
        if (detalleList.size() == 1) {
            // Like the multi-detail branch, a null or empty image name skips loading.
            if (detalleList.get(position).getImagen() != null && !detalleList.get(position).getImagen().isEmpty()) {
                cargarImagen(holder.img_agenda, Constantes.urlBaseImagenes +
                        Constantes.urlRutaAgenda + detalleList.get(0).getImagen(), R.drawable.defectoempresa);
            }
            holder.txt_tipo.setText(detalle.getPie());

             /*cuando hay mas de un detalle*/
        } else if (detalleList.size() > 1) {
            if (position == 0) {
                // A null or empty image name leaves the image view unchanged.
                if (detalleList.get(position).getImagen() == null || detalleList.get(position).getImagen().isEmpty()) {
                    // No hacemos nada
                } else {
                    cargarImagen(holder.img_agenda, Constantes.urlBaseImagenes +
                            Constantes.urlRutaAgenda + detalleList.get(position).getImagen(), R.drawable.ic_perfil_conductor_default);
                }
            } else if (position == 1) {
                if (detalleList.get(position).getImagen() == null || detalleList.get(position).getImagen().isEmpty()) {
                    // No hacemos nada
                } else {
                    cargarImagen(holder.img_agenda, Constantes.urlBaseImagenes +
                            Constantes.urlRutaAgenda + detalleList.get(position).getImagen(), R.drawable.ic_perfil_taxi);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return detalleList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_tipo;
        private CircleImageView img_agenda;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_tipo = itemView.findViewById(R.id.tv_nombre_empresa);
            img_agenda = itemView.findViewById(R.id.ivPerfil);
        }
    }

    /**
     * Loads url into imageView and uses idImagenByDefault only when loading fails. RGB_565 stores
     * two bytes per pixel with no alpha, half of ARGB_8888, and downloaded files are cached on
     * disk.
     */
    private void cargarImagen(final CircleImageView imageView, String url, final int idImagenByDefault) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();

        // The singleton is initialized with the default configuration on each call, before the
        // display request.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        imageLoader.displayImage(url, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // The loaded bitmap is also set explicitly here, on top of the loader's own
                // display into the view.
                imageView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                imageView.setImageResource(idImagenByDefault);
            }
        });
    }
}
