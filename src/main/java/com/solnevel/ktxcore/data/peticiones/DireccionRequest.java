/*
 * Reverse-geocodes a latitude and longitude to an address. It uses the address server configured
 * in Constantes rather than UrlManager, so no Context is needed. A call with both coordinates
 * exactly 0 is skipped and no callback fires. Results go to the listener given at construction.
 */
package com.solnevel.ktxcore.data.peticiones;

import com.solnevel.ktxcore.data.apis.ApiDirecciones;
import com.solnevel.ktxcore.data.models.DatosDireccion;
import com.solnevel.ktxcore.sdk.Constantes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DireccionRequest extends BaseRequest {


    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null.
     */
    private DireccionListner direccionListner;

    public DireccionRequest(DireccionListner direccionListner) {
        super(Constantes.urlServerDireccion);
        this.direccionListner = direccionListner;
    }

    public DireccionRequest() {
        super(Constantes.urlServerDireccion);
    }

    public void obtenerDireccion(double latitud, double longitud) {
        // Both coordinates must be zero for the call to be skipped. (0, 0) returns with no
        // request, but (0, -78.5) is still sent.
        if (latitud == 0 && longitud == 0) {
            return;
        }

        ApiDirecciones.IDireccionesOsm iDirecciones = retrofit.create(ApiDirecciones.IDireccionesOsm.class);
        Call<DatosDireccion> call = iDirecciones.obtenerDireccion(latitud, longitud, "YOUR_API_KEY");

        call.enqueue(new Callback<DatosDireccion>() {
            @Override
            public void onResponse(final Call<DatosDireccion> call, final Response<DatosDireccion> response) {

                final DatosDireccion direccion = response.body();

                if (direccion != null) {
                    direccionListner.onResponseDireccion(direccion);
                } else {
                    // A null body (non-successful status or empty reply) goes to onError with a
                    // fixed diagnostic text. A network failure goes to onException instead.
                    direccionListner.onError("responseDireccion null");
                }
            }

            @Override
            public void onFailure(final Call<DatosDireccion> call, final Throwable throwable) {

                throwable.printStackTrace();

                direccionListner.onException();
            }
        });
    }

    public interface DireccionListner {

        void onResponseDireccion(DatosDireccion respDatosDireccion);

        void onError(String message);

        void onException();
    }
}
