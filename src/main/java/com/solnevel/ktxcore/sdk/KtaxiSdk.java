/*
 * Holds one process-wide configuration object, stored by initialiceSdk and read back through
 * getConfiguration. Until initialization runs, each read gets a new default configuration instead.
 */
package com.solnevel.ktxcore.sdk;

/**
 * Configuración preferencias que adminstrará la aplicación
 */
public class KtaxiSdk {
    public static  KtaxiSdk sdk;
    private KtaxiConfiguraction configuraction;

    /**
     * Each call replaces the previous instance. A configuration set earlier is dropped rather than
     * merged.
     */
    public static void initialiceSdk(KtaxiConfiguraction configuraction) {
        sdk = new KtaxiSdk();
        sdk.setConfiguraction(configuraction);
    }

    public static KtaxiConfiguraction getConfiguration() {
        KtaxiConfiguraction configuraction;
        if (sdk != null) {
            configuraction = sdk.getConfiguraction();
        } else {
            // This default is not stored. Each call before initialization returns a new object, so
            // changes made to it are lost.
            configuraction = new KtaxiConfiguraction();
        }
        return configuraction;
    }

    public KtaxiConfiguraction getConfiguraction() {
        return configuraction;
    }

    public void setConfiguraction(KtaxiConfiguraction configuraction) {
        this.configuraction = configuraction;
    }
}
