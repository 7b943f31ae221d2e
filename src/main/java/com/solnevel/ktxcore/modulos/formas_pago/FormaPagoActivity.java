/*
 * Lets the user pick a payment option from a list passed in the launching intent and hands the
 * choice back to the caller with RESULT_SELECCIONAR_FORMA_PAGO. onCreate builds the list: it puts
 * a locally built cash entry first and drops entries whose getE() is 1. Then inicializar reads the
 * preselected values from the intent and attaches a FormaPagoAdapter, whose callbacks write the
 * chosen values into this activity's fields. Accepting returns those fields, while voucher entry,
 * card selection and card registration run in child activities whose results arrive in
 * onActivityResult. A side path verifies phone or email through AccountKit and saves the updated
 * profile to the server and the session.
 */
package com.solnevel.ktxcore.modulos.formas_pago;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.ThemeUIManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Credito;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.FormaPago;
import com.solnevel.ktxcore.data.models.ResponseApi;
import com.solnevel.ktxcore.data.models.ResponseListarTarjetas;
import com.solnevel.ktxcore.data.models.ResposeFormasPago;
import com.solnevel.ktxcore.data.models.TarjetaCredito;
import com.solnevel.ktxcore.data.peticiones.UsuarioBaseRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.modulos.formas_pago.tarjetas_credito.AgregarTarjetaCreditoWebViewActivity;
import com.solnevel.ktxcore.modulos.formas_pago.tarjetas_credito.SeleccionFormaPago;
import com.solnevel.ktxcore.modulos.formas_pago.voucher.ComponenteVoucherActivity;
import com.solnevel.ktxcore.sdk.interfaces.OnCompleteListener;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FormaPagoActivity extends BaseActivity {
    /**
     * Request code a caller can use when launching this screen; RESULT_SELECCIONAR_FORMA_PAGO
     * below is the result code set on every path that returns a selection.
     */
    public final static int REQUEST_SELECCIONAR_FORMA_PAGO = 5000;
    public final static int RESULT_SELECCIONAR_FORMA_PAGO = 5001;
    /**
     * Request codes that tell AccountKit phone results from email results in onActivityResult;
     * onLogin picks one per login type.
     */
    private static final int FRAMEWORK_REQUEST_CODE = 1110;
    private static final int FRAMEWORK_REQUEST_CODE_EMAIL = 1112;
    @BindView(R.id.imgRegresar)
    ImageView imgRegresar;
    protected FormaPagoAdapter formaPagoAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Selection state: inicializar fills it from intent extras, the adapter callbacks overwrite
     * it, and every returned result is built from it.
     */
    private int idPago;
    private int idCredito;
    /**
     * Starts at -1, meaning nothing is chosen yet; inicializar replaces it before the adapter is
     * built.
     */
    private int tipoPago = -1;
    private int idCaracteristica = 0;
    private int idCiudad;
    private int room;
    private String nombreFormaPago = "Efectivo";
    private List<FormaPago> pagoList;
    private double saldo;
    /**
     * Set only by the card overload of onItemSelected and kept across later selections of other
     * entries, so it is returned with whatever option is chosen last.
     */
    private String card_reference = "";
    /**
     * Adapter position saved by onAbrirWebView; once card registration succeeds, the row at this
     * position is clicked again.
     */
    private int indexFormaPagoTarjetaCredito = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formas_pago);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            ResposeFormasPago resposeFormasPago = (ResposeFormasPago) intent.getSerializableExtra("resposeFormasPago");
            pagoList = new ArrayList<>();
            // A missing extra leaves the list empty, so only the cash entry added below goes into
            // it.
            if (resposeFormasPago != null)
                pagoList = resposeFormasPago.getFp();
            // The cash entry is created here rather than received, with setT(0), setI(1) and
            // setC(1), and it is inserted at index 0 so it comes first.
            FormaPago formaPago = new FormaPago();
            formaPago.setT(0);
            formaPago.setI(1);
            formaPago.setC(1);
            formaPago.setN(getString(R.string.str_efectivo));
            pagoList.add(0, formaPago);
            // An explicit iterator is used because removing from the list inside a for-each loop
            // would throw ConcurrentModificationException.
            Iterator<FormaPago> iter = pagoList.iterator();
            while (iter.hasNext()) {
                FormaPago formaPagoL = iter.next();
                if (formaPagoL.getE() == 1)
                    iter.remove();
            }
            // inicializar reads pagoList, so it must run only after the list has been completed
            // and filtered above.
            inicializar();
        }
    }

    /**
     * Bound to btnAceptar by the binding class; returns the current selection fields. Type 4 also
     * needs a positive saldo, which only the onItemSelected overload taking a double can set. With
     * saldo 0.0 the user sees "...Saldo: 0.0", the adapter resets its position and the screen
     * stays open.
     */
    @OnClick
    public void onClick() {
        if (tipoPago == 4) {
            if (saldo > 0) {
                Intent intent = new Intent();
                intent.putExtra("idPago", idPago);
                intent.putExtra("idCredito", idCredito);
                intent.putExtra("tipoPago", tipoPago);
                intent.putExtra("nombreFormaPago", nombreFormaPago);
                intent.putExtra("idCaracteristica", idCaracteristica);
                intent.putExtra("saldo", saldo);
                intent.putExtra("cardReference", card_reference);
                setResult(RESULT_SELECCIONAR_FORMA_PAGO, intent);
                finish();
            } else {
                mensaje("No cuenta con saldo suficiente Saldo: " + saldo);
                if (formaPagoAdapter != null)
                    formaPagoAdapter.setearPosicion();
            }
        } else {
            // Every other type is returned without a balance check, together with whatever saldo
            // and card_reference are currently held.
            Intent intent = new Intent();
            intent.putExtra("idPago", idPago);
            intent.putExtra("idCredito", idCredito);
            intent.putExtra("tipoPago", tipoPago);
            intent.putExtra("nombreFormaPago", nombreFormaPago);
            intent.putExtra("idCaracteristica", idCaracteristica);
            intent.putExtra("saldo", saldo);
            intent.putExtra("cardReference", card_reference);
            setResult(RESULT_SELECCIONAR_FORMA_PAGO, intent);
            finish();
        }

    }

    /**
     * Bound to imgRegresar; it finishes without calling setResult, so the caller receives
     * RESULT_CANCELED with no data.
     */
    @OnClick
    public void onClickRegresar() {
        finish();
    }

    /**
     * The request codes are checked in separate if blocks, and a matched block usually finishes
     * the activity with its own result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Voucher result: on RESULT_OK, idCredito is taken from the child, saldo is zeroed and the
        // voucher extras are passed on under the name "Voucher".
        if (requestCode == ComponenteVoucherActivity.REQUEST_COMPONENTE_VOUCHER) {
            if (resultCode == RESULT_OK) {
                idCredito = data.getIntExtra("idCredito", 0);
                saldo = 0;

                String nota = data.getStringExtra("nota");
                String origen = data.getStringExtra("origen");
                String destino = data.getStringExtra("destino");
                JSONObject opcional = new JSONObject();
                // If the "opcional" extra is not valid JSON, the exception is only printed and the
                // empty object is returned as "{}".
                try {
                    opcional = new JSONObject(data.getStringExtra("opcional"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int isNota = data.getIntExtra("isNota", 0);

                Intent intent = new Intent();
                intent.putExtra("idPago", idPago);
                intent.putExtra("idCredito", idCredito);
                intent.putExtra("tipoPago", tipoPago);
                intent.putExtra("nombreFormaPago", "Voucher");
                intent.putExtra("idCaracteristica", idCaracteristica);
                intent.putExtra("saldo", saldo);
                intent.putExtra("isNota", isNota);
                intent.putExtra("nota", nota);
                intent.putExtra("origen", origen);
                intent.putExtra("destino", destino);
                intent.putExtra("opcional", opcional.toString());
                setResult(RESULT_SELECCIONAR_FORMA_PAGO, intent);
                finish();
            } else {
                idPago = 0;
                idCredito = 0;
                tipoPago = 0;
                idCaracteristica = 0;
                saldo = 0;

                Intent intent = new Intent();
                intent.putExtra("idPago", idPago);
                intent.putExtra("idCredito", idCredito);
                intent.putExtra("tipoPago", tipoPago);
                intent.putExtra("nombreFormaPago", "Efectivo");
                intent.putExtra("idCaracteristica", idCaracteristica);
                intent.putExtra("saldo", saldo);
                intent.putExtra("nota", "");
                setResult(RESULT_SELECCIONAR_FORMA_PAGO, intent);
                finish();
            }
        }
        // Card selection: on RESULT_OK, the chosen card's getCon() value is returned with the held
        // card_reference; otherwise inicializar rebuilds the adapter and reapplies the
        // preselection from the intent.
        if (requestCode == SeleccionFormaPago.REQUEST_SELECCION_TARJETA) {
            if (resultCode == RESULT_OK) {
                TarjetaCredito tarjetaCredito = data.getParcelableExtra("tarjeta");
                Intent intent = new Intent();
                intent.putExtra("idPago", idPago);
                intent.putExtra("idCredito", idCredito);
                intent.putExtra("tipoPago", tipoPago);
                intent.putExtra("nombreFormaPago", "Tarjeta de crédito");
                intent.putExtra("idCaracteristica", idCaracteristica);
                intent.putExtra("saldo", saldo);
                intent.putExtra("con", tarjetaCredito.getCon());
                intent.putExtra("cardReference", card_reference);
                setResult(RESULT_SELECCIONAR_FORMA_PAGO, intent);
                finish();
            } else
                inicializar();
        }
        // After a card is registered, the saved row is clicked again so the adapter repeats its
        // selection logic for that entry.
        if (requestCode == AgregarTarjetaCreditoWebViewActivity.REQUEST_AGREGAR_TARJETA_CREDITO) {
            if (resultCode == RESULT_OK) {
                // The 100 ms delay gives the list time to lay out after returning.
                // findViewHolderForAdapterPosition returns null for a row that is not laid out,
                // and then nothing is clicked.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerView.findViewHolderForAdapterPosition(indexFormaPagoTarjetaCredito) != null)
                            mRecyclerView.findViewHolderForAdapterPosition(indexFormaPagoTarjetaCredito).itemView.performClick();
                    }
                }, 100);
            }
        }
        // Phone verification result: the profile is changed only for a login that was not
        // cancelled and has an access token.
        if (requestCode == FRAMEWORK_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                AccountKitLoginResult result = AccountKit.loginResultWithIntent(data);
                if (result != null && !result.wasCancelled() && result.getAccessToken() != null) {
                    AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                        @Override
                        public void onSuccess(Account account) {
                            SesionManager sesionManager = new SesionManager(getApplicationContext());
                            String celular = account.getPhoneNumber().getPhoneNumber();
                            DatosCliente.Usuario usuario = sesionManager.getUser();
                            // For country code "EC", a leading zero is added when the number has
                            // more than one digit and does not already start with 0, so
                            // "991234567" becomes "0991234567".
                            if (usuario.getCodigoPais().equals("EC") && celular.length() > 1 && celular.charAt(0) != '0')
                                celular = "0" + celular;
                            usuario.setCelular(celular);
                            usuario.setIsPhoneValido(true);
                            guardarPerfil(usuario);
                        }

                        // Errors are ignored, so the stored profile stays as it was.
                        @Override
                        public void onError(AccountKitError accountKitError) {

                        }
                    });
                }
            }
        }
        // Email verification result: the verified address replaces the user's email and is marked
        // valid before saving.
        if (requestCode == FRAMEWORK_REQUEST_CODE_EMAIL) {
            if (resultCode == RESULT_OK) {
                AccountKitLoginResult result = AccountKit.loginResultWithIntent(data);
                if (result != null && !result.wasCancelled() && result.getAccessToken() != null) {
                    AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                        @Override
                        public void onSuccess(Account account) {
                            SesionManager sesionManager = new SesionManager(getApplicationContext());
                            DatosCliente.Usuario usuario = sesionManager.getUser();
                            usuario.setCorreo(account.getEmail());
                            usuario.setMailValido(true);
                            guardarPerfil(usuario);
                        }

                        @Override
                        public void onError(AccountKitError accountKitError) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Sends the edited user to the server behind a progress dialog, and every callback hides that
     * dialog. The local session is overwritten only when getEstado() is 1, so after a failure or
     * exception the session keeps its previous values.
     */
    private void guardarPerfil(final DatosCliente.Usuario usuario) {
        ocultarTeclado();
        mostrarProgressDiealog(getString(R.string.msg_dialog_espere_por_favor));
        UsuarioBaseRequest usuarioBaseRequest = new UsuarioBaseRequest(getApplicationContext());
        usuarioBaseRequest.editarUsuario(usuario, new UsuarioBaseRequest.EditarUsuarioListener() {
            @Override
            public void onResponse(ResponseApi response) {
                ocultarProgressDialog();
                showToast(response.getMensaje());
                if (response.getEstado() == 1) {
                    SesionManager sesionManager = new SesionManager(getApplicationContext());
                    sesionManager.saveUser(usuario);
                }
            }

            @Override
            public void onException() {
                ocultarProgressDialog();
                showToast(getString(R.string.msg_excepcion_guardar_perfil));
            }

            @Override
            public void onError(String error) {
                ocultarProgressDialog();
                showToast(error);
            }
        });
    }

    /**
     * Asks before starting phone verification; "yes" opens the AccountKit phone flow and "no" only
     * closes the dialog.
     */
    private void mostrarDialogoValidarCelular() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.msg_validar_celular))
                .setPositiveButton(getString(R.string.str_si), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        onLogin(LoginType.PHONE);
                    }
                }).setNegativeButton(getString(R.string.str_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Same confirmation step for email verification, leading to the AccountKit email flow.
     */
    private void mostrarDialogoValidarCorreo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.str_msg_validar_correo))
                .setPositiveButton(getString(R.string.str_si), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        onLogin(LoginType.EMAIL);
                    }
                }).setNegativeButton(getString(R.string.str_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Builds the AccountKit intent, prefilled with the session user's country code and phone
     * number or with the user's email, and chooses the matching request code.
     */
    private void onLogin(LoginType loginType) {
        final Intent intent = new Intent(this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = createAccountKitConfiguration(loginType);
        final SesionManager sesionManager = new SesionManager(getApplicationContext());
        DatosCliente.Usuario usuario = sesionManager.getUser();
        int request = FRAMEWORK_REQUEST_CODE;
        if (loginType == LoginType.PHONE) {
            PhoneNumber phoneNumber = new PhoneNumber(usuario.getCodigoPais(), usuario.getCelular());
            configurationBuilder.setInitialPhoneNumber(phoneNumber);
            request = FRAMEWORK_REQUEST_CODE;
        } else if (loginType == LoginType.EMAIL) {
            request = FRAMEWORK_REQUEST_CODE_EMAIL;
            configurationBuilder.setInitialEmail(usuario.getCorreo());
        }
        AccountKitConfiguration configuration = configurationBuilder.build();
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);
        // A final copy is needed because the anonymous listener below captures it.
        final int finalRequest = request;
        OnCompleteListener completeLoginListener = new OnCompleteListener() {
            @Override
            public void onComplete() {

                startActivityForResult(intent, finalRequest);
            }
        };
        // Phone login always launches. Email login becomes a no-op listener when Google Play
        // services are unavailable, so nothing opens and no result arrives.
        switch (loginType) {
            case PHONE:
                break;
            case EMAIL:
                if (!isGooglePlayServicesAvailable()) {
                    completeLoginListener = new OnCompleteListener() {
                        @Override
                        public void onComplete() {
                        }
                    };
                }
                break;
        }
        completeLoginListener.onComplete();
    }

    /**
     * Requests a token response from AccountKit and applies the AppLoginTheme_Bicycle theme; login
     * type and settings are left to the caller before build().
     */
    public AccountKitConfiguration.AccountKitConfigurationBuilder createAccountKitConfiguration(LoginType loginType) {
        AccountKitConfiguration.AccountKitConfigurationBuilder builder = new AccountKitConfiguration.AccountKitConfigurationBuilder(loginType, getResponseType());
        ThemeUIManager theme = new ThemeUIManager(R.style.AppLoginTheme_Bicycle);
        builder.setUIManager(theme);
        return builder;
    }

    /**
     * True only for ConnectionResult.SUCCESS; any other status, including ones the user could
     * resolve, counts as unavailable.
     */
    private boolean isGooglePlayServicesAvailable() {
        final int googlePlayServicesAvailable =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (googlePlayServicesAvailable == ConnectionResult.SUCCESS) {
            return true;
        }
        return false;
    }

    private AccountKitActivity.ResponseType getResponseType() {
        return AccountKitActivity.ResponseType.TOKEN;
    }

    /**
     * Returns the index of the first entry whose getT() equals tipoFormaPago, or -1 for a null
     * list or no match. For types [0, 1, 4] and tipoFormaPago 4 it returns 2.
     */
    private int getItemSelected(List<FormaPago> formaPagoList, int tipoFormaPago) {
        if (formaPagoList != null) {
            for (int i = 0; i < formaPagoList.size(); i++) {
                FormaPago formaPago = formaPagoList.get(i);
                if (formaPago.getT() == tipoFormaPago)
                    return i;
            }
        }
        return -1;
    }

    /**
     * Filtrar forma de pago por servicio; con room distinto de 1 y -1 solo quedan los tipos 0 y 1.
     */
    private List<FormaPago> filtrarFormaPagoPorServicio(List<FormaPago> formaPagoList) {
        // Always builds a new list, so pagoList is not changed; a null input gives an empty list.
        List<FormaPago> formaPagoListFiltrados = new ArrayList<>();
        if (formaPagoList != null) {
            for (FormaPago formaPago : formaPagoList) {
                switch (room) {
                    case 1:
                    case -1:
                        formaPagoListFiltrados.add(formaPago);
                        break;
                    default:
                        switch (formaPago.getT()) {
                            case 0:
                            case 1:
                                formaPagoListFiltrados.add(formaPago);
                                break;
                        }
                        break;
                }
            }
        }
        return formaPagoListFiltrados;
    }

    /**
     * Reads the preselection from the intent and attaches a new adapter. It runs from onCreate and
     * again when card selection is cancelled, and both times it resets the fields to the intent's
     * values.
     */
    private void inicializar() {
        Intent intent = getIntent();
        if (intent != null) {
            idCiudad = intent.getIntExtra("idCiudad", -1);
            // A missing "room" extra gives 0, which falls into the filter's default branch.
            room = intent.getIntExtra("room", 0);
            idCredito = intent.getIntExtra("idCredito", 0);
            idPago = intent.getIntExtra("idPago", 1);
            tipoPago = intent.getIntExtra("tipoPago", 0);
            // A default of type 0 is preselected only when the preference allows it; otherwise
            // tipoPago becomes -1 and getItemSelected searches for -1.
            if (tipoPago == 0 && !getPreferencia().isFormaPagoDefaultEnable())
                tipoPago = -1;
            nombreFormaPago = intent.getStringExtra("nombreFormaPago");
            if (nombreFormaPago == null || nombreFormaPago.isEmpty())
                nombreFormaPago = "Efectivo";
            idCaracteristica = intent.getIntExtra("idCaracteristica", 0);
            //Ver las formas de pago que tiene registradas
            mRecyclerView = (RecyclerView) findViewById(R.id.classification_select);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // Both filter calls see the same pagoList and room, so the index found in the first
            // list matches the positions in the list the adapter shows.
            mRecyclerView.setAdapter(new FormaPagoAdapter(this,
                    getItemSelected(filtrarFormaPagoPorServicio(pagoList), tipoPago),
                    filtrarFormaPagoPorServicio(pagoList),
                    idCiudad,
                    new FormaPagoAdapter.FormaPagoInterface() {
                        @Override
                        public void mostrarVoucher() {
                            Intent intent = new Intent(FormaPagoActivity.this, ComponenteVoucherActivity.class);
                            intent.putExtra("idCiudad", idCiudad);
                            startActivityForResult(intent, ComponenteVoucherActivity.REQUEST_COMPONENTE_VOUCHER);
                        }

                        @Override
                        public void irSaldo() {
                            Intent intent = new Intent(FormaPagoActivity.this, SaldoActivity.class);
                            intent.putExtra("idCiudad", idCiudad);
                            startActivity(intent);
                        }

                        // The onItemSelected overloads copy the entry's values into the fields.
                        // Only the extra-argument versions also set idCredito, saldo or
                        // card_reference, and any field an overload skips keeps its earlier value.
                        @Override
                        public void onItemSelected(FormaPago formaPago) {
                            idPago = formaPago.getI();
                            tipoPago = formaPago.getT();
                            nombreFormaPago = formaPago.getN();
                            idCaracteristica = formaPago.getC();
                        }

                        @Override
                        public void onItemSelected(FormaPago formaPago, Credito credito) {
                            idPago = formaPago.getI();
                            idCredito = credito.getI();
                            tipoPago = formaPago.getT();
                            nombreFormaPago = formaPago.getN();
                            idCaracteristica = formaPago.getC();
                        }

                        @Override
                        public void onItemSelected(FormaPago formaPago, double saldo) {
                            idPago = formaPago.getI();
                            tipoPago = formaPago.getT();
                            nombreFormaPago = formaPago.getN();
                            idCaracteristica = formaPago.getC();
                            FormaPagoActivity.this.saldo = saldo;
                        }

                        @Override
                        public void onItemSelected(FormaPago formaPago, ResponseListarTarjetas.Tarjeta tarjeta) {
                            idPago = formaPago.getI();
                            tipoPago = formaPago.getT();
                            nombreFormaPago = formaPago.getN();
                            idCaracteristica = formaPago.getC();
                            card_reference = tarjeta.getCard_reference();
                        }

                        @Override
                        public void onMensaje(String mensaje) {
                            showToast(mensaje);
                        }

                        @Override
                        public void mostrarDialog(String mensaje) {
                            ocultarTeclado();
                            mostrarProgressDiealog(mensaje, false);
                        }

                        @Override
                        public void ocultarDialog() {
                            ocultarProgressDialog();
                        }

                        // The adapter's position is stored before card registration opens, so the
                        // RESULT_OK handler can click the same row.
                        @Override
                        public void onAbrirWebView(int indexFormaPago) {
                            indexFormaPagoTarjetaCredito = indexFormaPago;
                            consultarTarjetas();
                        }

                        // 1 asks for phone verification and 2 for email; other values do nothing.
                        @Override
                        public void onValidarUsuario(int tipoValidacion) {
                            if (tipoValidacion == 1)
                                mostrarDialogoValidarCelular();
                            if (tipoValidacion == 2)
                                mostrarDialogoValidarCorreo();
                        }

                        // The card list's result is handled by the REQUEST_SELECCION_TARJETA
                        // branch of onActivityResult.
                        @Override
                        public void listarTarjetas() {
                            Intent intent = new Intent(FormaPagoActivity.this, SeleccionFormaPago.class);
                            startActivityForResult(intent, SeleccionFormaPago.REQUEST_SELECCION_TARJETA);
                        }
                    }));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    /**
     * Opens card registration; on RESULT_OK, onActivityResult clicks the row at
     * indexFormaPagoTarjetaCredito.
     */
    private void consultarTarjetas() {
        Intent intent = new Intent(getApplicationContext(), AgregarTarjetaCreditoWebViewActivity.class);
        startActivityForResult(intent, AgregarTarjetaCreditoWebViewActivity.REQUEST_AGREGAR_TARJETA_CREDITO);
    }
}
