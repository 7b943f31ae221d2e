/*
 * Asks the server once for a vehicle's current location and reports the result through
 * PositionListener. getLocation emits the vehicle id, and the ack reads the nested datosSolicitud
 * object. When latitud, longitud and d are all present, it builds a Position from them and passes
 * it on together with the date split into day and time parts and the tv value.
 */
package com.solnevel.ktxcore.sdk.socket;

import com.solnevel.ktxcore.data.models.Position;

import io.socket.client.Ack;
import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationTaxi {

    public static final String CONSULTAR_LOCALIZACION = "consultar_localizacion_ack";
    private Socket mSocket;
    private PositionListener positionListener;

    public LocationTaxi(Socket mSocket, PositionListener positionListener) {
        this.mSocket = mSocket;
        this.positionListener = positionListener;
    }

    /**
     * A null mSocket raises NullPointerException at emit, which is caught and logged, so no
     * request goes out.
     */
    public void getLocation(int idVehiculo){
        JSONObject json = new JSONObject();
        try {
            json.put("idVehiculo", idVehiculo);

            mSocket.emit(CONSULTAR_LOCALIZACION, json, new Ack() {
                @Override
                public void call(Object... args) {
                    try {
                        JSONObject respuesta = (JSONObject) args[0];
                        if (respuesta.has("datosSolicitud")){
                            respuesta = respuesta.getJSONObject("datosSolicitud");
                            if (respuesta.has("latitud") && respuesta.has("longitud") && respuesta.has("d")){
                                double latTaxi = respuesta.getDouble("latitud");
                                double lonTaxi = respuesta.getDouble("longitud");
                                double distancia = respuesta.getDouble("d");
                                // tv is read with getInt without a has check; if it is absent the
                                // JSONException is logged and no position is reported.
                                int tV = respuesta.getInt("tv");
                                // -1.0 marks an unknown position
                                if (latTaxi!= -1.0 && lonTaxi!= -1.0){
                                    // With no listener the reply is read but discarded.
                                    if (positionListener != null){
                                        String dia = "";
                                        String hora = "";
                                        if (respuesta.has("fecha")){
                                            String rs = respuesta.getString("fecha");
                                            // The -1 limit keeps empty trailing parts: "X-Y" gives
                                            // dia "X" and hora "Y", "X" alone gives hora "", and
                                            // "X-Y-Z" keeps only X and Y.
                                            String[] partes = rs.split("-", -1);
                                            dia = partes[0];
                                            hora = partes.length > 1 ? partes[1] : "";
                                        }
                                        positionListener.onPosition(new Position(latTaxi, lonTaxi, distancia), dia, hora, tV);
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public interface PositionListener{
        void onPosition(Position position, String dia, String hora, int tV);
    }
}
