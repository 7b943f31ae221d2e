/*
 * Screen that loads the fares for one city and shows them in a ListView through
 * AdapterTarifarioOrigen. onCreate binds the views, reads the city id and starts the request. A
 * progress dialog appears before the request, and every one of the three callbacks hides it. A
 * successful response builds the adapter from the returned origin list. Every other outcome ends
 * in a toast.
 */
package com.solnevel.ktxcore.modulos.tarifario;

import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Destino;
import com.solnevel.ktxcore.data.models.ResponseTarifario;
import com.solnevel.ktxcore.data.peticiones.TarifarioRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;

public class TarifarioActivity extends BaseActivity {
    private int idCiudad;
    @BindView(R.id.list)
    ListView list;
    private AdapterTarifarioOrigen adapterTarifarioOrigen;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarifario);
        // This must run before anything touches list, because it assigns that field through
        // TarifarioActivity_ViewBinding.
        ButterKnife.bind(this);
        // Null extras throw NullPointerException. A missing key makes getInt return 0, which is
        // then sent as the city id.
        idCiudad = getIntent().getExtras().getInt("idCiudad");
        obtenerTarifas();

    }


    public void obtenerTarifas() {
        mostrarProgressDiealog(getString(R.string.msg_cargando_tarifario));
        // Supplies the user id that is sent along with the city id, so getUser() must return a
        // user here.
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        new TarifarioRequest(getApplicationContext(), new TarifarioRequest.TarifarioListener() {
            @Override
            public void respuestaTarifario(ResponseTarifario tarifario) {
                ocultarProgressDialog();
                // An en value of 1 is the only success case; any other value shows the message
                // that came with the response.
                if (tarifario.getEn() == 1) {
                    adapterTarifarioOrigen = new AdapterTarifarioOrigen(getApplicationContext(), tarifario.getlO(), new AdapterTarifarioOrigen.OnItemClicklistener() {
                        @Override
                        public void onClic(Destino destino) {
                        }
                    });
                    list.setAdapter(adapterTarifarioOrigen);
                } else {
                    showToast(tarifario.getM());
                }
            }

            @Override
            public void onException() {
                // Both failure paths show the same generic retry message, and the text passed to
                // error is not shown.
                ocultarProgressDialog();
                showToast(getString(R.string.msg_intente_mas_tarde));
            }

            @Override
            public void error(String m) {
                ocultarProgressDialog();
                showToast(getString(R.string.msg_intente_mas_tarde));
            }
        }).tarifario(sesionManager.getUser().getId(), idCiudad);
    }
}
