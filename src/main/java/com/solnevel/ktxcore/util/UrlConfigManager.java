/*
 * Finds a server address that answers by pinging a chain of stored candidates, and falls back to a
 * backup mirror service when all of them fail. verificarUrlInicial starts the chain. Every ping
 * reports to the shared urlListener. On success it saves the answering address as the server URL
 * and tells the optional UrlConfigListener; on failure it uses PETICON_LEVEL to pick the next
 * candidate. Each level step stores its level in the saved UrlConfig. The mirror's answer can
 * restart the chain, replace the server address, or open an update screen.
 */
package com.solnevel.ktxcore.util;

import android.content.Context;
import android.content.Intent;

import com.solnevel.ktxcore.data.models.ResponseRespaldoPing;
import com.solnevel.ktxcore.data.peticiones.UrlManagerBaseRequest;
import com.solnevel.ktxcore.modulos.otros.DialogUpdateActivity;
import com.solnevel.ktxcore.sdk.urls.UrlConfig;
import com.solnevel.ktxcore.sdk.urls.UrlManager;
import com.solnevel.ktxcore.sdk.util.Metadata;

public class UrlConfigManager {

    /**
     * Optional. When null, a successful ping still saves the address but notifies nobody.
     */
    private UrlConfigListener urlConfigListener;

    public void setUrlConfigListener(UrlConfigListener urlConfigListener) {
        this.urlConfigListener = urlConfigListener;
    }

    private Context context;

    public UrlConfigManager(Context context) {
        this.context = context;
    }
    /**
     * This is both the entry point and the restart point of the chain. Resetting the level to -1
     * makes the next failure go to level 0, whatever level an earlier run reached.
     */
    public void verificarUrlInicial() {
        PETICON_LEVEL = -1;
        UrlConfig urlConfig = new UrlManager(context).load();
        String urlActual = urlConfig.getUrlSeguro();
        urlConfig.setUrlServer(urlActual);
        new UrlManager(context);
        UrlManagerBaseRequest r = new UrlManagerBaseRequest(context, urlActual);
        r.ping(urlListener);
    }



    /**
     * Marks which candidate was pinged last: -1 is the secure URL, 0 the stored server URL, 1
     * getUrl, 2 the IP and 3 the node IP. statusFail reads it to choose the next step, so each
     * step sets it before its ping.
     */
    private int PETICON_LEVEL = -1;

    /**
     * One listener is shared by every ping, so the callbacks can tell which candidate failed only
     * from PETICON_LEVEL.
     */
    UrlManagerBaseRequest.UrlListener urlListener = new UrlManagerBaseRequest.UrlListener() {
        @Override
        public void statusOk(String url) {
            // Reloads the config before writing, so fields saved by the level steps, such as the
            // level, are kept while the answering URL becomes the server address.
            UrlManager um = new UrlManager(context);
            UrlConfig urlConfig = um.load();
            urlConfig.setUrlServer(url);
            um.save(urlConfig);
            if (urlConfigListener != null) urlConfigListener.statusOk();
        }

        @Override
        public void statusNoConnect() {

        }

        @Override
        public void statusFail() {
            // Example: if the secure URL and then the stored server URL both fail, the level goes
            // from -1 to 0 to 1, and getUrl is pinged next. After a level-3 failure the mirror
            // check runs without changing the level.
            switch (PETICON_LEVEL) {
                case -1:
                    verificarUrlLevel0();
                    break;
                case 0:
                    verificarUrlLevel1();
                    break;
                case 1:
                    verificarUrlLevel2();
                    break;
                case 2:
                    verificarUrlLevel3();
                    break;
                case 3:
                    verificarEspejo();
                    break;
            }
        }
    };

    private void verificarUrlLevel0() {
        // Set before the ping, so a failure reported for this ping advances to level 1.
        PETICON_LEVEL = 0;
        UrlManager um = new UrlManager(context);
        UrlConfig urlConfig = um.load();
        String urlBase = urlConfig.getUrlServer();
        UrlManagerBaseRequest r = new UrlManagerBaseRequest(context, urlBase);
        r.ping(urlListener);
        // A fresh load is used here, so the level is written onto the latest saved config.
        um = new UrlManager(context);
        urlConfig = um.load();
        urlConfig.setUrlServer(urlBase);
        urlConfig.setNivel(PETICON_LEVEL);
        um.save(urlConfig);
    }

    private void verificarUrlLevel1() {
        PETICON_LEVEL = 1;
        UrlManager um = new UrlManager(context);
        UrlConfig urlConfig = um.load();
        String urlBase = urlConfig.getUrl();
        UrlManagerBaseRequest r = new UrlManagerBaseRequest(context, urlBase);
        r.ping(urlListener);
        um = new UrlManager(context);
        urlConfig = um.load();
        urlConfig.setNivel(PETICON_LEVEL);
        um.save(urlConfig);
    }

    private void verificarUrlLevel2() {
        PETICON_LEVEL = 2;
        UrlManager um = new UrlManager(context);
        UrlConfig urlConfig = um.load();
        String urlBase = urlConfig.getIp();
        UrlManagerBaseRequest r = new UrlManagerBaseRequest(context, urlBase);
        r.ping(urlListener);
        um = new UrlManager(context);
        urlConfig = um.load();
        urlConfig.setNivel(PETICON_LEVEL);
        um.save(urlConfig);
    }

    private void verificarUrlLevel3() {
        PETICON_LEVEL = 3;
        UrlManager um = new UrlManager(context);
        UrlConfig urlConfig = um.load();
        String urlBase = urlConfig.getIpNode();
        UrlManagerBaseRequest r = new UrlManagerBaseRequest(context, urlBase);
        r.ping(urlListener);
        um = new UrlManager(context);
        urlConfig = um.load();
        urlConfig.setNivel(PETICON_LEVEL);
        um.save(urlConfig);
    }

    /**
     * Asks the backup address from getDesarrolloRespaldo what to do, sending the app version.
     */
    private void verificarEspejo() {
        UrlManager um = new UrlManager(context);
        UrlConfig urlConfig = um.load();
        String urlBase = urlConfig.getDesarrolloRespaldo();
        UrlManagerBaseRequest r = new UrlManagerBaseRequest(urlBase);
        r.verificarEspejo(new Metadata(context).getVersionApp(), new UrlManagerBaseRequest.EspejoListener() {
            @Override
            public void onResponse(ResponseRespaldoPing respaldoPing) {
                // Code 0 waits five seconds and restarts the chain. Code 1 opens the update
                // screen. Code 2 saves the returned URL and restarts. Any other code does nothing.
                switch (respaldoPing.getEn()) {
                    case 0:
                        try {
                            // Blocks the thread running this callback for five seconds before
                            // starting over.
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        verificarUrlInicial();
                        break;
                    case 1:
                        actualizar(respaldoPing);
                        break;
                    case 2:
                        // Saved before verificarUrlInicial runs. If the secure URL then fails, its
                        // level-0 step pings the stored server address, which is now this new URL.
                        UrlManager um = new UrlManager(context);
                        UrlConfig urlConfig = um.load();
                        urlConfig.setUrlServer(respaldoPing.getUrl());
                        um.save(urlConfig);
                        verificarUrlInicial();
                        break;
                }
            }

            @Override
            public void onError() {
                try {
                    // On a failed mirror request, also waits five seconds and restarts from the
                    // secure URL.
                    Thread.sleep(5000);
                } catch (InterruptedException ignored) {
                }
                verificarUrlInicial();
            }
        });
    }

    /**
     * Passes the answer's message under the "mensaje" extra. FLAG_ACTIVITY_NEW_TASK is needed
     * because the stored Context may not be an Activity, and starting an activity from a
     * non-Activity context without this flag throws.
     */
    private void actualizar(ResponseRespaldoPing respaldoPing) {
        Intent i = new Intent(context, DialogUpdateActivity.class);
        i.putExtra("mensaje", respaldoPing.getM());
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Called only on success; failure has no callback here.
     */
    public interface UrlConfigListener {
        void statusOk();
    }

}
