/*
 * Form screen that creates a billing record for the signed-in user. onCreate binds the views,
 * builds the DatosFacturaRequest and pre-fills document, full name, phone and email from the
 * session user; alias and address are not pre-filled. The create button first runs validarCampos,
 * which stops at the first empty field. Only when every field passes does it send the six trimmed
 * values with the user id. The server's message then appears in an alert, and confirming that
 * alert closes the screen.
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
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.peticiones.DatosFacturaRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;

public class CrearDatoFacturacion extends BaseActivity {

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
    @BindView(R.id.btn_crear)
    Button btnCrear;
    @BindView(R.id.img_limpiar)
    ImageView imgLimpiar;
    @BindView(R.id.imgRegresar)
    ImageView imgRegresar;
    private SesionManager sesionManager;
    /**
     * Read once from the session in onCreate; both the pre-fill and the user id sent with the
     * request come from it.
     */
    private DatosCliente.Usuario usuario;
    private DatosFacturaRequest datosFacturaRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crear_dato_facturacion);
        ButterKnife.bind(this);
        datosFacturaRequest = new DatosFacturaRequest(getApplicationContext());
        sesionManager = new SesionManager(getApplicationContext());
        usuario = sesionManager.getUser();
        llenarCamposUsuario();
    }

    private void llenarCamposUsuario() {
        etDocumento.setText(usuario.getCedula());
        // Names and surnames are joined with a single space, so "X" and "Y" become "X Y"; this
        // combined text is what later gets sent as the name.
        etNombres.setText(usuario.getNombres() + " " + usuario.getApellidos());
        etTelefono.setText(usuario.getCelular());
        etCorreo.setText(usuario.getCorreo());
    }

    /**
     * Checks fields in screen order and returns false at the first one that is empty after
     * trimming, marking only that field; with alias and address both blank, only alias shows an
     * error. Whitespace-only input counts as empty, and only emptiness is checked, not format.
     */
    private boolean validarCampos() {
        if (etAlias.getText().toString().trim().isEmpty()) {
            setErrorEditText(getString(R.string.msg_ingrese_alias), etAlias);
            return false;
        }

        if (etDocumento.getText().toString().trim().isEmpty()) {
            setErrorEditText(getString(R.string.msg_ingrese_documento), etDocumento);
            return false;
        }

        if (etNombres.getText().toString().trim().isEmpty()) {
            setErrorEditText(getString(R.string.msg_validacion_ingrese_nombre), etNombres);
            return false;
        }

        if (etTelefono.getText().toString().trim().isEmpty()) {
            setErrorEditText(getString(R.string.msg_ingrese_celular), etTelefono);
            return false;
        }

        if (etCorreo.getText().toString().trim().isEmpty()) {
            setErrorEditText(getString(R.string.msg_ingrese_correo), etCorreo);
            return false;
        }
        if (etDireccion.getText().toString().trim().isEmpty()) {
            setErrorEditText(getString(R.string.msg_ingrese_direccion), etDireccion);
            return false;
        }
        return true;
    }

    @OnClick({R.id.imgRegresar, R.id.img_limpiar, R.id.btn_crear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgRegresar:
                finish();
                break;
            case R.id.img_limpiar:
                limpiarCampos();
                break;
            case R.id.btn_crear:
                // When validation fails, nothing is sent and no progress dialog appears; the error
                // message is already on the offending field.
                if (validarCampos()) {
                    mostrarProgressDiealog(getString(R.string.msg_creando_datos_facturacion));
                    // Values go in the order user id, alias, names, document, address, phone,
                    // email, which is not the screen order; each value is trimmed exactly as
                    // validarCampos checked it.
                    datosFacturaRequest.crearDatosFactura(usuario.getId(), etAlias.getText().toString().trim(),
                            etNombres.getText().toString().trim(), etDocumento.getText().toString().trim(),
                            etDireccion.getText().toString().trim(), etTelefono.getText().toString().trim(),
                            etCorreo.getText().toString().trim(), new DatosFacturaRequest.FacturaListener() {
                                @Override
                                public void onResponse(ResponseApiCorto corto) {
                                    ocultarProgressDialog();
                                    // Closing the success alert finishes the activity and returns
                                    // to the previous screen.
                                    mostrarAlerta("Información", corto.getM(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }, null);
                                }

                                @Override
                                public void onException() {
                                    ocultarProgressDialog();
                                    // A failure keeps the screen open with the entered data, so
                                    // the user can try again.
                                    mostrarAlerta("Aviso", getString(R.string.msg_excepcion_res), null, null);
                                }

                                @Override
                                public void onError(String mensaje) {
                                    ocultarProgressDialog();
                                    mostrarAlerta("Aviso", mensaje, null, null);
                                }
                            });
                }
                break;
        }
    }

    /**
     * Empties document, names, phone, email and address; the alias field keeps its text.
     */
    private void limpiarCampos() {
        etDocumento.setText("");
        etNombres.setText("");
        etTelefono.setText("");
        etCorreo.setText("");
        etDireccion.setText("");
    }
}
