/*
 * Fills the navigation drawer header for the signed-in user and wires its clicks.
 * cargarHeaderNavigation reads the user from SesionManager to show name, email and a profile
 * picture, and writes the app version. It makes the terms text log an app event and open the terms
 * screen, and makes the picture, name and email open profile editing. cargarImagen loads a picture
 * URL into the header ImageView with Universal Image Loader.
 */
package com.solnevel.ktxcore.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseApiComponente;
import com.solnevel.ktxcore.data.peticiones.EventosAplicacionRequest;
import com.solnevel.ktxcore.modulos.cuenta.perfil.PerfilActivity;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.otros.TerminosCondiciones;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.urls.UrlConfig;
import com.solnevel.ktxcore.sdk.urls.UrlManager;
import com.solnevel.ktxcore.sdk.util.Metadata;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilNavigationView {

    /**
     * Returns at once when navigationView is null. The map coordinates passed in are sent with the
     * terms event, and mainActivity supplies payment data for profile editing.
     */
    public void cargarHeaderNavigation(NavigationView navigationView, final Activity context, final double lattitudMapa,
                                       final double longitudMapa, final MainActivity mainActivity) {
        if (navigationView == null) return;

        // Index 0 is the first header view, and the ids looked up below must exist in its layout.
        View header = navigationView.getHeaderView(0);
        TextView tvNombres = header.findViewById(R.id.tvNombres);
        TextView tvCorreo = header.findViewById(R.id.tvCorreo);
        ImageView ivPerfil = header.findViewById(R.id.ivPerfil);
        TextView version = (TextView) header.findViewById(R.id.tvVersion);
        TextView mTerminosCondiciones = (TextView) header.findViewById(R.id.txt_terminos);
        SesionManager sesionManager = new SesionManager(context);
        UrlManager um = new UrlManager(context);
        DatosCliente.Usuario usuario = sesionManager.getUser();
        if (usuario != null) {
            tvNombres.setText(usuario.getNombres() + " " + usuario.getApellidos());
            tvCorreo.setText(usuario.getCorreo());
            // The server picture URL is the base image URL plus the profile folder plus the image
            // name. When a Facebook id other than "0" or empty is also present, a second load of
            // the public Graph picture targets the same view.
            if (usuario.getImage() != null) {
                UrlConfig urlConfig = um.load();
                String img = urlConfig.getUrlBaseImagenes() + Constantes.urlRutaPerfil + usuario.getImage();
                cargarImagen(ivPerfil, img, context);
            }
            if (usuario.getIdFacebook() != null) {
                if (!usuario.getIdFacebook().equals("0") && !usuario.getIdFacebook().equals("")) {
                    String idFacebook = usuario.getIdFacebook();
                    String imagenUrlFacebook = "https://graph.facebook.com/" + idFacebook + "/picture?type=normal";
                    cargarImagen(ivPerfil, imagenUrlFacebook, context);
                }
            }

        }
        // Shows "v:" followed by the version read through Metadata, whether or not a user is
        // stored.
        version.setText("v:" + new Metadata(context).getVersionApp());

        mTerminosCondiciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date fechaActual = new Date();
                // The date and the time are formatted from the same instant, in the device's
                // default time zone.
                SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat formatHoraEnviarFecha = new SimpleDateFormat("HH:mm:ss");
                Gps gps = new Gps(context);
                SesionManager sesion = new SesionManager(context);

                // Logs event type 1 with user, city, GPS and map coordinates when a user and a
                // location are known. The result is ignored, and the terms screen opens without
                // waiting for it.
                if (sesion.getUser() != null && gps.getLastLocation() != null) new EventosAplicacionRequest(context).enviarEventoAplicacion(sesion.getUser().getId(), sesion.getCiudad(),
                        1, formatoFecha.format(fechaActual),
                        formatHoraEnviarFecha.format(fechaActual.getTime()), gps.getLastLocation().getLatitude(), gps.getLastLocation().getLongitude(), lattitudMapa, longitudMapa, new EventosAplicacionRequest.EventosAplicacionListener() {
                            @Override
                            public void onResponse(ResponseApiComponente responseApi) {

                            }

                            @Override
                            public void onError(String errorMessage) {

                            }

                            @Override
                            public void onException() {

                            }
                        });
                // Opened whether or not the event was sent.
                context.startActivity(new Intent(context, TerminosCondiciones.class));
            }
        });

        // One listener is shared by the picture, the name and the email.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PerfilActivity.class);
                intent.putExtra("action", PerfilActivity.EDITAR_CUENTA);
                if (mainActivity.getResposeFormasPago() != null) {
                    intent.putExtra("resposeFormasPago", mainActivity.getResposeFormasPago());
                }
                // Request code 1000 lets the calling activity recognise the result in
                // onActivityResult. Payment data is attached only when MainActivity already holds
                // it.
                context.startActivityForResult(intent, 1000);
            }
        };

        ivPerfil.setOnClickListener(listener);
        tvNombres.setOnClickListener(listener);
        tvCorreo.setOnClickListener(listener);
    }


    /**
     * RGB_565 stores two bytes per pixel and has no alpha channel. init runs on every call, and
     * Universal Image Loader ignores it after the first successful init. The listener sets the
     * loaded bitmap on the view again once loading finishes.
     */
    private void cargarImagen(final ImageView ivPerfil, String imagenUrl, Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        imageLoader.displayImage(imagenUrl, ivPerfil, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                ivPerfil.setImageBitmap(loadedImage);
            }
        });
    }

}
