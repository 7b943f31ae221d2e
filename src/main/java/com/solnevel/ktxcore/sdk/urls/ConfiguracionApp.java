/*
 * Holds the app's server and image addresses plus two feature flags, and copies every address into
 * a matching static field of Constantes so that code reading Constantes directly sees the same
 * value. The constructor takes each current Constantes value and passes it through its setter, so
 * building an instance writes those values straight back. Each later address setter updates both
 * this instance and the process-wide static. The two boolean flags stay on the instance only.
 */
package com.solnevel.ktxcore.sdk.urls;

import com.solnevel.ktxcore.sdk.Constantes;

public class ConfiguracionApp {

    private boolean pagoDineroElectronico;
    private boolean isModoDesarrollador;
    private String urlImg;
    private String urlServerEspejo;
    private String urlServerGeodecoder;
    private String urlServerNotificaciones;
    private String urlUploadImg;

    /**
     * A new instance copies whatever the globals hold at that moment. If an earlier instance's
     * setter has changed a global, a later instance starts from the changed value, not the
     * original one.
     */
    public ConfiguracionApp(){
        setUrlServerEspejo(Constantes.urlServerEspejo);
        setUrlImg(Constantes.urlBaseImagenes);
        setUrlUploadImg(Constantes.url_imagenPerfilUpload);
        setUrlServerGeodecoder(Constantes.urlServerDireccion);
        setUrlServerNotificaciones(Constantes.urlServerNotificaciones);
    }

    public String getUrlServerNotificaciones() {
        return urlServerNotificaciones;
    }

    public void setUrlServerNotificaciones(String urlServerNotificaciones) {
        this.urlServerNotificaciones = urlServerNotificaciones;
        // The write-through reaches only the static, not other instances. After this call, another
        // ConfiguracionApp's getter still returns its own older field while Constantes holds the
        // new value.
        Constantes.urlServerNotificaciones = urlServerNotificaciones;
    }

    public String getUrlUploadImg() {
        return urlUploadImg;
    }

    public void setUrlUploadImg(String urlUploadImg) {
        this.urlUploadImg = urlUploadImg;
        Constantes.url_imagenPerfilUpload = urlUploadImg;
    }

    public String getUrlServerEspejo() {
        return urlServerEspejo;
    }

    public void setUrlServerEspejo(String urlServerEspejo) {
        this.urlServerEspejo = urlServerEspejo;
        Constantes.urlServerEspejo = urlServerEspejo;

    }

    public String getUrlServerGeodecoder() {
        return urlServerGeodecoder;
    }

    public void setUrlServerGeodecoder(String urlServerGeodecoder) {
        this.urlServerGeodecoder = urlServerGeodecoder;
        // This getter/setter pair is backed by Constantes.urlServerDireccion, the static the
        // constructor reads for it.
        Constantes.urlServerDireccion = urlServerGeodecoder;
    }

    public boolean isModoDesarrollador() {
        return isModoDesarrollador;
    }

    public void setModoDesarrollador(boolean modoDesarrollador) {
        // Unlike the address setters, the two flags are not copied into Constantes.
        isModoDesarrollador = modoDesarrollador;
    }

    public boolean isPagoDineroElectronico() {
        return pagoDineroElectronico;
    }

    public void setPagoDineroElectronico(boolean pagoDineroElectronico) {
        this.pagoDineroElectronico = pagoDineroElectronico;
    }

    public String getUrlImg() {
        return urlImg;
    }

    public void setUrlImg(String urlImg) {
        this.urlImg = urlImg;
        Constantes.urlBaseImagenes = urlImg;
    }
}
