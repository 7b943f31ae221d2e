// Part of the backend stand-in: the values of one REST request (form fields, query and path).
package servidor;

import java.util.Map;

public class Peticion {
    private final Map<String, String> valores;
    /** The raw body when the app sent JSON. */
    public final String json;

    Peticion(Map<String, String> valores, String json) {
        this.valores = valores;
        this.json = json;
    }

    public String texto(String nombre) {
        return valores.get(nombre);
    }

    public int entero(String nombre) {
        String v = valores.get(nombre);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    public double decimal(String nombre) {
        String v = valores.get(nombre);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }
}
