/*
 * Lets the signed-in user edit one saved billing record, which the launching screen passes under
 * the extra key "datoFactura". onCreate binds the views, creates the request and session helpers,
 * reads the current user and copies the record into six text inputs. Pressing the edit button runs
 * validarCampos first. Only if it passes are the trimmed inputs sent, together with the user id
 * and the record's client-billing id. The progress dialog stays up until one of the three request
 * callbacks closes it, and only the onResponse path can close the screen.
 */
package com.solnevel.ktxcore.modulos.formas_pago.datos_facturacion;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatoFactura;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.peticiones.DatosFacturaRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;

public class EditarDatoFacturacion extends BaseActivity {

    @BindView(R.id.imgRegresar)
    ImageView imgRegresar;
    @BindView(R.id.img_limpiar)
    ImageView imgLimpiar;
    @BindView(R.id.et_alias)
    AutoCompleteTextView etAlias;
    @BindView(R.id.et_documento)
    AutoCompleteTextView etDocumento;
    @BindView(R.id.et_nombres)
    AutoCompleteTextView etNombres;
    @BindView(R.id.et_telefono)
    AutoCompleteTextView etTelefono;
    @BindView(R.id.et_correo)
    AutoCompleteTextView etCorreo;
    @BindView(R.id.et_direccion)
    AutoCompleteTextView etDireccion;
    @BindView(R.id.btn_editar)
    Button btnEditar;
    /**
     * Created once in onCreate and reused for every press of the edit button.
     */
    private DatosFacturaRequest datosFacturaRequest;
    private SesionManager sesionManager;
    /**
     * Session user, read once in onCreate; its id is sent with the edit request.
     */
    private DatosCliente.Usuario usuario;
    /**
     * Record from the launching screen, and its id tells the server which record to update. When
     * the extra is absent this stays null and the inputs start empty.
     */
    private DatoFactura datoFactura;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_dato_facturacion);
        // Binding has to happen before llenarCamposUsuario, which writes into the bound inputs.
        ButterKnife.bind(this);
        datosFacturaRequest = new DatosFacturaRequest(getApplicationContext());
        sesionManager = new SesionManager(getApplicationContext());
        usuario = sesionManager.getUser();
        datoFactura = getIntent().getParcelableExtra("datoFactura");
        if (datoFactura != null) {
            llenarCamposUsuario(datoFactura);
        }
    }

    /**
     * Copies the record's six stored values into the matching inputs, so editing starts from the
     * saved data.
     */
    private void llenarCamposUsuario(DatoFactura datoFactura) {
        etAlias.setText(datoFactura.getAlias());
        etDocumento.setText(datoFactura.getCedula());
        etNombres.setText(datoFactura.getNombres());
        etTelefono.setText(datoFactura.getTelefono());
        etCorreo.setText(datoFactura.getCorreo());
        etDireccion.setText(datoFactura.getDireccion());
    }

    /**
     * Checks the fields top to bottom and stops at the first one that is empty after trimming,
     * marking it through setErrorEditText. For example, an alias of "  " fails on alias even if
     * every other field is blank too, so only one error shows at a time. Returns true only when
     * all six inputs have text.
     */
    private boolean validarCampos() {
        if (etAlias.getText().toString().trim().isEmpty()) {
            setErrorEditText(getString(R.string.msg_ingrese_alias), etAlias);
            return false;
        } else if (etDocumento.getText().toString().trim().isEmpty()) {
            setErrorEditText(getString(R.string.msg_ingrese_documento), etDocumento);
            return false;
        } else if (etNombres.getText().toString().trim().isEmpty()) {
            setErrorEditText(getString(R.string.msg_validacion_ingrese_nombre), etNombres);
            return false;
        } else if (etTelefono.getText().toString().trim().isEmpty()) {
            setErrorEditText(getString(R.string.msg_ingrese_celular), etTelefono);
            return false;
        } else if (etCorreo.getText().toString().trim().isEmpty()) {
            setErrorEditText(getString(R.string.msg_ingrese_correo), etCorreo);
            return false;
        } else if (etDireccion.getText().toString().trim().isEmpty()) {
            setErrorEditText(getString(R.string.msg_ingrese_direccion), etDireccion);
            return false;
        }
        return true;
    }

    @OnClick({R.id.imgRegresar, R.id.img_limpiar, R.id.btn_editar})
    public void onViewClicked(View view) {
        // One handler serves the back icon, the clear icon and the edit button, telling them apart
        // by view id.
        switch (view.getId()) {
            case R.id.imgRegresar:
                finish();
                break;
            case R.id.img_limpiar:
                limpiarCampos();
                break;
            case R.id.btn_editar:

                // Nothing is sent unless every field passes. The progress dialog opens before the
                // call, and each callback below closes it.
                if (validarCampos()) {
                    mostrarProgressDiealog(getString(R.string.msg_editando_datos_facturacion));
                    // The argument order differs from the form order: alias, names, document,
                    // address, phone, email, then the record id. Keep it matched to
                    // editarDatosFactura's parameters when changing either side.
                    datosFacturaRequest.editarDatosFactura(usuario.getId(), etAlias.getText().toString().trim(), etNombres.getText().toString().trim(), etDocumento.getText().toString().trim(),
                            etDireccion.getText().toString().trim(), etTelefono.getText().toString().trim(), etCorreo.getText().toString().trim(),
                            datoFactura.getIdClienteFactura(), new DatosFacturaRequest.FacturaListener() {
                                @Override
                                public void onResponse(ResponseApiCorto responseApiCorto) {
                                    ocultarProgressDialog();
                                    // Shows the server's message, and the activity finishes only
                                    // when the user taps the alert's button.
                                    mostrarAlerta("Información", responseApiCorto.getM(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            finish();
                                        }
                                    }, null);
                                }

                                @Override
                                public void onException() {
                                    ocultarProgressDialog();
                                    // Shows a generic failure text and keeps the form open with
                                    // its input, so the request can be retried.
                                    mostrarAlerta("Aviso", getString(R.string.msg_excepcion_res), null, null);
                                }

                                @Override
                                public void onError(String msg) {
                                    ocultarProgressDialog();
                                    // Shows the message supplied by the request layer without
                                    // closing the screen.
                                    mostrarAlerta("Aviso", msg, null, null);
                                }
                            });
                }
                break;
        }
    }

    /**
     * Empties the document, names, phone, email and address inputs.
     */
    private void limpiarCampos() {
        etDocumento.setText("");
        etNombres.setText("");
        etTelefono.setText("");
        etCorreo.setText("");
        etDireccion.setText("");
    }
}
