/*
 * Shared base for the app's screens: onCreate applies the developer theme and copies the stored
 * server URLs into Constantes, onResume and onPause register and unregister a network receiver,
 * and the helpers cover dialogs, the keyboard, images, alerts and card-number checks.
 * SesionManager is rebuilt on each call and acts as the source of user, preference and
 * configuration data. descargarConfiguraciones only saves new URLs, and cargarConfiguraciones
 * applies them to Constantes the next time a screen is created. pDialog holds the one progress
 * dialog that the show and hide methods share.
 */
package com.solnevel.ktxcore.modulos.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.app.BaseApplication;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseDns;
import com.solnevel.ktxcore.data.models.ResponseSaldoPendiente;
import com.solnevel.ktxcore.data.peticiones.DnsRequest;
import com.solnevel.ktxcore.data.peticiones.SaldoRequest;
import com.solnevel.ktxcore.modulos.otros.DetalleImagen;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.urls.ConfiguracionApp;
import com.solnevel.ktxcore.sdk.util.Metadata;
import com.solnevel.ktxcore.sdk.util.NetworkReceiver;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.zenrenex.widgets.cooltoast.CoolToast;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Actividad base de las demas actividades la cual tendra funcionalidad que se reutilizara varias veces.
 */

public abstract class BaseActivity extends AppCompatActivity implements NetworkReceiver.ListenerConection {
    public static final int REQUEST_SOLICITUD = 1211;
    public static final int SOLICITUD_FINALIZADA_OK = 1210;
    /**
     * Set in each onResume; it stays null until the first resume, which isConexcionRedEstablecida
     * treats as connected.
     */
    public NetworkReceiver networkReceiver;
    public ShowcaseView showcaseViewBase;
    TelephonyManager telephonyManager;
    /**
     * Only one progress dialog is tracked; each show replaces the previous one.
     */
    private ProgressDialog pDialog;
    /**
     * Stays null when the Application is not a BaseApplication.
     */
    private Tracker mTracker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        // setTheme must run before super.onCreate so the developer theme applies to the views that
        // get inflated; getConfiguracionApp is assumed non-null here.
        if (sesionManager.getConfiguracionApp().isModoDesarrollador()) {
            setTheme(R.style.AppThemeDev);
        }
        super.onCreate(savedInstanceState);
        // Runs before subclasses use Constantes, so their URLs come from the last saved
        // configuration.
        cargarConfiguraciones();
        //Habilitar boton de regrezar en la app.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_up_action_bar));
        }
        // Obteniendo el objeto Tracker utilizado para registrar eventos en analitycs google
        try {
            mTracker = ((BaseApplication) getApplication()).getDefaultTracker();
            mTracker.setScreenName("Vista " + getClass().getSimpleName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (ClassCastException e) {
        }
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A new receiver is built on every resume and registered for connectivity changes; this
        // screen receives its callbacks.
        networkReceiver = new NetworkReceiver();
        networkReceiver.setListenerConection(this);
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregisterReceiver in onPause, so the receiver is only active while the
        // screen is in the foreground.
        registerReceivers();
    }

    public DatosCliente.Usuario getUsuario() {
        return new SesionManager(getApplicationContext()).getUser();
    }

    public Preferencia getPreferencia() {
        return new SesionManager(getApplicationContext()).getPreferencia();
    }

    public boolean isConexcionRedEstablecida() {
        if (networkReceiver == null) {
            // Before the first onResume there is no receiver, so the connection is assumed to be
            // up.
            return true;
        }
        return networkReceiver.isConexionEstablecida();
    }

    @Override
    public void conexionRedPerdida() {

    }

    @Override
    public void conexionRedEstablecida(int tipoConexion) {

    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always closes this screen and consumes the key, so super never handles it.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The action-bar up arrow closes the screen, and the event is still passed to super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Metodo que oculta el teclado del telefono tras una breve espera.
     */
    public void ocultarTeclado() {
        // A background thread waits 500 ms and then posts the hide to the UI thread, because the
        // focused view and its window token must be read there.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Skipped when nothing has focus, since there is no window token to hide
                        // from.
                        if (manager.isActive() && getCurrentFocus() != null) {
                            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        }
                    }
                });

            }
        }).start();
    }

    public void cerrarTeclado(EditText editText) {
        if (editText != null) {
            editText.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Returns what getLocalVisibleRect reports for view, true when some part of it is on screen;
     * scrollBounds is first filled with view1's hit rectangle in its parent's coordinates.
     */
    public boolean isViewVisible(View view, View view1) {
        Rect scrollBounds = new Rect();
        view1.getHitRect(scrollBounds);
        return view.getLocalVisibleRect(scrollBounds);
    }

    public void mostrarTeclado() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles, so calling it while the keyboard is already open can close it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void mostrarProgressDiealog(String mensaje) {
        // Any dialog already showing is dismissed first, so a repeat call swaps the message
        // instead of stacking dialogs; nothing is shown once the activity is finishing.
        if (pDialog != null) {
            if (pDialog.isShowing() && !this.isFinishing()) {
                pDialog.dismiss();
            }
        }
        if (!this.isFinishing()) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage(mensaje);
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot dismiss it; the caller must call
            // ocultarProgressDialog.
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }

    public void mostrarProgressDiealog(String mensaje, boolean cancelar) {
        if (pDialog != null) {
            if (pDialog.isShowing() && !this.isFinishing()) {
                pDialog.dismiss();
            }
        }
        if (!this.isFinishing()) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage(mensaje);
            pDialog.setIndeterminate(false);
            // Same as the other overload, but the caller decides whether back or an outside tap
            // dismisses it.
            pDialog.setCancelable(cancelar);
            pDialog.show();
        }
    }

    public void ocultarProgressDialog() {
        if (pDialog != null) {
            // Skipped while finishing so the dialog is not dismissed on a window that is going
            // away.
            if (!this.isFinishing()) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        }
    }

    private void cargarConfiguraciones() {
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        ConfiguracionApp configuracionApp = sesionManager.getConfiguracionApp();
        // When no configuration is stored, Constantes keeps its existing values.
        if (configuracionApp != null) {
            Constantes.urlBaseImagenes = configuracionApp.getUrlImg();
            Constantes.url_imagenPerfilUpload = configuracionApp.getUrlUploadImg();
            Constantes.urlServerDireccion = configuracionApp.getUrlServerGeodecoder();
        }
    }

    public void setErrorEditText(String error, EditText editText) {
        editText.requestFocus();
        editText.setError(error);
    }

    protected void descargarConfiguraciones() {
        final SesionManager sesionManager = new SesionManager(getApplicationContext());
        final ConfiguracionApp configuracionApp = sesionManager.getConfiguracionApp();
        // Picks the server before the request so DnsRequest talks to the development or production
        // host; configuracionApp must not be null here.
        if (configuracionApp.isModoDesarrollador()) {
            Constantes.urlServer = Constantes.urlServerDesarrollo;
        } else {
            Constantes.urlServer = Constantes.urlServerProduccion;
        }
        DnsRequest dnsRequest = new DnsRequest(getApplicationContext());
        Metadata metadata = new Metadata(getApplicationContext());
        dnsRequest.obtenerConfiguracion(KtaxiSdk.getConfiguration().getIdAplicativo(), 1, 1, metadata.getVersionApp(), new DnsRequest.DnsListenr() {
            @Override
            public void onResponse(ResponseDns response) {
                if (response != null) {
                    // Only en values 1 and 2 are accepted; on any other value, on a null response
                    // or on an error, the stored configuration is left unchanged.
                    if (response.getEn() == 1 || response.getEn() == 2) {
                        ResponseDns.Dns dns = response.getDns();
                        configuracionApp.setUrlImg(dns.getImg());
                        configuracionApp.setUrlServerGeodecoder(dns.getDnsD());
                        configuracionApp.setUrlServerEspejo(dns.getDnsE());
                        configuracionApp.setUrlUploadImg(dns.getsImgU());
                        configuracionApp.setUrlServerNotificaciones(dns.getDnsN());
                        // Saved only; Constantes picks these URLs up through cargarConfiguraciones
                        // when the next screen is created.
                        sesionManager.saveConfig(configuracionApp);
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onException() {
            }
        });
    }

    public void informacion(String titulo, String mensaje, int id) {
        ViewTarget viewTarget = new ViewTarget(id, this);
        // Every call uses single-shot id 4, so after one tour has been shown, later calls with
        // other targets are not shown.
        showcaseViewBase = new ShowcaseView.Builder(this)
                .setTarget(viewTarget)
                .hideOnTouchOutside()
                .setContentTitle(titulo)
                .setContentText(mensaje)
                .singleShot(4)
                .setStyle(R.style.styleInfo)
                .build();
    }

    public void showToast(String msg) {
        CoolToast coolToast = new CoolToast(this);
        coolToast.setPosition(CoolToast.TOP);
        coolToast.make(msg, CoolToast.DARK,
                CoolToast.LONG);
    }

    public void showImage(String url) {
        {
            Intent intent = new Intent(this, DetalleImagen.class);
            // DetalleImagen reads the URL from the "imagen" extra.
            intent.putExtra("imagen", url);
            startActivity(intent);
        }
    }

    /**
     * Parses an ISO-style year-month-day string and reformats it as day-of-week, day, short month
     * and year, with a trailing space; input in any other shape throws ParseException.
     */
    public static String cambiarFecha(String s) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(s);
        // This pattern has no explicit locale, so day and month names follow the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("E d MMM yyyy ");
        String formattedDate = " ";
        try {
            formattedDate = sdf.format(date);
        } catch (Exception e) {
        }
        return formattedDate;
    }

    /*
     * Implemetacion de libreria para cargar imagenes.
     * @param urlImg url imagen.
     * @param imageView imagen donde se carga la imagen descargada.
     * */
    public void cargarFoto(String urlImg, final ImageView imageView) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions displayImageOptions;
        // Disk caching lets a repeated URL load without the network, and RGB_565 uses 2 bytes per
        // pixel instead of 4, with no alpha channel.
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Null, empty, or the literal text "null" in any case leaves the ImageView as it is.
        if (urlImg != null && !urlImg.equalsIgnoreCase("null")
                && !urlImg.equalsIgnoreCase("")) {
            imageLoader.displayImage(urlImg, imageView, displayImageOptions, new SimpleImageLoadingListener() {
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // Sets the bitmap again after the loader finishes.
                    imageView.setImageBitmap(loadedImage);
                }
            });
        }
    }

    /**
     * Same options and URL checks, but the caller's listener gets the loading events.
     */
    public void cargarFoto(String urlImg, final ImageView imageView, SimpleImageLoadingListener listener) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions displayImageOptions;
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        if (urlImg != null && !urlImg.equalsIgnoreCase("null")
                && !urlImg.equalsIgnoreCase("")) {
            imageLoader.displayImage(urlImg, imageView, displayImageOptions, listener);
        }
    }

    public void setClipboard(String text) {
        // Below API 11 only the older text clipboard exists; newer devices get a ClipData labelled
        // "Copied Text".
        if (Build.VERSION.SDK_INT < 11) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    public void mensaje(String mensaje) {
        // Cannot be cancelled, so the user must press Aceptar, which only closes the dialog.
        new AlertDialog.Builder(BaseActivity.this)
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setCancelable(false)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    public void mensaje(String mensaje, DialogInterface.OnClickListener onClickListenerPositive, DialogInterface.OnClickListener onClickListenerCancel) {
        new AlertDialog.Builder(BaseActivity.this)
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setCancelable(false)
                .setPositiveButton("Aceptar", onClickListenerPositive)
                .setNegativeButton("Cancelar", onClickListenerCancel)
                .show();
    }

    public void mensaje(String mensaje, final boolean finish) {
        new AlertDialog.Builder(BaseActivity.this)
                .setTitle("Aviso")
                .setMessage(mensaje)
                .setCancelable(false)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With finish set, pressing Aceptar also closes the screen.
                        if (finish) {
                            finish();
                        }
                    }
                }).show();
    }

    /**
     * Luhn check: non-digits are stripped, then every second digit counting from the rightmost one
     * (the rightmost is not doubled) is doubled and reduced to a single digit. For "18", 8 is
     * added as is and 1 doubles to 2, so the sum is 10 and the result is true.
     */
    public boolean validarNumeroTarjeta(String numeroTarjeta) {

        try {
            int sum = 0;

            char[] cardNoArray = numeroTarjeta.replaceAll("\\D", "").toCharArray();

            for (int i = cardNoArray.length - 1; i >= 0; i--) {

                char cardNoChar = cardNoArray[i];

                boolean oddPosition = (cardNoArray.length - i) % 2 == 0;

                if (oddPosition) {

                    int tempValue = Character.getNumericValue(cardNoChar) * 2;
                    // Doubled values are reduced mod 9 with 18 kept as 9, the same as adding the
                    // two digits: 7×2=14 gives 5, 9×2=18 gives 9, and 0 stays 0.
                    tempValue = tempValue % 9 == 0 && tempValue != 0 ? 9 : tempValue % 9;
                    sum += tempValue;

                } else {
                    sum += Character.getNumericValue(cardNoChar);
                }
            }

            // A zero sum is rejected, so an empty or all-zero number fails; a null input ends in
            // the catch and also returns false.
            return sum != 0 && sum % 10 == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void mostrarAlerta(String titulo, String mensaje,
                              DialogInterface.OnClickListener onClickListenerPositive,
                              DialogInterface.OnClickListener onClickListenerCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(titulo)
                .setMessage(mensaje).setCancelable(false);
        // The positive button is always shown, falling back to a no-op; the negative button
        // appears only when a cancel listener is given.
        if (onClickListenerPositive != null) {
            builder.setPositiveButton(getString(R.string.str_aceptar), onClickListenerPositive);
        } else {
            builder.setPositiveButton(getString(R.string.str_aceptar), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
        if (onClickListenerCancel != null) {
            builder.setNegativeButton(getString(R.string.str_cancelar), onClickListenerCancel);
        }
        builder.show();
    }

    /**
     * Passing -1 as idCiudad skips the query, and so does having no stored user; in both cases no
     * progress dialog is shown.
     */
    public void consultarSaldoPendiente(int idCiudad, final Button viewSaldoPendiente) {
        if (idCiudad == -1) return;
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        DatosCliente.Usuario usuario = sesionManager.getUser();
        if (usuario == null) return;
        mostrarProgressDiealog(getString(R.string.msg_verificando_saldo));
        SaldoRequest saldoRequest = new SaldoRequest(getApplicationContext());
        saldoRequest.consultarSaldoPendiente(usuario.getId(), 1, idCiudad, new SaldoRequest.OnResponseConsultarSaldoPendiente() {
            @Override
            public void setResponse(ResponseSaldoPendiente saldoPendiente) {
                ocultarProgressDialog();
                // Shows the label, then the balance with two decimals in the device locale, then
                // the currency; for example a balance of 3.5 shows as 3.50.
                viewSaldoPendiente.setText(getString(R.string.str_saldo_pendiente) + " "
                        + String.format("%.2f", saldoPendiente.getSaldo()) + " "
                        + saldoPendiente.getMoneda());
                viewSaldoPendiente.setEnabled(true);
            }

            @Override
            public void onException() {
                ocultarProgressDialog();
                // Failures disable the button so a missing balance cannot be acted on.
                viewSaldoPendiente.setEnabled(false);
                viewSaldoPendiente.setText(getString(R.string.str_no_se_obtuvo_datos));
            }

            @Override
            public void showRequestError(String msg) {
                viewSaldoPendiente.setText(getString(R.string.str_no_se_obtuvo_datos));
                ocultarProgressDialog();
                viewSaldoPendiente.setEnabled(false);
                // Only request errors also show the server message as a toast.
                showToast(msg);
            }
        });
    }

    /**
     * True only when the package named nombrePaquete is installed.
     */
    private boolean estaInstaladaAplicacion(String nombrePaquete, Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        try {
            // GET_ACTIVITIES is only the lookup flag; a missing package throws
            // NameNotFoundException, which falls through to false.
            pm.getPackageInfo(nombrePaquete, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    protected boolean isLogin() {
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        if (sesionManager.getUser() == null) {
            return false;
        } else {
            // A stored user with id 0 counts as logged out.
            if (sesionManager.getUser().getId() == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    private void solicitarIMEI() {
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Asks for READ_PHONE_STATE with request code 101 when it is not granted; the answer
            // arrives later in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 101);
            return;
        }
    }
}
