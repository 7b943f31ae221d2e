/*
 * Holds a set of conditions that Gson reads from JSON, and checks whether every required one is
 * met. The whole object can be stored as JSON, read back and removed, each time in the same
 * "preferencias_extra" SharedPreferences file under a key the caller chooses. The save, load and
 * delete methods must use the same key for one set of conditions.
 */
package com.solnevel.ktxcore.data.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class CondicionesPedidos implements Serializable
{
    // Los nombres cortos de los campos son las claves del JSON que guarda Gson
    private int en;
    /**
     * May be null, and both check methods give a fixed answer in that case.
     */
    private List<Condicion> c;
    private String m;

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public List<Condicion> getC() {
        return c;
    }

    public void setC(List<Condicion> c) {
        this.c = c;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public class Condicion implements Serializable
    {
        /**
         * Together with o, this decides the checks: a condition counts as unmet only when en is 0
         * and o is 1.
         */
        private int en;
        private String m;
        private int o;

        public Condicion (int en, String m)
        {
            this.en = en;
            this.m = m;
        }

        public int getEn() {
            return en;
        }

        public void setEn(int en) {
            this.en = en;
        }

        public String getM() {
            return m;
        }

        public void setM(String m) {
            this.m = m;
        }

        public int getO() {
            return o;
        }

        public void setO(int o) {
            this.o = o;
        }
    }

    /**
     * Returns true only when the list exists and no entry has en 0 with o 1. An empty list gives
     * true and a null list gives false. For example, [(en 1, o 1), (en 0, o 0)] gives true, but
     * [(en 0, o 1)] gives false.
     */
    public boolean comprobarEstado()
    {
        if(c != null)
        {
            for (Condicion condition : c)
            {
                if(condition.getEn() == 0 && condition.getO() == 1)
                    return false;
            }
            return true;
        }else
            return false;
    }

    /**
     * Always returns the opposite of comprobarEstado. A null list gives true, an empty list gives
     * false, and any entry with en 0 and o 1 gives true.
     */
    public boolean comprobarObligatorio()
    {
        if(c != null)
        {
            for (Condicion condition : c)
            {
                if(condition.getEn() == 0 && condition.getO() == 1)
                    return true;
            }
            return false;
        }else
            return true;
    }

    /**
     * The whole object is serialized and replaces any earlier value under the same name. apply()
     * writes to disk in the background.
     */
    public static void guardarCondicionesPedidos(CondicionesPedidos condicionesPedidos, String nombre, Context context)
    {
        SharedPreferences.Editor editorPreferences =
                context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        editorPreferences.putString(nombre, gson.toJson(condicionesPedidos));
        editorPreferences.apply();
    }

    public static CondicionesPedidos obtenerCondicionesPedidos(String nombre, Context context)
    {
        SharedPreferences preferences= context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        // Reads from the same file name that guardarCondicionesPedidos writes to, which is what
        // lets a saved set be read back.
        String condiciones = preferences.getString(nombre,"");
        Gson gson = new Gson();
        return gson.fromJson(condiciones, CondicionesPedidos.class);
    }

    /**
     * remove() deletes only the entry saved under nombre in the "preferencias_extra" file.
     */
    public static void borrarCondiciones (String nombre, Context context)
    {
        SharedPreferences.Editor editorPreferences =
                context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE).edit();
        editorPreferences.remove(nombre);
        editorPreferences.apply();
    }
}
