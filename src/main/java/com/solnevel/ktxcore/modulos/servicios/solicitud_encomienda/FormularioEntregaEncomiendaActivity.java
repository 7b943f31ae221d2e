/*
 * Prefills the delivery street, cross street, neighborhood and reference from a SolicitudServicio
 * extra. On accept, it validates the main street and returns the four trimmed values with
 * RESULT_OK under the keys callePrincipal, calleSecundaria, barrioDestino and referenciaDestino.
 * Leaving without accepting returns RESULT_CANCELED with no data.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_encomienda;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.SolicitudServicio;
import com.solnevel.ktxcore.modulos.base.BaseActivity;

/**
 * Direccion de entrega de la encomienda: completa las calles, el barrio y la referencia del
 * destino elegido en el mapa y los devuelve con RESULT_OK.
 */
public class FormularioEntregaEncomiendaActivity extends BaseActivity {

    private EditText txtCallePrincipal;
    private EditText txtCalleSecundaria;
    private EditText txtBarrio;
    private EditText txtReferencia;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formulario_entrega_encomienda);
        txtCallePrincipal = findViewById(R.id.txtCallePrincipal);
        txtCalleSecundaria = findViewById(R.id.txtCalleSecundaria);
        txtBarrio = findViewById(R.id.txtBarrio);
        txtReferencia = findViewById(R.id.txtReferencia);

        // The extra key is the literal text "activity.getSolicitudServicio()", and the sender must
        // use the same string. Without it, the fields start empty.
        SolicitudServicio solicitudServicio = getIntent().getParcelableExtra("activity.getSolicitudServicio()");
        if (solicitudServicio != null) {
            txtCallePrincipal.setText(solicitudServicio.getCallePrincipalDestino());
            txtCalleSecundaria.setText(solicitudServicio.getCalleSecundariaDestino());
            txtBarrio.setText(solicitudServicio.getBarrioDestino());
            txtReferencia.setText(solicitudServicio.getReferenciaDestino());
        }

        findViewById(R.id.btnAceptar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validarCampos shows its own errors, so on failure the screen simply stays open.
                if (validarCampos()) {
                    Intent intent = new Intent();
                    // Each value is trimmed, so surrounding spaces never reach the caller.
                    intent.putExtra("callePrincipal", txtCallePrincipal.getText().toString().trim());
                    intent.putExtra("calleSecundaria", txtCalleSecundaria.getText().toString().trim());
                    intent.putExtra("barrioDestino", txtBarrio.getText().toString().trim());
                    intent.putExtra("referenciaDestino", txtReferencia.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Only the main street is checked after trimming. An empty value gives one message; 1 to 3
     * characters gives another, so "Av" fails and "Av 6" passes. The other three fields may be
     * empty.
     */
    private boolean validarCampos() {
        String callePrincipal = txtCallePrincipal.getText().toString().trim();
        if (callePrincipal.isEmpty()) {
            setErrorEditText(getString(R.string.msg_validacion_ingrese_calle_principal), txtCallePrincipal);
            return false;
        } else if (callePrincipal.length() < 4) {
            setErrorEditText(getString(R.string.msg_validacion_calle_principal_incorrecta), txtCallePrincipal);
            return false;
        }
        return true;
    }
}
