/*
 * Shows the app version by filling the str_version_dp format string with the version that Metadata
 * reads for the application context.
 */
package com.solnevel.ktxcore.modulos.otros;

import android.os.Bundle;
import android.widget.TextView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.Metadata;

/**
 * Nombre y versión de la aplicación.
 */
public class AcercaDeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acerca_de);
        TextView tvVersion = findViewById(R.id.tvVersion);
        // getString puts the version into the placeholder of the format string.
        tvVersion.setText(getString(R.string.str_version_dp, new Metadata(getApplicationContext()).getVersionApp()));
    }
}
