/*
 * Wraps the favourites endpoints (delete, add, edit, reorder, list and count) as asynchronous
 * Retrofit calls, each reporting through a listener interface declared beside it. Every method
 * builds the endpoint proxy from the inherited retrofit field, enqueues the call and maps the
 * outcome onto the listener: a transport failure or a null body goes to onException. For the three
 * write calls, a body whose estado is 1 counts as success, while any other estado sends the
 * server's message to showRequestError. The add call also writes the new id back into the
 * ItemFavorito it was given, so a caller holding that object sees it updated once the response
 * arrives.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiFavoritos;
import com.solnevel.ktxcore.data.models.ItemFavorito;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.models.ResponseApiFavoritos;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoritosRequest extends BaseRequest {
    /**
     * Loads the stored server settings through UrlManager and passes the server URL to BaseRequest
     * as the base for the endpoint calls below.
     */
    public FavoritosRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    /**
     * Callbacks shared by the delete and edit calls: envioFavoritoSuccess receives the server's
     * message on estado 1, showRequestError receives it on any other estado, and onException
     * covers transport failures and null bodies.
     */
    public interface FavoritosListener {
        void showRequestError(String error);

        void envioFavoritoSuccess(String mensaje);

        void onException();
    }

    /**
     * Callbacks for adding a favourite; unlike FavoritosListener, its success callback also
     * carries the id the server assigned.
     */
    public interface AgregarFavoritoListener {
        void showRequestError(String ex);

        void agregarFavoritoSuccess(int idFavorito, String mensaje);

        void onException();
    }

    public FavoritosRequest(FavoritosListener listener) {
    }

    /**
     * Deletes the favourite identified by item's idItem, so the item must already carry the server
     * id, such as the one agregarFavortio writes back.
     */
    public void eliminarFavortio(ItemFavorito item, final FavoritosListener mView) {
        retrofit.create(ApiFavoritos.IFavoritos.class).eliminarFavorito(item.getIdItem()).enqueue(new Callback<ResponseApiFavoritos>() {
            @Override
            public void onResponse(Call<ResponseApiFavoritos> call, Response<ResponseApiFavoritos> response) {
                // Retrofit leaves the body null for a non-2xx status or an empty reply; that case
                // is reported as onException rather than as a server message.
                ResponseApiFavoritos responseApiFavoritos = response.body();
                if (responseApiFavoritos != null) {
                    if (responseApiFavoritos.getEstado() == 1) {
                        // The success argument is the server's message text, not the favourite's
                        // id.
                        mView.envioFavoritoSuccess(responseApiFavoritos.getMensaje());
                    } else {
                        mView.showRequestError(responseApiFavoritos.getMensaje());
                    }
                } else {
                    mView.onException();
                }
            }

            @Override
            public void onFailure(Call<ResponseApiFavoritos> call, Throwable t) {
                mView.onException();
            }
        });
    }

    /**
     * Sends every address field of datos plus the configured application id to create a favourite;
     * datos is final because the callback writes the assigned id back into it.
     */
    public void agregarFavortio(final ItemFavorito datos, final AgregarFavoritoListener mView) {
        retrofit.create(ApiFavoritos.IFavoritos.class).agregarFavorito(datos.getIdCliente(), datos.getIdCiudad(), datos.getIdEmpresa(),
                datos.getAlias(), datos.getLatitud(), datos.getLongitud(), datos.getCallePrincipal(), datos.getCalleSecundaria(),
                datos.getBarrioCliente(), datos.getReferenciaCliente(), KtaxiSdk.getConfiguration().getIdAplicativo()).enqueue(new Callback<ResponseApiFavoritos>() {

            @Override
            public void onResponse(Call<ResponseApiFavoritos> call, Response<ResponseApiFavoritos> response) {
                ResponseApiFavoritos responseApiFavoritos = response.body();
                if (responseApiFavoritos != null) {
                    if (responseApiFavoritos.getEstado() == 1) {
                        // The id is stored before the listener is notified, so the listener, and
                        // any later eliminarFavortio or editarFavortio call with the same object,
                        // already sees the server id.
                        datos.setIdItem(responseApiFavoritos.getIdFavorito());
                        mView.agregarFavoritoSuccess(responseApiFavoritos.getIdFavorito(), responseApiFavoritos.getMensaje());
                    } else {
                        mView.showRequestError(responseApiFavoritos.getMensaje());
                    }
                } else {
                    mView.onException();
                }
            }

            @Override
            public void onFailure(Call<ResponseApiFavoritos> call, Throwable t) {
                mView.onException();
            }
        });
    }

    /**
     * Updates an existing favourite with the same fields as agregarFavortio, prefixed by idItem,
     * which selects the record to change; nothing is written back to datos on success.
     */
    public void editarFavortio(ItemFavorito datos, final FavoritosListener mView) {
        retrofit.create(ApiFavoritos.IFavoritos.class).editarFavorito(datos.getIdItem(), datos.getIdCliente(), datos.getIdCiudad(), datos.getIdEmpresa(),
                datos.getAlias(), datos.getLatitud(), datos.getLongitud(), datos.getCallePrincipal(), datos.getCalleSecundaria(),
                datos.getBarrioCliente(), datos.getReferenciaCliente(), KtaxiSdk.getConfiguration().getIdAplicativo()).enqueue(new Callback<ResponseApiFavoritos>() {
            @Override
            public void onResponse(Call<ResponseApiFavoritos> call, Response<ResponseApiFavoritos> response) {
                ResponseApiFavoritos responseApiFavoritos = response.body();
                if (responseApiFavoritos != null) {
                    if (responseApiFavoritos.getEstado() == 1) {
                        mView.envioFavoritoSuccess(responseApiFavoritos.getMensaje());
                    } else {
                        mView.showRequestError(responseApiFavoritos.getMensaje());
                    }
                } else {
                    mView.onException();
                }
            }

            @Override
            public void onFailure(Call<ResponseApiFavoritos> call, Throwable t) {
                mView.onException();
            }
        });
    }


    /**
     * Callbacks for reordering; the short response is passed through whole, so reading its status
     * fields is left to the listener.
     */
    public interface OrdenarFavoritoListener {
        void onResponse(ResponseApiCorto response);

        void onException();
    }

    /**
     * Sends the favourite id and its new posicion; any non-null body is delivered to onResponse
     * whatever status it carries.
     */
    public void ordenarFavortio(int id, int posicion, final OrdenarFavoritoListener ordenarFavoritoListener) {
        retrofit.create(ApiFavoritos.IFavoritos.class).ordenarFavorito(id, posicion).enqueue(new Callback<ResponseApiCorto>() {
            @Override
            public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
                ResponseApiCorto response1 = response.body();
                if (response1 != null) {
                    ordenarFavoritoListener.onResponse(response1);
                } else {
                    ordenarFavoritoListener.onException();
                }
            }

            @Override
            public void onFailure(Call<ResponseApiCorto> call, Throwable t) {
                ordenarFavoritoListener.onException();
            }
        });
    }

    public interface FavoritoObtenerListener {
        void onResponse(List<ItemFavorito> itemFavoritos);

        void onError(String mensaje);

        void onException();
    }

    /**
     * idCliente, desde and cantidad are passed to the server as given, together with the
     * configured application id.
     */
    public void obtenerFavoritos(int idCliente, int desde, int cantidad, final FavoritoObtenerListener favoritoObtenerListener) {
        retrofit.create(ApiFavoritos.IFavoritos.class).obtenerFavoritos(idCliente, desde, cantidad, KtaxiSdk.getConfiguration().getIdAplicativo()).enqueue(new Callback<List<ItemFavorito>>() {
            @Override
            public void onResponse(Call<List<ItemFavorito>> call, Response<List<ItemFavorito>> response) {
                List<ItemFavorito> favoritos = response.body();
                // An empty list still counts as a response and reaches onResponse; only a null
                // body becomes onException.
                if (favoritos != null) {
                    favoritoObtenerListener.onResponse(favoritos);
                } else {
                    favoritoObtenerListener.onException();
                }
            }

            @Override
            public void onFailure(Call<List<ItemFavorito>> call, Throwable t) {
                favoritoObtenerListener.onException();
            }
        });
    }

    public interface FavoritoCantidadListener {
        void onResponse(int cantidad);

        void onError(String mensaje);

        void onException();
    }

    /**
     * The count is read from the registros field of a body parsed as ItemFavorito rather than from
     * a dedicated count type.
     */
    public void obtenerNumeroFavoritos(int idCliente, final FavoritoCantidadListener favoritoCantidadListener) {
        retrofit.create(ApiFavoritos.IFavoritos.class).obtenerNumeroFavotitos(idCliente).enqueue(new Callback<ItemFavorito>() {
            @Override
            public void onResponse(Call<ItemFavorito> call, Response<ItemFavorito> response) {
                ItemFavorito responseApiCompleto = response.body();
                // Returning early on a null body keeps getRegistros from being called on null.
                if (responseApiCompleto == null) {
                    favoritoCantidadListener.onException();
                    return;
                }

                favoritoCantidadListener.onResponse(responseApiCompleto.getRegistros());
            }

            @Override
            public void onFailure(Call<ItemFavorito> call, Throwable t) {
                favoritoCantidadListener.onException();
            }
        });
    }
}
