/*
 * Shared static settings for the app: a preferences name, a storage root path, key strings, server
 * base URLs, and upload paths relative to those servers. The upload paths have no scheme or host,
 * so they only work once joined to one of the base URLs. The base URLs and relative paths all end
 * in "/", so a file or folder name can be appended directly.
 */
package com.solnevel.ktxcore.sdk;

import android.os.Environment;

public class Constantes {
    public static final String PREFERENCES_USER_EXTRA = "com.solnevel.ktaxi.preferencias_extra";
    /**
     * Computed once, when the class is first loaded. Later changes to external storage are not
     * reflected here. The trailing "/" lets callers append a file name without adding a separator.
     */
    public static final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

    /**
     * Key strings. No code in this class reads them, so their meaning depends on the callers that
     * pass them.
     */
    public static final String DATOS_TAXIMETRO = "datosTaximetro";

    public static final String ID_SHORTCUT_FAVORITOS = "shortcutFavoritos";

    // REDES
    public static  String urlServerDireccion            = "http://research.example:3000/";

    /**
     * These server fields are static but not final, unlike the constants above. Any code can
     * reassign them at runtime, and every later reader sees the new value.
     */
    public static  String urlServer                     = "https://api.example/";
    public static  String urlServerProduccion           = "https://api.example/";

    public static  String urlServerDesarrollo           = "http://test.example/";
    public static  String urlServerEspejo               = "http://203.0.113.10:8080/";
    public static  String urlServerNotificaciones       = "http://test.example:80/";


    //Servidor de imagenes
    public static  String url_imagenPerfilUpload =      "http://images.example/img/uploads/clientes/putImage.php";
    public static  String url_imagenes =                "https://static.example/app/img/uploads/etiquetas/cliente/";
    public static  String urlProduccionSeguro           = "https://api.example/";
    public static  String urlProduccion                 = "http://api.example/";
    public static  String ipProduccion                  = "http://203.0.113.10/";
    public static  String ipNodeProduccion              = "http://203.0.113.10:8080/";

    public static  String urlDesarrolloSeguro           = "https://test.example/";
    public static  String urlDesarrollo                 = "http://test.example/";
    public static  String ipDesarrollo                  = "http://203.0.113.20/";
    public static  String ipNodeDesarrollo              = "http://203.0.113.20:8080/";
    public static  String urlDesarrolloRespaldo         = "http://test.example/";

    /**
     * These relative paths are meant to be appended to a base URL such as urlBaseImagenes. They
     * end in "/" except urlRutaPerfilUpload, which names a script rather than a folder.
     */
    public static  String urlRutaVehiculos =            "uploads/vehiculos/";
    public static  String urlRutaAgenda =               "uploads/agenda/";
    public static  String urlRutaServicios =            "uploads/servicios/";
    public static  String urlRutaPublicidades =         "uploads/publicidades/";
    public static  String urlRutaPerfil =               "uploads/clientes/";
    public static  String urlRutaPerfilUpload =         "uploads/clientes/putImage.php";
    public static  String urlRutaPerfilTaxista =        "uploads/people/";
    public static  String urlRutaLogoEmpresa =          "uploads/empresas/";
    public static  String urlRutaLugares =              "uploads/lugares/";
    public static  String urlRutaInsignias =            "uploads/insignias/";

    /**
     * Both base URLs end in "/", so a relative path from the urlRuta* group can be concatenated
     * directly.
     */
    public static String urlBaseImagenes =                "https://static.example/app/img/";
    public static String urlBaseImagenesDesarrollo =      "https://static.example/DES/app/img/";
}
