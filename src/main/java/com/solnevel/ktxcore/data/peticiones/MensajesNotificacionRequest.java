package com.solnevel.ktxcore.data.peticiones;

import com.solnevel.ktxcore.data.apis.ApiMensajes;
import com.solnevel.ktxcore.data.models.DatosNotificacion;
import com.solnevel.ktxcore.data.models.ResponseApi;
import com.solnevel.ktxcore.sdk.KtaxiSdk;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MensajesNotificacionRequest extends BaseRequest {

    private MensajesListener mView;
    private ViewMenu mViewMenu;

    public MensajesNotificacionRequest(MensajesListener view) {
        this.mView = view;
    }

    public MensajesNotificacionRequest(ViewMenu view) {
        this.mViewMenu = view;
    }


    public void consularMensajesCliente(int idCliente, int desde, int cantidad, int idCiudad) {
        retrofit.create(ApiMensajes.INotificacion.class).obtenerMensajesCliente(idCliente, desde, cantidad, KtaxiSdk.getConfiguration().getIdAplicativo(), idCiudad, 1)
                .enqueue(new Callback<List<DatosNotificacion>>() {
                    @Override
                    public void onResponse(Call<List<DatosNotificacion>> call, Response<List<DatosNotificacion>> response) {
                        List<DatosNotificacion> listarNotificacion = response.body();
                        if (listarNotificacion != null) {
                            mView.mensajesDescargados(listarNotificacion);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<DatosNotificacion>> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    public void obtenerNumeroNotiticaciones(int idCliente, int idCiudad) {
        retrofit.create(ApiMensajes.INotificacion.class).obtenerNumeroNotificaciones(idCliente, idCiudad, 1, KtaxiSdk.getConfiguration().getIdAplicativo()).enqueue(new Callback<DatosNotificacion>() {
            @Override
            public void onResponse(Call<DatosNotificacion> call, Response<DatosNotificacion> response) {
                DatosNotificacion notificacion = response.body();
                if (notificacion != null) {
                    int numRegistros = notificacion.getRegistros();
                    if (mViewMenu != null) {
                        mViewMenu.notificacionesNuevas(notificacion.getNoLeidos());
                    }
                    if (mView == null) {
                        return;
                    }
                    if (DatosNotificacion.count() == numRegistros) {
                        mView.sinMensajesNuevos();
                    }
                    if (DatosNotificacion.count() < numRegistros) {
                        mView.cargarMensajesNuevos(numRegistros);
                    }
                }
            }

            @Override
            public void onFailure(Call<DatosNotificacion> call, Throwable t) {
                if (mView != null) {
                    mView.onException();
                }
            }
        });
    }

    public void marcarLeido(final DatosNotificacion notificacion, int idCliente, int idMensaje) {
        retrofit.create(ApiMensajes.INotificacion.class).marcarLeido(idCliente, idMensaje, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<ResponseApi>() {
                    @Override
                    public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                        ResponseApi result = response.body();
                        if (result != null) {
                            if (result.getEstado() == 1 || result.getEstado() == -1) {
                                notificacion.setLeido(1);
                            }
                        }
                        if (mView != null) {
                            mView.marcadoLeidoSuccess();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseApi> call, Throwable t) {
                        if (mView != null) {
                            mView.onException();
                        }
                    }
                });

    }

    public interface MensajesListener {
        void cargarMensajesNuevos(int registros);

        void sinMensajesNuevos();

        void mensajesDescargados(List<DatosNotificacion> list);

        void showRequestError(String message);

        void onException();

        void mensajesClienteSuccess();

        void marcadoLeidoSuccess();
    }

    public interface ViewMenu {
        void notificacionesNuevas(int noLeidas);

        void onException();
    }
}
