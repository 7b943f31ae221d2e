/*
 * Two switches edit one Preferencia object read from SesionManager: the map source (Google when
 * checked, OSM otherwise) and whether favorites appear on the map. Each toggle changes the shared
 * object and saves it immediately, so every save writes both current settings. The result is set
 * to RESULT_OK in onCreate.
 */
package com.solnevel.ktxcore.modulos.otros;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.SesionManager;

/**
 * Preferencias del usuario: fuente del mapa y favoritos en el mapa. Cada cambio se guarda al
 * momento; MainActivity (request 1088) vuelve a crear el mapa si cambió la fuente.
 */
public class PreferenciaActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferencia);
        final SesionManager sesionManager = new SesionManager(getApplicationContext());
        final Preferencia preferencia = sesionManager.getPreferencia();
        Switch swMapaGoogle = findViewById(R.id.swMapaGoogle);
        Switch swFavoritosMapa = findViewById(R.id.swFavoritosMapa);
        // Checked only when the stored source equals MAPA_GOOGLE; any other stored value shows
        // unchecked.
        swMapaGoogle.setChecked(preferencia.getFuenteMapa() == Preferencia.MAPA_GOOGLE);
        swFavoritosMapa.setChecked(preferencia.getFavoritosMapa());
        // Listeners are attached after setChecked, so loading the initial state does not trigger a
        // save.
        swMapaGoogle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                preferencia.setFuenteMapa(b ? Preferencia.MAPA_GOOGLE : Preferencia.MAPA_OSM);
                // Both listeners save the same instance, so the other switch's latest value is
                // kept.
                sesionManager.savePreferencia(preferencia);
            }
        });
        swFavoritosMapa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                preferencia.setFavoritosMapa(b);
                sesionManager.savePreferencia(preferencia);
            }
        });
        // Set up front, so the caller gets RESULT_OK whether or not anything changed.
        setResult(RESULT_OK);
    }
}
