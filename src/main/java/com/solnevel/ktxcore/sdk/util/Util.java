/*
 * Turns a SolicitudServicio into the JSON object for a service request, and reads the device
 * identifier and the last GPS fix from Android system services. solicitudToJson copies the
 * request's fields into fixed keys, picking which address goes into the main keys by the request
 * type. It passes the characteristic ids to verificarCaracteristicas and the configuration list to
 * verificarConfiguraciones, which remove duplicates. The two device-id methods each overwrite the
 * shared telephonyManager field before reading from it.
 */
package com.solnevel.ktxcore.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solnevel.ktxcore.data.models.ServicioCategoria;
import com.solnevel.ktxcore.data.models.SolicitudServicio;
import com.solnevel.ktxcore.sdk.KtaxiSdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    /**
     * Reassigned at the start of each device-id call; the shown code reads it only within those
     * same calls.
     */
    TelephonyManager telephonyManager;

    /**
     * Fills one object in a fixed order, and a later put on the same key replaces the earlier
     * value. A JSONException stops the filling and the partly built object is still returned, so
     * callers never get null.
     */
    public JSONObject solicitudToJson(SolicitudServicio solicitudServicio, Context context) {
        JSONObject jsolicitud = new JSONObject();
        try {
            jsolicitud.put("idCliente", solicitudServicio.getIdCliente());
            jsolicitud.put("idEmpresa", solicitudServicio.getIdEmpresa());
            jsolicitud.put("ciudad", solicitudServicio.getIdCiudad());
            String lugarCompra = solicitudServicio.getLugarCompra();
            if (lugarCompra != null) {
                // Single quotes are stripped. For type 2 this key is overwritten further down.
                jsolicitud.put("lugarCompra", lugarCompra.replace("'", ""));
            }
            // For type 2 the destination takes the main latitud, longitud and street keys. The
            // request's own point goes to the Encomienda keys, and lugarCompra becomes a joined
            // address, e.g. "Av. A y Calle B, Centro, Casa azul".
            if (solicitudServicio.getTipo() == 2) {
                jsolicitud.put("latitud", solicitudServicio.getLatitudDestino());
                jsolicitud.put("longitud", solicitudServicio.getLongitudDestino());
                jsolicitud.put("callePrincipal", solicitudServicio.getCallePrincipalDestino());
                jsolicitud.put("calleSecundaria", solicitudServicio.getCalleSecundariaDestino());
                jsolicitud.put("barrioCliente", solicitudServicio.getBarrioDestino());
                jsolicitud.put("referenciaCliente", solicitudServicio.getReferenciaDestino());
                jsolicitud.put("latitudEncomienda", solicitudServicio.getLatitud());
                jsolicitud.put("longitudEncomienda", solicitudServicio.getLongitud());
                jsolicitud.put("barrioEncomienda", solicitudServicio.getBarrio());
                jsolicitud.put("lugarCompra", solicitudServicio.getCallePrincipal() + " y " + solicitudServicio.getCalleSecundaria() + ", " + solicitudServicio.getBarrio() + ", " + solicitudServicio.getReferencia());

            } else {
                jsolicitud.put("latitud", solicitudServicio.getLatitud());
                jsolicitud.put("longitud", solicitudServicio.getLongitud());
                jsolicitud.put("callePrincipal", solicitudServicio.getCallePrincipal());
                jsolicitud.put("calleSecundaria", solicitudServicio.getCalleSecundaria());
                jsolicitud.put("barrioCliente", solicitudServicio.getBarrio());

                // A non-empty product-quantity value is appended to the reference after a '#',
                // e.g. reference "Casa azul" and quantities "3" give "Casa azul#3".
                if (solicitudServicio.getCantiadesProductos() != null && !solicitudServicio.getCantiadesProductos().isEmpty()) {
                    jsolicitud.put("referenciaCliente", solicitudServicio.getReferencia() + "#" + solicitudServicio.getCantiadesProductos());
                } else {
                    jsolicitud.put("referenciaCliente", solicitudServicio.getReferencia());
                }
            }
            jsolicitud.put("ltg", solicitudServicio.getLatitudGps());
            jsolicitud.put("lgg", solicitudServicio.getLongitudGps());
            jsolicitud.put("nombres", solicitudServicio.getNombreUsuario());
            jsolicitud.put("celular", solicitudServicio.getCelularCliente());
            // The device id comes from the stored session user, not from the getIdDispositivo
            // methods in this class.
            jsolicitud.put("idDispositivo", new SesionManager(context).getUser().getImei());
            jsolicitud.put("room", solicitudServicio.getRoom());
            jsolicitud.put("idAplicativo", KtaxiSdk.getConfiguration().getIdAplicativo());
            jsolicitud.put("p", 1);
            jsolicitud.put("tipo", solicitudServicio.getTipo());
            jsolicitud.put("saldo", solicitudServicio.getSaldo());
            jsolicitud.put("conP", solicitudServicio.getConfPuntero());
            jsolicitud.put("idSa", solicitudServicio.getIdSa());
            String direccionIngles = solicitudServicio.getDirSis();
            // Addresses longer than 355 characters are cut to their first 355 before the quotes
            // are stripped.
            if (direccionIngles != null && direccionIngles.length() > 355) {
                direccionIngles = direccionIngles.substring(0, 355);
            }
            jsolicitud.put("dirSis", direccionIngles.replace("'", ""));
            jsolicitud.put("dirSisB", solicitudServicio.getDirSisB());
            // When a destination is set it is sent as a one-element array under "lD".
            if (solicitudServicio.isDestino()) {
                JSONObject destino = new JSONObject();
                destino.put("desBar", solicitudServicio.getBarrioDestino().replace("'", ""));
                destino.put("desRef", solicitudServicio.getReferenciaDestino().replace("'", ""));
                destino.put("desCp", solicitudServicio.getCallePrincipalDestino());
                destino.put("desCs", solicitudServicio.getCalleSecundariaDestino());
                destino.put("desDis", solicitudServicio.getDistanciaDestino());
                destino.put("desC", solicitudServicio.getCostoDestino());
                destino.put("desT", solicitudServicio.getTiempoDestino());
                destino.put("ltD", solicitudServicio.getLatitudDestino());
                destino.put("lgD", solicitudServicio.getLongitudDestino());
                destino.put("desSis", solicitudServicio.getDesSis().replace("'", ""));
                destino.put("desSisB", solicitudServicio.getDesSisB().replace("'", ""));
                JSONArray listadestinos = new JSONArray();
                listadestinos.put(destino);

                jsolicitud.put("lD", listadestinos);
            }

            // Maps the chat mode: "3" is sent as "2", while null or any unlisted value is sent as
            // "1".
            if (solicitudServicio.getChat() != null) {
                switch (solicitudServicio.getChat()) {
                    case "1":
                        jsolicitud.put("chat", "1");
                        break;
                    case "2":
                        jsolicitud.put("chat", "2");
                        break;
                    case "3":
                        jsolicitud.put("chat", "2");
                        break;
                    case "0":
                        jsolicitud.put("chat", "0");
                        break;
                    default:
                        jsolicitud.put("chat", "1");
                        break;
                }
            } else {
                jsolicitud.put("chat", "1");
            }
            // The service characteristic goes in first. The payment characteristic is added only
            // if it is non-zero and differs from it, then each additional service's id is added.
            JSONArray listarCaracteristicas = new JSONArray();
            listarCaracteristicas.put(solicitudServicio.getIdCaracteristicaServicio());
            if (solicitudServicio.getIdCaracteristicaFormaPago() != 0 && solicitudServicio.getIdCaracteristicaFormaPago() != solicitudServicio.getIdCaracteristicaServicio()) {
                listarCaracteristicas.put(solicitudServicio.getIdCaracteristicaFormaPago());
            }
            ArrayList<ServicioCategoria> scs = solicitudServicio.getServiciosAdicionales();
            if (scs != null) {
                for (int i = 0; i < scs.size(); i++) {
                    listarCaracteristicas.put(scs.get(i).getiC());
                }
            }
            // Duplicates are dropped through a HashSet, so the sent order need not match the order
            // they were added in.
            jsolicitud.put("caracteristicas", verificarCaracteristicas(listarCaracteristicas));


            // A single configuration entry is built with idCfn fixed to 1 and the request's value.
            if (solicitudServicio.getConfiguracionSolictud() != null) {
                JSONObject confAux = new JSONObject();
                confAux.put("idCfn", 1);
                confAux.put("valor", solicitudServicio.getConfiguracionSolictud().getValor());
                JSONArray listconf = new JSONArray();
                listconf.put(confAux);
                jsolicitud.put("lCfn", verificarConfiguraciones(listconf));
            }

            // An idPago of -2 means none of the four payment keys are sent.
            if (solicitudServicio.getIdPago() != -2) {
                jsolicitud.put("idPago", solicitudServicio.getIdPago());
                jsolicitud.put("idCredito", solicitudServicio.getIdCredito());
                jsolicitud.put("icr", solicitudServicio.getCardReference());
                jsolicitud.put("con", solicitudServicio.getCon());
            }
            String propina = solicitudServicio.getPropina();
            //Aquí antes de agregar la propina se reemplaza la coma por el punto
            if (propina != null) {
                jsolicitud.put("propina", propina.replace(",", "."));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsolicitud;

    }

    /**
     * Falls back to Build.SERIAL when READ_PHONE_STATE is not granted, when the telephony id is
     * null or blank, or when any exception is thrown.
     */
    public String getIdDispositivos(Context context) {
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = Build.SERIAL;
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return id;
            }
            id = telephonyManager.getDeviceId();
            if (id == null || id.trim().equals("")) {
                id = Build.SERIAL;
            }
            return id;
        } catch (Exception exception) {
            return Build.SERIAL;
        }
    }

    /**
     * Returns "not_found" when READ_PHONE_STATE is missing or anything throws. Otherwise it
     * returns a telephony id or a serial fallback.
     */
    public String getIdDispositivo(Context context) {
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = "";
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // On API 26+ only CDMA (MEID) and GSM (IMEI) phones give an id from slot 0. Other
                // phone types leave the id empty, so the serial fallback below is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                        deviceId = telephonyManager.getMeid(0);
                    } else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                        deviceId = telephonyManager.getImei(0);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (telephonyManager.getDeviceId() != null) {
                        deviceId = telephonyManager.getDeviceId(0);
                    } else {
                        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                }
                // The empty string left by the branches above also triggers the serial fallback.
                if (deviceId == null || deviceId.isEmpty()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        deviceId = Build.getSerial();
                    } else {
                        deviceId = Build.SERIAL;
                    }
                }

                return deviceId;
            }
            return "not_found";
        } catch (Exception ex) {
            ex.printStackTrace();
            return "not_found";
        }
    }

    /**
     * Returns null when neither fine nor coarse location is granted. Otherwise it returns only the
     * GPS provider's cached fix, which may also be null, and never requests a fresh fix.
     */
    public Location getLocation(Context context) {
        Location loc = null;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return loc;
        }
        loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return loc;
    }

    /**
     * Entries that cannot be read as int are logged and skipped, and the output holds each
     * distinct id once.
     */
    private JSONArray verificarCaracteristicas(JSONArray listarCaracteristicas) {
        Set<Integer> listaAux = new HashSet<>();
        JSONArray lc = new JSONArray();
        for (int i = 0; i < listarCaracteristicas.length(); i++) {
            try {
                listaAux.add(listarCaracteristicas.getInt(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (int i : listaAux) {
            lc.put(i);
        }
        return lc;
    }

    /**
     * Keeps the first object for each idCfn and drops later ones with the same idCfn. Unreadable
     * entries are logged and skipped.
     */
    private JSONArray verificarConfiguraciones(JSONArray configuraciones) {
        JSONArray sinDuplicados = new JSONArray();
        for (int i = 0; i < configuraciones.length(); i++) {
            try {
                JSONObject dcf = configuraciones.getJSONObject(i);
                if (!existeConfiguracione(sinDuplicados, dcf)) {
                    sinDuplicados.put(dcf);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sinDuplicados;
    }

    /**
     * Returns true as soon as an entry's idCfn equals the new one's. An entry without an int idCfn
     * is logged and counts as no match.
     */
    private boolean existeConfiguracione(JSONArray lista, JSONObject newDc) {
        for (int i = 0; i < lista.length(); i++) {
            try {
                JSONObject dc = lista.getJSONObject(i);
                if (dc.getInt("idCfn") == newDc.getInt("idCfn")) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
