/*
 * Collects a credit card's number, expiry, CVV and holder, plus the phone number, and checks them.
 * It then registers the card through two chained server calls. On submit, validarCampos must pass
 * first. onViewClicked then builds Base64-encoded and hashed user fields and asks
 * CreditCardRequest for a token. Only the token's success callback runs registrarTarjeta, which
 * sends the card with that token. The progress dialog opened before the token request is closed by
 * whichever callback ends the chain. While the user types, the card number also sets the color of
 * the card image through mostrarTipoTarjeta.
 */
package com.solnevel.ktxcore.modulos.formas_pago.tarjetas_credito;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.hbb20.CountryCodePicker;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.models.ResponseGenerarToken;
import com.solnevel.ktxcore.data.models.TarjetaCredito;
import com.solnevel.ktxcore.data.peticiones.CreditCardRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import java.util.Date;

/**
 * Formulario para registrar una tarjeta de credito. Con el extra "tarjeta" llega llena con la
 * tarjeta a editar. Numero, mes, anio y cvv viajan en Base64 como los guarda TarjetaCredito.
 */
public class AgregarTarjeta extends BaseActivity {

    @BindView(R.id.txtNumeroTarjeta)
    TextInputEditText txtNumeroTarjeta;
    @BindView(R.id.txtFechaTarjeta)
    TextInputEditText txtFechaTarjeta;
    @BindView(R.id.txtCVVTarjeta)
    TextInputEditText txtCVVTarjeta;
    @BindView(R.id.ccp_loadFullNumber)
    CountryCodePicker ccpLoadFullNumber;
    @BindView(R.id.editText_loadCarrierNumber)
    TextView editTextLoadCarrierNumber;
    @BindView(R.id.img_ayuda_vencimiento)
    ImageView imgAyudaVencimiento;
    @BindView(R.id.img_ayuda_cvv)
    ImageView imgAyudaCvv;
    @BindView(R.id.img_tarjeta)
    ImageView imgTarjeta;
    @BindView(R.id.txtTitularTarjeta)
    TextInputEditText txtTitularTarjeta;
    @BindView(R.id.img_ayuda_titular)
    ImageView imgAyudaTitular;

    /**
     * The session user is read once in onCreate and dereferenced right away. Its id, phone, names,
     * email, IMEI, cedula and username feed both server calls.
     */
    private DatosCliente.Usuario user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_tarjeta);
        ButterKnife.bind(this);
        user = new SesionManager(getApplicationContext()).getUser();

        // The stored preference code sets both the picker's default country and its current
        // country.
        ccpLoadFullNumber.setDefaultCountryUsingNameCode(getPreferencia().getDefaultCodigoPais());
        ccpLoadFullNumber.setCountryForNameCode(getPreferencia().getDefaultCodigoPais());
        // Registering the phone field lets the picker build the full international number that
        // getFullNumber returns during registration.
        ccpLoadFullNumber.registerCarrierNumberEditText((EditText) editTextLoadCarrierNumber);
        // Prefills the phone with the session user's number, which the last check in validarCampos
        // requires to be non-empty.
        editTextLoadCarrierNumber.setText(user.getCelular());

        txtNumeroTarjeta.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the card image color follows the number as digits are
                // typed or deleted.
                mostrarTipoTarjeta(s.toString());
            }
        });

        imgAyudaVencimiento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mostrarAlerta("Fecha de vencimiento", "Mes y año impresos en el frente de la tarjeta, en la forma MM/AA.", null, null);
            }
        });
        imgAyudaCvv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mostrarAlerta("CVV", "Código de 3 o 4 dígitos impreso en el reverso de la tarjeta.", null, null);
            }
        });
        imgAyudaTitular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mostrarAlerta("Titular", "Nombre del titular tal como aparece en la tarjeta.", null, null);
            }
        });

        // Edit mode prefills only the number and the expiry, so the CVV and holder must be typed
        // again before validation passes.
        TarjetaCredito tarjeta = getIntent().getParcelableExtra("tarjeta");
        if (tarjeta != null) {
            String anio = tarjeta.getExpirationYear();
            txtNumeroTarjeta.setText(tarjeta.getNumber());
            // Keeps only the last two digits of the year to match the MM/AA pattern; for example,
            // month "07" and year "2027" become "07/27".
            txtFechaTarjeta.setText(tarjeta.getExpirationMonth() + "/" + anio.substring(anio.length() - 2));
        }
    }

    /**
     * Until four leading digits are present, the type stays TIPO_DEFAULT and the image shows gray.
     * After that, TarjetaCredito.getTipoTarjeta picks the type, and each listed type has its own
     * background color.
     */
    private void mostrarTipoTarjeta(String numero) {
        int tipo = TarjetaCredito.TIPO_DEFAULT;
        if (numero.length() >= 4 && numero.substring(0, 4).matches("\\d{4}")) {
            tipo = TarjetaCredito.getTipoTarjeta(numero);
        }
        switch (tipo) {
            case TarjetaCredito.TIPO_VISA:
                imgTarjeta.setBackgroundColor(Color.parseColor("#1A1F71"));
                break;
            case TarjetaCredito.TIPO_AMEX:
                imgTarjeta.setBackgroundColor(Color.parseColor("#2E77BB"));
                break;
            case TarjetaCredito.TIPO_MASTERCARD:
                imgTarjeta.setBackgroundColor(Color.parseColor("#EB001B"));
                break;
            case TarjetaCredito.TIPO_DINERS_CLUB:
                imgTarjeta.setBackgroundColor(Color.parseColor("#0079BE"));
                break;
            case TarjetaCredito.TIPO_DISCOVER:
                imgTarjeta.setBackgroundColor(Color.parseColor("#FF6000"));
                break;
            default:
                imgTarjeta.setBackgroundColor(Color.GRAY);
                break;
        }
    }

    /**
     * Checks the fields top to bottom and stops at the first failure, marking only that field.
     * Non-digits are removed from the number first, so "4111 1111 1111 1111" counts as 16 digits.
     * Fewer than 13 digits fails before validarNumeroTarjeta runs. The expiry must be MM/AA with a
     * month from 01 to 12, so "13/25" and "1/25" both fail. The CVV must be 3 or 4 digits.
     */
    private boolean validarCampos() {
        String numero = txtNumeroTarjeta.getText().toString().replaceAll("\\D", "");
        if (numero.length() < 13 || !validarNumeroTarjeta(numero)) {
            setErrorEditText("Número de tarjeta incorrecto", txtNumeroTarjeta);
            return false;
        }
        // This pattern guarantees that registrarTarjeta's split on "/" yields exactly two parts.
        if (!txtFechaTarjeta.getText().toString().trim().matches("(0[1-9]|1[0-2])/\\d{2}")) {
            setErrorEditText("Ingrese la fecha de vencimiento (MM/AA)", txtFechaTarjeta);
            return false;
        }
        if (!txtCVVTarjeta.getText().toString().trim().matches("\\d{3,4}")) {
            setErrorEditText("Ingrese el CVV", txtCVVTarjeta);
            return false;
        }
        if (txtTitularTarjeta.getText().toString().trim().isEmpty()) {
            setErrorEditText("Ingrese el nombre del titular", txtTitularTarjeta);
            return false;
        }
        if (editTextLoadCarrierNumber.getText().toString().trim().isEmpty()) {
            setErrorEditText(getString(R.string.msg_ingrese_celular), (EditText) editTextLoadCarrierNumber);
            return false;
        }
        return true;
    }

    @OnClick(R.id.btnRegistrarTarjeta)
    public void onViewClicked() {
        if (!validarCampos()) {
            return;
        }
        mostrarProgressDiealog("Registrando tarjeta...");
        // Mismo token y firma que pide SeleccionFormaPago antes de listar las tarjetas.
        String email = Base64.encodeToString(user.getCorreo().trim().getBytes(), Base64.DEFAULT).replace("\n", "");
        String cel = Base64.encodeToString(user.getCelular().trim().getBytes(), Base64.DEFAULT).replace("\n", "");
        String fn = Base64.encodeToString(user.getNombres().trim().getBytes(), Base64.DEFAULT).replace("\n", "");
        String ln = Base64.encodeToString(user.getApellidos().trim().getBytes(), Base64.DEFAULT).replace("\n", "");
        String imei = user.getImei();
        // The timestamp is in milliseconds and is sent alongside sec.
        String tiempo = new Date().getTime() + "";
        // sec is the SHA256 of the timestamp string followed by the MD5 of the IMEI.
        String sec = MetodosValidacion.SHA256(tiempo + MetodosValidacion.MD5(imei));
        // ident is the MD5 of the encoded phone, the user id and the encoded last name,
        // concatenated in that order.
        String ident = MetodosValidacion.MD5(cel + user.getId() + ln);
        // One request object serves both calls; it is final so the token callback can pass it on
        // to registrarTarjeta.
        final CreditCardRequest creditCardRequest = new CreditCardRequest(getApplicationContext());
        creditCardRequest.solicitarToken(user.getId(), imei, email, cel, fn, ln, sec, ident, tiempo, new CreditCardRequest.CreditCardListener() {
            @Override
            public void onResponse(ResponseGenerarToken token) {
                // Registration starts only after a token arrives, and token.getCon() is what is
                // passed as the token.
                registrarTarjeta(creditCardRequest, token.getCon());
            }

            @Override
            public void error(String mensaje) {
                // Ending the chain here means no card data has been sent yet.
                ocultarProgressDialog();
                mostrarAlerta("Aviso", mensaje, null, null);
            }
        });
    }

    /**
     * The fields are read again at this point, so what gets sent is the text as it stands when the
     * token arrives.
     */
    private void registrarTarjeta(CreditCardRequest creditCardRequest, String token) {
        String numero = txtNumeroTarjeta.getText().toString().replaceAll("\\D", "");
        // With validated MM/AA input, fecha[0] is the month and fecha[1] the two-digit year. "20"
        // is put in front of the year, so "07/27" sends month "07" and year "2027", both
        // Base64-encoded.
        String[] fecha = txtFechaTarjeta.getText().toString().trim().split("/");
        String cvv = txtCVVTarjeta.getText().toString().trim();
        // Number, month, year and CVV go Base64-encoded. Holder, cedula, email, full phone and
        // username go as plain text, the city is sent as its string value, and one slot gets an
        // empty string.
        creditCardRequest.registrarCard(user.getId(), base64(numero), base64(fecha[0]), base64("20" + fecha[1]), base64(cvv),
                TarjetaCredito.getTipoTarjeta(numero), txtTitularTarjeta.getText().toString().trim(), user.getCedula(),
                user.getCorreo(), ccpLoadFullNumber.getFullNumber(), "",
                String.valueOf(new SesionManager(getApplicationContext()).getCiudad()), user.getUsuario(), token,
                new CreditCardRequest.CreditCardRegisterListener() {
                    @Override
                    public void onResponse(ResponseApiCorto corto) {
                        ocultarProgressDialog();
                        // Shows the server's message; accepting it closes the form, whatever the
                        // message says.
                        mostrarAlerta("Información", corto.getM(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, null);
                    }

                    @Override
                    public void error(String mensaje) {
                        ocultarProgressDialog();
                        mostrarAlerta("Aviso", mensaje, null, null);
                    }
                });
    }

    /**
     * Uses the same encoding as the user fields in onViewClicked: default-charset bytes,
     * Base64.DEFAULT, newlines removed.
     */
    private String base64(String texto) {
        return Base64.encodeToString(texto.getBytes(), Base64.DEFAULT).replace("\n", "");
    }
}
