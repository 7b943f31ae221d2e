/*
 * Asks a signed-in user to confirm their email address. The field starts with the stored address.
 * Every onResume, including the first one after onCreate, asks the server through
 * ValidacionMailBaseRequest whether the address is validated, and a positive answer marks it in
 * SesionManager and closes the screen with RESULT_VALIDAR_CUENTA. The send button requests a
 * validation mail for the stored address; when the field holds a different address, it first
 * changes the address on the server and then sends the mail. The menu offers sign-out, which
 * clears the stored session and local records and returns to LoginActivity.
 */
package com.solnevel.ktxcore.modulos.cuenta.perfil;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.login.LoginManager;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.DatosNotificacion;
import com.solnevel.ktxcore.data.models.ItemFavorito;
import com.solnevel.ktxcore.data.models.ItemHistorialSolicitud;
import com.solnevel.ktxcore.data.models.ResponseApi;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.peticiones.SesionBaseRequest;
import com.solnevel.ktxcore.data.peticiones.ValidacionMailBaseRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.modulos.cuenta.login.LoginActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;

public class FormularioValidarCorreoActivity extends BaseActivity{

    public static final int REQUEST_VALIDAR_CUENTA = 3006;
    /**
     * Both success paths below pass this value to setResult before finishing.
     */
    public static final int RESULT_VALIDAR_CUENTA = 3007;

    @BindView(R.id.txtCorreo)
    AutoCompleteTextView txtCorreo;

    /**
     * The address for which a validation mail was last requested, so a second tap for the same
     * address is refused with a message; onError and onException reset it to empty so that a
     * failed send can be retried.
     */
    private String correoTemporalEnvio = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formulario_validar_correo);
        ButterKnife.bind(this);

        SesionManager sesionManager = new SesionManager(getApplicationContext());
        DatosCliente.Usuario usuario = sesionManager.getUser();
        // Filled with the stored address, so tapping send without editing takes the direct
        // validation-mail path.
        txtCorreo.setText(usuario.getCorreo());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking on every resume lets a user who confirmed the address elsewhere come back and
        // be let through without tapping anything; each check shows a progress dialog.
        comprobarValidacionCorreo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_perfil, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_cerrar_sesion){
            cerrarSesion();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.btnComprobar, R.id.btnEnviarMail})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btnComprobar:
                // Both buttons first check connectivity through networkReceiver from BaseActivity
                // and stop with a message when offline.
                if (!networkReceiver.isConexionEstablecida()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_sin_conexcion_internet),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                comprobarValidacionCorreo();
                break;
            case R.id.btnEnviarMail:
                if (!networkReceiver.isConexionEstablecida()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_sin_conexcion_internet),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                SesionManager sesionManager = new SesionManager(getApplicationContext());
                DatosCliente.Usuario usuario = sesionManager.getUser();

                String correo = txtCorreo.getText().toString().trim();

                if (correo.equals("")){
                    txtCorreo.setError(getString(R.string.str_ingrese_correo));
                    txtCorreo.requestFocus();
                    return;
                }

                // Example: with stored address A, a first tap with A in the field remembers A and
                // sends the mail, and a second tap with A shows the already-sent message; with
                // address B in the field, editarCorreo(B) runs instead.
                if (correo.equals(usuario.getCorreo())){

                    if (!usuario.getCorreo().equals(correoTemporalEnvio)){
                        correoTemporalEnvio = usuario.getCorreo();
                        enviarValidacion();
                    }else {
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_validacion_ya_enviada),
                                Toast.LENGTH_LONG).show();
                    }

                }else if (!correo.equals(usuario.getCorreo())){
                    editarCorreo(correo);
                }
                break;
        }
    }

    /**
     * Sends the mail for the stored user id, with no progress dialog. A response whose en is 1
     * closes the screen with RESULT_VALIDAR_CUENTA; any other value only shows the server's
     * message.
     */
    private void enviarValidacion() {
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        final DatosCliente.Usuario usuario = sesionManager.getUser();

        ValidacionMailBaseRequest validacionMailRequest = new ValidacionMailBaseRequest(getApplicationContext());
        validacionMailRequest.enviarValidacionMail(usuario.getId(), new ValidacionMailBaseRequest.ValidacionMailListener() {
            @Override
            public void onResponse(ResponseApiCorto respuesta) {
                Toast.makeText(getApplicationContext(),respuesta.getM(),Toast.LENGTH_LONG).show();
                if (respuesta.getEn() == 1){
                    setResult(RESULT_VALIDAR_CUENTA);
                    finish();
                }
            }

            @Override
            public void onException() {
                correoTemporalEnvio = "";
                Toast.makeText(getApplicationContext(),getString(R.string.msg_excepcion_general),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(String error) {
                correoTemporalEnvio = "";
                Toast.makeText(getApplicationContext(),error,Toast.LENGTH_LONG).show();
            }
        });
    }

    private void comprobarValidacionCorreo() {
        mostrarProgressDiealog(getString(R.string.msg_dialog_validando_correo));
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        final DatosCliente.Usuario usuario = sesionManager.getUser();

        ValidacionMailBaseRequest validacionMailRequest = new ValidacionMailBaseRequest(getApplicationContext());
        validacionMailRequest.comprobarValidacionMail(usuario.getId(), new ValidacionMailBaseRequest.ValidacionMailListener() {
            @Override
            public void onResponse(ResponseApiCorto respuesta) {
                ocultarProgressDialog();
                // When en is 1 the stored user is marked as validated before the screen finishes;
                // the server's message is shown in every case, even after finish.
                if (respuesta.getEn() == 1){

                    usuario.setIsMailValidado(1);
                    sesionManager.saveUser(usuario);

                    setResult(RESULT_VALIDAR_CUENTA);
                    finish();
                }
                Toast.makeText(getApplicationContext(),respuesta.getM(),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onException() {
                ocultarProgressDialog();

                Toast.makeText(getApplicationContext(),getString(R.string.msg_excepcion_general),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(String error) {
                ocultarProgressDialog();
                Toast.makeText(getApplicationContext(),error,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Changes the address on the server first, and only after that succeeds saves the new address
     * locally and sends the mail, so the session keeps the old address if the server refuses. This
     * path calls enviarValidacion directly and leaves correoTemporalEnvio unchanged.
     */
    private void editarCorreo(final String correo) {
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        final DatosCliente.Usuario usuario = sesionManager.getUser();

        ValidacionMailBaseRequest validacionMailRequest = new ValidacionMailBaseRequest(getApplicationContext());
        validacionMailRequest.editarMail(usuario.getId(), correo, new ValidacionMailBaseRequest.ValidacionMailListener() {
            @Override
            public void onResponse(ResponseApiCorto respuesta) {
                if (respuesta.getEn() == 1){

                    usuario.setCorreo(correo);
                    sesionManager.saveUser(usuario);

                    enviarValidacion();
                }else {
                    Toast.makeText(getApplicationContext(),respuesta.getM(),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onException() {
                Toast.makeText(getApplicationContext(),getString(R.string.msg_excepcion_general),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(getApplicationContext(),error,Toast.LENGTH_LONG).show();
            }
        });
    }

    private void cerrarSesion() {
        // Signing out first tells the server, so while offline nothing is cleared and the screen
        // stays open.
        if (!networkReceiver.isConexionEstablecida()) {
            Toast.makeText(getApplicationContext(), getString(R.string.msg_sin_conexcion_internet),
                    Toast.LENGTH_LONG).show();
            return;
        }
        mostrarProgressDiealog(getString(R.string.msg_dialog_cerrando_sesion));
        final SesionManager sesionManager = new SesionManager(getApplicationContext());
        DatosCliente.Usuario usuario = sesionManager.getUser();
        SesionBaseRequest peticionCerrarSesion = new SesionBaseRequest(getApplicationContext());
        peticionCerrarSesion.cerrarSesion(usuario.getId(), new SesionBaseRequest.CerrarSesionListener() {
            @Override
            public void sesionClosed(ResponseApi respuesta) {
                ocultarProgressDialog();
                // On success it clears the stored session and the ItemFavorito,
                // ItemHistorialSolicitud and DatosNotificacion records, logs out of the Facebook
                // login SDK, and replaces this screen with LoginActivity.
                sesionManager.clear();
                ItemFavorito.deleteAll();
                ItemHistorialSolicitud.deleteAll();
                DatosNotificacion.deleteAll();
                LoginManager.getInstance().logOut();
                finish();
                startActivity(new Intent(FormularioValidarCorreoActivity.this, LoginActivity.class));
            }

            @Override
            public void onException() {
                ocultarProgressDialog();
                Toast.makeText(FormularioValidarCorreoActivity.this, getString(R.string.msg_excepcion_general), Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void error(String error) {
                ocultarProgressDialog();
                Toast.makeText(FormularioValidarCorreoActivity.this, error, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }
}
