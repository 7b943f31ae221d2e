/*
 * Launch screen that shows branding and then routes the user to the first real screen. If a
 * request service is running and a SolicitudServicio is cached, onCreate jumps straight to the
 * matching map screen. Otherwise it starts a worker thread that waits 500 ms and then chooses
 * among the intro, the password change, home, or a login by device id. That device id comes from
 * the launching intent, from Util when READ_PHONE_STATE is granted, or after a permission request
 * answered in onRequestPermissionsResult. The loguearPreregistro callbacks and onActivityResult
 * end the flow in MainActivity or InicioActivity.
 */
package com.solnevel.ktxcore.modulos.intro;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.SolicitudServicio;
import com.solnevel.ktxcore.data.peticiones.SesionBaseRequest;
import com.solnevel.ktxcore.data.peticiones.SesionClippBaseRequest;
import com.solnevel.ktxcore.data.peticiones.TransicionRequest;
import com.solnevel.ktxcore.modulos.cuenta.login.LoginActivity;
import com.solnevel.ktxcore.modulos.cuenta.perfil.CambiarClaveActivity;
import com.solnevel.ktxcore.modulos.cuenta.registro.InicioActivity;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.servicios.service.BaseSolicitudService;
import com.solnevel.ktxcore.modulos.servicios.solicitud_compra.MapaCompraActivityImp;
import com.solnevel.ktxcore.modulos.servicios.solicitud_encomienda.MapaEncomiendaActivityImp;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.MapaTaxiActivity;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.CacheManager;
import com.solnevel.ktxcore.sdk.util.EtiquetaCliente;
import com.solnevel.ktxcore.sdk.util.Metadata;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.sdk.util.Util;
import com.zenrenex.widgets.cooltoast.CoolToast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * esta clase es la carga inicial del app, solo se presenta la imagen del logo del app, luego comprueba que sesion tiene iniciada ya sea un pre registro o comun registro
 * si no esta iniciada lleva a iiciar sesion
 */

public class Splash extends AppCompatActivity {
    /**
     * Device id sent for the pre-registration login; it is replaced by the intent extra or by
     * Util's device id before use.
     */
    private String imei = "";
    /**
     * Permission state captured once in onCreate; the worker thread reads this snapshot and does
     * not check again.
     */
    private int estadoPermisoImei;
    private boolean tienePermiso = false;
    @BindView(R.id.ivSplash)
    ImageView ivSplash;
    @BindView(R.id.powered)
    ImageView powered;
    @BindView(R.id.iv_clipp)
    ImageView ivClipp;
    TelephonyManager telephonyManager;
    /**
     * Shared by mostrarProgressDiealog and ocultarProgressDialog; each new show replaces the
     * previous instance.
     */
    private ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView, or the framework throws; the
        // fullscreen flags are set at that point as well.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // On API 28 and up, content may extend into a short-edge display cutout, so the splash
            // image also covers the notch area.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        setContentView(R.layout.activity_splash_app);
        // Fills ivSplash, powered and ivClipp through Splash_ViewBinding; it must come after
        // setContentView so those views exist.
        ButterKnife.bind(this);
        estadoPermisoImei = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

        EtiquetaCliente etiquetaCliente = new EtiquetaCliente(getApplicationContext());
        Bitmap bitmap = etiquetaCliente.obtenerImagenSplash();

        // A null bitmap leaves the layout's default image in place.
        if (bitmap != null) {
            ivSplash.setImageBitmap(bitmap);
        }
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        final Preferencia preferencia = sesionManager.getPreferencia();

        if (preferencia.isMostrarPowered()) {
            powered.setVisibility(View.VISIBLE);
        } else {
            powered.setVisibility(View.GONE);
        }

        if (preferencia.isMostrarLogoClipp()) {
            ivClipp.setVisibility(View.VISIBLE);
        } else {
            ivClipp.setVisibility(View.GONE);
        }

        // Routing runs after a 500 ms pause so the logo is visible briefly; because it sits in
        // finally, it still runs if the sleep is interrupted.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // The intro opens only when its flag is not yet saved and the preference
                    // enables it. For example, once the "slider" flag is true, control always
                    // falls through to the session check.
                    if (!isSliderShow() && preferencia.isMostrarIntroApp()) {
                        Intent intent = new Intent(Splash.this, IntroduccionActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        if (isLogin()) {
                            // A logged-in user with a temporary password goes to
                            // CambiarClaveActivity with isSplash set to true; any other logged-in
                            // user goes to MainActivity.
                            if (isCambiarClave()) {
                                Intent intent = new Intent(Splash.this, CambiarClaveActivity.class);
                                intent.putExtra("isSplash", true);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(Splash.this, MainActivity.class);
                                startActivity(intent);
                            }
                            finish();
                        } else {
                            // An imei extra in the launching intent takes precedence over reading
                            // the device id.
                            imei = getIntent().getStringExtra("imei");
                            if (imei != null) {
                                loguearPreregistro(imei);
                            } else {
                                if (estadoPermisoImei == PackageManager.PERMISSION_GRANTED) {
                                    imei = new Util().getIdDispositivo(getApplicationContext());
                                    loguearPreregistro(imei);
                                } else {
                                    // Reusing LoginActivity's request code lets
                                    // onRequestPermissionsResult here recognise the answer and
                                    // continue the login.
                                    int REQUEST_PHONE_STATE = LoginActivity.CODIGO_PERMISO_IMEI;
                                    String[] requiredPermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                                    ActivityCompat.requestPermissions(Splash.this, requiredPermissions, REQUEST_PHONE_STATE);
                                }
                            }
                        }
                    }
                }
            }
        });

        // When the service flag is set and a cached request exists, the thread is never started,
        // so the normal routing is skipped entirely.
        if (BaseSolicitudService.isRunning) {
            SolicitudServicio solicitudServicio = new CacheManager(getApplicationContext()).get(SolicitudServicio.class);
            if (solicitudServicio != null) {
                Intent intent = new Intent(getApplicationContext(), MapaTaxiActivity.class);
                // The taxi map with the algorithm type is the default. Tipo 1 swaps in the
                // purchase map and tipo 2 the delivery map, as fresh intents without the
                // tipoInterfaz extra; for example, tipo 2 opens MapaEncomiendaActivityImp.
                intent.putExtra("tipoInterfaz", solicitudServicio.getTipoAlgoritmo());
                if (solicitudServicio.getTipo() == 1) {
                    intent = new Intent(getApplicationContext(), MapaCompraActivityImp.class);
                }
                if (solicitudServicio.getTipo() == 2) {
                    intent = new Intent(getApplicationContext(), MapaEncomiendaActivityImp.class);
                }

                // NEW_TASK is required because the start goes through the application context;
                // REORDER_TO_FRONT brings an existing instance forward instead of stacking a new
                // one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getApplicationContext().startActivity(intent);
                finish();
            } else {
                thread.start();
            }
        } else {
            thread.start();
        }
    }

    private void loguearPreregistro(final String imei) {
        final TransicionRequest transicionRequest = new TransicionRequest(getApplicationContext());
        // The login request is issued on the UI thread because this method is reached from the
        // worker thread and from onRequestPermissionsResult.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                transicionRequest.loginPreregistro(imei, new SesionBaseRequest.IniciarSesionListener() {
                    @Override
                    public void response(DatosCliente cliente) {
                        SesionManager sesionManager = new SesionManager(getApplicationContext());
                        DatosCliente.Usuario usuario = cliente.getUsuario();
                        // The saved user receives the device id from Util, not the imei that was
                        // sent, which may have come from the intent extra.
                        usuario.setImei(new Util().getIdDispositivo(getApplicationContext()));
                        sesionManager.saveUser(usuario);

                        // With a temporary password, Splash stays open and waits for the change;
                        // the flow resumes in onActivityResult.
                        if (cliente.getUsuario().isEstadoClaveTemporal()) {
                            Intent intent = new Intent(Splash.this, CambiarClaveActivity.class);
                            startActivityForResult(intent, CambiarClaveActivity.REQUEST_CAMBIAR_CLAVE);
                        } else {
                            Intent intent = new Intent(Splash.this, MainActivity.class);

                            intent.putExtra("firtOpen", true);
                            // The welcome message is attached only when the server sent one.
                            if (cliente.getMensaje() != null) {
                                intent.putExtra("mensajeBienvenida", cliente.getMensaje());
                            }
                            setResult(RESULT_OK);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onNoClient() {
                        Intent intent = new Intent(Splash.this, InicioActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onException() {
                        Intent intent = new Intent(Splash.this, InicioActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void error(String message) {
                        Intent intent = new Intent(Splash.this, InicioActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Hashes each signing certificate of the named package with SHA and Base64-encodes the digest;
     * flag 0 is Base64.DEFAULT.
     */
    private void printKeyHash() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo("com.solnevel.taxico", PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        for (Signature signature : packageInfo.signatures) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String something = Base64.encodeToString(md.digest(), 0);
            } catch (NoSuchAlgorithmException e) {
            }
        }
    }


    /**
     * Checks a session from name, phone, email, password and metadata. On success it stores the
     * user and opens MainActivity with firtOpen. error opens InicioActivity and finishes,
     * onException opens it without finishing, and onNoClient does nothing.
     */
    private void verificarLogginClipp(String nombre, String celular, String correo, String pass, Metadata metadata) {
        SesionClippBaseRequest request = new SesionClippBaseRequest(getApplicationContext());

        request.verificarSesionClipp(nombre, celular, correo, pass, metadata, new SesionClippBaseRequest.IniciarSesionListener() {
            @Override
            public void response(DatosCliente cliente) {
                SesionManager sesionManager = new SesionManager(getApplicationContext());
                sesionManager.saveUser(cliente.getUsuario());
                Intent intent = new Intent(Splash.this, MainActivity.class);
                intent.putExtra("firtOpen", true);
                startActivity(intent);
                finish();
            }

            @Override
            public void onException() {
                Intent intent = new Intent(Splash.this, InicioActivity.class);
                startActivity(intent);
            }

            @Override
            public void error(String message) {
                Intent intent = new Intent(Splash.this, InicioActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onNoClient() {

            }
        });
    }

    /*
     * para validar si esta logueado se revisa los datos guardados en sesionManager
     * en cambio isCambiarClave solo valida si el usuario debe cambiar la clave temporal
     * */
    private boolean isLogin() {
        // Example: no stored user, or a stored user with id 0, returns false; any nonzero id
        // returns true.
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        if (sesionManager.getUser() == null) {
            return false;
        } else return sesionManager.getUser().getId() != 0;
    }

    private boolean isCambiarClave() {
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        // With no stored user this returns false, so the temporary-password check matters only for
        // a logged-in user.
        if (sesionManager.getUser() == null) {
            return false;
        } else return sesionManager.getUser().isEstadoClaveTemporal();
    }

    private boolean isSliderShow() {
        SharedPreferences sharedPreferences = getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        // True only after IntroduccionActivity.onDonePressed has stored true under this key; a
        // missing key counts as not shown.
        return sharedPreferences.contains("slider") && sharedPreferences.getBoolean("slider", false);
    }

    public void mostrarProgressDiealog(String mensaje) {
        // A dialog still showing is dismissed first, so only one is on screen; once the activity
        // is finishing, no new dialog is created.
        if (pDialog != null && pDialog.isShowing() && !isFinishing()) {
            pDialog.dismiss();
        }
        if (!isFinishing()) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage(mensaje);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }

    /**
     * Este metodo es para ocultar la ProgressDialog si es que existe
     */
    public void ocultarProgressDialog() {
        // Dismissing is skipped while the activity is finishing, as in mostrarProgressDiealog.
        if (pDialog != null && !isFinishing()) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    public void showToast(String mensaje) {
        CoolToast coolToast = new CoolToast(this);
        coolToast.setPosition(CoolToast.TOP);
        coolToast.make(mensaje, CoolToast.DARK, CoolToast.LONG);
    }

    private void deviceId() {

        TelephonyManager tMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // When READ_PHONE_STATE is not granted, it is requested with request code 101 and the
        // method returns; the manager it fetches is not read.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 101);
            return;
        }

    }

    /**
     * Muestra una pequeña ventana
     *
     * @param title      Titulo de la ventana de dialogo
     * @param message    Mensaje de la ventana de dialogo
     * @param positive   Listener para el boton Positivo
     * @param negativeOk Listener para el boton Negativo
     */
    protected void mostrarAlerta(String title, String message, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negativeOk) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false);
        // Without a positive listener, the Accept button still appears with an empty handler, so
        // this non-cancelable dialog can always be closed.
        if (positive != null) {
            alertDialog.setPositiveButton(getString(R.string.str_aceptar), positive);
        } else {
            alertDialog.setPositiveButton(getString(R.string.str_aceptar), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
        // The Cancel button appears only when a negative listener is passed.
        if (negativeOk != null) {
            alertDialog.setNegativeButton(getString(R.string.str_cancelar), negativeOk);
        }
        alertDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LoginActivity.CODIGO_PERMISO_IMEI) {
            // An empty grantResults array means the request was interrupted, and it is handled
            // like a denial: a toast, InicioActivity, then finish.
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                showToast(getString(R.string.msg_permisos_imei));
                startActivity(new Intent(Splash.this, InicioActivity.class));
                finish();
            } else {
                // The id is read here because the estadoPermisoImei snapshot was taken before the
                // grant.
                imei = new Util().getIdDispositivo(getApplicationContext());
                loguearPreregistro(imei);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the password change continues to MainActivity; any other result
        // leaves Splash on screen.
        if (requestCode == CambiarClaveActivity.REQUEST_CAMBIAR_CLAVE) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(Splash.this, MainActivity.class);
                intent.putExtra("firtOpen", true);
                setResult(RESULT_OK);
                startActivity(intent);
                finish();
            }
        }
    }
}
