/*
 * Writes one of eight fixed tariff sets into the private "datosTaximetro" preferences file, one
 * method per city. Each method stores the same four rates, tarifaKmRecorrido, tarifaMinEsp,
 * tarifaArra and tarifaCarMin, each with a Diurno and a Nocturno key. It then sets
 * "taximetroConfigOk" and an integer "ciudad" from 0 to 7. Every call overwrites the keys written
 * by the one before, so the last method called decides the stored tariff. TaximetroActivity calls
 * these methods from its city spinner and maps "ciudad" back to a city name to restore the
 * selection.
 */
package com.solnevel.ktxcore.modulos.taximetro;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfiguracionTaximetro
{

    /**
     * Kept only to open the preferences file on each call. TaximetroActivity passes the
     * application context, so holding it does not keep an activity alive.
     */
    private Context context;

    public ConfiguracionTaximetro(Context context)
    {
        this.context=context;
    }

    /**
     * Stores the Loja set and "ciudad" 0. The number is the city's position in
     * TaximetroActivity.CIUDADES_TARIFA, so changing it here means changing that array too.
     */
    public void cargarTarifaLoja()
    {
        // The file name must match the one the activity and the meter read. MODE_PRIVATE keeps it
        // inside this app.
        SharedPreferences preferenciasTaximetro =
                context.getSharedPreferences("datosTaximetro", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferenciasTaximetro.edit();

        // Rates are kept as decimal strings, so every reader has to parse them. Day and night
        // values share a name and differ only in the Diurno or Nocturno suffix.
        editor.putString("tarifaKmRecorridoDiurno", "0.33");
        editor.putString("tarifaMinEspDiurno","0.07");
        editor.putString("tarifaArraDiurno","0.40");
        editor.putString("tarifaCarMinDiurno","1.25");

        editor.putString("tarifaKmRecorridoNocturno", "0.35");
        editor.putString("tarifaMinEspNocturno","0.08");
        editor.putString("tarifaArraNocturno","0.50");
        editor.putString("tarifaCarMinNocturno","1.40");

        // The flag marks that a tariff has been written. "ciudad" is read back in
        // TaximetroActivity.onCreate as an index into CIUDADES_TARIFA, so it must stay within 0 to
        // 7.
        editor.putBoolean("taximetroConfigOk",true);
        editor.putInt("ciudad",0);

        // apply() makes the values visible in memory at once and writes them to disk in the
        // background. A reader that opens the same file right after this call already sees the new
        // tariff.
        editor.apply();


    }

    /**
     * Stores the Quito set and "ciudad" 1, overwriting all keys of any earlier call.
     */
    public void cargarTarifaQuito()
    {
        SharedPreferences preferenciasTaximetro =
                context.getSharedPreferences("datosTaximetro", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferenciasTaximetro.edit();

        editor.putString("tarifaKmRecorridoDiurno", "0.40");
        editor.putString("tarifaMinEspDiurno","0.10");
        editor.putString("tarifaArraDiurno","0.50");
        editor.putString("tarifaCarMinDiurno","1.45");

        editor.putString("tarifaKmRecorridoNocturno", "0.50");
        editor.putString("tarifaMinEspNocturno","0.10");
        editor.putString("tarifaArraNocturno","0.50");
        editor.putString("tarifaCarMinNocturno","1.75");

        editor.putBoolean("taximetroConfigOk",true);
        editor.putInt("ciudad",1);

        editor.apply();


    }

    /**
     * Stores the Ibarra set and "ciudad" 2. Here the Nocturno per-kilometre value is lower than
     * the Diurno one.
     */
    public void cargarTarifaIbarra()
    {
        SharedPreferences preferenciasTaximetro =
                context.getSharedPreferences("datosTaximetro", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferenciasTaximetro.edit();

        editor.putString("tarifaKmRecorridoDiurno", "0.48");
        editor.putString("tarifaMinEspDiurno","0.08");
        editor.putString("tarifaArraDiurno","0.40");
        editor.putString("tarifaCarMinDiurno","1.25");

        editor.putString("tarifaKmRecorridoNocturno", "0.44");
        editor.putString("tarifaMinEspNocturno","0.09");
        editor.putString("tarifaArraNocturno","0.44");
        editor.putString("tarifaCarMinNocturno","1.50");

        editor.putBoolean("taximetroConfigOk",true);
        editor.putInt("ciudad",2);

        editor.apply();

    }

    /**
     * Stores the Machala set and "ciudad" 3. The waiting-minute values carry three decimals, so
     * parsing must not assume two.
     */
    public void cargarTarifaMachala()
    {
        SharedPreferences preferenciasTaximetro =
                context.getSharedPreferences("datosTaximetro", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferenciasTaximetro.edit();

        editor.putString("tarifaKmRecorridoDiurno", "0.35");
        editor.putString("tarifaMinEspDiurno","0.007");
        editor.putString("tarifaArraDiurno","0.50");
        editor.putString("tarifaCarMinDiurno","1.40");

        editor.putString("tarifaKmRecorridoNocturno", "0.40");
        editor.putString("tarifaMinEspNocturno","0.010");
        editor.putString("tarifaArraNocturno","0.50");
        editor.putString("tarifaCarMinNocturno","1.60");

        editor.putBoolean("taximetroConfigOk",true);
        editor.putInt("ciudad",3);

        editor.apply();

    }

    /**
     * Stores the Cuenca set and "ciudad" 4. The activity's spinner restores "Cuenca" to position
     * 0, because its label list has no "Cuenca".
     */
    public void cargarTarifaCuenca()
    {
        SharedPreferences preferenciasTaximetro =
                context.getSharedPreferences("datosTaximetro", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferenciasTaximetro.edit();

        editor.putString("tarifaKmRecorridoDiurno", "0.29");
        editor.putString("tarifaMinEspDiurno","0.06");
        editor.putString("tarifaArraDiurno","0.55");
        editor.putString("tarifaCarMinDiurno","1.39");

        editor.putString("tarifaKmRecorridoNocturno", "0.39");
        editor.putString("tarifaMinEspNocturno","0.06");
        editor.putString("tarifaArraNocturno","0.55");
        editor.putString("tarifaCarMinNocturno","1.67");

        editor.putBoolean("taximetroConfigOk",true);
        editor.putInt("ciudad",4);

        editor.apply();

    }

    /**
     * Stores the Santo Domingo set and "ciudad" 5.
     */
    public void cargarTarifaStoDomingo()
    {
        SharedPreferences preferenciasTaximetro =
                context.getSharedPreferences("datosTaximetro", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferenciasTaximetro.edit();

        editor.putString("tarifaKmRecorridoDiurno", "0.37");
        editor.putString("tarifaMinEspDiurno","0.12");
        editor.putString("tarifaArraDiurno","0.50");
        editor.putString("tarifaCarMinDiurno","1.00");

        editor.putString("tarifaKmRecorridoNocturno", "0.46");
        editor.putString("tarifaMinEspNocturno","0.15");
        editor.putString("tarifaArraNocturno","0.62");
        editor.putString("tarifaCarMinNocturno","1.25");

        editor.putBoolean("taximetroConfigOk",true);
        editor.putInt("ciudad",5);

        editor.apply();

    }

    /**
     * Stores the Tulcán set and "ciudad" 6. The Diurno and Nocturno values are identical, so time
     * of day makes no difference to the fare.
     */
    public void cargarTarifaTulcan()
    {
        SharedPreferences preferenciasTaximetro =
                context.getSharedPreferences("datosTaximetro", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferenciasTaximetro.edit();

        editor.putString("tarifaKmRecorridoDiurno", "0.26");
        editor.putString("tarifaMinEspDiurno","0.06");
        editor.putString("tarifaArraDiurno","0.35");
        editor.putString("tarifaCarMinDiurno","1.25");

        editor.putString("tarifaKmRecorridoNocturno", "0.26");
        editor.putString("tarifaMinEspNocturno","0.06");
        editor.putString("tarifaArraNocturno","0.35");
        editor.putString("tarifaCarMinNocturno","1.25");

        editor.putBoolean("taximetroConfigOk",true);
        editor.putInt("ciudad",6);

        editor.apply();

    }

    /**
     * Stores the Cali set and "ciudad" 7. This is the only set written as whole numbers, such as
     * "96", and it still parses as a decimal.
     */
    public void cargarTarifaCali()
    {
        SharedPreferences preferenciasTaximetro =
                context.getSharedPreferences("datosTaximetro", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferenciasTaximetro.edit();

        editor.putString("tarifaKmRecorridoDiurno", "96");
        editor.putString("tarifaMinEspDiurno","49");
        editor.putString("tarifaArraDiurno","26");
        editor.putString("tarifaCarMinDiurno","49");

        editor.putString("tarifaKmRecorridoNocturno", "96");
        editor.putString("tarifaMinEspNocturno","60");
        editor.putString("tarifaArraNocturno","26");
        editor.putString("tarifaCarMinNocturno","60");

        editor.putBoolean("taximetroConfigOk",true);
        editor.putInt("ciudad",7);

        editor.apply();

    }

}
