/*
 * Lists RespuestaServicios.Servicio entries in a RecyclerView, each as an icon with a label. Every
 * bind first shows a greyed default icon, then a bitmap decoded from getIcoTaxi() if decoding
 * yields one, and then asks Universal Image Loader to fetch an icon named by that same string.
 * ViewHolder.showText and hideText switch an item between a selected look, with the label visible,
 * colour restored and the icon scaled up, and a greyed look; nothing in this adapter calls them. A
 * tap on the icon reports the item through OnClickItem only while its label is visible, and a tap
 * on the item container scrolls the list to that item.
 */
package com.solnevel.ktxcore.modulos.servicios;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.RespuestaServicios;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.util.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ServicioAdapter extends RecyclerView.Adapter<ServicioAdapter.ViewHolder> {

    private List<RespuestaServicios.Servicio> servicios;
    private OnClickItem onClickItem;
    /**
     * Null until the adapter is attached; ViewHolder.onClick uses it to scroll.
     */
    private RecyclerView parentRecycler;
    private Context context;
    public ServicioAdapter(List<RespuestaServicios.Servicio> servicios, Context context, OnClickItem onClickItem) {
        this.servicios = servicios;
        this.onClickItem = onClickItem;
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.parentRecycler = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Visibility is read at click time, so only an item whose showText has run reports its
        // service; position is the one fixed at this bind.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.textView.getVisibility() == View.VISIBLE) {
                    onClickItem.onClick(servicios.get(position));
                }
            }
        });
        holder.imageView.setImageDrawable(holder.imageView.getContext().getResources().getDrawable(R.drawable.ic_servicio));
        // Saturation 0 draws the icon in grey until showText clears the filter.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        holder.imageView.setColorFilter(filter);
        RespuestaServicios.Servicio servicio = servicios.get(position);
        holder.textView.setText(servicio.getnS());
        // The same string is first handed to BitmapUtil.decodeBase64; only a non-null result
        // replaces the default icon.
        String base64 = servicio.getIcoTaxi();
        BitmapUtil bitmapUtil = new BitmapUtil(context);
        Bitmap bitmap = bitmapUtil.decodeBase64(base64);
        if(bitmap!=null){
            holder.imageView.setImageBitmap(bitmap);
        }

        // The download starts on every bind, whether or not decoding produced a bitmap.
        descargarImagenServicio(servicio.getIcoTaxi(), holder.imageView);
    }
    private void descargarImagenServicio(final String imagename, final ImageView imageView){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        String iconoUrl = Constantes.urlBaseImagenes + Constantes.urlRutaServicios;
        // The tag records which name this view is waiting for; a recycled view bound to another
        // item gets a new tag, so the check in the listener drops a late result for the old item.
        imageView.setTag(imagename);
        // The library loads into a throwaway ImageView, so the listener alone decides whether the
        // real view is updated.
        imageLoader.displayImage(iconoUrl+imagename, new ImageView(context), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // == compares references, so this holds only while the tag is still the very
                // String object set above.
                if (imageView.getTag() == imagename) {
                    imageView.setImageBitmap(loadedImage);
                }
                // The bitmap is passed to encodeTobase64 with its name even when the view no
                // longer matched.
                BitmapUtil bitmapUtil = new BitmapUtil(context);
                bitmapUtil.encodeTobase64(loadedImage, imagename);
            }
        });
    }

    @Override
    public int getItemCount() {
        return servicios.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.city_image);
            textView = (TextView) itemView.findViewById(R.id.city_name);
            // The label colour is set once per holder, not on each bind.
            textView.setTextColor(context.getResources().getColor(R.color.colorItemSelector));
            itemView.findViewById(R.id.container).setOnClickListener(this);
        }

        public void showText() {
            // Scale fills the parent height left above the label: for a parent of 200 px, a label
            // of 40 px and an image of 100 px, scale is (200 - 40) / 100 = 1.6.
            float scale = (float) (((View) imageView.getParent()).getHeight() - textView.getHeight()) / imageView.getHeight();
            // Pivot at the top centre, so the icon grows downward and stays horizontally centred.
            imageView.setPivotX(imageView.getWidth() * 0.5f);
            imageView.setPivotY(0);
            // From JELLY_BEAN on, the label appears and the filter clears only after the 200 ms
            // animation ends; older versions switch at once without scaling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                imageView.animate()
                        .scaleX(scale).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // reset the color filter when shown
                        textView.setVisibility(View.VISIBLE);
                        imageView.setColorFilter(null);

                    }
                })
                        .scaleY(scale).setDuration(200).start();
            } else {
                textView.setVisibility(View.VISIBLE);
                imageView.setColorFilter(null);
            }
        }

        /**
         * Undoes showText; INVISIBLE keeps the label's layout space, so its height still counts
         * when showText computes the scale again.
         */
        public void hideText() {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            imageView.setColorFilter(filter);
            textView.setVisibility(View.INVISIBLE);
            imageView.animate().scaleX(1).scaleY(1).setDuration(200).start();
        }

        @Override
        public void onClick(View v) {
            // center the item
            parentRecycler.smoothScrollToPosition(getAdapterPosition());
        }
    }

    /**
     * Receives the service whose icon was tapped while its label was visible.
     */
    public interface OnClickItem {
        void onClick(RespuestaServicios.Servicio servicio);
    }
}
