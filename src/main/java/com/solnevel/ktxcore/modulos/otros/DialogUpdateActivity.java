/*
 * Shows the server's update message. The update button opens the store page built from
 * url_play_store plus this app's package name, then closes the screen.
 */
package com.solnevel.ktxcore.modulos.otros;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.modulos.base.BaseActivity;

/**
 * Pide actualizar la aplicación con el mensaje del servidor (extra "mensaje") y abre su página en
 * la tienda.
 */
public class DialogUpdateActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_update);
        TextView tvMensaje = findViewById(R.id.tvMensaje);
        tvMensaje.setText(getIntent().getStringExtra("mensaje"));
        findViewById(R.id.btnActualizar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = getPackageName();
                // The package name is appended straight to the string resource, so that resource
                // must end right where a package id belongs.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_play_store) + appPackageName)));
                // Finishing right after starting the store means returning from the store does not
                // land on this dialog again.
                finish();
            }
        });
    }
}
