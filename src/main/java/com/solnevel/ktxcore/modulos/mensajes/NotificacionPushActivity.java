/*
 * Shows a push notification's text, taken from the "mensaje" extra, and relabels the accept button
 * when the text mentions updating or rating. The click handler reads that label to decide whether
 * to open the app's store page, then always closes the screen.
 */
package com.solnevel.ktxcore.modulos.mensajes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;

public class NotificacionPushActivity extends AppCompatActivity {

    @BindView(R.id.btnAceptar)
    Button btnAceptar;
    @BindView(R.id.txtNotificacion)
    TextView txtNotificacion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificacion_push);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String mensaje = intent.getStringExtra("mensaje");
        // Without the extra, the button keeps its layout label and the text stays empty.
        if(mensaje != null){
            // Any text containing "actualizar" also contains "actualiza", so the second test alone
            // decides the result.
            if(mensaje.contains("actualizar") || mensaje.contains("actualiza")){
                btnAceptar.setText(getString(R.string.str_actualizar));
            }
            // Checked after the update test, so text mentioning both ends with the rating label.
            if(mensaje.contains("valorar") || mensaje.contains("valora")){
                btnAceptar.setText(getString(R.string.str_valorar));
            }
            txtNotificacion.setText(mensaje);
        }
    }

    @OnClick
    public void onClick() {
        // Both labels open url_play_store followed by this app's package name; any other label
        // only closes the screen.
        if (btnAceptar.getText().toString().equals(getString(R.string.str_actualizar))) {

            String appPackageName = getPackageName();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_play_store) + appPackageName)));

        }
        if (btnAceptar.getText().toString().equals(getString(R.string.str_valorar))) {
            String appPackageName = getPackageName();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_play_store) + appPackageName)));
        }

        finish();
    }

}
