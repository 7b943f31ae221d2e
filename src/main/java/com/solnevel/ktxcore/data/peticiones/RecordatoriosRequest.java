/*
 * Creates, edits, deletes and lists a client's Recordatorio entries through asynchronous requests.
 * Before each call, the method builds three signature strings from the entry's fields, the value
 * of getIdAplicativo() and a millisecond timestamp, using MetodosValidacion.MD5 and SHA256. It
 * sends those strings together with the timestamp itself. Each reply is checked on getEn(): 1
 * means success, any other value sends getM() to an error callback, and a missing body or failed
 * call goes to onException. The signature recipes differ from method to method, so each must keep
 * its inputs, concatenation order and hash choice exactly as written.
 */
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


    /**
     * The base URL comes from UrlManager and is handed to BaseRequest.
     */
    public RecordatoriosRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    public RecordatoriosRequest(RecordatorioListener recordatorioListener) {

    }

    /**
     * Needs a Recordatorio with getIdCliente() and getIdClienteAlarma() set. mView may be null,
     * because every branch checks it. On success it receives the server message through
     * editarSuccess, the same callback that editarRecordatorio uses.
     */
    public void eliminarRecordatorio(Recordatorio recordatorio, final RecordatorioListener mView) {
        // A single clock reading feeds firmaFavorito, firmaSesion and the fechaActual that is
        // sent. Reading the clock again for each use could make them disagree. For example, a
        // getTime() of 1234 becomes the text "1234".
        String fechaActual = "" + new Date().getTime();
        // The empty-string prefix turns the int into decimal text before hashing, so idCliente 42
        // is hashed as "42".
        String md5IdCliente = MetodosValidacion.MD5("" + recordatorio.getIdCliente());
        // The getIdAplicativo() value comes first and the MD5 text second. For example, 7 and "ab"
        // give "7ab", which is then passed through MD5 again.
        String baseFirmaCliente = KtaxiSdk.getConfiguration().getIdAplicativo() + md5IdCliente;
        final String firmaCliente = MetodosValidacion.MD5(baseFirmaCliente);

        String md5IdAlarma = MetodosValidacion.MD5("" + recordatorio.getIdClienteAlarma());
        // The timestamp text comes first, followed by the MD5 of the alarm id, and the result goes
        // through SHA256.
        String baseFirmaFavorito = fechaActual + md5IdAlarma;
        String firmaFavorito = MetodosValidacion.SHA256(baseFirmaFavorito);

        // firmaSesion depends only on getIdAplicativo() and the timestamp, not on the entry. It is
        // the SHA256 of the id text plus fechaActual, passed through MD5.
        String sha = MetodosValidacion.SHA256("" + KtaxiSdk.getConfiguration().getIdAplicativo());
        String firmaSesion = MetodosValidacion.MD5(sha + fechaActual);
        retrofit.create(ApiRecordatorio.IRecordatorio.class).eliminarRecordatorio(recordatorio.getIdCliente(),
                recordatorio.getIdClienteAlarma(), firmaCliente, firmaFavorito, firmaSesion, fechaActual, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<ResponseApiCorto>() {
                    @Override
                    public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
                        ResponseApiCorto result = response.body();
                        // en = 1 sends the message to editarSuccess and any other en sends it to
                        // showRequestError. A null body, from a non-2xx status or empty content,
                        // goes to onException.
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

    /**
     * mView must not be null, because none of the callback paths below check it. On success the
     * caller gets the new alarm id.
     */
    public void agregarRecordatorio(Recordatorio recordatorio, final AgregarRecordatorioListener mView) {

        String fechaActual = "" + new Date().getTime();
        String md5Nombre = MetodosValidacion.MD5(recordatorio.getNombre());
        // getSonara() is concatenated before the MD5 of the name, and the pair goes through MD5
        // once more to give firmaNombre.
        String baseFirmaNombre = recordatorio.getSonara() + md5Nombre;
        final String firmaNombre = MetodosValidacion.MD5(baseFirmaNombre);

        String md5IdCliente = MetodosValidacion.MD5("" + recordatorio.getIdCliente());
        // Uses the same timestamp-first order as the other methods, but here the hashed value is
        // the client id rather than an alarm id.
        String baseFirmaFavorito = fechaActual + md5IdCliente;
        String firmaFavorito = MetodosValidacion.SHA256(baseFirmaFavorito);

        // In this method firmaRecordatorio is built from the client id, whereas editarRecordatorio
        // builds it from the name.
        String sha256IdCliente = MetodosValidacion.SHA256("" + recordatorio.getIdCliente());
        String firmaRecordatorio = MetodosValidacion.MD5(sha256IdCliente + fechaActual);
        retrofit.create(ApiRecordatorio.IRecordatorio.class).agregarRecordatorio(recordatorio.getIdCliente(), recordatorio.getIdCiudad(),
                recordatorio.getNombre(), recordatorio.getSonara(), recordatorio.getReferencia(), recordatorio.getBarrio(), recordatorio.getCallePrincipal(),
                recordatorio.getCalleSecundaria(), recordatorio.getLatitud(), recordatorio.getLongitud(), firmaNombre, firmaFavorito, firmaRecordatorio, fechaActual, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<ResponseAgregarAlarma>() {
                    @Override
                    public void onResponse(Call<ResponseAgregarAlarma> call, Response<ResponseAgregarAlarma> response) {
                        ResponseAgregarAlarma result = response.body();
                        if (result != null) {
                            // The id from getIdClienteAlarma() is the value that
                            // editarRecordatorio and eliminarRecordatorio later read from a
                            // Recordatorio, so the caller needs to keep it.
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

    /**
     * firmaCliente and firmaFavorito follow the same recipes as in eliminarRecordatorio, and only
     * firmaRecordatorio differs. mView must not be null, because no callback path checks it.
     */
    public void editarRecordatorio(Recordatorio recordatorio, final RecordatorioListener mView) {
        String fechaActual = "" + new Date().getTime();
        String md5IdCliente = MetodosValidacion.MD5("" + recordatorio.getIdCliente());
        String baseFirmaCliente = KtaxiSdk.getConfiguration().getIdAplicativo() + md5IdCliente;
        final String firmaCliente = MetodosValidacion.MD5(baseFirmaCliente);

        String md5IdAlarma = MetodosValidacion.MD5("" + recordatorio.getIdClienteAlarma());
        String baseFirmaFavorito = fechaActual + md5IdAlarma;
        String firmaFavorito = MetodosValidacion.SHA256(baseFirmaFavorito);

        // The SHA256 of the name, followed by the timestamp, is passed through MD5. The signature
        // therefore changes whenever the name changes.
        String sha256Nombre = MetodosValidacion.SHA256(recordatorio.getNombre());
        String firmaRecordatorio = MetodosValidacion.MD5(sha256Nombre + fechaActual);
        // Sends getIdClienteAlarma() to identify the entry, along with every editable field,
        // whether or not it changed.
        retrofit.create(ApiRecordatorio.IRecordatorio.class).editarRecordatorio(recordatorio.getIdCliente(), recordatorio.getIdCiudad(),
                recordatorio.getIdClienteAlarma(), recordatorio.getNombre(), recordatorio.getSonara(), recordatorio.getReferencia(), recordatorio.getBarrio(),
                recordatorio.getCallePrincipal(), recordatorio.getCalleSecundaria(), recordatorio.getLatitud(), recordatorio.getLongitud(),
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

    /**
     * Needs only a client id. recordatorioObtenerListener must not be null, because it is called
     * without a check.
     */
    public void obtenerRecordatorio(int idCliente, final RecordatorioObtenerListener recordatorioObtenerListener) {


        String fechaActual = "" + new Date().getTime();
        String md5IdCliente = MetodosValidacion.MD5(String.valueOf(idCliente));
        String baseFirmaCliente = KtaxiSdk.getConfiguration().getIdAplicativo() + md5IdCliente;
        final String firmaCliente = MetodosValidacion.MD5(baseFirmaCliente);

        // Holds the same MD5 of the client id as md5IdCliente, so firmaFavorito here is built from
        // the client id and not from an alarm id.
        String sercera = MetodosValidacion.MD5(String.valueOf(idCliente));
        String baseFirmaFavorito = fechaActual + sercera;
        String firmaFavorito = MetodosValidacion.SHA256(baseFirmaFavorito);

        String sha = MetodosValidacion.SHA256("" + KtaxiSdk.getConfiguration().getIdAplicativo());
        String firmaSesion = MetodosValidacion.MD5(sha + fechaActual);
        retrofit.create(ApiRecordatorio.IRecordatorio.class).obtenerRecordatorio(idCliente, firmaCliente, firmaFavorito, firmaSesion, fechaActual, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<ResponseAlarma>() {
                    @Override
                    public void onResponse(Call<ResponseAlarma> call, Response<ResponseAlarma> response) {
                        ResponseAlarma result = response.body();
                        if (result != null) {
                            if (result.getEn() == 1) {
                                // On en = 1, the list from getlA() is handed to onResponse exactly
                                // as parsed.
                                recordatorioObtenerListener.onResponse(result.getlA());
                            } else {
                                recordatorioObtenerListener.onError(result.getM());
                            }
                        } else {
                            recordatorioObtenerListener.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseAlarma> call, Throwable t) {
                        recordatorioObtenerListener.onException();
                    }
                });
    }


    /**
     * Shared by eliminarRecordatorio and editarRecordatorio, so editarSuccess signals a successful
     * delete as well as a successful edit.
     */
    public interface RecordatorioListener {
        void editarSuccess(String message);

        void showRequestError(String message);

        void onException();
    }

    /**
     * agregarSuccess receives the id of the newly created entry first and the server message
     * second.
     */
    public interface AgregarRecordatorioListener {
        void agregarSuccess(int idClienteAlarma, String message);

        void showRequestError(String message);

        void onException();
    }

    /**
     * onResponse receives the client's entries. onError receives getM() when en is not 1.
     */
    public interface RecordatorioObtenerListener {

        void onResponse(List<Recordatorio> recordatorios);

        void onError(String message);

        void onException();
    }


    /**
     * onResponse reports a count as an int, while onError and onException cover the failure cases.
     */
    public interface RecordatorioCantidadListener {

        void onResponse(int cantidad);

        void onError(String message);

        void onException();
    }
}
