/*
 * Collects a free-text message and opens the phone's mail chooser with a subject and body built
 * from it. Intent extras read once in onCreate decide whether request and type lines are added.
 * The signed-in user's details are added only when getUsuario returns one.
 */
package com.solnevel.ktxcore.modulos.contactenos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.Metadata;

/**
 * Contáctanos: el mensaje del usuario se envía por correo desde la aplicación de correo del
 * teléfono. Los extras "tipo" e "idSolicitud" (calificación de una carrera) van en el asunto y el
 * cuerpo; sin usuario (desde el login) solo van el mensaje y la versión.
 */
public class ContactoActivity extends BaseActivity {

    private int tipo;
    private int idSolicitud;
    private EditText txtMensaje;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacto);
        // A missing extra reads as 0, and the code below treats 0 as absent for both tipo and
        // idSolicitud.
        tipo = getIntent().getIntExtra("tipo", 0);
        idSolicitud = getIntent().getIntExtra("idSolicitud", 0);
        txtMensaje = findViewById(R.id.txtMensaje);
        if (idSolicitud != 0) {
            TextView tvSolicitud = findViewById(R.id.tvSolicitud);
            tvSolicitud.setText("Sobre tu solicitud N° " + idSolicitud);
            tvSolicitud.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btnEnviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enviar();
            }
        });
    }

    private void enviar() {
        String mensaje = txtMensaje.getText().toString().trim();
        // The message is trimmed first, so text made only of spaces counts as empty and no mail is
        // opened.
        if (mensaje.isEmpty()) {
            setErrorEditText("Escribe tu mensaje", txtMensaje);
            return;
        }
        // Example: idSolicitud 57 gives the app name followed by " - Contacto - Solicitud 57" as
        // the subject, and adds "Solicitud: 57" to the body.
        String asunto = getString(R.string.app_name) + " - Contacto";
        StringBuilder cuerpo = new StringBuilder(mensaje).append("\n\n");
        if (idSolicitud != 0) {
            asunto += " - Solicitud " + idSolicitud;
            cuerpo.append("Solicitud: ").append(idSolicitud).append("\n");
        }
        if (tipo != 0) {
            cuerpo.append("Tipo: ").append(tipo).append("\n");
        }
        DatosCliente.Usuario usuario = getUsuario();
        if (usuario != null) {
            cuerpo.append("Cliente: ").append(usuario.getNombres()).append(" ").append(usuario.getApellidos()).append("\n");
            cuerpo.append("Correo: ").append(usuario.getCorreo()).append("\n");
            cuerpo.append("Celular: ").append(usuario.getCelular()).append("\n");
        }
        cuerpo.append("Versión: ").append(new Metadata(getApplicationContext()).getVersionApp());
        // ACTION_SENDTO with a bare mailto: limits the choice to mail apps and leaves the
        // recipient for the user to fill in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, asunto);
        intent.putExtra(Intent.EXTRA_TEXT, cuerpo.toString());
        // The chooser shows a picker even when a default mail app is set.
        startActivity(Intent.createChooser(intent, "Enviar correo"));
    }
}
