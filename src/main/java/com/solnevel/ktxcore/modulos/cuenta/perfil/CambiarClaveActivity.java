/*
 * Lets a user whose password is temporary set a new one. The accept button checks the field and
 * sends the trimmed text, with the stored user id, through CambioClaveRequest. When the response
 * state is 1, the temporary flag is cleared in SesionManager. The screen then opens MainActivity
 * itself when it was started with the "isSplash" extra, or else returns RESULT_OK, which
 * LoginActivity.onActivityResult turns into the move to MainActivity.
 */
package com.solnevel.ktxcore.modulos.cuenta.perfil;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseApi;
import com.solnevel.ktxcore.data.peticiones.CambioClaveRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;

public class CambiarClaveActivity extends BaseActivity {

    /**
     * The request code LoginActivity passes to startActivityForResult and checks in
     * onActivityResult.
     */
    public static final int REQUEST_CAMBIAR_CLAVE = 2131;
    @BindView(R.id.txtClave)
    AutoCompleteTextView txtClave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cambiar_clave);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btnAceptar)
    public void onViewClicked() {
        String clave = txtClave.getText().toString().trim();
        // Only a blank or spaces-only entry is rejected here; this screen checks no other rule on
        // the new password.
        if (clave.isEmpty()){
            txtClave.setError(getString(R.string.msg_validacion_clave_nueva));
            return;
        }
        ocultarTeclado();
        mostrarProgressDiealog(getString(R.string.msg_dialog_espera));
        CambioClaveRequest cambioClaveRequest = new CambioClaveRequest(getApplicationContext(), new CambioClaveRequest.CambioClaveListener() {
            @Override
            public void responseCambioClave(ResponseApi respuesta) {
                ocultarProgressDialog();
                showToast(respuesta.getMensaje());
                if (respuesta.getEstado() == 1) {
                    SesionManager sesionManager = new SesionManager(getApplicationContext());
                    DatosCliente.Usuario usuario = sesionManager.getUser();
                    // The flag is cleared in the stored copy so that later reads of the session
                    // see the password as permanent.
                    usuario.setEstadoClaveTemporal(false);
                    sesionManager.saveUser(usuario);
                    if (getIntent().getBooleanExtra("isSplash", false)){
                        Intent intentMain = new Intent(CambiarClaveActivity.this, MainActivity.class);
                        intentMain.putExtra("isSplash", true);
                        startActivity(intentMain);
                    }else {
                        setResult(RESULT_OK);
                    }
                    finish();
                }
            }

            @Override
            public void error(String error) {
                ocultarProgressDialog();
                showToast(error);
            }

            @Override
            public void onException() {
                ocultarProgressDialog();
                showToast(getString(R.string.msg_intente_mas_tarde));
            }
        });
        // The listener was given when the request was built, so this call needs only the user id,
        // read from the session saved at sign-in.
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        DatosCliente.Usuario usuario = sesionManager.getUser();
        cambioClaveRequest.cambiarClave(usuario.getId(), txtClave.getText().toString().trim());
    }
}
