/*
 * Handles the e-mail step of registration. The entered address is trimmed, checked against a
 * pattern and then checked by the server before the flow moves on. A usuario parcel arrives in the
 * launching intent, gets the address and is handed to the next screen. When that screen returns
 * cancelled, its usuario replaces the local one; when it returns OK, the result is passed up and
 * this screen finishes too. Typing the first "@" or pressing btnHabCorreo opens a domain picker
 * whose choice rewrites the field.
 */
package com.solnevel.ktxcore.modulos.cuenta.registro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.peticiones.RegistroBaseRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.zenrenex.widgets.views.DialogMainSelector;

import java.util.regex.Pattern;

public class FormCorreoActivity extends BaseActivity {

    /**
     * Request code for starting this screen for a result. The screens it opens use their own
     * codes, which onActivityResult tells apart.
     */
    public static final int REQUEST_FORM_CORREO = 1003;
    @BindView(R.id.icBack)
    ImageView icBack;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.txtCorreo)
    EditText txtCorreo;
    /**
     * The default instance lasts only until onCreate. It is replaced there by the intent's parcel,
     * and again by whatever a cancelled follow-up screen sends back.
     */
    private DatosCliente.Usuario usuario = new DatosCliente.Usuario();
    /**
     * Records whether the text held an "@" just before the current edit. beforeTextChanged sets it
     * and onTextChanged reads it, so the picker opens only on the edit that adds the first "@".
     */
    private boolean containsArroba = false;

    /**
     * Cuadro de diálogo modal para mostrar los correos predeterminados.
     */
    private DialogMainSelector dialogMainSelector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_correo);
        ButterKnife.bind(this);
        // Prefills the field with any address the incoming usuario already carries, such as one
        // kept from an earlier visit to this screen.
        usuario = getIntent().getParcelableExtra("usuario");
        if (usuario != null) {
            if (usuario.getCorreo() != null)
                txtCorreo.setText(usuario.getCorreo());
        }

        // The watcher is attached after the prefill above, so restoring a saved address never
        // opens the domain picker.
        txtCorreo.requestFocus();
        activar(txtCorreo);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input marks the field with an error. A non-empty address that fails the
                // pattern only shows a toast. Only a valid address is stored on usuario and sent
                // to the server.
                String correo = txtCorreo.getText().toString().trim();
                if (correo.isEmpty())
                    txtCorreo.setError(getString(R.string.msg_ingrese_correo));
                else if (!correovalido(correo))
                    showToast(getString(R.string.str_verifique_correo_ingresado));
                else {
                    usuario.setCorreo(correo);
                    verificarCorreo(usuario);
                }
            }
        });
    }

    @OnClick({R.id.icBack, R.id.btnHabCorreo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Mirrors the hardware back key in onKeyDown: it returns RESULT_CANCELED carrying
            // usuario, so the previous screen keeps what was entered here.
            case R.id.icBack:
                Intent intent2 = new Intent();
                intent2.putExtra("usuario", usuario);
                setResult(Activity.RESULT_CANCELED, intent2);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                break;
            // Opens the same domain picker that typing the first "@" opens.
            case R.id.btnHabCorreo:
                cargarCorreo();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted; every other key goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return super.onKeyDown(keyCode, event);
        Intent intent = new Intent();
        intent.putExtra("usuario", usuario);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // RESULT_OK from a follow-up screen means registration completed further down the chain.
        // Its data is forwarded unchanged and this screen closes, which unwinds the chain.
        // RESULT_CANCELED means the user stepped back, and the returned usuario replaces the local
        // one so later edits survive.
        if (requestCode == FormClaveActivity.REQUEST_FORM_CLAVE) {//FormClaveActivity
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, resultData);
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED)
                usuario = resultData.getParcelableExtra("usuario");
        }
        // The same handling applies to the identification screen, which is opened instead of the
        // password screen for users with a Facebook id.
        if (requestCode == FormIdentificacionActivity.REQUEST_FORM_IDENTIFICACION) {//FormIdentificacionActivity
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, resultData);
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED)
                usuario = resultData.getParcelableExtra("usuario");
        }
    }

    /**
     * Asks the server whether the address can be used. A progress dialog stays up until the
     * callback arrives and is hidden on both the response path and the exception path.
     */
    private void verificarCorreo(final DatosCliente.Usuario usuario) {
        final RegistroBaseRequest registroRequest = new RegistroBaseRequest(getApplicationContext());
        mostrarProgressDiealog(getString(R.string.msg_verificando_correo));
        registroRequest.verificarDatos(RegistroBaseRequest.TIPO_VERIFICACION_CORREO, usuario.getCorreo(), new RegistroBaseRequest.OnResponseVerificarDatos() {
            @Override
            public void setResponse(ResponseApiCorto resp) {
                ocultarProgressDialog();
                // en == 1 means the address was accepted; any other value shows the server's
                // message m. An accepted user whose Facebook id is neither null nor "0" goes to
                // the identification screen, and everyone else goes to the password screen. For
                // example, idFacebook "0" leads to FormClaveActivity.
                if (resp.getEn() == 1) {
                    if (usuario.getIdFacebook() != null && !usuario.getIdFacebook().equals("0")) {
                        Intent intent = new Intent(FormCorreoActivity.this, FormIdentificacionActivity.class);
                        intent.putExtra("usuario", usuario);
                        startActivityForResult(intent, FormIdentificacionActivity.REQUEST_FORM_IDENTIFICACION);
                        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                    } else {
                        Intent intent = new Intent(FormCorreoActivity.this, FormClaveActivity.class);
                        intent.putExtra("usuario", usuario);
                        startActivityForResult(intent, FormClaveActivity.REQUEST_FORM_CLAVE);
                        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                    }
                } else {
                    mensaje(resp.getM());
                }
            }

            @Override
            public void onException() {
                ocultarProgressDialog();
                showToast(getString(R.string.msg_intente_mas_tarde));
            }
        });
    }

    public boolean correovalido(String correo) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        return pattern.matcher(correo).matches();
    }

    /**
     * Cargar un cuadro de dialogo para seleccionar el dominio del correo.
     */
    private void cargarCorreo() {
        // Returns early while a picker is still showing, so repeated triggers never stack dialogs.
        if (dialogMainSelector != null && dialogMainSelector.isShowing()) {
            return;
        }
        dialogMainSelector = new DialogMainSelector(this);
        dialogMainSelector.setMailSelectorListener(new DialogMainSelector.MailSelectorListener() {
            @Override
            public void onMainSelected(String dominio) {
                // An empty domain only brings the keyboard back. Otherwise everything after the
                // "@" is replaced: "ana@gm" splits into ["ana","gm"] and becomes "ana" followed by
                // the domain. A lone "@" splits into an empty array, so the field becomes just the
                // domain. Text without "@" gets the domain appended, and an empty field gets the
                // domain alone.
                if (!dominio.isEmpty()) {
                    String correo = txtCorreo.getText().toString();
                    if (!correo.isEmpty()) {
                        if (correo.contains("@")) {
                            String[] data = correo.split("@");
                            if (data.length > 0)
                                txtCorreo.setText(data[0] + dominio);
                            else
                                txtCorreo.setText(dominio);
                        } else {
                            txtCorreo.setText(txtCorreo.getText().toString().replace("@", ""));
                            txtCorreo.setText(txtCorreo.getText().toString() + dominio);
                        }
                    } else {
                        txtCorreo.setText(dominio);
                    }
                } else {
                    mostrarTeclado();
                }
            }
        });
        // Because it is not cancelable, back presses and outside touches do not dismiss the
        // picker.
        dialogMainSelector.setCancelable(false);
        dialogMainSelector.show();
    }

    /**
     * Opens the domain picker on the edit that turns text without "@" into text with one. Empty
     * text counts as already holding "@", so typing "@" as the first character does nothing.
     * Typing "@" after "ana" opens the picker.
     */
    public void activar(EditText tx) {
        tx.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                if (txtCorreo.getText().toString().isEmpty()) {
                    containsArroba = true;
                } else {
                    containsArroba = txtCorreo.getText().toString().contains("@");
                }
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (!containsArroba) {
                    String texto = s.toString();
                    if (texto.contains("@")) {
                        cargarCorreo();
                    }
                }
            }
        });
    }

}
