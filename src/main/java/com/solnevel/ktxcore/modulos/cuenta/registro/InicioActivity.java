/*
 * Entry screen of the account flow, from which the user starts registration, manual login,
 * Facebook login or a hidden developer configuration screen. Registration runs through
 * FormNombresActivity and manual login through LoginActivity, and onActivityResult decides whether
 * to open MainActivity or just close. Facebook login first needs READ_PHONE_STATE. Once the SDK
 * returns a token, getUserData fetches the profile and iniciarSesionFacebook sends it to the
 * backend. The backend either yields a session or, for an unknown client, leads to registration
 * prefilled with the profile. Preferencia decides which login controls are visible.
 */
package com.solnevel.ktxcore.modulos.cuenta.registro;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookSdk;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.peticiones.SesionBaseRequest;
import com.solnevel.ktxcore.modulos.administrador.ConfiguracionActivity;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.modulos.cuenta.login.LoginActivity;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.sdk.util.Util;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class InicioActivity extends BaseActivity {

    @BindView(R.id.btnComenzar)
    Button btnComenzar;
    @BindView(R.id.llIniciarSesion)
    LinearLayout llIniciarSesion;
    @BindView(R.id.btnIniciarSesion)
    Button btnIniciarSesion;

    /**
     * The SDK's LoginButton. The custom ivFacebook control starts the Facebook login by calling
     * its performClick.
     */
    private LoginButton loginButton;
    /**
     * Must receive every onActivityResult call, or the callback registered on loginButton never
     * fires.
     */
    private CallbackManager callbackManager;

    /**
     * Starts as the SDK's current token, is replaced on a successful login, and is read by
     * getUserData for the profile request.
     */
    private AccessToken accessToken;
    private AlertDialog alertDeveloperMode;
    /**
     * Counts taps on ivPage toward ten and returns to zero when ten is reached.
     */
    private int contadorDesarrollador;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The SDK is initialised before the CallbackManager is created and before the layout
        // containing the LoginButton is inflated.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        setContentView(R.layout.activity_inicio);
        ButterKnife.bind(this);

        accessToken = AccessToken.getCurrentAccessToken();

        loginButton = (LoginButton) findViewById(R.id.btnFacebook);
        // Only the email read permission is requested. The profile fields come from getUserData.
        loginButton.setReadPermissions(Arrays.asList("email"));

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
            public void onError(FacebookException error) {
                error.printStackTrace();
            }
        });
        // Logs out of Facebook each time the screen is created. The current token was already read
        // into accessToken above.
        LoginManager.getInstance().logOut();

        Preferencia preferencia = getPreferencia();
        // The custom Facebook entry is hidden unless the preference allows it.
        if (!preferencia.isMostrarLoginFacebook()) {
            findViewById(R.id.ivFacebook).setVisibility(View.GONE);
        }

        // Exactly one manual-login control is shown, either the plain button or the linear layout.
        if (preferencia.isMostrarButonLoginNormal()) {
            btnIniciarSesion.setVisibility(View.VISIBLE);
            llIniciarSesion.setVisibility(View.GONE);
        } else {
            btnIniciarSesion.setVisibility(View.GONE);
            llIniciarSesion.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(value = {R.id.btnComenzar, R.id.llIniciarSesion, R.id.btnIniciarSesion, R.id.ivFacebook})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnComenzar:
                Intent intent = new Intent(this, FormNombresActivity.class);
                // REQUEST_FORM_NOMBRES is handled in onActivityResult, which looks for the registroOk
                // extra.
                startActivityForResult(intent, FormNombresActivity.REQUEST_FORM_NOMBRES);
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                break;
            case R.id.llIniciarSesion:
                // Both login entries share REQUEST_LOGIN_MANUAL. A successful login only closes this
                // screen.
                startActivityForResult(new Intent(this, LoginActivity.class), LoginActivity.REQUEST_LOGIN_MANUAL);
                break;
            case R.id.btnIniciarSesion:
                startActivityForResult(new Intent(this, LoginActivity.class), LoginActivity.REQUEST_LOGIN_MANUAL);
                break;
            case R.id.ivFacebook:
                // The Facebook button is clicked in code only once READ_PHONE_STATE is granted.
                // Otherwise the answer comes to onRequestPermissionsResult under CODIGO_PERMISO_IMEI.
                if (ContextCompat.checkSelfPermission(InicioActivity.this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    loginButton.performClick();
                } else {
                    ActivityCompat.requestPermissions(InicioActivity.this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, LoginActivity.CODIGO_PERMISO_IMEI);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every request code before the switch, so Facebook login results reach
        // their callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FormNombresActivity.REQUEST_FORM_NOMBRES:
                // Registration succeeded only when the chain of steps returned registroOk as true.
                // MainActivity is then opened with the firtOpen flag, and this screen closes.
                if (data.getBooleanExtra("registroOk", false)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("firtOpen", true);
                    startActivity(intent);
                    finish();
                }
                break;
            case LoginActivity.REQUEST_LOGIN_MANUAL:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LoginActivity.CODIGO_PERMISO_IMEI) {
            // An empty grantResults array, as for an interrupted request, is treated the same as a
            // denial.
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                showToast(getString(R.string.msg_permisos_imei));
                return;
            }
            loginButton.performClick();
        }
    }

    // Every tenth tap opens the developer mode dialog
    @OnClick({R.id.ivPage})
    public void onViewClicked() {
        // Pre-increment: taps 1 to 9 do nothing, tap 10 opens the dialog and resets the count, so
        // tap 20 opens it again.
        switch (++contadorDesarrollador) {
            case 10:
                contadorDesarrollador = 0;
                dialogDeveloperMode();
                break;
        }
    }

    public void dialogDeveloperMode() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        View dilogoDeveloperMode = getLayoutInflater().inflate(R.layout.dialog_developer_mode, null);

        final Button btnGuardarClave = (Button) dilogoDeveloperMode.findViewById(R.id.btnGuardarClave);
        Button btnCancelar = (Button) dilogoDeveloperMode.findViewById(R.id.btnCancelar);
        final EditText txtContrasena = (EditText) dilogoDeveloperMode.findViewById(R.id.txt_contrasena);

        CheckBox mostar_clave = (CheckBox) dilogoDeveloperMode.findViewById(R.id.ch_clave);

        mostar_clave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Changing the input type can move the cursor, so its end position is saved
                    // and restored after each toggle.
                    int cursorPosition = txtContrasena.getText().length();
                    txtContrasena.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    txtContrasena.setSelection(cursorPosition, cursorPosition);
                } else {
                    int cursorPosition = txtContrasena.getText().length();
                    txtContrasena.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    txtContrasena.setSelection(cursorPosition, cursorPosition);
                }
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // alertDeveloperMode is assigned below before the dialog is shown, so it is set by
                // the time any button is clicked.
                alertDeveloperMode.dismiss();
            }
        });
        btnGuardarClave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank entry gets a prompt. Only an exact match of the trimmed entry opens
                // ConfiguracionActivity, under REQUEST_ADMIN, which onActivityResult does not handle.
                if (txtContrasena.getText().toString().trim().isEmpty()) {
                    showToast(getString(R.string.str_ingrese_nueva_clave));
                } else {
                    if (txtContrasena.getText().toString().trim().equals("DEVELOPER_PASSWORD_PLACEHOLDER")) {
                        alertDeveloperMode.dismiss();

                        ocultarTeclado();
                        Intent intent = new Intent(InicioActivity.this, ConfiguracionActivity.class);
                        startActivityForResult(intent, ConfiguracionActivity.REQUEST_ADMIN);
                    } else {
                        showToast(getString(R.string.str_clave_incorrecto));
                    }
                }
            }
        });

        // Overrides the earlier setCancelable(true), so only Cancelar or a correct key closes the
        // dialog.
        builder.setCancelable(false);
        builder.setView(dilogoDeveloperMode);
        alertDeveloperMode = builder.create();
        alertDeveloperMode.show();
    }

    private void getUserData() {
        // Requests the token owner's profile and hands the JSON object to iniciarSesionFacebook.
        // abrirRegistroFacebook checks that object for null.
        GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                iniciarSesionFacebook(object);
            }
        });
        Bundle parameters = new Bundle();
        // Of these fields, abrirRegistroFacebook reads id, first_name, last_name and email.
        parameters.putString("fields", "id,first_name,last_name,email,gender");
        graphRequest.setParameters(parameters);
        graphRequest.executeAsync();
    }

    private void iniciarSesionFacebook(final JSONObject data) {
        // The progress dialog is hidden in each of the four listener callbacks.
        mostrarProgressDiealog(getString(R.string.msg_dialog_ingresando));
        SesionBaseRequest sesionBaseRequest = new SesionBaseRequest(getApplicationContext());
        sesionBaseRequest.iniciarSesionFacebook(data, new SesionBaseRequest.IniciarSesionListener() {
            @Override
            public void response(DatosCliente datosCliente) {
                ocultarProgressDialog();

                SesionManager sesionManager = new SesionManager(getApplicationContext());
                DatosCliente.Usuario usuario = datosCliente.getUsuario();
                Util util = new Util();
                // The device id is set on the user before the session is saved.
                usuario.setImei(util.getIdDispositivo(getApplicationContext()));
                sesionManager.saveUser(usuario);

                Intent intent = new Intent(InicioActivity.this, MainActivity.class);
                intent.putExtra("firtOpen", true);
                startActivity(intent);
                finish();
            }

            @Override
            public void onNoClient() {
                ocultarProgressDialog();
                // The backend does not know this client, so registration opens prefilled from the
                // same profile data.
                abrirRegistroFacebook(data);
            }

            @Override
            public void onException() {
                // Failures log out of Facebook so that the next tap starts a fresh login.
                LoginManager.getInstance().logOut();
                ocultarProgressDialog();
                showToast(getString(R.string.msg_excepcion_general));
            }

            @Override
            public void error(String mensaje) {
                LoginManager.getInstance().logOut();
                ocultarProgressDialog();
                showToast(mensaje);
            }
        });
    }

    private void abrirRegistroFacebook(JSONObject object) {
        if (object != null) {
            try {
                DatosCliente.Usuario usuario = new DatosCliente.Usuario();
                // getString throws if a key is missing, for example a profile without email. The
                // catch then only prints the trace, and registration does not open.
                usuario.setIdFacebook(object.getString("id"));
                usuario.setNombres(object.getString("first_name"));
                usuario.setApellidos(object.getString("last_name"));
                usuario.setCorreo(object.getString("email"));

                Intent intent = new Intent(InicioActivity.this, FormNombresActivity.class);
                intent.putExtra("usuario", usuario);
                // Uses the same REQUEST_FORM_NOMBRES as btnComenzar, so both registration paths end
                // in the same onActivityResult branch.
                startActivityForResult(intent, FormNombresActivity.REQUEST_FORM_NOMBRES);
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
