/*
 * Sends profile changes for a client to the server URL that UrlManager has saved, and reports each
 * result through a listener. editarUsuario posts every field of the given user plus the app id
 * from the SDK configuration, and editarImagenPerfil uploads an image for a given id. In both, a
 * non-null response body goes to onResponse, and both empty bodies and transport failures go to
 * onException.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiCliente;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseApi;
import com.solnevel.ktxcore.data.models.UploadImage;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsuarioBaseRequest extends BaseRequest {
    public UsuarioBaseRequest(Context context) {
        // The base URL is whatever UrlManager has stored when this object is built.
        super(new UrlManager(context).load().getUrlServer());
    }

    /**
     * Reads KtaxiSdk.getConfiguration(), so the SDK must be configured before this is called.
     * usuario must be non-null because each of its fields is read here to build the request.
     */
    public void editarUsuario(DatosCliente.Usuario usuario, final EditarUsuarioListener editarUsuarioListener) {
        retrofit.create(ApiCliente.IEditarPerfil.class)
                .editarPerfilCedula(usuario.getId(), usuario.getNombres(), usuario.getApellidos(), usuario.getCorreo(), usuario.getCelular(), usuario.getImage(), usuario.getCedula(), usuario.getIdFacebook(), usuario.getCodigoPais(), usuario.getCelularValidado(), usuario.getIsMailValidado(), KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<ResponseApi>() {
                    @Override
                    public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                        // Retrofit leaves body() null for non-2xx HTTP codes, so a server-side
                        // error is reported through onException just like a lost connection.
                        ResponseApi responseApi = response.body();
                        if (responseApi != null) {
                            editarUsuarioListener.onResponse(responseApi);
                        } else {
                            editarUsuarioListener.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseApi> call, Throwable throwable) {
                        editarUsuarioListener.onException();
                    }
                });
    }

    /**
     * The id and upload body are passed through as given. An HTTP error leaves the body null and
     * so reaches onException, the same as a network failure.
     */
    public void editarImagenPerfil(String id, UploadImage uploadImage, final EditarImagenUsuarioListener editarImagenUsuarioListener) {
        retrofit.create(ApiCliente.IEditarPerfil.class)
                .uploadImage(id, uploadImage)
                .enqueue(new Callback<ResponseApi>() {
                    @Override
                    public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                        ResponseApi responseApi = response.body();
                        if (responseApi != null) {
                            editarImagenUsuarioListener.onResponse(responseApi);
                        } else {
                            editarImagenUsuarioListener.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseApi> call, Throwable throwable) {
                        editarImagenUsuarioListener.onException();
                    }
                });
    }

    public interface EditarUsuarioListener {
        void onResponse(ResponseApi responseApi);

        void onError(String mensaje);

        void onException();
    }

    public interface EditarImagenUsuarioListener {
        void onResponse(ResponseApi responseApi);

        void onError(String mensaje);

        void onException();
    }
}
