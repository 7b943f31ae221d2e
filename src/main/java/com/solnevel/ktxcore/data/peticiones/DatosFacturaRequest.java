/*
 * Manages a user's invoice records on the general server: listing them, creating one and editing
 * one. listarDatosFactura hands any non-null body to onResponse. Create and edit read getEn() as a
 * three-way status: 1 is success, -1 is a message sent to onError, and any other value goes to
 * onException. On create and edit, a null body becomes onError with a fixed connectivity text,
 * while a transport failure becomes onException.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiFactura;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.models.ResposeDatosFactura;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DatosFacturaRequest extends BaseRequest {

    public DatosFacturaRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    public void listarDatosFactura(int idusuario, final DatosFacturaListener datosFacturaListener) {

        ApiFactura.IFactura listarDatosFactura = retrofit.create(ApiFactura.IFactura.class);
        // Only the user id is sent; the listing is not filtered or paged here.
        Call<ResposeDatosFactura> resposeDatosFacturaCall = listarDatosFactura.listarDatosFactura(idusuario);

        resposeDatosFacturaCall.enqueue(new Callback<ResposeDatosFactura>() {
            @Override
            public void onResponse(Call<ResposeDatosFactura> call, Response<ResposeDatosFactura> response) {

                ResposeDatosFactura factura = response.body();

                if (factura != null) {
                    // No en check is made, so a refused or empty listing still arrives through
                    // onResponse.
                    datosFacturaListener.onResponse(factura);
                } else {
                    datosFacturaListener.onException();
                }
            }

            @Override
            public void onFailure(Call<ResposeDatosFactura> call, Throwable throwable) {

                datosFacturaListener.onException();
            }
        });
    }


    public void crearDatosFactura(int idUsuario, String alias, String nombres, String cedula, String direccion, String telefono, String correo, final FacturaListener facturaListener) {
        ApiFactura.IFactura datosFactura = retrofit.create(ApiFactura.IFactura.class);
        // Arguments follow the API's order: alias, nombres, cedula, direccion, telefono, correo.
        Call<ResponseApiCorto> apiCortoCall = datosFactura.crearDatosFactura(idUsuario, alias, nombres, cedula, direccion, telefono, correo);

        apiCortoCall.enqueue(new Callback<ResponseApiCorto>() {
            @Override
            public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
                ResponseApiCorto factura = response.body();
                if (factura != null) {
                    // Example: en = 1 calls onResponse, en = -1 passes getM() to onError, and en =
                    // 0 or en = 2 falls to default and onException.
                    switch (factura.getEn()) {
                        case 1:
                            // An exception thrown by the caller's own onResponse is caught and
                            // turned into onException. A listener can therefore receive both
                            // callbacks for a single reply.
                            try {
                                facturaListener.onResponse(factura);
                            } catch (Exception e) {
                                e.printStackTrace();
                                facturaListener.onException();
                            }
                            break;

                        case -1:
                            facturaListener.onError(factura.getM());
                            break;
                        default:
                            facturaListener.onException();
                            break;
                    }
                } else {
                    // A null body comes from a non-successful HTTP status or an empty reply, yet
                    // this text asks the user to check the connection. A real network failure goes
                    // to onException below instead.
                    facturaListener.onError("Por favor verifique su conexión a internet y vuelva a intentar.");
                }
            }

            @Override
            public void onFailure(Call<ResponseApiCorto> call, Throwable throwable) {
                facturaListener.onException();
            }
        });
    }

    /**
     * Same response handling as crearDatosFactura. idClienteFactura selects the record to edit and is
     * sent last.
     */
    public void editarDatosFactura(int idUsuario, String alias, String nombres, String cedula, String direccion,
                                   String telefono, String correo, int idClienteFactura, final FacturaListener facturaListener) {
        ApiFactura.IFactura datosFactura = retrofit.create(ApiFactura.IFactura.class);
        // idClienteFactura follows correo as the final argument of the API method.
        Call<ResponseApiCorto> apiCortoCall = datosFactura.editarDatosFactura(idUsuario, alias, nombres, cedula,
                direccion, telefono, correo, idClienteFactura);

        apiCortoCall.enqueue(new Callback<ResponseApiCorto>() {
            @Override
            public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
                ResponseApiCorto factura = response.body();
                if (factura != null) {
                    switch (factura.getEn()) {
                        case 1:
                            try {
                                facturaListener.onResponse(factura);
                            } catch (Exception e) {
                                e.printStackTrace();
                                facturaListener.onException();
                            }
                            break;

                        case -1:
                            facturaListener.onError(factura.getM());
                            break;
                        default:
                            facturaListener.onException();
                            break;
                    }
                } else {
                    facturaListener.onError("Por favor verifique su conexión a internet y vuelva a intentar.");
                }
            }

            @Override
            public void onFailure(Call<ResponseApiCorto> call, Throwable throwable) {
                facturaListener.onException();
            }
        });
    }

    /**
     * Shared by create and edit. onResponse fires only for en = 1, and onError only for en = -1 or
     * a null body.
     */
    public interface FacturaListener {

        void onResponse(ResponseApiCorto factura);

        void onError(String message);

        void onException();
    }


    /**
     * Listener for listarDatosFactura. onError is declared but this class never calls it.
     */
    public interface DatosFacturaListener {

        void onResponse(ResposeDatosFactura datosFactura);

        void onError(String message);

        void onException();
    }
}
