/*
 * Takes a one-time snapshot of device and app state when constructed: network type and operator,
 * battery percentage, whether GPS is on, Wi-Fi or mobile, app and OS version, maker and device.
 * The constructor calls each private query once and stores the result in a field. toJson
 * serializes those fields under fixed keys, and the setters let a caller overwrite any value
 * before that. The stored values are never refreshed; only getVersionCode asks the package manager
 * again, through the Context kept in a field.
 */
package com.solnevel.ktxcore.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Metadata
{
    /**
     * Raw TelephonyManager network type code. getNombreTipoRed maps it to a readable label, while
     * toJson sends the number as it is.
     */
    private int tipoRed; // Network type
    private String proveedorRed; // Operadora
    private int nivelBateria; // GetBattery Level
    private int isGps; // 1 - GPS activo, 0 - GPS inactivo
    private int coneccionActiva;// 1 - Wi-Fi, 2 - Datos móviles
    private String versionApp;// Version de app
    private String versionSO; // Version del sistema operativo
    private String marcaDispositivo;
    private String modeloDispositivo;
    /**
     * Kept after construction because getVersionCode reads the package manager on every call.
     */
    private Context context;

    /**
     * The context must be assigned first because every Internal query below reads it. The
     * remaining calls are independent of each other, so their order does not matter.
     */
    public Metadata(Context context){
        this.context = context;
        tipoRed = getNetworkTypeInternal();
        proveedorRed = getNetworkProviderInternal();
        nivelBateria = getBatteryLevelInternal();
        versionApp = getVersionAppInternal();
        isGps = isGPSInternal();
        coneccionActiva = getConectionActiveInternal();
        versionSO = getVersionSOInternal();
        marcaDispositivo = getMarcaDispositivoInternal();
        modeloDispositivo = getModeloDispositivoInternal();
    }

    /**
     * Builds a new JSON object from the stored fields on each call, so values changed through the
     * setters appear in the next result. If a put throws, the stack trace is printed and the
     * object is returned holding only the keys added before the failure.
     */
    public JSONObject toJson() {
        JSONObject datosMetaData = new JSONObject();
        try {
            datosMetaData.put("versionKtaxi",versionApp);/*Versión de la app*/
            datosMetaData.put("versionSo",versionSO);
            datosMetaData.put("marca",marcaDispositivo);
            datosMetaData.put("modelo",modeloDispositivo);
            datosMetaData.put("nivelBateria",nivelBateria);/*(porcentaje de la batería)*/
            datosMetaData.put("operadora",proveedorRed);/*(Operadora)*/
            datosMetaData.put("tipoConexion",coneccionActiva); /*(Wi-Fi o Datos moviles)*/
            datosMetaData.put("tipoRed",tipoRed);
            datosMetaData.put("usandoGps",isGps);/*get de si está usando GPS*/
            // The platform id is the constant 1 in every object this method builds, whatever the
            // fields hold.
            datosMetaData.put("idPlataformaKtaxi",1);/*id de la plataforma de k-taxi (Por ejemplo, ANDROID)*/
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datosMetaData;
    }

    public int getTipoRed() {
        return tipoRed;
    }

    public void setTipoRed(int tipoRed) {
        this.tipoRed = tipoRed;
    }

    public String getProveedorRed() {
        return proveedorRed;
    }

    public void setProveedorRed(String proveedorRed) {
        this.proveedorRed = proveedorRed;
    }

    public int getNivelBateria() {
        return nivelBateria;
    }

    public void setNivelBateria(int nivelBateria) {
        this.nivelBateria = nivelBateria;
    }

    public int getIsGps() {
        return isGps;
    }

    public void setIsGps(int isGps) {
        this.isGps = isGps;
    }

    public int getConeccionActiva() {
        return coneccionActiva;
    }

    public void setConeccionActiva(int coneccionActiva) {
        this.coneccionActiva = coneccionActiva;
    }

    public String getVersionApp() {
        return versionApp;
    }

    public void setVersionApp(String versionApp) {
        this.versionApp = versionApp;
    }

    public String getVersionSO() {
        return versionSO;
    }

    public void setVersionSO(String versionSO) {
        this.versionSO = versionSO;
    }

    public String getMarcaDispositivo() {
        return marcaDispositivo;
    }

    public void setMarcaDispositivo(String marcaDispositivo) {
        this.marcaDispositivo = marcaDispositivo;
    }

    public String getModeloDispositivo() {
        return modeloDispositivo;
    }

    public void setModeloDispositivo(String modeloDispositivo) {
        this.modeloDispositivo = modeloDispositivo;
    }

    /**
     * Maps the stored code, not a live reading, so calling setTipoRed first changes the label. Any
     * code without a case here yields Unknown, including NETWORK_TYPE_UNKNOWN and types such as
     * NR.
     */
    public String getNombreTipoRed() {
        String tipo = "Unknown";
        switch (tipoRed) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                tipo = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                tipo = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                tipo = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                tipo = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                tipo = "GPRS";
            break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                tipo = "CDMA";
            break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                tipo = "EVDO rev. 0";
            break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                tipo = "EVDO rev. A";
            break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                tipo = "EVDO rev. B";
            break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                tipo = "HSPA+";
            break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                tipo = "iDen";
            break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                tipo = "eHRPD";
            break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                tipo = "HSUPA";
            break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                tipo = "HSDPA";
            break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                tipo = "LTE";
            break;
        }
        return tipo;
    }

    /**
     * Reads the data network type once; the constructor keeps it in tipoRed.
     */
    private int getNetworkTypeInternal() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkType();
    }

    /**
     * Returns the operator name reported by TelephonyManager, which toJson sends under the
     * operadora key.
     */
    private String getNetworkProviderInternal() {

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    /**
     * Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
     * listening for later ones. The method then turns level over scale into a whole percentage.
     */
    private int getBatteryLevelInternal() {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = 0;
        int scale = 0;
        try {
            // If no sticky intent comes back, this line throws and the catch prints it, leaving
            // level and scale at 0. Neither is then -1, so 0f/0f gives NaN and the cast returns 0.
            level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        // The fallback of 50 percent is used when either extra is missing, which the -1 defaults
        // signal.
        float porcentaje = 50;
        // Example: level 45 and scale 100 give 45.0 and return 45, and level 3 with scale 4
        // returns 75. The cast truncates, so 2 of 3 returns 66.
        if(level != -1 && scale != -1  )
            porcentaje= ((float) level / (float) scale) * 100.0f;
        return (int) porcentaje;
    }

    /**
     * Returns this app's own versionName, or an empty string if the package manager cannot find
     * the package.
     */
    private String getVersionAppInternal() {
        String versionApp = "";
        try {
            versionApp = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException nameNotFounEx) {
        }
        return versionApp;
    }

    /**
     * Unlike the other values, this one is not cached. Each call queries the package manager again
     * and falls back to 1 if the package is not found.
     */
    public int getVersionCode() {
        int versionCode = 1;
        try {
            versionCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException nameNotFounEx) {
        }
        return versionCode;
    }

    /**
     * Encodes whether the GPS provider is enabled as 1 or 0, the integer form toJson sends under
     * usandoGps.
     */
    private int isGPSInternal() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGps) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Checks only the Wi-Fi network: it returns 1 when Wi-Fi is connected and 2 otherwise. A
     * device with no connection at all therefore also reports 2.
     */
    private int getConectionActiveInternal(){
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        int tipoConexion = 2;
        if (networkInfo.isConnected()) {
            tipoConexion = 1;
        }
        return tipoConexion;
    }

    private String getVersionSOInternal(){
        return Build.VERSION.RELEASE;
    }

    private String getMarcaDispositivoInternal(){
        return Build.MANUFACTURER;
    }

    private String getModeloDispositivoInternal(){
        return Build.DEVICE;
    }
}
