/*
 * Collects the user's password in the same chain of form screens, working on the
 * DatosCliente.Usuario passed as the "usuario" extra. On the fab, the trimmed text must be
 * non-empty and pass ValidadorCampos.isPasswordValido. It is then stored in usuario, and
 * FormIdentificacionActivity is opened for a result. RESULT_OK from that screen is forwarded to
 * this screen's caller, and back returns RESULT_CANCELED with the current usuario.
 */
package com.solnevel.ktxcore.modulos.cuenta.registro;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.util.ValidadorCampos;

public class FormClaveActivity extends AppCompatActivity {

    public static final int REQUEST_FORM_CLAVE = 1004;

    @BindView(R.id.icBack)
    ImageView icBack;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.txtClave)
    TextInputEditText txtClave;

    /**
     * Replaced by the incoming extra in onCreate and by the copy returned from a cancelled
     * identification screen.
     */
    DatosCliente.Usuario usuario = new DatosCliente.Usuario();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_clave);

        ButterKnife.bind(this);

        usuario = getIntent().getParcelableExtra("usuario");
        if (usuario != null) {
            // Restores a password kept from an earlier pass through the chain, so moving back and
            // forward does not clear it.
            if (usuario.getClave() != null)
                txtClave.setText(usuario.getClave());
        }
        txtClave.requestFocus();

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String clave = txtClave.getText().toString().trim();
                if (clave.isEmpty()) {
                    txtClave.setError(getString(R.string.msg_validacion_ingrese_clave));
                } else {
                    // An empty entry and an entry that fails the validator get different error
                    // messages. Only a failing entry also regains focus, and returns before
                    // anything is stored.
                    if (!new ValidadorCampos().isPasswordValido(clave)) {
                        txtClave.setError(getString(R.string.msg_minimo_caracteres_clave));
                        txtClave.requestFocus();
                        return;
                    }
                    usuario.setClave(clave);
                    Intent intent = new Intent(FormClaveActivity.this, FormIdentificacionActivity.class);
                    intent.putExtra("usuario", usuario);
                    startActivityForResult(intent, FormIdentificacionActivity.REQUEST_FORM_IDENTIFICACION);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                }
            }
        });

    }

    @OnClick(R.id.icBack)
    public void onViewClicked() {
        // Hands back usuario with RESULT_CANCELED so the earlier screen keeps the data gathered so
        // far.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("usuario", usuario);
        setResult(RESULT_CANCELED, returnIntent);
        finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the icBack arrow, and returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("usuario", usuario);
            setResult(RESULT_CANCELED, returnIntent);
            finish();
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success from the identification screen is passed up unchanged and this screen closes. A
        // cancel brings back that screen's usuario so later edits persist.
        if (requestCode == FormIdentificacionActivity.REQUEST_FORM_IDENTIFICACION) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                usuario = data.getParcelableExtra("usuario");
            }
        }
    }
}
