/*
 * Builds one ViewPager page per PuntoDireccion, each showing a place image, the neighbourhood, a
 * street pair and a reference text. instantiateItem inflates the page, adds it to the container
 * and returns the view itself as the page key, so isViewFromObject compares by identity and
 * destroyItem removes that same view. cargarImagen loads the image with Universal Image Loader and
 * shows a bundled drawable if loading fails. Taps on the page and on its image go to the two
 * LugarListener callbacks, each with the entry at that page's position.
 */
package com.solnevel.ktxcore.modulos.servicios;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.PuntoDireccion;
import com.solnevel.ktxcore.sdk.Constantes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class LugarPagerAdapter extends PagerAdapter {

    /**
     * Held by reference, not copied; getCount and the click handlers read it directly, so later
     * changes by the caller are seen here.
     */
    private List<PuntoDireccion> direccions;
    private Context context;
    private LugarListener lugarListener;
    private LayoutInflater layoutInflater;


    public LugarPagerAdapter(List<PuntoDireccion> direccions, Context context, LugarListener lugarListener) {
        this.direccions = direccions;
        this.context = context;
        this.lugarListener= lugarListener;
    }

    @Override
    public int getCount() {
        // An empty list gives a pager with no pages.
        return direccions.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is false because the page is added with container.addView below, which
        // PagerAdapter expects instantiateItem to do itself.
        View view = layoutInflater.inflate(R.layout.direccion_lugar_layout, container, false);

        final ImageView imageView = (ImageView) view.findViewById(R.id.ivLugar);
        final TextView barrio   = (TextView) view.findViewById(R.id.txtBarrio);
        final TextView direccion = (TextView) view.findViewById(R.id.txtDireccion);
        final TextView referencia = (TextView) view.findViewById(R.id.txtReferencia);

        container.addView(view);
        PuntoDireccion puntoDireccion = direccions.get(position);

        // The URL is the base, the places path and the entry's image name joined with no
        // separator, so any slashes must already be in the constants.
        cargarImagen(imageView, Constantes.urlBaseImagenes + Constantes.urlRutaLugares + puntoDireccion.getImagen(),
                R.drawable.fondo_lugares_min);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is fixed when the page is created, so the callback receives whatever
                // entry sits at that index of the list at click time.
                lugarListener.onClick(direccions.get(position));
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image has its own listener, so a tap on it reports onViewImage instead of
                // the page's onClick.
                lugarListener.onViewImage(direccions.get(position));
            }
        });

        referencia.setText(puntoDireccion.getReferencia());
        // For example, main street "A" and cross street "B" display as "A y B"; a null part prints
        // as "null".
        direccion.setText(puntoDireccion.getCallePrincipal() + " y " + puntoDireccion.getCalleSecundaria());
        barrio.setText(puntoDireccion.getBarrio());
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the exact view returned by instantiateItem, because that view is also the
        // page key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha. imagenPorDefecto is the drawable
     * resource shown on failure.
     */
    private void cargarImagen(final ImageView imageView, String imagenUrl, final int imagenPorDefecto) {

        // Disk caching lets a later page with the same URL load without fetching it again.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        // The listener sets the bitmap itself on success and the fallback resource on failure.
        imageLoader.displayImage(imagenUrl, imageView, options, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                imageView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                imageView.setImageResource(imagenPorDefecto);
            }
        });
    }

    /**
     * onClick fires for a tap on the page body and onViewImage for a tap on its image.
     */
    public interface LugarListener {
        void onClick(PuntoDireccion puntoDireccion);
        void onViewImage(PuntoDireccion puntoDireccion);
    }
}
