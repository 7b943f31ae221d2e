/*
 * Reads the text in txtCorreo and asks RecuperarClaveBaseRequest to start password recovery for
 * it. onClick checks the trimmed entry and the connection, then calls recuperarClaveUsuario, which
 * builds the request with a listener and sends it. Each listener outcome calls
 * ocultarProgressDialog and shows a message, and only success closes the screen.
 */
package com.solnevel.ktxcore.modulos.cuenta.perfil;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.peticiones.RecuperarClaveBaseRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;

public class RecuperarClaveActivity extends BaseActivity {
    @BindView(R.id.txtCorreo)
    EditText txtCorreo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuperar_clave);
        ButterKnife.bind(this);
    }


    @OnClick(R.id.btnEnviar)
    public void onClick() {
        final String correo = txtCorreo.getText().toString().trim();
        // Input made only of whitespace trims to empty and is flagged on the field itself, and no
        // request is sent.
        if (correo.equals("")) {
            txtCorreo.setError(getString(R.string.str_ingrese_correo_o_celular));
        } else {
            if (isConexcionRedEstablecida()) {
                recuperarClaveUsuario(correo);
            } else {
                showToast(getString(R.string.msg_sin_conexcion_internet));
            }
        }
    }

    private void recuperarClaveUsuario(String correo) {
        // The listener is given at construction, so recuperarClave takes only the entry.
        RecuperarClaveBaseRequest recuperarClaveBaseRequest = new RecuperarClaveBaseRequest(getApplicationContext(), new RecuperarClaveBaseRequest.RecuperarClaveListener() {
            @Override
            public void showRequestError(String mensaje) {
                ocultarProgressDialog();
                showToast(mensaje);
            }

            @Override
            public void onException() {
                ocultarProgressDialog();
                showToast(getString(R.string.msg_excepcion_general));
            }

            @Override
            public void envioRecuperarClaveSuccess(String mensaje) {
                ocultarProgressDialog();
                showToast(mensaje);
                finish();
            }
        });
        recuperarClaveBaseRequest.recuperarClave(correo);
    }
}
