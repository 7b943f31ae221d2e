package com.solnevel.ktxcore.sdk.util;

public class Cronometro implements Runnable{
    public final String TAG = Cronometro.class.getName();

    private boolean isStarted;
    private CronometroListener cronometroListener;
    protected int minutos = 3;
    protected int segundos = 0;
    /**
     * Computed once at construction: 3*60 + 0 = 180. It is not reset after stop(), so a restart
     * continues from the remaining count.
     */
    protected int tiempoEspera = (minutos*60) + segundos;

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
        String tiempo;

        // Runs on the worker thread, and onChange is called there. The first call carries the
        // starting value; after that, each 1 s sleep lowers tiempoEspera by one. The count does
        // not stop at zero; only stop() ends the loop.
        while (!finalizarCronometro) {
            // Example: 125 gives minutos 2 and segundos 5, so tiempo is "02:05 min".
            minutos = tiempoEspera / 60;
            segundos = tiempoEspera % 60;

            if(minutos<10)
                tiempo = (minutos < 10)? "0" + String.format("%d:", minutos) : String.format("%d:", minutos);
            else
                tiempo = (minutos < 10)? "0" + String.format("%d:", minutos) : String.format("%d:", minutos);

            tiempo += (segundos < 10)? ("0" + segundos) : segundos;
            tiempo += " min";
            if (cronometroListener != null) {
                cronometroListener.onChange(tiempoEspera,tiempo);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            tiempoEspera--;
        }
        // Reset so start() can launch a new thread. Until this runs, start() does nothing.
        isStarted = false;
        finalizarCronometro = false;
    }

    /**
     * Metodo publico para inicializar el cronometro en segundo plano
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
        void onChange(int tiempo, String tiempoProlongado);
    }
}
