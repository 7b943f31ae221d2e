package com.solnevel.ktxcore.sdk.util;

public class CronometroRastreo implements Runnable{
    public final String TAG = CronometroRastreo.class.getName();

    private volatile boolean isStarted;
    private CronometroListener cronometroListener;

    private volatile boolean finalizarCronometro;

    /**
     * Metodo publico para asignar el listener del cronometro
     * @param cronometroListener
     */
    public void setCronometroListener(CronometroListener cronometroListener) {
        this.cronometroListener = cronometroListener;
    }

    /**
     * Metodo sobreescrito para correr el cronometro
     */
    @Override
    public void run() {
        // onChange fires at once and then every 10 s on the worker thread, so listeners must post
        // UI work themselves. stop() takes effect after the current sleep.
        while (!finalizarCronometro) {
            if (cronometroListener != null) {
                cronometroListener.onChange();
            }
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Cleared only when the loop exits, so a start() called before then does nothing.
        isStarted = false;
        finalizarCronometro = false;
    }

    /**
     * Metodo publico para inicializar el cronometro de rastreo en segundo plano
     */
    public void start() {
        if (!isStarted) {
            isStarted = true;
            new Thread(this).start();
        }
    }

    /**
     * Metodo publico para detner el cronometro en cualquier momento
     */
    public void stop() {
        finalizarCronometro = true;
    }

    /**
     * Interface para manejo del cronometro
     */
    public interface CronometroListener{
        void onChange();
    }

}
