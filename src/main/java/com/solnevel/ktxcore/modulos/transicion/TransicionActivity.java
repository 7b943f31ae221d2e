/*
 * Offers the user a pre-registration in another app, described by a semicolon-separated
 * configuration string. Its fields are an image URL, a message, a button label, a destination
 * package and a numeric destination id. onCreate parses that string, calls verificarPreregistro
 * through TransicionRequest for the session user and that id, and also fills the message, button
 * and image. A successful response, either to that check or to the pre-registration sent when the
 * button is tapped with the phone-state permission held, forwards the configuration and the
 * response to PreregistroActivoActivity and finishes this screen. Errors only hide the progress
 * dialog, leaving the user here. The back key is swallowed.
 */
package com.solnevel.ktxcore.modulos.transicion;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseTransicion;
import com.solnevel.ktxcore.data.peticiones.TransicionRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.modulos.cuenta.login.LoginActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.sdk.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class TransicionActivity extends BaseActivity {

    @BindView(R.id.tvMensaje)
    TextView tvMensaje;
    @BindView(R.id.pbCargandoImagen)
    ProgressBar pbCargandoImagen;
    @BindView(R.id.ivMensaje)
    ImageView ivMensaje;
    @BindView(R.id.btnAceptar)
    Button btnAceptar;
    Configuracion.DatoConfiguracion datoConfiguracion;
    /**
     * Fields of the configuration string. onCreate sets it before the click handler reads fields 4
     * and 5.
     */
    String[] trama;
    /**
     * Destination app id sent in both requests. It starts as 1 and is replaced by field 5 in
     * onCreate.
     */
    private int idAplicativoDestino = 1;
    private String imei;
    private SesionManager sesionManager;
    /**
     * Session user read once in onCreate. realizarPreregistro takes its id, phone and email from
     * it.
     */
    private DatosCliente.Usuario usuario;
    private int estadoPermisoImei;
    private TransicionRequest transicionRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transicion);
        ButterKnife.bind(this);
        // Snapshot of the phone-state permission, taken once. A grant from the system dialog is
        // handled by onRequestPermissionsResult, not by updating this value.
        estadoPermisoImei = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        Intent intent = getIntent();
        transicionRequest = new TransicionRequest(this);
        sesionManager = new SesionManager(this);
        usuario = sesionManager.getUser();
        if (intent != null) {
            datoConfiguracion = (Configuracion.DatoConfiguracion) intent.getSerializableExtra("datoConfiguracion");
            if (datoConfiguracion != null) {
                // Without a limit, split drops trailing empty fields, so field 5 exists only if it
                // or a later field is non-empty. With fewer than six entries, the indexing below
                // throws. For example, "img;msg;ok;;pkg;7" gives 0 img, 1 msg, 2 ok, 4 pkg and 5
                // 7.
                trama = datoConfiguracion.getVd().split(";");
                if (trama[5] != null) {
                    // Field 5 must be a decimal integer. Integer.parseInt throws
                    // NumberFormatException for anything else, an empty field included.
                    this.idAplicativoDestino = Integer.parseInt(trama[5]);
                    mostrarProgressDiealog(getString(R.string.msg_consultando_datos));
                    // On onResponse, the user moves to PreregistroActivoActivity with both extras
                    // it reads, and this screen finishes so it is not left underneath. onException
                    // and onError only close the dialog, leaving this screen in use.
                    transicionRequest.verificarPreregistro(sesionManager.getUser().getId(), idAplicativoDestino, new TransicionRequest.PreregistroListener() {
                        @Override
                        public void onResponse(ResponseTransicion preregistro) {
                            ocultarProgressDialog();
                            Intent intent = new Intent(getApplicationContext(), PreregistroActivoActivity.class);
                            intent.putExtra("datoConfiguracion", datoConfiguracion);
                            intent.putExtra("preregistro", preregistro);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onException() {
                            ocultarProgressDialog();
                        }

                        @Override
                        public void onError(String mensaje) {
                            ocultarProgressDialog();
                        }
                    });
                }
                // Field 1 is the message text and field 2 is the button label.
                if (trama[1] != null) {
                    tvMensaje.setText(trama[1]);
                }
                if (trama[2] != null) {
                    btnAceptar.setText(trama[2]);
                }
                try {
                    // RGB_565 halves bitmap memory compared with ARGB_8888 by dropping alpha. Disk
                    // caching keeps the file, so the next screen, which shows the same field 0
                    // URL, can load it from disk.
                    DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .cacheOnDisk(true)
                            .build();
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.init(ImageLoaderConfiguration.createDefault(this));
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

    @OnClick(R.id.btnAceptar)
    public void onViewClicked() {
        if (trama[4] == null) {
            return;
        }
        if (trama[5] == null) {
            return;
        }
        if (estadoPermisoImei == PackageManager.PERMISSION_GRANTED) {
            realizarPreregistro();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, LoginActivity.CODIGO_PERMISO_IMEI);
        }
    }

    /**
     * Shows the progress dialog, reads the device id and sends it with the session user's id,
     * phone and email plus idAplicativoDestino. A response leads to PreregistroActivoActivity
     * exactly as the check in onCreate does, while failures only close the dialog.
     */
    private void realizarPreregistro() {
        mostrarProgressDiealog(getString(R.string.msg_consultando_datos));
        imei = new Util().getIdDispositivo(getApplicationContext());
        transicionRequest.realizarPreregistro(usuario.getId(), idAplicativoDestino, imei, usuario.getCelular(), usuario.getCorreo(), new TransicionRequest.PreregistroListener() {
            @Override
            public void onResponse(ResponseTransicion preregistro) {
                ocultarProgressDialog();
                Intent intent = new Intent(getApplicationContext(), PreregistroActivoActivity.class);
                intent.putExtra("datoConfiguracion", datoConfiguracion);
                intent.putExtra("preregistro", preregistro);
                startActivity(intent);
                finish();
            }

            @Override
            public void onException() {
                ocultarProgressDialog();
            }

            @Override
            public void onError(String mensaje) {
                ocultarProgressDialog();
            }
        });
    }

    /**
     * Keeps the view's width and sets height = bitmap height × view width / bitmap width, in
     * integer arithmetic. For example, a 600×900 bitmap in a 720-pixel view gets 900 * 720 / 600 =
     * 1080. A zero bitmap side returns early. The parent must be a LinearLayout for the cast to
     * hold.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LoginActivity.CODIGO_PERMISO_IMEI:
                // An empty result, as when the request is interrupted, counts as a denial and only
                // shows the message. A grant sends the pre-registration directly.
                if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    showToast(getString(R.string.msg_permisos_imei));
                } else {
                    realizarPreregistro();
                }
                break;
        }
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
