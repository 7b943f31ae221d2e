// Part of the backend stand-in: routes REST requests (form-encoded, as the app's Retrofit
// interfaces send them) to handlers and writes their answers as JSON.
package servidor;

import com.google.gson.Gson;

import io.netty.handler.codec.http.QueryStringDecoder;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Rest {

    public interface Manejador {
        Object atender(Peticion p);
    }

    static class Respuesta {
        final int estado;
        final String tipo;
        final String cuerpo;
        /** Where a redirect sends the client (a handler's answer of type URI). */
        String ubicacion;

        Respuesta(int estado, String tipo, String cuerpo) {
            this.estado = estado;
            this.tipo = tipo;
            this.cuerpo = cuerpo;
        }
    }

    private static class Ruta {
        final String metodo;
        final String[] partes;
        final Manejador manejador;

        Ruta(String metodo, String patron, Manejador manejador) {
            this.metodo = metodo;
            this.partes = patron.split("/");
            this.manejador = manejador;
        }
    }

    private final List<Ruta> rutas = new ArrayList<>();
    private final Gson gson = new Gson();
    /** Every request that reached a handler, as "METHOD path", for tests that check what was sent. */
    public final List<String> recibidas = new ArrayList<>();

    /** patron: a path without leading slash; "{name}" parts are read into the request's values. */
    public void registrar(String metodo, String patron, Manejador manejador) {
        rutas.add(new Ruta(metodo, patron, manejador));
    }

    synchronized Respuesta atender(String metodo, String ruta, Map<String, List<String>> query, String tipo, String cuerpo) {
        String[] partes = ruta.replaceAll("^/+", "").split("/");
        for (Ruta r : rutas) {
            if (!r.metodo.equals(metodo) || r.partes.length != partes.length) continue;
            Map<String, String> valores = new HashMap<>();
            boolean coincide = true;
            for (int i = 0; i < partes.length && coincide; i++) {
                if (r.partes[i].startsWith("{")) {
                    valores.put(r.partes[i].substring(1, r.partes[i].length() - 1), QueryStringDecoder.decodeComponent(partes[i]));
                } else {
                    coincide = r.partes[i].equals(partes[i]);
                }
            }
            if (!coincide) continue;
            for (Map.Entry<String, List<String>> e : query.entrySet()) valores.put(e.getKey(), e.getValue().get(0));
            if (tipo.startsWith("application/x-www-form-urlencoded")) {
                for (Map.Entry<String, List<String>> e : new QueryStringDecoder(cuerpo, false).parameters().entrySet()) {
                    valores.put(e.getKey(), e.getValue().get(0));
                }
            }
            Object respuesta;
            try {
                respuesta = r.manejador.atender(new Peticion(valores, tipo.startsWith("application/json") || cuerpo.startsWith("{") ? cuerpo : null));
            } finally {
                // Recorded once handled, so a test that sees it also sees what it changed in the store.
                recibidas.add(metodo + " " + ruta);
            }
            if (respuesta instanceof URI) {
                Respuesta redireccion = new Respuesta(302, "text/plain", "");
                redireccion.ubicacion = respuesta.toString();
                return redireccion;
            }
            return respuesta instanceof String ? new Respuesta(200, "text/html; charset=utf-8", (String) respuesta)
                    : new Respuesta(200, "application/json; charset=utf-8", gson.toJson(respuesta));
        }
        return new Respuesta(404, "text/plain", "no route " + metodo + " " + ruta);
    }
}
