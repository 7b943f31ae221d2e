/*
 * Shows and edits the signed-in customer's profile: names, email, phone with a country picker, an
 * ID field that switches between cedula and passport, the profile photo, password, PIN and logout.
 * onCreate fills the form from the user kept by SesionManager and picks the ID hint from the
 * selected country. onClick validates the form and sends it through guardarPerfil, which stores
 * the user locally only when the server answers estado 1. Phone and email can instead be changed
 * through Account Kit screens; their results come back in onActivityResult, keyed by request code,
 * and go through the same guardarPerfil path. A Facebook login button links a Facebook id to the
 * account, and logout clears local data before finishing with CERRAR_SESION.
 */
package com.solnevel.ktxcore.modulos.cuenta.perfil;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.ThemeUIManager;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.textfield.TextInputLayout;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.DatosNotificacion;
import com.solnevel.ktxcore.data.models.FormaPago;
import com.solnevel.ktxcore.data.models.ItemFavorito;
import com.solnevel.ktxcore.data.models.ItemHistorialSolicitud;
import com.solnevel.ktxcore.data.models.ResponseApi;
import com.solnevel.ktxcore.data.models.ResposeFormasPago;
import com.solnevel.ktxcore.data.models.UploadImage;
import com.solnevel.ktxcore.data.peticiones.CambioClaveRequest;
import com.solnevel.ktxcore.data.peticiones.SesionBaseRequest;
import com.solnevel.ktxcore.data.peticiones.UsuarioBaseRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.interfaces.OnCompleteListener;
import com.solnevel.ktxcore.sdk.urls.UrlManager;
import com.solnevel.ktxcore.sdk.util.EtiquetaCliente;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.ValidadorCampos;
import com.hbb20.CountryCodePicker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfilActivity extends BaseActivity {

    /**
     * Codes used both as values of the "action" intent extra and as results passed to setResult.
     * EDITAR_CUENTA is the default action when the extra is missing. When action is
     * REQUEST_COMPLETAR_DATOS or REQUEST_EDITAR_CORREO, the logout menu item is hidden and a
     * successful save sets the matching RESULT_ code.
     */
    public static final int EDITAR_CUENTA = 1000;
    /**
     * Result code set just before finish() once logout has cleared local data, or when there was
     * no stored user to log out.
     */
    public static final int CERRAR_SESION = 2000;
    public static final int REQUEST_COMPLETAR_DATOS = 3000;
    public static final int RESULT_COMPLETAR_DATOS = 3001;
    public static final int REQUEST_EDITAR_CORREO = 3002;
    public static final int RESULT_EDITAR_CORREO = 3003;

    @BindView(R.id.cardEditarPin)
    CardView cardEditarPin;
    @BindView(R.id.tvPin)
    TextView tvPin;
    @BindView(R.id.txtNombres)
    AutoCompleteTextView txtNombres;
    @BindView(R.id.txtCelular)
    AutoCompleteTextView txtCelular;
    @BindView(R.id.txtCorreo)
    AutoCompleteTextView txtCorreo;
    @BindView(R.id.txtApellidos)
    AutoCompleteTextView txtApellidos;
    @BindView(R.id.txtCedula)
    AutoCompleteTextView txtCedula;
    @BindView(R.id.ivEditarCorreo)
    ImageView ivEditarCorreo;
    @BindView(R.id.swIdentificacion)
    Switch swIdentificacion;
    @BindView(R.id.txtClave)
    EditText txtClave;
    @BindView(R.id.ivRegistro)
    CircularImageView ivRegistro;

    /**
     * Request code for the gallery pick started by abrirGaleria and handled in onActivityResult.
     */
    private static final int SELECT_PICTURE = 2;

    @BindView(R.id.tilCedulaPasaporte)
    TextInputLayout tilCedulaPasaporte;

    private CountryCodePicker ccp;
    /**
     * File Uri of the picked image. previewCapturedImage reads the bitmap through it, so it must
     * be assigned before that call, as onActivityResult does.
     */
    private Uri output;
    /**
     * Path of the picked image. It stays empty until a picture is chosen; once it is non-empty, a
     * profile save sends its last path segment as the image name.
     */
    private String rutaImagen = "";
    /**
     * Bitmap of the picked image. It is first decoded from the file, then replaced by the scaled
     * and rotated preview when that succeeds. The background upload threads read it.
     */
    private Bitmap imagenPerfil;
    private int action;

    /**
     * Request codes for the Account Kit phone and email flows. onLogin chooses one and
     * onActivityResult branches on it.
     */
    private static final int FRAMEWORK_REQUEST_CODE = 1110;
    private static final int FRAMEWORK_REQUEST_CODE_EMAIL = 1112;

    /**
     * Kept so the change-password response listener can dismiss the dialog once the server accepts
     * the new password.
     */
    AlertDialog alertDialogClave;

    /**
     * Created in configButonFacebook, and only when a stored user exists. onActivityResult
     * forwards results to it so the LoginButton callback fires; that is why it is null-checked
     * there.
     */
    private CallbackManager callbackManager;
    private LoginButton loginButton;
    /**
     * Token from the current Facebook session, replaced by the token of a new login before the
     * Graph request is made.
     */
    private AccessToken accessToken;

    /**
     * Metodo onCreate.
     *
     * @param savedInstanceState Savedinstancestate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_perfil);

        ButterKnife.bind(this);

        // The Facebook button and the country picker are looked up by hand, not through the
        // ButterKnife bindings above.
        loginButton = (LoginButton) findViewById(R.id.login_button_facebook);

        ccp = (CountryCodePicker) findViewById(R.id.ccp);

        SesionManager sesionManager = new SesionManager(getApplicationContext());

        Preferencia preferencia = sesionManager.getPreferencia();

        // The picker is shown only when the preference allows choosing a country. When hidden it
        // still holds a country, which decides the hint, the leading-zero rule and the saved
        // country code.
        if (preferencia.isMostrarSelectorPais()) {
            ccp.setVisibility(View.VISIBLE);
        } else {
            ccp.setVisibility(View.GONE);
        }
        ccp.setCcpDialogShowPhoneCode(false);
        ccp.changeDefaultLanguage(CountryCodePicker.Language.SPANISH);
        // Both default and current country come from the preference first. A country code stored
        // on the user replaces them further down.
        ccp.setDefaultCountryUsingNameCode(preferencia.getDefaultCodigoPais());
        ccp.setCountryForNameCode(preferencia.getDefaultCodigoPais());
        ccp.setShowPhoneCode(false);
        ccp.setAutoDetectedCountry(true);
        // These countries are listed first in the picker dialog; auto detection tries the SIM,
        // then the locale, then the network.
        ccp.setCountryPreference("EC,CO,PE,BO,AR");
        ccp.setCountryAutoDetectionPref(CountryCodePicker.AutoDetectionPref.SIM_LOCALE_NETWORK);

        // Only the hint changes, and only while the passport switch is off. EC, any unlisted
        // country and the fallback get str_cedula, CO and PE get str_dni, BO gets str_carnet.
        // Example: choosing a country whose name code is "co" becomes "CO" and shows str_dni.
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                if (!swIdentificacion.isChecked()) {
                    if (ccp.getSelectedCountryNameCode().toUpperCase().equals("EC")) {
                        tilCedulaPasaporte.setHint(getString(R.string.str_cedula));
                    } else if (ccp.getSelectedCountryNameCode().toUpperCase().equals("CO") ||
                            ccp.getSelectedCountryNameCode().toUpperCase().equals("PE")) {
                        tilCedulaPasaporte.setHint(getString(R.string.str_dni));
                    } else if (ccp.getSelectedCountryNameCode().toUpperCase().equals("BO")) {
                        tilCedulaPasaporte.setHint(getString(R.string.str_carnet));
                    } else {
                        tilCedulaPasaporte.setHint(getString(R.string.str_cedula));
                    }
                }
            }
        });

        // Callers pass REQUEST_COMPLETAR_DATOS or REQUEST_EDITAR_CORREO here. Anything else
        // behaves as a plain edit.
        action = getIntent().getIntExtra("action", EDITAR_CUENTA);

        final DatosCliente.Usuario usuario = sesionManager.getUser();

        // With no stored user, the form stays empty, the switch gets no listener and the Facebook
        // button is never configured.
        if (usuario != null) {
            txtNombres.setText(usuario.getNombres());
            txtApellidos.setText(usuario.getApellidos());
            txtCorreo.setText(usuario.getCorreo());
            txtCelular.setText(usuario.getCelular());
            txtCedula.setText(usuario.getCedula());

            // The listener is attached before setChecked below, so the initial check can fire it.
            // On: passport hint and the stored passport. Off: a country hint and the stored
            // cedula, using the same country map as the picker listener.
            swIdentificacion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        tilCedulaPasaporte.setHint("Pasaporte");
                        txtCedula.setText(usuario.getPasaporte());
                    } else {
                        if (ccp.getSelectedCountryNameCode().toUpperCase().equals("EC")) {
                            tilCedulaPasaporte.setHint(getString(R.string.str_cedula));
                            txtCedula.setText(usuario.getCedula());
                        } else if (ccp.getSelectedCountryNameCode().toUpperCase().equals("CO") ||
                                ccp.getSelectedCountryNameCode().toUpperCase().equals("PE")) {
                            tilCedulaPasaporte.setHint(getString(R.string.str_dni));
                            txtCedula.setText(usuario.getCedula());
                        } else if (ccp.getSelectedCountryNameCode().toUpperCase().equals("BO")) {
                            tilCedulaPasaporte.setHint(getString(R.string.str_carnet));
                            txtCedula.setText(usuario.getCedula());
                        } else {
                            tilCedulaPasaporte.setHint(getString(R.string.str_cedula));
                            txtCedula.setText(usuario.getCedula());
                        }
                    }
                }
            });

            // Passport mode is chosen only when the cedula is null or empty and a passport is
            // present. Example: cedula "" and passport "X1" gives true; if both are filled, cedula
            // mode wins.
            boolean isPassaporte = (usuario.getCedula() == null || usuario.getCedula().isEmpty()) &&
                    (usuario.getPasaporte() != null && !usuario.getPasaporte().isEmpty());
            // Setting true from the default unchecked state fires the listener, which loads the
            // passport. Setting false changes nothing and does not fire it, so the branch below
            // loads the cedula itself.
            swIdentificacion.setChecked(isPassaporte);
            if (!swIdentificacion.isChecked()) {
                if (ccp.getSelectedCountryNameCode().toUpperCase().equals("EC")) {
                    tilCedulaPasaporte.setHint(getString(R.string.str_cedula));
                    txtCedula.setText(usuario.getCedula());
                } else if (ccp.getSelectedCountryNameCode().toUpperCase().equals("CO") ||
                        ccp.getSelectedCountryNameCode().toUpperCase().equals("PE")) {
                    tilCedulaPasaporte.setHint(getString(R.string.str_dni));
                    txtCedula.setText(usuario.getCedula());
                } else if (ccp.getSelectedCountryNameCode().toUpperCase().equals("BO")) {
                    tilCedulaPasaporte.setHint(getString(R.string.str_carnet));
                    txtCedula.setText(usuario.getCedula());
                } else {
                    tilCedulaPasaporte.setHint(getString(R.string.str_cedula));
                    txtCedula.setText(usuario.getCedula());
                }
            } else {
                tilCedulaPasaporte.setHint("Pasaporte");
            }

            // Configured only for a stored user, because the callback later reads that user's id
            // to link the Facebook account.
            configButonFacebook();

            // The button shows only when the preference enables Facebook login and the id is "0".
            // A null id leaves the layout's visibility unchanged.
            if (usuario.getIdFacebook() != null) {
                if (preferencia.isMostrarLoginFacebook() && usuario.getIdFacebook().equals("0")) {
                    loginButton.setVisibility(View.VISIBLE);
                } else {
                    loginButton.setVisibility(View.GONE);
                }
            }

            UrlManager urlManager = new UrlManager(getApplicationContext());

            // Photo source: an id of "0" or "" uses the server image (base URL plus profile path
            // plus file name) when a file name exists. Any other id uses the Graph picture URL for
            // that id. A null id falls back to the server image.
            if (usuario.getIdFacebook() != null) {
                if (usuario.getIdFacebook().equals("0") || usuario.getIdFacebook().equals("")) {
                    if (usuario.getImage() != null) {
                        String urlImagen = urlManager.load().getUrlBaseImagenes() + Constantes.urlRutaPerfil + usuario.getImage();
                        cargarImagen(ivRegistro, urlImagen);
                    }
                } else {
                    String urlImagen = "https://graph.facebook.com/" + usuario.getIdFacebook() + "/picture?type=normal";
                    cargarImagen(ivRegistro, urlImagen);
                }
            } else if (usuario.getImage() != null) {
                String urlImagen = urlManager.load().getUrlBaseImagenes() + Constantes.urlRutaPerfil + usuario.getImage();
                cargarImagen(ivRegistro, urlImagen);
            }

            // Appends to whatever text tvPin already holds. The PIN-change result replaces the
            // whole text with setText.
            if (usuario.getPinCliente() != null && !usuario.getPinCliente().equals("")) {
                tvPin.append(usuario.getPinCliente());
            }
            // The country saved on the user replaces the preference default applied earlier in
            // onCreate.
            if (usuario.getCodigoPais() != null && !usuario.getCodigoPais().equals("")) {
                ccp.setDefaultCountryUsingNameCode(usuario.getCodigoPais());
                ccp.setCountryForNameCode(usuario.getCodigoPais());
            }
        }

        // Tapping the phone field always opens the Account Kit phone flow. The email field opens
        // its flow only when the verification preference is on.
        txtCelular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLogin(LoginType.PHONE);
            }
        });

        txtCorreo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (preferencia.isMostrarVerificacionFacebook()) {
                    onLogin(LoginType.EMAIL);
                }
            }
        });

        // The PIN card stays hidden unless the caller passed a payment-forms response containing
        // an entry whose t is 1. The loop stops at the first match.
        ResposeFormasPago respuesta = (ResposeFormasPago) getIntent().getSerializableExtra("resposeFormasPago");

        if (respuesta != null) {
            for (FormaPago fp : respuesta.getFp()) {
                if (fp.getT() == 1) {
                    cardEditarPin.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        // With verification on, phone and email cannot be typed into and change only through
        // Account Kit. Otherwise they are ordinary editable fields.
        if (preferencia.isMostrarVerificacionFacebook()) {
            txtCorreo.setFocusable(false);
            txtCorreo.setClickable(false);
            txtCorreo.setFocusableInTouchMode(false);
            txtCelular.setFocusable(false);
            txtCelular.setClickable(false);
            txtCelular.setFocusableInTouchMode(false);
        } else {
            txtCorreo.setFocusable(true);
            txtCorreo.setClickable(true);
            txtCorreo.setFocusableInTouchMode(true);
            txtCelular.setFocusable(true);
            txtCelular.setClickable(true);
            txtCelular.setFocusableInTouchMode(true);
        }
    }

    @OnClick
    public void onClick(View view) {
        // Handles the activity's own buttons and the avatar. Every failed check sets an error or
        // shows a toast and returns before any request is made.
        switch (view.getId()) {
            case R.id.btnGuardarClave:
                if (!networkReceiver.isConexionEstablecida()) {
                    showToast(getString(R.string.msg_sin_conexcion_internet));
                    return;
                }
                // Password checks in order: not blank after trimming, no spaces at all, then
                // ValidadorCampos' password rule on the trimmed text. The untrimmed text is sent.
                if (txtClave.getText().toString().trim().equals("")) {
                    txtClave.setError(getString(R.string.str_ingrese_clave));
                    txtClave.requestFocus();
                    return;
                }
                if (txtClave.getText().toString().contains(" ")) {
                    txtClave.setError(getString(R.string.str_clave_sin_espacios));
                    txtClave.requestFocus();
                    return;
                }
                ValidadorCampos validadorContrasenia = new ValidadorCampos();
                if (!validadorContrasenia.isPasswordValido(txtClave.getText().toString().trim())) {
                    showToast(getString(R.string.str_clave_caracteres_minimos));
                    txtClave.requestFocus();
                    return;
                }
                cambiarClave(txtClave.getText().toString());
                break;
            case R.id.btnGuardarCambios:
                ocultarTeclado();
                if (!networkReceiver.isConexionEstablecida()) {
                    showToast(getString(R.string.msg_sin_conexcion_internet));
                    return;
                }
                // Required fields are checked in order: names, surnames, email, phone. The first
                // empty one gets the error and the focus.
                if (txtNombres.getText().toString().equals("")) {
                    txtNombres.setError(getString(R.string.str_ingrese_nombres));
                    txtNombres.requestFocus();
                    return;
                }
                if (txtApellidos.getText().toString().equals("")) {
                    txtApellidos.setError(getString(R.string.str_ingrese_apellidos));
                    txtApellidos.requestFocus();
                    return;
                }
                if (txtCorreo.getText().toString().equals("")) {
                    txtCorreo.setError(getString(R.string.str_ingrese_correo));
                    txtCorreo.requestFocus();
                    return;
                }
                if (txtCelular.getText().toString().equals("")) {
                    txtCelular.setError(getString(R.string.str_ingrese_celular));
                    txtCelular.requestFocus();
                    return;
                } else if (!txtCelular.getText().toString().matches("^[+]?[0-9]{8,13}$")) {
                    txtCelular.setError(getString(R.string.msg_validacion_ingrese_celular_invalido));
                    txtCelular.requestFocus();
                    return;
                }
                // Names must be longer than two characters: "Al" is rejected, "Ana" continues to
                // the name-format check.
                if (txtNombres.getText().toString().length() <= 2) {
                    txtNombres.setError(getString(R.string.msg_validacion_ingrese_nombre_invalido));
                    txtNombres.requestFocus();
                    return;
                }
                ValidadorCampos validador = new ValidadorCampos();
                if (!validador.isNameValido(txtNombres.getText().toString().trim())) {
                    txtNombres.setError(getString(R.string.msg_verificar_nombres));
                    return;
                }
                if (!validador.isNameValido(txtApellidos.getText().toString().trim())) {
                    txtApellidos.setError(getString(R.string.msg_verificar_apellidos));
                    return;
                }
                if (!validador.isMailValido(txtCorreo.getText().toString().trim())) {
                    txtCorreo.setError(getString(R.string.msg_verificar_correo));
                    return;
                }
                // The stored user is edited in place and only saved locally if the server accepts
                // it.
                SesionManager sesion = new SesionManager(getApplicationContext());
                DatosCliente.Usuario usuario = sesion.getUser();
                // The cedula is checked only for EC and only when more than one character is
                // typed. In passport mode only the passport is updated, and the stored cedula is
                // sent unchanged.
                if (!swIdentificacion.isChecked()) {
                    if (txtCedula.getText().toString().length() > 1 && ccp.getSelectedCountryNameCode().toUpperCase().equals("EC")) {
                        if (!validador.verificarCedula(txtCedula.getText().toString().trim())) {
                            txtCedula.setError(getString(R.string.msg_cedula_invalida));
                            txtCedula.requestFocus();
                            return;
                        }
                    }
                    usuario.setCedula(txtCedula.getText().toString().trim());
                } else {
                    usuario.setPasaporte(txtCedula.getText().toString().trim());
                }

                usuario.setNombres(txtNombres.getText().toString());
                usuario.setApellidos(txtApellidos.getText().toString());
                usuario.setCorreo(txtCorreo.getText().toString());
                String numeroCelular = txtCelular.getText().toString();
                // For EC a leading zero is added when missing: "991234567" becomes "0991234567".
                // The phone was checked non-empty above, so charAt(0) has a character to read.
                if (ccp.getSelectedCountryNameCode().toUpperCase().equals("EC")) {
                    if (numeroCelular.charAt(0) != '0') {
                        numeroCelular = "0" + numeroCelular;
                    }
                }
                usuario.setCelular(numeroCelular);
                usuario.setCodigoPais(ccp.getSelectedCountryNameCode().toUpperCase());
                // Only the file name of the picked image is saved, for example "foto.jpg" from
                // "/storage/pics/foto.jpg".
                if (rutaImagen != null && !rutaImagen.equals("")) {
                    usuario.setImage(obtenerNombreImagen(rutaImagen));
                }
                guardarPerfil(usuario);
                break;
            case R.id.ivRegistro:
                // Only users without a linked Facebook id (null or "0") can pick a new photo.
                // Other users show the Facebook picture.
                if (getUsuario().getIdFacebook() == null || getUsuario().getIdFacebook().equals("0")) {
                    verificarPermisosAlmacenamiento();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_perfil, menu);

        // These flows are for completing or correcting data, so the logout item is hidden while
        // they run.
        if (action == PerfilActivity.REQUEST_COMPLETAR_DATOS
                || action == PerfilActivity.REQUEST_EDITAR_CORREO) {
            MenuItem menuItemCerrarSesion = menu.findItem(R.id.action_cerrar_sesion);
            menuItemCerrarSesion.setVisible(false);
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Must run for every result so the Facebook LoginButton callback registered in
        // configButonFacebook gets its login result.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        // After a PIN change the user is reread from the session and the label text is replaced by
        // the new PIN.
        if (requestCode == PinClienteActivity.REQUEST_CODE_CAMBIAR_PIN && resultCode == PinClienteActivity.RESULT_CODE_CAMBIAR_PIN) {
            SesionManager sesion = new SesionManager(getApplicationContext());
            DatosCliente.Usuario usuario = sesion.getUser();
            if (usuario.getPinCliente() != null && !usuario.getPinCliente().equals("")) {
                tvPin.setText(usuario.getPinCliente());
            }
        }

        // Any result other than RESULT_CANCELED counts as a pick.
        if (requestCode == SELECT_PICTURE) {
            if (resultCode != RESULT_CANCELED) {
                if (data != null) {
                    // The same Uri is resolved twice: once to decode the bitmap and once for the
                    // path used as upload name and preview source. A null path skips preview and
                    // upload.
                    imagenPerfil = BitmapFactory.decodeFile(getRealPathFromURI(data.getData()));
                    rutaImagen = getPath(data.getData());
                    if (rutaImagen != null) {
                        File imagen = new File(rutaImagen);
                        output = Uri.fromFile(imagen);
                        // Runs before the thread below starts, so a successful preview has already
                        // replaced imagenPerfil and the 400x400 rotated bitmap is what gets
                        // uploaded.
                        previewCapturedImage(imagen);

                        // The PNG compression, Base64 encoding and blocking HTTP post run on a
                        // worker thread, because Android does not allow network I/O on the main
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                String imagenCodificada;
                                if (imagenPerfil != null) {
                                    imagenPerfil.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                                    imagenCodificada = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                                    if (imagenCodificada != null) {
                                        uploadPhoto(imagenCodificada, obtenerNombreImagen(rutaImagen));
                                    }
                                }
                            }
                        }).start();
                    }
                }
            }
        }

        // Phone verification result. Only an OK result with a non-cancelled login that carries an
        // access token goes on to fetch the account.
        if (requestCode == FRAMEWORK_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(data);
                if (loginResult != null && !loginResult.wasCancelled() && loginResult.getAccessToken() != null) {
                    AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                        @Override
                        public void onSuccess(Account cuenta) {
                            SesionManager sesionManager = new SesionManager(getApplicationContext());
                            String numeroCelular = cuenta.getPhoneNumber().getPhoneNumber();
                            String numeroInternacional = cuenta.getPhoneNumber().getCountryCode();

                            // The number with its country code is given to the picker so it
                            // selects that country; the picker's name code is then saved as the
                            // user's country.
                            ccp.setFullNumber(numeroInternacional);

                            final DatosCliente.Usuario usuario = sesionManager.getUser();

                            // The EC check uses the country stored before this update. Example:
                            // stored "EC" and number "991234567" gives "0991234567"; a
                            // single-character number is left as it is.
                            if ("EC".equals(usuario.getCodigoPais())) {
                                if (numeroCelular.length() > 1 && numeroCelular.charAt(0) != '0') {
                                    numeroCelular = "0" + numeroCelular;
                                }
                            }

                            usuario.setCodigoPais(ccp.getSelectedCountryNameCode());
                            usuario.setCelular(numeroCelular);
                            usuario.setIsPhoneValido(true);
                            // Saves through the normal profile request with the phone marked
                            // valid. The field is filled right away, before the server answers.
                            guardarPerfil(usuario);

                            PerfilActivity.this.txtCelular.setText(usuario.getCelular());
                        }

                        @Override
                        public void onError(AccountKitError accountKitError) {
                        }
                    });
                }
            }
        }
        // Email verification result: the verified address replaces the stored one, is marked valid
        // and is saved through guardarPerfil.
        if (requestCode == FRAMEWORK_REQUEST_CODE_EMAIL) {
            if (resultCode == RESULT_OK) {
                AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(data);
                if (loginResult != null && !loginResult.wasCancelled() && loginResult.getAccessToken() != null) {
                    AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                        @Override
                        public void onSuccess(Account cuenta) {
                            DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();
                            usuario.setCorreo(cuenta.getEmail());
                            usuario.setMailValido(true);

                            guardarPerfil(usuario);
                            txtCorreo.setText(usuario.getCorreo());
                        }

                        @Override
                        public void onError(AccountKitError accountKitError) {
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 1 is the storage permission request from verificarPermisosAlmacenamiento. The
            // gallery opens only when the first result is granted; a denial does nothing.
            case 1:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    abrirGaleria();
                }
                break;
        }
    }

    @OnClick
    public void onViewClicked(View view) {
        // Handles the option cards. Only logout checks the connection here; the password dialog
        // checks it when its own button is pressed.
        switch (view.getId()) {
            case R.id.cardEditarClave:
                dialogClave();
                break;
            case R.id.cardEditarPin:
                // The result comes back to onActivityResult, which refreshes the PIN label.
                startActivityForResult(new Intent(this, PinClienteActivity.class), PinClienteActivity.REQUEST_CODE_CAMBIAR_PIN);
                break;
            case R.id.cardCerrarSesion:
                if (!networkReceiver.isConexionEstablecida()) {
                    showToast(getString(R.string.msg_sin_conexcion_internet));
                    return;
                }
                cerrarSesion();
                break;
            case R.id.ivEditarCorreo:
                onLogin(LoginType.EMAIL);
                break;
            case R.id.ivEditarCelular:
                onLogin(LoginType.PHONE);
                break;
        }
    }

    /**
     * Registers the LoginButton callback on a fresh CallbackManager and asks only for the email
     * read permission. A successful login stores its token and starts the Graph request; cancel
     * and error do not change the screen.
     */
    private void configButonFacebook() {
        callbackManager = CallbackManager.Factory.create();

        accessToken = AccessToken.getCurrentAccessToken();

        loginButton.setReadPermissions(Arrays.asList(
                "email"));

        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                accessToken = loginResult.getAccessToken();
                getUserData();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {
                exception.printStackTrace();
            }
        });
    }

    /**
     * Asks the Graph "me" endpoint for the listed fields asynchronously. The JSON, which can be
     * null when the request fails, goes to vincularCuentaFacebook, and that method only reads
     * "id".
     */
    private void getUserData() {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                vincularCuentaFacebook(object);
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,email,gender");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Asks the server to close the session first. Only on success does it clear the session,
     * favourites, request history, notifications, the cuantosLocal preference, the Facebook login
     * and the client tag, then finish with CERRAR_SESION. On failure the user stays signed in and
     * sees a toast.
     */
    private void cerrarSesion() {
        final SesionManager sesionManager = new SesionManager(getApplicationContext());
        final DatosCliente.Usuario usuario = sesionManager.getUser();
        if (usuario != null) {
            mostrarProgressDiealog(getString(R.string.msg_dialog_cerrando_sesion));
            new SesionBaseRequest(getApplicationContext()).cerrarSesion(usuario.getId(), new SesionBaseRequest.CerrarSesionListener() {
                @Override
                public void sesionClosed(ResponseApi response) {
                    ocultarProgressDialog();
                    sesionManager.clear();
                    ItemFavorito.deleteAll();
                    ItemHistorialSolicitud.deleteAll();
                    DatosNotificacion.deleteAll();

                    borrarCuantosLocal();
                    LoginManager.getInstance().logOut();
                    new EtiquetaCliente(getApplicationContext()).eliminarEtiquetaRegistroCosto();
                    setResult(PerfilActivity.CERRAR_SESION);
                    finish();
                }

                @Override
                public void onException() {
                    ocultarProgressDialog();
                    showToast(getString(R.string.msg_excepcion_editar_perfil));
                }

                @Override
                public void error(String response) {
                    ocultarProgressDialog();
                    showToast(response);
                }
            });
        } else {
            setResult(PerfilActivity.CERRAR_SESION);
            finish();
        }
    }

    /**
     * Removes a single key from the "preferenciasv3" preferences file; apply() writes it in the
     * background.
     */
    private void borrarCuantosLocal() {
        SharedPreferences pref = getSharedPreferences("preferenciasv3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("cuantosLocal");
        editor.apply();
    }

    /**
     * Sends the new password for the stored user's id. The progress dialog is shown after the
     * request starts, and the listener hides it. Only estado 1 closes the password dialog; both
     * outcomes show the server message.
     */
    private void cambiarClave(final String contrasenia) {
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        DatosCliente.Usuario usuario = sesionManager.getUser();
        CambioClaveRequest.CambioClaveListener cambioClaveListener = new CambioClaveRequest.CambioClaveListener() {
            @Override
            public void responseCambioClave(ResponseApi response) {
                ocultarProgressDialog();
                if (response.getEstado() == 1) {
                    if (alertDialogClave != null) {
                        if (alertDialogClave.isShowing() && !isFinishing()) {
                            alertDialogClave.dismiss();
                        }
                    }
                    showToast(response.getMensaje());
                } else {
                    showToast(response.getMensaje());
                }
            }

            @Override
            public void error(String response) {
                ocultarProgressDialog();
                showToast(response);
            }

            @Override
            public void onException() {
                ocultarProgressDialog();
                showToast(getString(R.string.msg_excepcion_cambiar_clave));
            }
        };
        CambioClaveRequest cambioClaveRequest = new CambioClaveRequest(getApplicationContext(), cambioClaveListener);
        cambioClaveRequest.cambiarClave(usuario.getId(), contrasenia);
        ocultarTeclado();
        mostrarProgressDiealog(getString(R.string.msg_dialog_espere_por_favor));
    }

    /**
     * Sends the edited user to the server. On estado 1 the user is saved in the session and, for
     * the completion or email-edit flows, the matching result code is set. The image upload below
     * runs after any response from the server, whatever its estado.
     */
    private void guardarPerfil(final DatosCliente.Usuario usuario) {
        ocultarTeclado();
        mostrarProgressDiealog(getString(R.string.msg_dialog_espere_por_favor));
        final UsuarioBaseRequest usuarioPresenter = new UsuarioBaseRequest(getApplicationContext());
        UsuarioBaseRequest.EditarUsuarioListener requestListener = new UsuarioBaseRequest.EditarUsuarioListener() {
            @Override
            public void onResponse(ResponseApi response) {
                ocultarProgressDialog();
                showToast(response.getMensaje());
                if (response.getEstado() == 1) {
                    SesionManager sesionManager = new SesionManager(getApplicationContext());
                    sesionManager.saveUser(usuario);
                    if (action == PerfilActivity.REQUEST_COMPLETAR_DATOS) {
                        setResult(PerfilActivity.RESULT_COMPLETAR_DATOS);
                    }
                    if (action == PerfilActivity.REQUEST_EDITAR_CORREO) {
                        setResult(PerfilActivity.RESULT_EDITAR_CORREO);
                    }
                }
                // Worker thread: when a picked image exists, it is compressed to JPEG at quality
                // 100, Base64 encoded with the line breaks removed, and posted under the picked
                // file's name to the image base URL plus the upload path.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        String imagenCodificada;
                        if (imagenPerfil != null) {
                            imagenPerfil.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                            imagenCodificada = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                            imagenCodificada = imagenCodificada.replace("\n", "");
                            UrlManager urlManager = new UrlManager(getApplicationContext());
                            if (imagenCodificada != null) {
                                UploadImage uploadImage = new UploadImage();
                                uploadImage.setNombreImage(obtenerNombreImagen(rutaImagen));
                                uploadImage.setEncodedImage(imagenCodificada);
                                usuarioPresenter.editarImagenPerfil(urlManager.load().getUrlBaseImagenes() + Constantes.urlRutaPerfilUpload,
                                        uploadImage, new UsuarioBaseRequest.EditarImagenUsuarioListener() {
                                            @Override
                                            public void onResponse(ResponseApi response) {
                                                response.getResult();
                                            }

                                            @Override
                                            public void onError(String response) {
                                            }

                                            @Override
                                            public void onException() {
                                            }
                                        });
                            }
                        }
                    }
                }).start();
            }

            @Override
            public void onError(String response) {
                ocultarProgressDialog();
                showToast(response);
            }

            @Override
            public void onException() {
                ocultarProgressDialog();
                showToast(getString(R.string.msg_excepcion_guardar_perfil));
            }
        };
        usuarioPresenter.editarUsuario(usuario, requestListener);
    }

    /**
     * Links the Facebook id from the Graph JSON to the stored user. Without an id (null object or
     * missing key) it returns before showing any dialog.
     */
    private void vincularCuentaFacebook(JSONObject object) {
        String idFacebook = null;
        try {
            idFacebook = object != null ? object.getString("id") : null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (idFacebook == null) {
            return;
        }

        mostrarProgressDiealog(getString(R.string.msg_vinculsndo_cuenta));
        final SesionManager sesionManager = new SesionManager(getApplicationContext());
        final DatosCliente.Usuario usuario = sesionManager.getUser();
        final String finalIdFacebook = idFacebook;
        // On success the id is saved on the user, the button is hidden and the screen closes,
        // returning RESULT_COMPLETAR_DATOS in the completion flow. On a server error the Facebook
        // session is logged out so the user can try again, and an alert shows the message.
        new SesionBaseRequest(getApplicationContext()).vincularCuentaFacebook(usuario.getId(), idFacebook, new SesionBaseRequest.VincularCuentaListener() {
            @Override
            public void response(DatosCliente datosCliente) {
                ocultarProgressDialog();
                loginButton.setVisibility(View.GONE);
                usuario.setIdFacebook(finalIdFacebook);
                sesionManager.saveUser(usuario);
                if (action == PerfilActivity.REQUEST_COMPLETAR_DATOS) {
                    setResult(PerfilActivity.RESULT_COMPLETAR_DATOS);
                }
                finish();
            }

            @Override
            public void onException() {
                ocultarProgressDialog();
                showToast(getString(R.string.msg_excepcion_vincular_cuenta));
            }

            @Override
            public void error(String response) {
                ocultarProgressDialog();
                LoginManager.getInstance().logOut();
                mostrarAlerta("Aviso!", response, null, null);
            }
        });
    }

    /**
     * Blocking POST of a JSON body with "nombreImage" and "encodedImage" to the upload URL from
     * the app configuration, with 40-second connect and read timeouts. On HTTP 200 only the first
     * response line is read. Errors end the call without a message, and the finally block always
     * disconnects.
     */
    private void uploadPhoto(String imagenCode, String nombreImagen) {
        HttpURLConnection con = null;
        try {
            JSONObject json;
            String rutaUrl;
            SesionManager sesionManager = new SesionManager(getApplicationContext());
            rutaUrl = sesionManager.getConfiguracionApp().getUrlUploadImg();
            URL url = new URL(rutaUrl);
            con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setUseCaches(false);
            con.setConnectTimeout(40000);
            con.setReadTimeout(40000);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("Host", Constantes.url_imagenPerfilUpload);
            con.connect();

            json = new JSONObject();

            json.put("nombreImage", nombreImagen);
            json.put("encodedImage", imagenCode);

            //Enviar JSON
            OutputStreamWriter os = new OutputStreamWriter(con.getOutputStream());
            os.write(json.toString());
            os.close();

            //Obtener respuesta
            int status = con.getResponseCode();

            if (status == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(),
                        "utf-8"));
                in.readLine();
            }
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        } catch (JSONException e) {
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Cargar imagen.
     *
     * @param imageView Imageview
     * @param urlImagen Urlimagen
     */
    private void cargarImagen(final ImageView imageView, String urlImagen) {
        // RGB_565 uses two bytes per pixel instead of four, and disk caching avoids downloading
        // again. The listener also sets the loaded bitmap on the view once loading completes.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();
        ImageLoader loader = ImageLoader.getInstance();
        loader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        loader.displayImage(urlImagen, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                imageView.setImageBitmap(loadedImage);
            }
        });
    }

    /**
     * Looks up the file path column of a content Uri. A null cursor or other NullPointerException
     * gives "" instead of a path, and the cursor is closed in every case.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (NullPointerException e) {
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Get.
     *
     * @param uri Uri
     * @return string
     */
    private String getPath(Uri uri) {
        // Same lookup as getRealPathFromURI but without the fallback, so a failed query is not
        // turned into "".
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Preview captured image.
     *
     * @param file Archivo
     */
    private void previewCapturedImage(File file) {
        // Scales the image to exactly 400x400, which does not keep the aspect ratio, then rotates
        // it by its EXIF orientation. Example: ORIENTATION_ROTATE_90 gives angle 90; any other
        // value gives 0. If rotation fails after scaling, the scaled unrotated bitmap is still
        // used; imagenPerfil and the avatar change only when a bitmap was produced.
        Bitmap bitmap = null;
        ContentResolver cr = getContentResolver();
        try {
            bitmap = Bitmap.createScaledBitmap(MediaStore.Images.Media.
                    getBitmap(cr, output), 400, 400, true);
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int orientation = exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);

            int angle = 0;

            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                angle = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                angle = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                angle = 270;
            }

            Matrix mat = new Matrix();
            mat.postRotate(angle);

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), mat, true);
        } catch (OutOfMemoryError om) {
        } catch (Exception e) {
        }

        if (bitmap != null) {
            imagenPerfil = bitmap;
            ivRegistro.setImageBitmap(bitmap);
        }
    }

    /**
     * Walks backward from the last character, collecting characters until a "/", then reverses
     * them. Example: "/storage/pics/foto.jpg" collects "gpj.otof", which reverses to "foto.jpg".
     */
    private String obtenerNombreImagen(String rutaImagen) {
        String nombreImagen = "";
        int i = rutaImagen.length() - 1;
        while (i > 0 && !String.valueOf(rutaImagen.charAt(i)).equals("/")) {
            nombreImagen = nombreImagen + String.valueOf(rutaImagen.charAt(i));
            i--;
        }
        nombreImagen = new StringBuffer(nombreImagen).reverse().toString();
        return nombreImagen;
    }

    /**
     * Requests storage read permission with code 1 when it is missing. The grant path continues in
     * onRequestPermissionsResult; if already granted, the gallery opens at once.
     */
    private void verificarPermisosAlmacenamiento() {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            abrirGaleria();
        }
    }

    private void abrirGaleria() {
        // Picks from the shared storage image collection.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The chosen image comes back under SELECT_PICTURE in onActivityResult.
        startActivityForResult(i, SELECT_PICTURE);
    }

    /**
     * Builds the change-password dialog and keeps it in alertDialogClave, so a successful change
     * can close it. The dialog can be dismissed by the user at any time.
     */
    public void dialogClave() {
        AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
        dialogo.setCancelable(true);
        View vista = getLayoutInflater().inflate(R.layout.dialog_cambiar_clave, null);

        final CheckBox checkBox = (CheckBox) vista.findViewById(R.id.ch_clave);
        Button btnAceptar = (Button) vista.findViewById(R.id.btnGuardarClave);
        final EditText txtContrasena = (EditText) vista.findViewById(R.id.txt_contrasena);
        final EditText txtVerificarContrasena = (EditText) vista.findViewById(R.id.txt_verificarContrasena);

        // Switches both fields between visible and masked text. Changing the input type moves the
        // cursor, so each field's cursor is put back at the end of its text.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    txtContrasena.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    int pos = txtContrasena.getText().length();
                    txtContrasena.setSelection(pos, pos);
                    txtVerificarContrasena.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pos = txtVerificarContrasena.getText().length();
                    txtVerificarContrasena.setSelection(pos, pos);
                } else {
                    txtContrasena.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    int pos = txtContrasena.getText().length();
                    txtContrasena.setSelection(pos, pos);
                    txtVerificarContrasena.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pos = txtVerificarContrasena.getText().length();
                    txtVerificarContrasena.setSelection(pos, pos);
                }
            }
        });

        // Checks in order: connection, new password filled, confirmation filled, both equal after
        // trimming. Example: "abc1" and "abc1 " match. The untrimmed first field is sent.
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(PerfilActivity.this, R.anim.clic_anim_menu));
                if (!isConexcionRedEstablecida()) {
                    showToast(getString(R.string.msg_sin_conexcion_internet));
                    return;
                }
                if (txtContrasena.getText().toString().trim().isEmpty()) {
                    showToast(getString(R.string.str_ingrese_nueva_clave));
                    return;
                }
                if (txtVerificarContrasena.getText().toString().trim().isEmpty()) {
                    showToast(getString(R.string.str_verifique_la_clave));
                    return;
                }
                if (!txtVerificarContrasena.getText().toString().trim().equals(txtContrasena.getText().toString().trim())) {
                    showToast(getString(R.string.str_verificacion_clave_no_coincide));
                    return;
                }
                ocultarTeclado();
                cambiarClave(txtContrasena.getText().toString());
            }
        });

        dialogo.setView(vista);
        alertDialogClave = dialogo.create();
        alertDialogClave.show();

    }

    /**
     * Starts an Account Kit flow. Phone uses FRAMEWORK_REQUEST_CODE, can read the phone state, can
     * notify through Facebook, and is limited to the default country when the picker is hidden.
     * Email uses FRAMEWORK_REQUEST_CODE_EMAIL with the stored email filled in. Any other type
     * falls back to the phone code.
     */
    private void onLogin(final LoginType loginType) {
        final Intent intent = new Intent(this, AccountKitActivity.class);
        com.facebook.accountkit.ui.AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                createAccountKitConfiguration(loginType);

        SesionManager sesionManager = new SesionManager(getApplicationContext());
        DatosCliente.Usuario usuario = sesionManager.getUser();

        Preferencia preferencia = sesionManager.getPreferencia();
        int requestCode = 0;
        if (loginType == LoginType.PHONE){
            requestCode = FRAMEWORK_REQUEST_CODE;
            Locale.getISOCountries();
            configurationBuilder.setReadPhoneStateEnabled(true);
            configurationBuilder.setFacebookNotificationsEnabled(true);

            if (!preferencia.isMostrarSelectorPais()) {
                configurationBuilder.setSMSWhitelist(new String[]{preferencia.getDefaultCodigoPais()});
            }

        } else if (loginType == LoginType.EMAIL){
            requestCode = FRAMEWORK_REQUEST_CODE_EMAIL;
            configurationBuilder.setInitialEmail(usuario.getCorreo());
        } else {
            requestCode = FRAMEWORK_REQUEST_CODE;
        }

        final com.facebook.accountkit.ui.AccountKitConfiguration configuration = configurationBuilder.build();
        intent.putExtra(
                AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configuration);
        final int finalRequestCode = requestCode;
        // The launch is wrapped in a listener so the email case can swap it out: without Google
        // Play services it becomes a no-op and no screen opens.
        OnCompleteListener onCompleteListener = new OnCompleteListener() {
            @Override
            public void onComplete() {
                startActivityForResult(intent, finalRequestCode);
            }
        };
        switch (loginType) {

            case EMAIL:
                if (!isGooglePlayServicesAvailable()) {
                    onCompleteListener = new OnCompleteListener() {
                        @Override
                        public void onComplete() {
                        }
                    };
                }
                break;

            default:
                break;
        }
        onCompleteListener.onComplete();
    }

    /**
     * Creates the Account Kit configuration for the given login type with the token response type
     * and the app's login theme. onLogin adds the type-specific settings before building it.
     */
    public com.facebook.accountkit.ui.AccountKitConfiguration.AccountKitConfigurationBuilder createAccountKitConfiguration(LoginType loginType) {
        com.facebook.accountkit.ui.AccountKitConfiguration.AccountKitConfigurationBuilder builder =
                new com.facebook.accountkit.ui.AccountKitConfiguration.AccountKitConfigurationBuilder(
                        loginType,
                        getResponseType());

        ThemeUIManager theme = new ThemeUIManager(R.style.AppLoginTheme_Bicycle);
        builder.setUIManager(theme);

        return builder;
    }

    /**
     * True only when Google Play services reports SUCCESS on this device. onLogin checks it before
     * opening the email flow.
     */
    private boolean isGooglePlayServicesAvailable() {
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        return googleApiAvailability.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    private AccountKitActivity.ResponseType getResponseType() {
        // Token responses are what onActivityResult expects, since it only continues when the
        // login result carries an access token.
        return AccountKitActivity.ResponseType.TOKEN;
    }
}
