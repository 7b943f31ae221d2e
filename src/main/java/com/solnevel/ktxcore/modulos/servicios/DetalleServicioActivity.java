/*
 * Shows the details of one service that the starting intent passes in, together with a city id.
 * onCreate binds the views, stamps the time once, reads the extras and starts the detail request.
 * A success response with flag 1 fills the title, the description and the logo. A message response
 * shows a toast and keeps the screen open, and an exception shows a generic toast and closes it.
 * Both the back image and the confirm button only finish the activity.
 */
package com.solnevel.ktxcore.modulos.servicios;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.ResponseDetalleServicio;
import com.solnevel.ktxcore.data.models.RespuestaServicios;
import com.solnevel.ktxcore.data.peticiones.DetalleServiciosRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DetalleServicioActivity extends BaseActivity {
    @BindView(R.id.imgLogo)
    ImageView imgLogo;
    @BindView(R.id.txtDetalle)
    TextView txtDetalle;
    @BindView(R.id.txtTitulo)
    TextView txtTitulo;
    @BindView(R.id.imgRegresar)
    ImageView imgRegresar;
    @BindView(R.id.btnEntendido)
    Button btnEntendido;
    @BindView(R.id.llCargando)
    LinearLayout llCargando;

    private String timeStamp;
    RespuestaServicios.Servicio servicio;
    private int idCiudad = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_servicio);
        ButterKnife.bind(this);
        // Pattern is year.month.day.hour.minute.second; one value is captured here and reused
        // inside both hashes and as the final request argument, so all three agree.
        timeStamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());
        // The extra must be present: obtenerDetalleServicio dereferences servicio straight away.
        servicio = (RespuestaServicios.Servicio) getIntent().getSerializableExtra("servicio");
        // A missing city extra falls back to 0, which is then sent and hashed as "0".
        idCiudad = getIntent().getIntExtra("idCiudad", 0);
        // Runs after ButterKnife.bind because the request starts by using llCargando.
        obtenerDetalleServicio();
        imgRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnEntendido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void obtenerDetalleServicio() {
        // The loading panel is hidden only in onSuccess; onMessage leaves it visible and
        // onException closes the screen.
        llCargando.setVisibility(View.VISIBLE);
        // Arguments after the listener: service id, city id, IMEI, token A = SHA256(timestamp +
        // MD5(service id as text)), then MD5(SHA256(IMEI + A + city id) + timestamp), then the
        // timestamp. With service 7 and city 3, for example, A hashes the timestamp plus MD5 of
        // "7", and the inner SHA256 takes IMEI + A + "3".
        new DetalleServiciosRequest(getApplicationContext(),
                new DetalleServiciosRequest.DetalleServicioListerner() {
                    @Override
                    public void onSuccess(ResponseDetalleServicio response) {
                        llCargando.setVisibility(View.GONE);
                        // A null response or one whose flag is not 1 leaves the views at their
                        // layout defaults with the loader hidden.
                        if (response != null) {
                            if (response.getEn() == 1) {

                                ResponseDetalleServicio.DetalleServicio responseDetalle = response.getdS();
                                txtDetalle.setText(responseDetalle.getdL());
                                txtTitulo.setText(responseDetalle.getnS());
                                // The logo URL is the image base, then the services path, then the
                                // file value from the response.
                                cargarFoto(Constantes.urlBaseImagenes + Constantes.urlRutaServicios + responseDetalle.getiS(), imgLogo);

                            }
                        }
                    }

                    @Override
                    public void onMessage(String msge) {
                        showToast(msge);
                    }

                    @Override
                    public void onException() {
                        showToast(getString(R.string.msg_intente_mas_tarde));
                        // The screen is closed after the toast, so a failed load never leaves an
                        // empty detail view open.
                        finish();
                    }
                }).obtenerDetalle(servicio.getIdSa(), idCiudad, getUsuario().getImei(),
                MetodosValidacion.SHA256(timeStamp + MetodosValidacion.MD5(String.valueOf(servicio.getIdSa()))),
                MetodosValidacion.MD5(MetodosValidacion.SHA256(getUsuario().getImei() +
                        MetodosValidacion.SHA256(timeStamp + MetodosValidacion.MD5(String.valueOf(servicio.getIdSa()))) +
                        idCiudad) + timeStamp),
                timeStamp);
    }
}
