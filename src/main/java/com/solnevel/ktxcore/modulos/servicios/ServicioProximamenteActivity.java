/*
 * Shows a screen with a title and a message, closed by its accept button or the Back key. When the
 * launching intent carries "servicio" equal to 1, both texts are set to the encomienda strings;
 * any other value, or no extra (read as 0), keeps the layout's own texts.
 */
package com.solnevel.ktxcore.modulos.servicios;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.modulos.base.BaseActivity;

public class ServicioProximamenteActivity extends BaseActivity {

    @BindView(R.id.tvTituProximamente)
    TextView tvTituProximamente;
    @BindView(R.id.tvMensajeProximamente)
    TextView tvMensajeProximamente;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicio_proximamente);
        // Must follow setContentView, because binding looks the two fields and the button up in
        // the content already set.
        ButterKnife.bind(this);

        int servicio = getIntent().getIntExtra("servicio", 0);
        if (servicio == 1) {

            tvTituProximamente.setText(getString(R.string.str_title_encomienda_proximamente));
            tvMensajeProximamente.setText(getString(R.string.msg_descripcion_encomiendas_proximamente));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true stops the default Back handling; other keys go to the superclass.
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bound to btnAceptarInformacion by the view binding, with no id given here.
     */
    @OnClick
    public void onClick() {
        finish();
    }
}
