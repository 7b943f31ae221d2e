/*
 * Handles the identity step of registration. The user enters either a national id or a passport,
 * switched with tvIdentificacion, and the value is stored on usuario and checked by the server.
 * After an accepted id, or when the field is left empty, any referral code in txtCodigoReferido is
 * checked and then the terms screen opens. Results from the terms screen come back as in the
 * e-mail step: OK is forwarded and closes this screen, and cancel restores usuario. Hints and
 * length limits depend on usuario's country code.
 */
package com.solnevel.ktxcore.modulos.cuenta.registro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.models.RespuestaConsultarCodigoReferido;
import com.solnevel.ktxcore.data.peticiones.CanjearCodigoReferidoRequest;
import com.solnevel.ktxcore.data.peticiones.RegistroBaseRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.util.InstallReferrerReceiver;
import com.solnevel.ktxcore.util.ValidadorCampos;

public class FormIdentificacionActivity extends BaseActivity {

    /**
     * Request code that FormCorreoActivity passes when opening this screen and checks in its
     * onActivityResult.
     */
    public static final int REQUEST_FORM_IDENTIFICACION = 1005;
    @BindView(R.id.icBack)
    ImageView icBack;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.tilCedulaPasaporte)
    TextInputLayout tilCedulaPasaporte;
    @BindView(R.id.txtIdentificacion)
    TextInputEditText txtIdentificacion;
    @BindView(R.id.tvIdentificacion)
    TextView tvIdentificacion;
    @BindView(R.id.txtCodigoReferido)
    TextView txtCodigoReferido;
    /**
     * The usuario parcel that travels along the registration chain. It is replaced in onCreate and
     * again on a cancelled return from the terms screen.
     */
    DatosCliente.Usuario usuario = new DatosCliente.Usuario();
    /**
     * true while the field takes a national id and false for a passport. onCreate sets it from the
     * incoming usuario, and the tvIdentificacion toggle flips it.
     */
    private boolean identificacionCedula = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_identificacion);
        ButterKnife.bind(this);
        usuario = getIntent().getParcelableExtra("usuario");
        if (usuario != null) {
            // When both a cédula and a passport arrive, the passport block runs second, so the
            // screen opens in passport mode showing the passport.
            if (usuario.getCedula() != null && !usuario.getCedula().isEmpty()) {
                txtIdentificacion.setInputType(InputType.TYPE_CLASS_NUMBER);
                txtIdentificacion.setText(usuario.getCedula());
                identificacionCedula = true;
            }
            if (usuario.getPasaporte() != null && !usuario.getPasaporte().isEmpty()) {
                tilCedulaPasaporte.setHint(getString(R.string.str_pasaporte));
                // Passport mode allows up to 20 characters of free text. The toggle sets 10 for EC
                // and 17 for other countries when switching back to the national id.
                txtIdentificacion.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                tvIdentificacion.setText(getString(R.string.str_tengo_identificacion));
                txtIdentificacion.setInputType(InputType.TYPE_CLASS_TEXT);
                txtIdentificacion.setText(usuario.getPasaporte());
                identificacionCedula = false;
            }
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ValidadorCampos validadorCampos = new ValidadorCampos();
                // With an id typed, only an EC user in national-id mode is first checked locally
                // by verificarCedula; a failure marks the field and sends nothing. Passports and
                // other countries' ids go straight to the server. The value is written to usuario
                // before the request so the following screens receive it.
                if (!txtIdentificacion.getText().toString().trim().isEmpty()) {
                    // 3: verificación de cédula, 4: verificación de pasaporte
                    if (usuario.getCodigoPais().toUpperCase().equals("EC")) {
                        if (identificacionCedula) {
                            if (validadorCampos.verificarCedula(txtIdentificacion.getText().toString().trim())) {
                                usuario.setCedula(txtIdentificacion.getText().toString().trim());
                                verificarIdentificacion(RegistroBaseRequest.TIPO_VERIFICACION_CEDULA, txtIdentificacion.getText().toString().trim());
                            } else {
                                txtIdentificacion.setError(getString(R.string.msg_cedula_invalida));
                            }
                        } else {
                            usuario.setPasaporte(txtIdentificacion.getText().toString().trim());
                            verificarIdentificacion(RegistroBaseRequest.TIPO_VERIFICACION_PASAPORTE, txtIdentificacion.getText().toString().trim());
                        }
                    } else {
                        if (identificacionCedula) {
                            usuario.setCedula(txtIdentificacion.getText().toString().trim());
                            verificarIdentificacion(RegistroBaseRequest.TIPO_VERIFICACION_CEDULA, txtIdentificacion.getText().toString().trim());
                        } else {
                            usuario.setPasaporte(txtIdentificacion.getText().toString().trim());
                            verificarIdentificacion(RegistroBaseRequest.TIPO_VERIFICACION_PASAPORTE, txtIdentificacion.getText().toString().trim());
                        }
                    }

                } else {
                    // An empty id skips the identity check entirely. The flow continues with the
                    // referral code if one is filled in, otherwise it goes straight to the terms
                    // screen.
                    if (!txtCodigoReferido.getText().toString().trim().isEmpty()) {
                        verificarCodigoReferido(txtCodigoReferido.getText().toString().trim());
                    } else {
                        Intent intent = new Intent(FormIdentificacionActivity.this, TerminosActivity.class);
                        intent.putExtra("usuario", usuario);
                        startActivityForResult(intent, TerminosActivity.REQUEST_FORM_TERMINOS);
                        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                    }
                }
            }
        });

        // Prefills the referral code obtained from InstallReferrerReceiver. A null or empty code
        // leaves the field as the layout set it.
        String codigoRef = InstallReferrerReceiver.getCodigoReferido(getApplicationContext());
        if (codigoRef != null) {
            if (!codigoRef.isEmpty())
                txtCodigoReferido.setText(codigoRef);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return super.onKeyDown(keyCode, event);
        // Back returns RESULT_CANCELED with usuario, letting FormCorreoActivity keep the id typed
        // so far.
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
        // OK from the terms screen means registration finished: the data is forwarded and this
        // screen closes so the e-mail screen can do the same. A cancel brings back the terms
        // screen's usuario.
        if (requestCode == TerminosActivity.REQUEST_FORM_TERMINOS) {//TerminosActivity
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, resultData);
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED)
                usuario = resultData.getParcelableExtra("usuario");
        }
    }

    @OnClick({R.id.icBack, R.id.tvIdentificacion})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Same cancelled return as the back key in onKeyDown.
            case R.id.icBack:
                Intent intent2 = new Intent();
                intent2.putExtra("usuario", usuario);
                setResult(Activity.RESULT_CANCELED, intent2);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                break;
            case R.id.tvIdentificacion:
                // Toggling clears the field and the value stored for the mode being left. For
                // example, switching to passport empties usuario's cédula, so only the id for the
                // current mode is sent. identificacionCedula is flipped last, so both branches
                // test the mode from before the switch.
                if (identificacionCedula) {
                    tilCedulaPasaporte.setHint(getString(R.string.str_pasaporte));
                    txtIdentificacion.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                    tvIdentificacion.setText(getString(R.string.str_tengo_identificacion));
                    txtIdentificacion.setText("");
                    txtIdentificacion.setInputType(InputType.TYPE_CLASS_TEXT);
                    usuario.setCedula("");
                } else {
                    txtIdentificacion.setText("");
                    usuario.setPasaporte("");
                    txtIdentificacion.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // Hint and length depend on the country. EC gets 10 characters and the cédula
                    // hint. CO gets the str_dni hint, BO the carnet hint and any other code the
                    // cédula hint, all with 17 characters.
                    if (usuario.getCodigoPais().equals("EC")) {
                        tilCedulaPasaporte.setHint(getString(R.string.str_cedula));
                        txtIdentificacion.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    } else {
                        txtIdentificacion.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
                        if (usuario.getCodigoPais().equals("CO")) {
                            tilCedulaPasaporte.setHint(getString(R.string.str_dni));
                        } else if (usuario.getCodigoPais().equals("BO")) {
                            tilCedulaPasaporte.setHint(getString(R.string.str_carnet));
                        } else {
                            tilCedulaPasaporte.setHint(getString(R.string.str_cedula));
                        }
                    }
                    tvIdentificacion.setText(getString(R.string.str_tengo_pasaporte));
                }
                identificacionCedula = !identificacionCedula;
                break;
            default:
                break;
        }
    }

    /**
     * Sends the id with its verification type to the server under a progress dialog. On en == 1
     * the referral code, if any, is checked next under its own progress dialog; otherwise the
     * terms screen opens. Any other en shows the server's message m, and an exception shows a
     * try-later toast.
     */
    private void verificarIdentificacion(final int tipo, String valor) {
        final RegistroBaseRequest registroRequest = new RegistroBaseRequest(getApplicationContext());
        mostrarProgressDiealog(getString(R.string.msg_verificando_identificacion));
        registroRequest.verificarDatos(tipo, valor, new RegistroBaseRequest.OnResponseVerificarDatos() {
            @Override
            public void setResponse(ResponseApiCorto resp) {
                ocultarProgressDialog();
                if (resp.getEn() == 1) {
                    if (!txtCodigoReferido.getText().toString().trim().isEmpty()) {
                        verificarCodigoReferido(txtCodigoReferido.getText().toString().trim());
                    } else {
                        Intent intent = new Intent(FormIdentificacionActivity.this, TerminosActivity.class);
                        intent.putExtra("usuario", usuario);
                        startActivityForResult(intent, TerminosActivity.REQUEST_FORM_TERMINOS);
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

    /**
     * Looks up the referral code. On en == 1 the code's id is stored on usuario so the terms
     * screen and later steps carry it, and then the terms screen opens. A rejected code is removed
     * through InstallReferrerReceiver.clearCodigoReferido and the server's message is shown. The
     * user can then edit or empty the field and press fab again.
     */
    public void verificarCodigoReferido(String codigoRef) {
        mostrarProgressDiealog(getString(R.string.msg_verificando_codigo_referido));
        CanjearCodigoReferidoRequest request = new CanjearCodigoReferidoRequest(getApplicationContext());
        request.consultarCodigo(codigoRef, new CanjearCodigoReferidoRequest.CodigoReferidoConsultaListerner() {
            @Override
            public void onSuccess(RespuestaConsultarCodigoReferido resp) {
                if (resp.getEn() == 1) {
                    usuario.setIdCodigoReferido(resp.getIdCodigo());
                    ocultarProgressDialog();
                    Intent intent = new Intent(FormIdentificacionActivity.this, TerminosActivity.class);
                    intent.putExtra("usuario", usuario);
                    startActivityForResult(intent, TerminosActivity.REQUEST_FORM_TERMINOS);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                } else {
                    // The progress dialog is hidden on every path, including the exception path
                    // below, before any message or next screen appears.
                    InstallReferrerReceiver.clearCodigoReferido(getApplicationContext());
                    ocultarProgressDialog();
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
}
