/*
 * Lets a user sign in with a user name and a password, then sends them on once the server answers.
 * A tap on the sign-in button first needs the phone-state permission. With it, validarCampos
 * checks both fields, the password is replaced by its MD5 digest, and iniciarSesion sends both
 * through SesionBaseRequest. A successful answer saves the user, with the device id, in
 * SesionManager and then opens CambiarClaveActivity when the password is temporary, or
 * MainActivity otherwise. onActivityResult and onRequestPermissionsResult pick up that same path
 * after the password change or the permission dialog.
 */
package com.solnevel.ktxcore.modulos.cuenta.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.peticiones.SesionBaseRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.modulos.contactenos.ContactoActivity;
import com.solnevel.ktxcore.modulos.cuenta.perfil.CambiarClaveActivity;
import com.solnevel.ktxcore.modulos.cuenta.perfil.RecuperarClaveActivity;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.sdk.util.Util;

public class LoginActivity extends BaseActivity {
    public static final int REQUEST_LOGIN_MANUAL = 1223;
    /**
     * Request code for the READ_PHONE_STATE dialog; onRequestPermissionsResult matches on it to
     * resume the sign-in that the tap started.
     */
    public final static int CODIGO_PERMISO_IMEI = 4567;
    @BindView(R.id.icBack)
    ImageView icBack;
    @BindView(R.id.txtUsuario)
    AutoCompleteTextView txtUsuario;
    @BindView(R.id.txtClave)
    TextInputEditText txtClave;
    @BindView(R.id.btnIngresar)
    Button btnIngresar;
    @BindView(R.id.btnRecuperarClave)
    TextView btnRecuperarClave;
    @BindView(R.id.btnContactenos)
    TextView btnContactenos;

    /**
     * Read once in onCreate and never updated in this class, so a grant made in the dialog is
     * acted on through onRequestPermissionsResult instead of through this field.
     */
    private int estadoPermisoImei;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_login);
        ButterKnife.bind(this);

        estadoPermisoImei = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
    }

    @OnClick({R.id.icBack, R.id.btnIngresar, R.id.btnRecuperarClave, R.id.btnContactenos})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icBack:
                finish();
                break;
            case R.id.btnIngresar:
                // Without the phone-state permission the tap only opens the system dialog and
                // stops; the login continues in onRequestPermissionsResult once the user answers.
                if (estadoPermisoImei != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                            CODIGO_PERMISO_IMEI);
                    return;
                }
                if (validarCampos()) {
                    String usuario = txtUsuario.getText().toString();
                    String clave = txtClave.getText().toString();
                    // The password is replaced by its MD5 digest before it reaches iniciarSesion,
                    // so the request never receives the typed text.
                    clave = MetodosValidacion.MD5(clave);
                    iniciarSesion(usuario, clave);
                }
                break;
            case R.id.btnRecuperarClave:
                startActivity(new Intent(LoginActivity.this, RecuperarClaveActivity.class));
                break;
            case R.id.btnContactenos:
                startActivity(new Intent(LoginActivity.this, ContactoActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached when CambiarClaveActivity returns RESULT_OK after a temporary password was
        // replaced; the user then goes to MainActivity just as after a direct sign-in, and
        // RESULT_OK is passed back to whatever opened this screen.
        if (requestCode == CambiarClaveActivity.REQUEST_CAMBIAR_CLAVE && resultCode == RESULT_OK) {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra("firtOpen", true);
            setResult(RESULT_OK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns false at the first field that is empty after trimming, so input made only of spaces
     * counts as empty; the user field is checked first and also gets focus and the keyboard, while
     * the password field only gets focus.
     */
    private boolean validarCampos() {

        String usuario = txtUsuario.getText().toString().trim();
        String clave = txtClave.getText().toString().trim();

        if (usuario.equals("")) {
            txtUsuario.setError(getString(R.string.msg_ingrese_celular_o_correo));
            txtUsuario.requestFocus();
            mostrarTeclado();
            return false;
        }
        if (clave.equals("")) {
            txtClave.setError(getString(R.string.msg_ingrese_celular_o_correo));
            txtClave.requestFocus();
            return false;
        }
        return true;
    }

    private void iniciarSesion(String usuario, String clave) {
        ocultarTeclado();
        mostrarProgressDiealog(getString(R.string.msg_dialog_verificando_datos));
        SesionBaseRequest peticionInicioSesion = new SesionBaseRequest(getApplicationContext());
        // Every listener method hides the progress dialog opened above, but only error shows a
        // message, so onNoClient and onException leave the user on the form with no feedback.
        peticionInicioSesion.iniciarSesion(usuario, clave, new SesionBaseRequest.IniciarSesionListener() {
            @Override
            public void response(DatosCliente datosCliente) {
                ocultarProgressDialog();
                //Guardar datos de session
                SesionManager sesion = new SesionManager(getApplicationContext());
                DatosCliente.Usuario usuario = datosCliente.getUsuario();
                // The device id is set on the user object before saving, so the stored session
                // carries it.
                usuario.setImei(new Util().getIdDispositivo(getApplicationContext()));
                // Saving comes before the branch because CambiarClaveActivity reads the user id
                // back from SesionManager to send the new password.
                sesion.saveUser(usuario);
                // A temporary password sends the user to the change screen first; it is started
                // for a result so that onActivityResult can finish the route to MainActivity.
                if (datosCliente.getUsuario().isEstadoClaveTemporal()) {
                    Intent cambiarClave = new Intent(LoginActivity.this, CambiarClaveActivity.class);
                    startActivityForResult(cambiarClave, CambiarClaveActivity.REQUEST_CAMBIAR_CLAVE);
                } else {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.putExtra("firtOpen", true);
                    setResult(RESULT_OK);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onNoClient() {
                ocultarProgressDialog();

            }

            @Override
            public void onException() {
                ocultarProgressDialog();
            }

            @Override
            public void error(String error) {
                ocultarProgressDialog();
                showToast(error);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CODIGO_PERMISO_IMEI){
            // An empty grantResults array, as when the dialog is dismissed, is treated like a
            // denial: a message is shown and no login happens.
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED){
                showToast(getString(R.string.msg_permisos_imei));
                return;
            }
            // Repeats the validation, hashing and login steps of the sign-in tap, so the request
            // that waited on the permission goes ahead without a second tap.
            if (validarCampos()){
                String usuario = txtUsuario.getText().toString();
                String clave = txtClave.getText().toString();
                clave = MetodosValidacion.MD5(clave);
                iniciarSesion(usuario, clave);
            }
        }
    }
}
