/*
 * Links a dashbutton serial number to one stored favourite. onCreate loads the favourite whose id
 * comes in the "idFavorito" extra and shows its serial if it is already linked. Tapping save
 * builds a timestamp and two hashes from the user's stored imei and sends them with the serial to
 * DashbuttonRequest. When a response arrives, the serial is first cleared from any favourite
 * already holding it and then saved on this favourite, so each serial ends up on a single
 * favourite locally.
 */
package com.solnevel.ktxcore.modulos.favoritos;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.ItemFavorito;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.peticiones.DashbuttonRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import java.util.Date;

public class DashbuttonActivity extends BaseActivity {
    @BindView(R.id.txtSerial)
    AutoCompleteTextView txtSerial;
    /**
     * Null when no stored favourite matches the extra; onClick then ignores the save button.
     */
    ItemFavorito itemFavorito;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashbutton);
        ButterKnife.bind(this);
        // With no extra the id is 0, and whatever ItemFavorito.get returns for it decides whether
        // the screen is usable.
        int idItemFavorito = getIntent().getIntExtra("idFavorito",0);
        itemFavorito = ItemFavorito.get(idItemFavorito);
        if(itemFavorito!=null){
            // si ya ha sido vinculado el dashbutton con el favorito establecer el serial en el txtSerial
            if(itemFavorito.getDashbutton()==1) txtSerial.setText(itemFavorito.getSerialNumber());
        }
    }
    @OnClick({R.id.btnGuardarSerial})
    public void onClick(View view) {
        int idBoton = view.getId();
        String serial = txtSerial.getText().toString().trim();
        // Both conditions are needed: the listener only serves btnGuardarSerial, and the request
        // needs the favourite's id.
        if((idBoton == R.id.btnGuardarSerial)&&(itemFavorito!=null)){
            ocultarTeclado();
            // The current time in milliseconds as a decimal string; this same string goes into
            // both hashes and is also sent as fecha.
            String fecha = new Date().getTime()+"";
            int idCliente = new SesionManager(getApplicationContext()).getUser().getId();
            String imeiPass = getUsuario().getImei();
            // imei = SHA256(fecha + MD5(stored imei)), so its value changes with every request
            // time; firma then wraps it as MD5(fecha + imei + fecha).
            String imei = MetodosValidacion.SHA256(fecha + MetodosValidacion.MD5(imeiPass));
            String firma = MetodosValidacion.MD5(fecha + imei + fecha);
            mostrarProgressDiealog(getString(R.string.mesg_vinculando_dashbutton));
            new DashbuttonRequest(getApplicationContext()).vincularConFavorito(idCliente, imeiPass, imei, firma, fecha, serial, itemFavorito.getIdItem(), "Dashbutton", new DashbuttonRequest.OnResponseDashbutton() {
                @Override
                public void setResponse(ResponseApiCorto response) {
                    // Every response that reaches this method updates the local link, whatever
                    // message it carries.
                    ocultarProgressDialog();
                    showToast(response.getM());
                    // se elimina el dashbutton si ya ha sido vinculado con otro favortioto, para que quede solo vinculdao a on favorito
                    ItemFavorito itemFavoritoAntiguo =  ItemFavorito.getBySerialDashbutton(serial);
                    if(itemFavoritoAntiguo != null) {
                        itemFavoritoAntiguo.setDashbutton(0);
                        itemFavoritoAntiguo.setSerialNumber("");
                        itemFavoritoAntiguo.save();
                    }
                    // The old holder is cleared before this favourite is set, so if the lookup
                    // returns this same favourite, the later save still leaves it linked.
                    itemFavorito.setDashbutton(1);
                    itemFavorito.setSerialNumber(serial);
                    itemFavorito.save();
                }

                @Override
                public void onException() {
                    // A request exception shows a generic retry message and leaves the local link
                    // unchanged.
                    ocultarProgressDialog();
                    showToast(getString(R.string.msg_intente_mas_tarde));
                }

                @Override
                public void showRequestError(String mesj) {
                    ocultarProgressDialog();
                    showToast(mesj);
                }
            });
        }
    }
}
