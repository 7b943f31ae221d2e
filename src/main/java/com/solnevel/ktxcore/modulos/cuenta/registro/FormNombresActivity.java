/*
 * First step of registration. It collects given names and surnames into a DatosCliente.Usuario,
 * validates them and passes the user on to FormCelularActivity. The user travels between steps as
 * the "usuario" Parcelable extra. Leaving with back returns it as RESULT_CANCELED, and a cancelled
 * FormCelularActivity hands back its own copy, which replaces the one held here. A RESULT_OK from
 * the next step is passed up to the caller and closes this screen. verificarCodigoReferido checks
 * a referral code with the server and, when the code is accepted, stores its id and moves on in
 * the same way.
 */
package com.solnevel.ktxcore.modulos.cuenta.registro;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.RespuestaConsultarCodigoReferido;
import com.solnevel.ktxcore.data.peticiones.CanjearCodigoReferidoRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.util.InstallReferrerReceiver;
import com.solnevel.ktxcore.util.ValidadorCampos;

public class FormNombresActivity extends BaseActivity {

    /**
     * Request code that callers such as InicioActivity use to start this screen and to recognise
     * its result.
     */
    public static final int REQUEST_FORM_NOMBRES = 1000;

    @BindView(R.id.icBack)
    ImageView icBack;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.txtNombre)
    TextInputEditText txtNombre;
    @BindView(R.id.txtApellido)
    TextInputEditText txtApellido;
    @BindView(R.id.tvCodigoReferido)
    TextView tvCodigoReferido;

    /**
     * Replaced in onCreate by the incoming extra or by a fresh instance, so it is never null
     * afterwards.
     */
    private DatosCliente.Usuario usuario = new DatosCliente.Usuario();
    /**
     * Kept so that a successful verification or the Cancelar button can dismiss the referral
     * dialog.
     */
    private AlertDialog alertDialogCodigoReferido;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_nombres);
        ButterKnife.bind(this);

        // getParcelableExtra gives null when no "usuario" extra was sent, for example on a plain
        // start. The fallback below keeps later setter calls from failing.
        usuario = getIntent().getParcelableExtra("usuario");
        if (usuario == null) {
            usuario = new DatosCliente.Usuario();
        }

        // Prefills only the values that are present, such as names copied from a Facebook profile.
        if (usuario.getNombres() != null) {
            txtNombre.setText(usuario.getNombres());
        }

        if (usuario.getApellidos() != null) {
            txtApellido.setText(usuario.getApellidos());
        }
        txtNombre.requestFocus();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed, so an entry of only spaces counts as empty.
                String nombres = txtNombre.getText().toString().trim();
                String apellidos = txtApellido.getText().toString().trim();
                // Checks run in a fixed order, and only the first failure gets an error and focus:
                // empty name, empty surname, invalid name, invalid surname.
                if (nombres.isEmpty()) {
                    txtNombre.setError(getString(R.string.str_ingrese_nombres));
                    txtNombre.requestFocus();
                } else if (apellidos.isEmpty()) {
                    txtApellido.setError(getString(R.string.str_ingrese_apellidos));
                    txtApellido.requestFocus();
                } else {
                    // The format rules live in ValidadorCampos and are applied only after both
                    // fields are known to be non-empty.
                    ValidadorCampos validadorCampos = new ValidadorCampos();

                    if (!validadorCampos.isNameValido(txtNombre.getText().toString().trim())) {
                        txtNombre.setError(getString(R.string.msg_verificar_nombres));
                        txtNombre.requestFocus();
                    } else if (!validadorCampos.isNameValido(txtApellido.getText().toString().trim())) {
                        txtApellido.setError(getString(R.string.msg_verificar_apellidos));
                        txtApellido.requestFocus();
                    } else {
                        // The user object is updated only after every check passes, so rejected
                        // text never reaches it.
                        usuario.setNombres(nombres);
                        usuario.setApellidos(apellidos);
                        Intent intent = new Intent(FormNombresActivity.this, FormCelularActivity.class);
                        intent.putExtra("usuario", usuario);
                        // The next step reports back through onActivityResult under
                        // REQUEST_FORM_CELULAR.
                        startActivityForResult(intent, FormCelularActivity.REQUEST_FORM_CELULAR);
                        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                    }
                }
            }
        });
    }

    @OnClick(R.id.icBack)
    public void onViewClicked() {
        // Returns the user as last stored. Text typed since the last successful continue is not
        // written into it.
        Intent intent = new Intent();
        intent.putExtra("usuario", usuario);
        setResult(RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key does the same as icBack: it returns the user as RESULT_CANCELED
        // with a left-slide animation.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                final Intent intent = new Intent();
                intent.putExtra("usuario", usuario);
                setResult(RESULT_CANCELED, intent);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FormCelularActivity.REQUEST_FORM_CELULAR) {
            if (resultCode == RESULT_OK) {
                // The next step's data is passed on unchanged, so extras such as registroOk reach
                // the screen that started this one.
                setResult(RESULT_OK, data);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                // Takes the next step's copy of the user, so whatever that step stored is kept
                // when the user continues again.
                usuario = data.getParcelableExtra("usuario");
            }
        }
    }

    public void verificarCodigoReferido(String codigoReferido) {
        // The progress dialog opened here is hidden in every branch of the listener.
        mostrarProgressDiealog(getString(R.string.msg_verificando_codigo_referido));
        new CanjearCodigoReferidoRequest(getApplicationContext()).consultarCodigo(codigoReferido, new CanjearCodigoReferidoRequest.CodigoReferidoConsultaListerner() {
            @Override
            public void onSuccess(RespuestaConsultarCodigoReferido respuesta) {
                // An en value of 1 is treated as acceptance. Any other value is a rejection
                // carrying a server message m.
                if (respuesta.getEn() == 1) {
                    ocultarProgressDialog();
                    if (alertDialogCodigoReferido != null) {
                        alertDialogCodigoReferido.dismiss();
                    }
                    // The accepted code's id is stored on the user before it is sent on to
                    // FormCelularActivity.
                    usuario.setIdCodigoReferido(respuesta.getIdCodigo());
                    Intent intent = new Intent(FormNombresActivity.this, FormCelularActivity.class);
                    intent.putExtra("usuario", usuario);
                    startActivityForResult(intent, FormCelularActivity.REQUEST_FORM_CELULAR);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                } else {
                    // On rejection the receiver's stored code is cleared and the server message is
                    // shown. The referral dialog stays open for another try.
                    InstallReferrerReceiver.clearCodigoReferido(getApplicationContext());
                    ocultarProgressDialog();
                    mensaje(respuesta.getM());
                }
            }

            @Override
            public void onException() {
                // On a request failure only a toast is shown, and the dialog stays open.
                ocultarProgressDialog();
                showToast(getString(R.string.msg_intente_mas_tarde));
            }
        });
    }

    private void mostrarDialogoCodigoReferido() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        View dialogIngresoCodigo = getLayoutInflater().inflate(R.layout.dialogo_ingreso_codigo_referido, null);

        final Button btnAceptar = (Button) dialogIngresoCodigo.findViewById(R.id.btnAceptar);
        Button btnCancelar = (Button) dialogIngresoCodigo.findViewById(R.id.btnCancelar);
        final EditText txtCodigoReferido = (EditText) dialogIngresoCodigo.findViewById(R.id.txtCodigoReferido);

        // If the receiver holds a non-empty code, it is placed in the field so the user only needs
        // to confirm it.
        String codigoReferido = InstallReferrerReceiver.getCodigoReferido(getApplicationContext());
        if (codigoReferido != null && !codigoReferido.isEmpty()) {
            txtCodigoReferido.setText("");
            txtCodigoReferido.append(codigoReferido);
        }

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAceptar.startAnimation(AnimationUtils.loadAnimation(FormNombresActivity.this, R.anim.clic_anim_menu));
                // Connectivity is checked before the field, so with no network an empty field gets
                // no error.
                if (!isConexcionRedEstablecida()) {
                    showToast(getString(R.string.msg_sin_conexcion_internet));
                    return;
                }

                if (txtCodigoReferido.getText().toString().trim().equals("")) {
                    txtCodigoReferido.setError(getString(R.string.str_ingrese_codigo_referido));
                    return;
                }
                ocultarTeclado();
                // The trimmed code is sent, matching the emptiness check above.
                verificarCodigoReferido(txtCodigoReferido.getText().toString().trim());
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ocultarTeclado();
                if (alertDialogCodigoReferido != null) {
                    alertDialogCodigoReferido.dismiss();
                }
            }
        });
        builder.setView(dialogIngresoCodigo);
        // The dialog is stored before it is shown so that the listeners and
        // verificarCodigoReferido can dismiss it.
        alertDialogCodigoReferido = builder.create();
        alertDialogCodigoReferido.show();
    }
}
