/*
 * Shows one component passed in the intent: its title, its description, a network image and, when
 * coordinates are set, a way to start turn-by-turn navigation. Opening the screen reports the item
 * as read, using the type from the "tipo" extra. Tapping the image calls showImage with its
 * address, and the accept button plays an animation and closes the screen.
 */
package com.solnevel.ktxcore.modulos.componentes_publicitarios;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.ComponenteBase;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseApiComponente;
import com.solnevel.ktxcore.data.peticiones.ComponenteRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.EtiquetaCliente;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONArray;

public class DetalleComponenteActivity extends BaseActivity {

    @BindView(R.id.txtTitulo) TextView txtTitulo;
    @BindView(R.id.txtDescripcion) TextView txtDescripcion;
    @BindView(R.id.img) ImageView img;
    @BindView(R.id.btnAceptar) Button btnAceptar;
    @BindView(R.id.marker) ImageView marker;
    @BindView(R.id.txtVerMapa) TextView txtVerMapa;
    @BindView(R.id.pbCargandoImagen) ProgressBar pbCargandoImagen;

    /**
     * Set from the intent in onCreate. It stays null when there is no intent, and onClick checks
     * for that before building the navigation URI.
     */
    ComponenteBase componenteBase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_componente);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if(intent != null){
            componenteBase = (ComponenteBase) intent.getSerializableExtra("componenteBase");
            // The item is reported as read before any view is filled, with type 0 when "tipo" is
            // absent.
            leerComponente(componenteBase, intent.getIntExtra("tipo", 0));

            txtTitulo.setText(componenteBase.getT());
            txtDescripcion.setText(componenteBase.getdL());

            double latitud = componenteBase.getLt();
            double longitud = componenteBase.getLg();

            // Coordinates of exactly 0,0 count as no location: both map controls are hidden, so
            // onClick cannot be reached for such an item.
            if(latitud == 0 && longitud == 0){
                marker.setVisibility(View.GONE);
                txtVerMapa.setVisibility(View.GONE);
            }

            try {
                // RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, which
                // halves bitmap memory; cacheOnDisk keeps the download for later openings.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
                        .build();
                ImageLoader imageLoader = ImageLoader.getInstance();
                // The shared loader is initialized with the default configuration before
                // displayImage is used.
                imageLoader.init(ImageLoaderConfiguration.createDefault(this));

                // The progress bar is visible from the start of loading until loading completes,
                // fails or is cancelled.
                imageLoader.displayImage(componenteBase.getImg(), img, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {pbCargandoImagen.setVisibility(View.VISIBLE);}

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {pbCargandoImagen.setVisibility(View.GONE);}

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null && img != null) {
                            img.setImageBitmap(loadedImage);
                        }
                        pbCargandoImagen.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {pbCargandoImagen.setVisibility(View.GONE);}
                });
            }catch (NullPointerException e){}

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImage(componenteBase.getImg());
                }
            });
        }

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v != null){
                    v.startAnimation(AnimationUtils.loadAnimation(DetalleComponenteActivity.this, R.anim.clic_anim));
                }
                finish();
            }
        });

        String nombreMenu = new EtiquetaCliente(getApplicationContext()).obtenerTituloComponentesPublicitarios();
        if (nombreMenu != null && !nombreMenu.isEmpty()) {
            setTitle(nombreMenu);
        }
    }

    /**
     * Both map controls share this handler.
     */
    @OnClick({R.id.txtVerMapa, R.id.marker})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.txtVerMapa:
            case R.id.marker:
                if(componenteBase != null){
                    // Builds the navigation URI from the coordinates; for example, latitude -12.05
                    // and longitude -77.04 give google.navigation:q=-12.05,-77.04. The intent is
                    // limited to the Google Maps package.
                    String strUri = "google.navigation:q=" + componenteBase.getLt() + "," + componenteBase.getLg();
                    Uri gmmIntentUri = Uri.parse(strUri);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                }
                break;
        }
    }

    /**
     * Reports one item as read with profile 2; the reply is not acted on.
     */
    private void leerComponente(ComponenteBase componenteBase, int tipo){
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(componenteBase.getIdC());

        DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();
        int idPerfil = 2;
        new ComponenteRequest(getApplicationContext()).marcarComponenteComoLeido(usuario.getId(), tipo, idPerfil, jsonArray.toString(), new ComponenteRequest.ComponenteListener() {
            @Override
            public void response(ResponseApiComponente componente) {

            }

            @Override
            public void error(String mensaje) {

            }

            @Override
            public void onException() {

            }
        });
    }
}
