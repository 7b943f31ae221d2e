package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiRecordatorio;
import com.solnevel.ktxcore.data.models.Recordatorio;
import com.solnevel.ktxcore.data.models.ResponseAgregarAlarma;
import com.solnevel.ktxcore.data.models.ResponseAlarma;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecordatoriosRequest extends BaseRequest {


    public RecordatoriosRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    public RecordatoriosRequest(RecordatorioListener recordatorioListener) {

    }

    public void eliminarRecordatorio(Recordatorio favorito, final RecordatorioListener mView) {
        String fechaActual = "" + new Date().getTime();
        String q = MetodosValidacion.MD5("" + favorito.getIdCliente());
        String w = KtaxiSdk.getConfiguration().getIdAplicativo() + q;
        final String firmaCliente = MetodosValidacion.MD5(w);

        String sercera = MetodosValidacion.MD5("" + favorito.getIdClienteAlarma());
        String f = fechaActual + sercera;
        String firmaFavorito = MetodosValidacion.SHA256(f);

        String sha = MetodosValidacion.SHA256("" + KtaxiSdk.getConfiguration().getIdAplicativo());
        String firmaSesion = MetodosValidacion.MD5(sha + fechaActual);
        retrofit.create(ApiRecordatorio.IRecordatorio.class).eliminarRecordatorio(favorito.getIdCliente(),
                favorito.getIdClienteAlarma(), firmaCliente, firmaFavorito, firmaSesion, fechaActual, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<ResponseApiCorto>() {
                    @Override
                    public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
                        ResponseApiCorto result = response.body();
                        if (result != null) {
                            if (result.getEn() == 1) {
                                if (mView != null) {
                                    mView.editarSuccess(result.getM());
                                }
                            } else {
                                if (mView != null) {
                                    mView.showRequestError(result.getM());
                                }
                            }
                        } else {
                            if (mView != null) {
                                mView.onException();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseApiCorto> call, Throwable t) {
                        if (mView != null) {
                            mView.onException();
                        }
                    }
                });
    }

    public void agregarRecordatorio(Recordatorio favorito, final AgregarRecordatorioListener mView) {

        String fechaActual = "" + new Date().getTime();
        String haha = MetodosValidacion.MD5(favorito.getNombre());
        String s = favorito.getSonara() + haha;
        final String firmaNombre = MetodosValidacion.MD5(s);

        String q = MetodosValidacion.MD5("" + favorito.getIdCliente());
        String f = fechaActual + q;
        String firmaFavorito = MetodosValidacion.SHA256(f);

        String haha1 = MetodosValidacion.SHA256("" + favorito.getIdCliente());
        String firmaRecordatorio = MetodosValidacion.MD5(haha1 + fechaActual);
        retrofit.create(ApiRecordatorio.IRecordatorio.class).agregarRecordatorio(favorito.getIdCliente(), favorito.getIdCiudad(),
                favorito.getNombre(), favorito.getSonara(), favorito.getReferencia(), favorito.getBarrio(), favorito.getCallePrincipal(),
                favorito.getCalleSecundaria(), favorito.getLatitud(), favorito.getLongitud(), firmaNombre, firmaFavorito, firmaRecordatorio, fechaActual, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<ResponseAgregarAlarma>() {
                    @Override
                    public void onResponse(Call<ResponseAgregarAlarma> call, Response<ResponseAgregarAlarma> response) {
                        ResponseAgregarAlarma result = response.body();
                        if (result != null) {
                            if (result.getEn() == 1) {
                                mView.agregarSuccess(result.getIdClienteAlarma(), result.getM());
                            } else {
                                mView.showRequestError(result.getM());
                            }
                        } else {
                            mView.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseAgregarAlarma> call, Throwable t) {
                        mView.onException();
                    }
                });
    }

    public void editarRecordatorio(Recordatorio favorito, final RecordatorioListener mView) {
        String fechaActual = "" + new Date().getTime();
        String q = MetodosValidacion.MD5("" + favorito.getIdCliente());
        String w = KtaxiSdk.getConfiguration().getIdAplicativo() + q;
        final String firmaCliente = MetodosValidacion.MD5(w);

        String sercera = MetodosValidacion.MD5("" + favorito.getIdClienteAlarma());
        String f = fechaActual + sercera;
        String firmaFavorito = MetodosValidacion.SHA256(f);

        String haha1 = MetodosValidacion.SHA256(favorito.getNombre());
        String firmaRecordatorio = MetodosValidacion.MD5(haha1 + fechaActual);
        retrofit.create(ApiRecordatorio.IRecordatorio.class).editarRecordatorio(favorito.getIdCliente(), favorito.getIdCiudad(),
                favorito.getIdClienteAlarma(), favorito.getNombre(), favorito.getSonara(), favorito.getReferencia(), favorito.getBarrio(),
                favorito.getCallePrincipal(), favorito.getCalleSecundaria(), favorito.getLatitud(), favorito.getLongitud(),
                firmaCliente, firmaFavorito, firmaRecordatorio, fechaActual, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<ResponseApiCorto>() {
                    @Override
                    public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
                        ResponseApiCorto result = response.body();
                        if (result != null) {
                            if (result.getEn() == 1) {
                                mView.editarSuccess(result.getM());
                            } else {
                                mView.showRequestError(result.getM());
                            }
                        } else {
                            mView.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseApiCorto> call, Throwable t) {
                        mView.onException();
                    }
                });

    }

    public void obtenerRecordatorio(int idCliente, final RecordatorioObtenerListener favoritoObtenerListener) {


        String fechaActual = "" + new Date().getTime();
        String q = MetodosValidacion.MD5(String.valueOf(idCliente));
        String w = KtaxiSdk.getConfiguration().getIdAplicativo() + q;
        final String firmaCliente = MetodosValidacion.MD5(w);

        String sercera = MetodosValidacion.MD5(String.valueOf(idCliente));
        String f = fechaActual + sercera;
        String firmaFavorito = MetodosValidacion.SHA256(f);

        String sha = MetodosValidacion.SHA256("" + KtaxiSdk.getConfiguration().getIdAplicativo());
        String firmaSesion = MetodosValidacion.MD5(sha + fechaActual);
        retrofit.create(ApiRecordatorio.IRecordatorio.class).obtenerRecordatorio(idCliente, firmaCliente, firmaFavorito, firmaSesion, fechaActual, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<ResponseAlarma>() {
                    @Override
                    public void onResponse(Call<ResponseAlarma> call, Response<ResponseAlarma> response) {
                        ResponseAlarma result = response.body();
                        if (result != null) {
                            if (result.getEn() == 1) {
                                favoritoObtenerListener.onResponse(result.getlA());
                            } else {
                                favoritoObtenerListener.onError(result.getM());
                            }
                        } else {
                            favoritoObtenerListener.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseAlarma> call, Throwable t) {
                        favoritoObtenerListener.onException();
                    }
                });
    }


    public interface RecordatorioListener {
        void editarSuccess(String message);

        void showRequestError(String message);

        void onException();
    }

    public interface AgregarRecordatorioListener {
        void agregarSuccess(int idClienteAlarma, String message);

        void showRequestError(String message);

        void onException();
    }

    public interface RecordatorioObtenerListener {

        void onResponse(List<Recordatorio> recordatorios);

        void onError(String message);

        void onException();
    }


    public interface RecordatorioCantidadListener {

        void onResponse(int cantidad);

        void onError(String message);

        void onException();
    }
}
