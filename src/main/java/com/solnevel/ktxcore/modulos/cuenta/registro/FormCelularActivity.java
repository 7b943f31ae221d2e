/*
 * Collects and checks the user's mobile number in a chain of form screens, using a
 * DatosCliente.Usuario received as the "usuario" extra and passed on to the next screen. The fab
 * handler normalises the number, sends it to the server through RegistroBaseRequest, and on
 * acceptance opens FormCorreoActivity for a result. A RESULT_OK coming back from that screen is
 * forwarded to this screen's caller, so success travels back through every open screen. Leaving
 * with back returns RESULT_CANCELED with the current usuario, so the earlier screen keeps what was
 * typed. When the country is PE and the Facebook verification preference is on, the field is
 * locked and the number is meant to come from an Account Kit phone login.
 */
package com.solnevel.ktxcore.modulos.cuenta.registro;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.ThemeUIManager;
import com.facebook.CallbackManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.peticiones.RegistroBaseRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.interfaces.OnCompleteListener;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.ValidadorCampos;
import com.hbb20.CountryCodePicker;

public class FormCelularActivity extends BaseActivity {

    public static final int REQUEST_FORM_CELULAR = 1001;

    @BindView(R.id.icBack)
    ImageView icBack;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.txtCelular)
    AutoCompleteTextView txtCelular;
    @BindView(R.id.tilCelular)
    TextInputLayout tilCelular;
    @BindView(R.id.tvEncabezado)
    TextView tvEncabezado;

    /**
     * Shared by the whole screen; onCreate replaces it with the incoming extra, and a cancelled
     * email screen replaces it again with its own copy, so edits made further along the chain are
     * not lost.
     */
    DatosCliente.Usuario usuario = new DatosCliente.Usuario();

    private CountryCodePicker ccp;
    // Request code used to identify the account kit request
    private static final int FRAMEWORK_REQUEST_CODE = 1;
    /**
     * Receives every activity result in onActivityResult before this screen's own checks run.
     */
    private CallbackManager callbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_celular);

        ButterKnife.bind(this);

        callbackManager = CallbackManager.Factory.create();

        // With no extra this becomes null, and only the prefill and greeting are skipped.
        usuario = getIntent().getParcelableExtra("usuario");
        if (usuario != null) {
            if (usuario.getCelular() != null)
                txtCelular.setText(usuario.getCelular());
            tvEncabezado.setText("Hola " + usuario.getNombres() + ", bienvenido a " + getString(R.string.app_name));
        }
        txtCelular.requestFocus();

        ccp = findViewById(R.id.ccp);
        SesionManager sessionManager = new SesionManager(getApplicationContext());
        Preferencia prefs = sessionManager.getPreferencia();
        ccp.changeDefaultLanguage(CountryCodePicker.Language.SPANISH);
        // The stored country code is both the picker's default and its current selection, so every
        // country check below sees it even when the picker is hidden.
        ccp.setDefaultCountryUsingNameCode(prefs.getDefaultCodigoPais());
        ccp.setCountryForNameCode(prefs.getDefaultCodigoPais());

        if (prefs.isMostrarSelectorPais()) {
            ccp.setVisibility(View.VISIBLE);
            ccp.setShowPhoneCode(true);
            ccp.setAutoDetectedCountry(true);
            ccp.setCountryPreference("EC,CO,PE,BO,AR");
            ccp.setCountryAutoDetectionPref(CountryCodePicker.AutoDetectionPref.SIM_LOCALE_NETWORK);
            // A new country can change both the input lock and the sample hint, so both are
            // recomputed.
            ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
                @Override
                public void onCountrySelected() {
                    activarValidacion();
                    establecerHint();
                }
            });
        } else {
            ccp.setVisibility(View.GONE);
        }


        // Applies the lock and hint for the starting country; the picker listener only covers
        // later changes.
        activarValidacion();
        establecerHint();

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String celular = txtCelular.getText().toString().trim();
                if (celular.isEmpty()) {
                    txtCelular.setError(getString(R.string.msg_ingrese_celular));
                } else {
                    // Only Ecuador numbers are normalised and validated; for example "995375991"
                    // becomes "0995375991" before ValidadorCampos sees it. The text is non-empty
                    // here, so charAt(0) has a character to read. Other countries send the number
                    // exactly as typed.
                    if (ccp.getSelectedCountryNameCode().toUpperCase().equals("EC")) {
                        if (celular.charAt(0) != '0')
                            celular = "0".concat(celular);
                        if (!new ValidadorCampos().validarNumeroTelefono(celular)) {
                            txtCelular.setError(getString(R.string.msg_validacion_ingrese_celular_invalido));
                            txtCelular.requestFocus();
                            return;
                        }
                    }
                    // The uppercase country code and the normalised number are stored before
                    // verification, so the next screen receives them in usuario.
                    usuario.setCodigoPais(ccp.getSelectedCountryNameCode().toUpperCase());
                    usuario.setCelular(celular);
                    verificarCelular(usuario);
                }
            }
        });

    }

    /**
     * Hands back the current usuario with RESULT_CANCELED so the earlier screen can restore what
     * was entered, then plays the reverse slide.
     */
    @OnClick(R.id.icBack)
    public void onViewClicked() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("usuario", usuario);
        setResult(RESULT_CANCELED, returnIntent);
        finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves exactly like the icBack arrow, and returning true stops the default
        // handling from finishing the screen a second time.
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
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the email screen means the later steps finished, so it is passed up
        // unchanged and this screen closes. A cancel brings back the usuario as edited there.
        if (requestCode == FormCorreoActivity.REQUEST_FORM_CORREO) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                usuario = data.getParcelableExtra("usuario");
            }
        }
        // Only a login that was not cancelled and returned an access token leads to the account
        // lookup, which runs asynchronously and writes the number into the field.
        if (requestCode == FRAMEWORK_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                final AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(data);
                if (loginResult != null && !loginResult.wasCancelled() && loginResult.getAccessToken() != null) {
                    AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                        @Override
                        public void onSuccess(Account account) {
                            String celular = account.getPhoneNumber().getPhoneNumber();
                            // Applies the same Ecuador leading-zero rule as the fab handler, and
                            // also requires more than one character.
                            if (ccp.getSelectedCountryNameCode().toUpperCase().equals("EC") && celular.length() > 1 && celular.charAt(0) != '0') {
                                celular = "0".concat(celular);
                            }
                            txtCelular.setText(celular);
                        }

                        @Override
                        public void onError(com.facebook.accountkit.AccountKitError error) {
                            showToast(getString(R.string.msg_intente_mas_tarde));
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows a sample number for EC, PE, BO or CO; any other country falls back to the Ecuador
     * sample.
     */
    private void establecerHint() {
        if (ccp.getSelectedCountryNameCode().toUpperCase().equals("EC")) {
            txtCelular.setHint("ej. 995375991");
        } else if (ccp.getSelectedCountryNameCode().toUpperCase().equals("PE")) {
            txtCelular.setHint("ej. 9899112298");
        } else if (ccp.getSelectedCountryNameCode().toUpperCase().equals("BO")) {
            txtCelular.setHint("ej. 71852358");
        } else if (ccp.getSelectedCountryNameCode().toUpperCase().equals("CO")) {
            txtCelular.setHint("ej. 3118789010");
        } else {
            txtCelular.setHint("ej. 995375991");
        }
    }

    /**
     * For PE with the Facebook verification preference on, the field cannot take focus, so it
     * cannot be typed into. In every other case it is made editable again. Because this runs on
     * each country change, the lock follows the picker.
     */
    private void activarValidacion() {
        final Preferencia prefs = new SesionManager(getApplicationContext()).getPreferencia();
        // The listener re-checks the country when tapped and calls onLogin only in the PE case.
        txtCelular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ccp.getSelectedCountryNameCode().toUpperCase().equals("PE") && prefs.isMostrarVerificacionFacebook()) {
                    onLogin(LoginType.PHONE);
                }
            }
        });
        if (ccp.getSelectedCountryNameCode().toUpperCase().equals("PE") && prefs.isMostrarVerificacionFacebook()) {
            txtCelular.setFocusable(false);
            txtCelular.setClickable(false);
            txtCelular.setFocusableInTouchMode(false);
        } else {
            txtCelular.setFocusable(true);
            txtCelular.setClickable(true);
            txtCelular.setFocusableInTouchMode(true);
        }
    }


    /**
     * TOKEN is requested, which is why onActivityResult checks getAccessToken before reading the
     * account.
     */
    private AccountKitActivity.ResponseType getResponseType() {
        return AccountKitActivity.ResponseType.TOKEN;
    }

    /**
     * Builds the Account Kit configuration for the given login type and applies the app's login
     * theme.
     */
    public com.facebook.accountkit.ui.AccountKitConfiguration.AccountKitConfigurationBuilder createAccountKitConfiguration(final LoginType loginType) {
        final com.facebook.accountkit.ui.AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new com.facebook.accountkit.ui.AccountKitConfiguration.AccountKitConfigurationBuilder(loginType, getResponseType());

        configurationBuilder.setUIManager(new ThemeUIManager(R.style.AppLoginTheme_Bicycle));
        return configurationBuilder;
    }

    /**
     * Puts the built configuration into the intent and starts AccountKitActivity under
     * FRAMEWORK_REQUEST_CODE, which onActivityResult matches.
     */
    private void onLogin(final LoginType loginType) {
        final Intent intent = new Intent(this, AccountKitActivity.class);
        final com.facebook.accountkit.ui.AccountKitConfiguration configuration =
                createAccountKitConfiguration(loginType).build();
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);

        // onComplete is called straight away, so the activity starts at once, on the current
        // thread.
        new OnCompleteListener() {
            @Override
            public void onComplete() {
                startActivityForResult(intent, FRAMEWORK_REQUEST_CODE);
            }
        }.onComplete();


    }


    /**
     * The progress dialog stays up until one of the two callbacks hides it. A response with
     * getEn() equal to 1 moves on to the email screen; any other value shows the server's message
     * and leaves the user here.
     */
    private void verificarCelular(final DatosCliente.Usuario usuario) {
        RegistroBaseRequest request = new RegistroBaseRequest(getApplicationContext());
        mostrarProgressDiealog(getString(R.string.msg_verificando_celular));
        request.verificarDatos(RegistroBaseRequest.TIPO_VERIFICACION_CELULAR, usuario.getCelular(), new RegistroBaseRequest.OnResponseVerificarDatos() {
            @Override
            public void setResponse(ResponseApiCorto resp) {
                ocultarProgressDialog();
                if (resp.getEn() == 1) {

                    Intent intent = new Intent(FormCelularActivity.this, FormCorreoActivity.class);
                    intent.putExtra("usuario", usuario);
                    startActivityForResult(intent, FormCorreoActivity.REQUEST_FORM_CORREO);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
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

}
