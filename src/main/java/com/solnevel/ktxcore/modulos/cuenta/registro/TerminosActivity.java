/*
 * Shows the terms screen that ends sign-up: it receives a user from the calling screen, lets the
 * person open the full terms, and on confirmation registers the account with the server.
 * Registration needs the phone-state permission, so a click either registers at once or asks for
 * it, and onRequestPermissionsResult resumes registration once it is granted. A successful
 * registration saves the user in the session, redeems a referral code if one is set, and finishes
 * with RESULT_OK. The back icon and the back key finish with RESULT_CANCELED and return the user
 * object to the caller.
 */
package com.solnevel.ktxcore.modulos.cuenta.registro;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.Respuesta;
import com.solnevel.ktxcore.data.peticiones.CanjearCodigoReferidoRequest;
import com.solnevel.ktxcore.data.peticiones.RegistroBaseRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.modulos.cuenta.login.LoginActivity;
import com.solnevel.ktxcore.modulos.otros.TerminosCondiciones;
import com.solnevel.ktxcore.sdk.util.Metadata;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.sdk.util.Util;
import com.solnevel.ktxcore.util.InstallReferrerReceiver;

public class TerminosActivity extends BaseActivity {

    @BindView(R.id.llTerminos)
    LinearLayout llTerminos;
    @BindView(R.id.btnRegistrarme)
    Button btnRegistrarme;

    private DatosCliente.Usuario usuario = new DatosCliente.Usuario();
    public static final int REQUEST_FORM_TERMINOS = 1006;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature and fullscreen flag are set before setContentView, since window
        // features cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminos_condiciones);
        ButterKnife.bind(this);
        // The caller must put a Usuario parcelable under the key usuario; it replaces the empty
        // instance created with the field and is the object later registered and returned.
        usuario = getIntent().getParcelableExtra("usuario");
        usuario.setImage("sin_img.png");
        ocultarTeclado();
    }

    @OnClick({R.id.llTerminos, R.id.btnRegistrarme, R.id.icBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnRegistrarme:
                // With the permission already granted, registration starts directly; otherwise the
                // request result arrives in onRequestPermissionsResult under CODIGO_PERMISO_IMEI.
                if (ContextCompat.checkSelfPermission(TerminosActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    registroSeguro();
                } else {
                    ActivityCompat.requestPermissions(TerminosActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, LoginActivity.CODIGO_PERMISO_IMEI);
                }
                break;
            case R.id.llTerminos:
                Intent intent = new Intent(TerminosActivity.this, TerminosCondiciones.class);
                startActivity(intent);
                break;
            case R.id.icBack:
                // Cancelling still hands the user object back in the result, including the
                // placeholder image set in onCreate.
                Intent dataBack = new Intent();
                dataBack.putExtra("usuario", usuario);
                setResult(RESULT_CANCELED, dataBack);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent dataBack = new Intent();
                dataBack.putExtra("usuario", usuario);
                setResult(RESULT_CANCELED, dataBack);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                // Returning true consumes the back key so the default back handling does not also
                // run; every other key goes to the superclass.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void registroSeguro() {
        mostrarProgressDiealog(getString(R.string.msg_dialog_registrando));
        RegistroBaseRequest registroBaseRequest = new RegistroBaseRequest(getApplicationContext());
        Metadata metaData = new Metadata(getApplicationContext());

        // The password is sent as its MD5 hash together with device metadata; the listener
        // callbacks below decide whether the screen closes.
        registroBaseRequest.registrarCliente(usuario, MetodosValidacion.MD5(usuario.getClave()), metaData, new RegistroBaseRequest.RegistroListener() {
            @Override
            public void onResponse(DatosCliente datosCliente, boolean notificacion) {
                // Asignamos un identificador al objeto usuario
                usuario.setId(datosCliente.getId());
                // The user takes the id assigned by the server and the device identifier before it
                // is saved, so the stored session user matches the registered account.
                usuario.setImei(new Util().getIdDispositivo(getApplicationContext()));
                new SesionManager(getApplicationContext()).saveUser(usuario);

                // A referral code id above zero means one was captured; it is redeemed before
                // leaving, and a failed redemption still finishes with a successful registration.
                if (usuario.getIdCodigoReferido() > 0) {
                    mostrarProgressDiealog(getString(R.string.msg_registrando_codigo_referido));
                    CanjearCodigoReferidoRequest codigoReferidoRequest = new CanjearCodigoReferidoRequest(getApplicationContext());
                    codigoReferidoRequest.registrarCodigo(usuario.getId(), usuario.getIdCodigoReferido(), new CanjearCodigoReferidoRequest.CodigoReferidoListerner() {
                        @Override
                        public void onSuccess(Respuesta respuesta) {
                            ocultarProgressDialog();
                            showToast(datosCliente.getMensaje());
                            mensaje(respuesta.getM());
                            // The stored referral code is cleared only after a successful
                            // redemption, so a failed one leaves it in place.
                            InstallReferrerReceiver.clearCodigoReferido(getApplicationContext());
                            abrirVistaPrincipal();
                        }

                        @Override
                        public void onException() {
                            ocultarProgressDialog();
                            showToast(datosCliente.getMensaje());
                            abrirVistaPrincipal();
                        }
                    });
                } else {
                    ocultarProgressDialog();
                    showToast(datosCliente.getMensaje());
                    abrirVistaPrincipal();
                }
            }

            @Override
            public void onMessage(String mensaje) {
                // On server messages, exceptions and errors the dialog closes and the screen stays
                // open, so the person can tap the register button again.
                ocultarProgressDialog();
                showToast(mensaje);
            }

            @Override
            public void onException() {
                ocultarProgressDialog();
                showToast(getString(R.string.msg_excepcion_general));
            }

            @Override
            public void onError(String error) {
                ocultarProgressDialog();
                showToast(error);
            }
        });
    }

    /**
     * Finishing with RESULT_OK and registroOk set to true tells the calling activity that the
     * account now exists.
     */
    private void abrirVistaPrincipal() {
        Intent dataBack = new Intent();
        dataBack.putExtra("registroOk", true);
        setResult(RESULT_OK, dataBack);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case LoginActivity.CODIGO_PERMISO_IMEI: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0
                        || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // Without the permission no registration is attempted; only a message is
                    // shown.
                    showToast(getString(R.string.msg_permisos_imei));
                } else {
                    registroSeguro();
                }
                return;
            }

        }
    }
}
