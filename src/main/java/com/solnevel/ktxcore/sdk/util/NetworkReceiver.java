/*
 * Each connectivity broadcast recomputes the connected flag from the active network. It then
 * notifies the listener, if one is set, with either the network type or a loss.
 * isConexionEstablecida returns the last computed value for callers that poll instead of
 * listening.
 */
package com.solnevel.ktxcore.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Escucha los cambios de conectividad (CONNECTIVITY_ACTION) y avisa al ListenerConection.
 */
public class NetworkReceiver extends BroadcastReceiver {

    private ListenerConection listenerConection;
    /**
     * Until the first broadcast arrives the connection is taken as established.
     */
    private boolean conexionEstablecida = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network (null info) counts as disconnected, and so does a network that is
        // present but not connected.
        conexionEstablecida = networkInfo != null && networkInfo.isConnected();
        if (listenerConection != null) {
            if (conexionEstablecida) {
                // networkInfo cannot be null here, because conexionEstablecida is true only when
                // it is non-null.
                listenerConection.conexionRedEstablecida(networkInfo.getType());
            } else {
                listenerConection.conexionRedPerdida();
            }
        }
    }

    public boolean isConexionEstablecida() {
        return conexionEstablecida;
    }

    /**
     * The listener may be set or replaced at any time. Broadcasts that arrive before one is set
     * only update the flag.
     */
    public void setListenerConection(ListenerConection listenerConection) {
        this.listenerConection = listenerConection;
    }

    public interface ListenerConection {
        void conexionRedPerdida();

        /**
         * @param tipoConexion ConnectivityManager.TYPE_* de la red activa
         */
        void conexionRedEstablecida(int tipoConexion);
    }
}
