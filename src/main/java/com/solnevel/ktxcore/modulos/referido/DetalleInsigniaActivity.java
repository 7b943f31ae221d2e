/*
 * Shows one Insignia received under the "insignia" extra: a title made of its number and name, its
 * message, and an image loaded from a URL built from two constants and the badge's file value.
 * Tapping the content layout closes the screen.
 */
package com.solnevel.ktxcore.modulos.referido;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Insignia;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.Constantes;

public class DetalleInsigniaActivity extends BaseActivity {

    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.ivInsignia)
    ImageView ivInsignia;
    @BindView(R.id.tvTitulo)
    TextView tvTitulo;
    @BindView(R.id.tvMensaje)
    TextView tvMensaje;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_insignia);
        ButterKnife.bind(this);
        // Reads the extra put by CodigoReferidoCompartirActivity under the same key and casts it
        // to Insignia.
        Insignia insignia = (Insignia) getIntent().getSerializableExtra("insignia");
        // Number 3 and name "Embajador" give the title "3 Embajador".
        tvTitulo.setText(insignia.getNumero() +" "+insignia.getNombre());
        tvMensaje.setText(insignia.getMensajeInsignia());
        // The URL is the two constants and getInsignia joined with no separator added, so any
        // slashes must already be in those values.
        cargarFoto(Constantes.urlBaseImagenes + Constantes.urlRutaInsignias + insignia.getInsignia(), ivInsignia);
    }

    /**
     * The whole content layout works as a close button.
     */
    @OnClick(R.id.content)
    public void onViewClicked() {
        finish();
    }
}
