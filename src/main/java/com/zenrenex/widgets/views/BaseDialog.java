/*
 * Base dialog that gives subclasses one helper to load a remote image into an ImageView through
 * Universal Image Loader, with disk caching, a placeholder for empty addresses and a 16-bit bitmap
 * format.
 */
package com.zenrenex.widgets.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BaseDialog extends Dialog  {

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    protected void loadImage(String url, final ImageView ivImagen, int source) {
        // A null or empty url shows the source drawable instead; RGB_565 uses two bytes per pixel
        // and drops alpha, so bitmaps take half the memory of ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).showImageForEmptyUri(source)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        ImageLoader imageLoader = ImageLoader.getInstance();

        imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
        imageLoader.displayImage(url, ivImagen, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);

                // Once loading finishes, the decoded bitmap is set on the captured target view
                // again.
                ivImagen.setImageBitmap(loadedImage);

            }
        });
    }
}
