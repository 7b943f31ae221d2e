/*
 * Shows the outcome of a pre-registration and then hands off to another installed app. The message
 * and password come from a ResponseTransicion extra, and the image and button label come from a
 * semicolon-separated configuration string. onCreate fills the screen from both intent extras and
 * loads the image in the background, resizing the view once the bitmap arrives. Tapping the
 * password copies it to the clipboard. Tapping the button checks the phone-state permission and,
 * once it is held, launches the app named in the configuration or opens its store page. The back
 * key is swallowed, so it cannot close this screen.
 */
package com.solnevel.ktxcore.modulos.transicion;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Configuracion;
import com.solnevel.ktxcore.data.models.ResponseTransicion;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.modulos.cuenta.login.LoginActivity;
import com.solnevel.ktxcore.sdk.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PreregistroActivoActivity extends BaseActivity {

    @BindView(R.id.tvMensaje)
    TextView tvMensaje;
    @BindView(R.id.pbCargandoImagen)
    ProgressBar pbCargandoImagen;
    @BindView(R.id.ivMensaje)
    ImageView ivMensaje;
    @BindView(R.id.btnAceptar)
    Button btnAceptar;
    @BindView(R.id.tvPassword)
    TextView tvPassword;
    /**
     * Phone-state permission state, read once in onCreate. Clicks compare against this snapshot. A
     * grant made in the system dialog is acted on in onRequestPermissionsResult; this value is not
     * updated.
     */
    private int estadoPermisoImei;
    ResponseTransicion responseTransicion;
    Configuracion.DatoConfiguracion datoConfiguracion;
    /**
     * Fields of the configuration value split on semicolons. onCreate fills it, and
     * iniciarAppDestino later reads the destination package from it, so it must be set before the
     * button is used.
     */
    String[] trama;
    private String imei;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lays the content out behind the status bar, with stable insets so the layout does not
        // shift when the system bars show or hide.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preregistro_activo);
        // Binds the annotated view fields and the click method. It must run after setContentView,
        // because the views are looked up in the inflated layout, and before any bound field is
        // used below.
        ButterKnife.bind(this);
        estadoPermisoImei = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        Intent intent = getIntent();
        if (intent != null) {
            datoConfiguracion = (Configuracion.DatoConfiguracion) intent.getSerializableExtra("datoConfiguracion");
            responseTransicion = (ResponseTransicion) intent.getParcelableExtra("preregistro");
            if (datoConfiguracion != null) {
                // Fields used: 0 image URL, 4 destination package, 6 button label. At least 7
                // entries are needed or indexing throws. The negative limit keeps trailing empty
                // fields, so "img;;;;pkg;;lbl" and "img;;;;pkg;;" both have 7 entries.
                // responseTransicion is read without a null check, so callers must send both
                // extras together.
                trama = datoConfiguracion.getVd().split(";", -1);
                if (responseTransicion.getM() != null) {
                    tvMensaje.setText(responseTransicion.getM());
                }
                if (responseTransicion.getClave() != null) {
                    tvPassword.setText(responseTransicion.getClave());
                }
                // An empty field 6 keeps the label defined in the layout.
                if (!trama[6].isEmpty()) {
                    btnAceptar.setText(trama[6]);
                }
                try {
                    // RGB_565 uses two bytes per pixel and drops alpha, halving memory compared
                    // with ARGB_8888. cacheOnDisk keeps the downloaded file so a later display of
                    // the same URL can read it from disk.
                    DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .cacheOnDisk(true)
                            .build();
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.init(ImageLoaderConfiguration.createDefault(this));
                    // displayImage returns at once and reports progress through this listener. The
                    // progress bar is shown while loading and hidden again on failure, completion
                    // or cancellation.
                    imageLoader.displayImage(trama[0], ivMensaje, displayImageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            pbCargandoImagen.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            pbCargandoImagen.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            pbCargandoImagen.setVisibility(View.GONE);
                            if (loadedImage != null && ivMensaje != null) {
                                ivMensaje.setImageBitmap(loadedImage);
                                int width = loadedImage.getWidth();
                                int height = loadedImage.getHeight();
                                // The resize uses the bitmap's own size, so the view keeps the
                                // picture's proportions at its current width.
                                adjustImageAspect(width, height, ivMensaje);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            pbCargandoImagen.setVisibility(View.GONE);
                        }
                    });
                } catch (NullPointerException n) {

                }
                ivMensaje.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
        }
    }

    /**
     * Keeps the view's current width and sets its height to match the bitmap's aspect ratio, using
     * integer division. For example, an 800×400 bitmap in a 1080-pixel-wide view gives 400 * 1080
     * / 800 = 540. A zero bitmap side returns early, so there is no division by zero. A view that
     * is not laid out yet has width 0 and ends up 0×0. The cast requires the view's parent to be a
     * LinearLayout.
     */
    private void adjustImageAspect(int bmWidth, int bmHeight, ImageView imageView) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        if (bmWidth == 0 || bmHeight == 0) return;
        int viewWidth = imageView.getWidth();
        int viewHeight = bmHeight * viewWidth / bmWidth;
        lp.width = viewWidth;
        lp.height = viewHeight;
        imageView.setLayoutParams(lp);
    }


    /**
     * One handler serves both bound views, which are told apart by id.
     */
    @OnClick({R.id.tvPassword, R.id.btnAceptar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvPassword:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The first argument is only the clip's descriptive label. The text actually
                // copied is the password from the response.
                ClipData clip = ClipData.newPlainText("Contraseña copiada al portapapeles", responseTransicion.getClave());
                clipboard.setPrimaryClip(clip);
                showToast("Contraseña copiada al portapapeles");
                break;
            case R.id.btnAceptar:
                // Uses the snapshot taken in onCreate. When the permission is not granted, the
                // system dialog is shown and its result arrives in onRequestPermissionsResult
                // under the same request code.
                if (estadoPermisoImei == PackageManager.PERMISSION_GRANTED) {
                    iniciarAppDestino();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, LoginActivity.CODIGO_PERMISO_IMEI);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LoginActivity.CODIGO_PERMISO_IMEI:
                // An empty result array, as when the request is interrupted, is treated like a
                // denial and only shows the message.
                if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    showToast(getString(R.string.msg_permisos_imei));
                } else {
                    iniciarAppDestino();
                }
                break;
        }
    }

    /**
     * Reads the device id, then opens the app whose package is field 4. When that app is
     * installed, it starts in a new task with the id as the imei extra. Otherwise its store page
     * opens without the extra. This screen finishes in both cases.
     */
    private void iniciarAppDestino() {
        imei = new Util().getIdDispositivo(getApplicationContext());
        if (trama[4] == null) {
            return;
        }
        Intent intent = getPackageManager().getLaunchIntentForPackage(trama[4]);
        if (intent != null) {
            // setFlags replaces any flags the launch intent already had, leaving only NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("imei", imei);
        } else {
            // La app destino no está instalada: se abre su ficha en la tienda
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + trama[4]));
        }
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
