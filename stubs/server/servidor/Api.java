// Part of the backend stand-in: the REST routes of the app's Retrofit interfaces (data/apis),
// answered from Almacen in the shapes of the app's models (data/models).
package servidor;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.net.URI;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static servidor.Almacen.mapa;

/**
 * Builds one Api bound to the server's store and base URL, then binds every method-and-path pair
 * on the router to a handler that reads the Peticion's fields and answers with maps built by
 * corto, api or sesion. The handlers share the Almacen lists: they find records through primero,
 * buscar and filtrar, which compare values as case-insensitive strings, so an int from the request
 * matches a number or text kept in the store. New records take their ids from almacen.nuevoId, and
 * edits change the stored maps in place. A point's city is the nearest stored city within 100 km.
 * Its street and barrio names are picked from the fixed arrays by the coordinates, and fares,
 * times and polylines are computed from the points given.
 */
class Api {

    private static final String[] AVENIDAS = {"Amazonas", "10 de Agosto", "6 de Diciembre", "Shyris", "América", "Colón", "Patria", "Eloy Alfaro"};
    private static final String[] CALLES = {"Sucre", "Bolívar", "Olmedo", "Rocafuerte", "Mejía", "Chile", "Junín", "Espejo"};
    private static final String[] BARRIOS = {"La Floresta", "San Juan", "El Ejido", "La Vicentina", "Las Casas", "El Batán", "La Magdalena"};

    private final Almacen almacen;
    private final String url;
    private final Random azar = new Random();

    private Api(Almacen almacen, String url) {
        this.almacen = almacen;
        this.url = url;
    }

    static void registrar(Servidor s) {
        new Api(s.almacen, s.url()).rutas(s.rest);
    }

    private void rutas(Rest r) {
        // ApiUrl, ApiDns: this server is its own mirror and holds every address the app stores.
        r.registrar("GET", "ping", p -> mapa("EC", "OK"));
        // An app older than the store's minimum version is asked to update (1); others get this server (2).
        r.registrar("POST", "url/verificar-espejo", p -> version(p.texto("versionApp")) < version(almacen.versionMinima)
                ? corto(1, "Hay una nueva versión de la aplicación (" + almacen.versionMinima + "). Actualízala para seguir pidiendo taxis.")
                : corto(2, "Servidor disponible", "url", url));
        r.registrar("POST", "dns/configuracion", p -> corto(1, "Configuración descargada", "dns", mapa("img", url, "dnsD", url,
                "dnsE", url, "sImgU", url + "uploads/clientes/putImage.php", "dnsN", url)));
        r.registrar("GET", "direccion", p -> mapa("st1", "Av. " + nombre(AVENIDAS, p.decimal("latitud") * 1000),
                "st2", "Calle " + nombre(CALLES, p.decimal("longitud") * 1000)));

        // ApiRegistro
        r.registrar("PUT", "verificar-datos", p -> {
            String clave = dato(p.entero("tipo"));
            return tomado(clave, p.texto("parametro"), 0) == null ? corto(1, "Dato disponible")
                    : corto(0, "El " + clave + " ingresado ya está registrado en otra cuenta.");
        });
        r.registrar("POST", "registrar-cliente", p -> {
            for (int tipo = 1; tipo <= 4; tipo++) {
                if (tomado(dato(tipo), p.texto(dato(tipo)), 0) != null) {
                    return mapa("en", 0, "estado", 2, "mensaje", "El " + dato(tipo) + " ingresado ya está registrado en otra cuenta.");
                }
            }
            int id = almacen.nuevoId();
            String fb = vacio(p.texto("idFacebook")) ? "0" : p.texto("idFacebook");
            Map<String, Object> c = mapa("id", id, "usuario", p.texto("correo"), "cedula", "", "pasaporte", "", "codigoPais", "EC",
                    "image", "", "idCodigoReferido", 0, "estado", 1, "dE", 0, "estadoClaveTemporal", false, "saldo", 0.0);
            c.putAll(campos(p, "nombres", "apellidos", "correo", "celular", "cedula", "pasaporte", "image", "clave", "codigoPais"));
            c.putAll(mapa("idFacebook", fb, "isPhoneValido", p.entero("celularValidado") == 1, "isMailValido", p.entero("correoValidado") == 1,
                    "isMailValidado", p.entero("correoValidado"), "codigo", (letras(p.texto("nombres")).replace(" ", "") + "XXX").substring(0, 3).toUpperCase() + id));
            almacen.clientes.add(c);
            return mapa("en", 1, "estado", 4, "id", id, "usuario", c, "mensaje",
                    "0".equals(fb) ? "Registro exitoso, bienvenido " + c.get("nombres") : "Registro exitoso, su cuenta está vinculada con facebook");
        });

        // ApiSesion, ApiTransicion
        r.registrar("POST", "sesion/login", p -> {
            Map<String, Object> c = primero(almacen.clientes, x -> igual(x.get("celular"), p.texto("usuario")) || igual(x.get("correo"), p.texto("usuario")));
            if (c == null) return sesion(3, "No existe una cuenta con ese celular o correo.", null);
            return igual(c.get("clave"), p.texto("clave")) ? sesion(1, "Bienvenido " + c.get("nombres"), c)
                    : sesion(2, "La contraseña ingresada es incorrecta.", null);
        });
        r.registrar("POST", "sesion/login-facebook", p -> {
            Map<String, Object> c = primero(almacen.clientes, x -> igual(x.get("idFacebook"), p.texto("idFacebook")));
            return c == null ? sesion(0, "No existe una cuenta vinculada con esta cuenta de facebook.", null) : sesion(1, "Bienvenido " + c.get("nombres"), c);
        });
        r.registrar("POST", "sesion/vincular-facebook", p -> {
            Map<String, Object> c = cliente(p), otro = primero(almacen.clientes, x -> igual(x.get("idFacebook"), p.texto("idFacebook")) && x != c);
            if (c == null || otro != null) return sesion(2, "Esta cuenta de facebook ya está vinculada con otro usuario.", null);
            c.put("idFacebook", p.texto("idFacebook"));
            return sesion(1, "Cuenta vinculada con facebook", c);
        });
        r.registrar("POST", "sesion/cerrar", p -> api(1, "Sesión cerrada"));
        r.registrar("POST", "sesion/verificar-clipp", p -> {
            Map<String, Object> c = primero(almacen.clientes, x -> igual(x.get("celular"), p.texto("celular")) || igual(x.get("correo"), p.texto("correo")));
            if (c != null) {
                return igual(c.get("clave"), p.texto("clave")) ? sesion(1, "Bienvenido " + c.get("nombres"), c)
                        : sesion(0, "La contraseña ingresada es incorrecta.", null);
            }
            c = mapa("id", almacen.nuevoId(), "usuario", p.texto("correo"), "apellidos", "", "cedula", "", "pasaporte", "", "codigoPais", "EC",
                    "idFacebook", "0", "estado", 1, "estadoClaveTemporal", false, "saldo", 0.0);
            c.putAll(campos(p, "nombres", "celular", "correo", "clave"));
            almacen.clientes.add(c);
            Map<String, Object> res = sesion(1, "Cuenta creada, bienvenido " + c.get("nombres"), c);
            res.put("en", 2);
            return res;
        });
        r.registrar("POST", "transicion/login-preregistro", p -> {
            Map<String, Object> c = primero(almacen.clientes, x -> !vacio(p.texto("imei")) && igual(x.get("imei"), p.texto("imei")));
            return c == null ? sesion(0, "No hay una cuenta registrada en este dispositivo.", null) : sesion(1, "Bienvenido de nuevo, " + c.get("nombres"), c);
        });
        r.registrar("POST", "transicion/preregistrar", p -> {
            Map<String, Object> pre = preregistro(p);
            if (pre != null) return corto(-1, "Ya tiene un preregistro en esta aplicación.", "clave", pre.get("clave"));
            pre = campos(p, "#idCliente", "#idAplicativoDestino", "imei", "celular", "correo");
            pre.put("clave", String.valueOf(100000 + azar.nextInt(900000)));
            almacen.preregistros.add(pre);
            return corto(1, "Preregistro realizado.", "clave", pre.get("clave"));
        });
        r.registrar("POST", "transicion/verificar-preregistro", p -> {
            Map<String, Object> pre = preregistro(p);
            return pre == null ? corto(-1, "No tiene un preregistro en esta aplicación.") : corto(1, "Preregistro activo.", "clave", pre.get("clave"));
        });

        // ApiCliente
        r.registrar("POST", "cliente/recuperar-clave", p -> {
            Map<String, Object> c = primero(almacen.clientes, x -> igual(x.get("correo"), p.texto("correo")) || igual(x.get("celular"), p.texto("correo")));
            if (c == null) return api(0, "No existe una cuenta con ese correo o celular.");
            String temporal = String.valueOf(100000 + azar.nextInt(900000));
            c.put("clave", md5(temporal));
            c.put("estadoClaveTemporal", true);
            almacen.correos.add(mapa("correo", c.get("correo"), "asunto", "Recuperación de contraseña", "mensaje", "Su contraseña temporal es " + temporal));
            return api(1, "Enviamos una contraseña temporal a " + c.get("correo") + ".");
        });
        r.registrar("POST", "cliente/cambiar-clave", p -> {
            Map<String, Object> c = cliente(p);
            if (c == null) return api(0, "Cliente no encontrado.");
            c.put("clave", p.texto("clave"));
            c.put("estadoClaveTemporal", false);
            return api(1, "Su contraseña fue actualizada.");
        });
        r.registrar("POST", "cliente/editar-perfil", p -> {
            Map<String, Object> c = cliente(p);
            if (c == null) return api(0, "Cliente no encontrado.");
            for (int tipo = 1; tipo <= 3; tipo++) {
                if (tomado(dato(tipo), p.texto(dato(tipo)), (int) c.get("id")) != null) {
                    return api(2, "El " + dato(tipo) + " ingresado ya está registrado en otra cuenta.");
                }
            }
            c.putAll(campos(p, "nombres", "apellidos", "correo", "celular", "image", "cedula", "idFacebook", "codigoPais"));
            c.putAll(mapa("isPhoneValido", p.entero("celularValidado") == 1, "isMailValido", p.entero("correoValidado") == 1,
                    "isMailValidado", p.entero("correoValidado")));
            return api(1, "Sus datos fueron actualizados.");
        });
        r.registrar("POST", "uploads/clientes/putImage.php", p -> {
            Map<?, ?> imagen = p.json == null ? mapa() : new Gson().fromJson(p.json, Map.class);
            if (imagen.get("nombreImage") != null) almacen.imagenes.put((String) imagen.get("nombreImage"), (String) imagen.get("encodedImage"));
            return api(1, "Imagen guardada", "result", imagen.get("nombreImage"));
        });
        r.registrar("POST", "cliente/editar-pin", p -> guardar(cliente(p), "pinCliente", p.texto("pin"), "Su PIN fue actualizado."));
        r.registrar("POST", "cliente/comprobar-correo", p -> {
            Map<String, Object> c = cliente(p);
            return c != null && Integer.valueOf(1).equals(c.get("isMailValidado")) ? corto(1, "Su correo está validado.")
                    : corto(0, "Su correo aún no ha sido validado.");
        });
        r.registrar("POST", "cliente/editar-correo", p -> {
            Map<String, Object> c = cliente(p);
            if (c == null || tomado("correo", p.texto("correo"), (int) c.get("id")) != null) return corto(0, "El correo ingresado ya está registrado en otra cuenta.");
            c.putAll(mapa("correo", p.texto("correo"), "isMailValidado", 0, "isMailValido", false));
            return corto(1, "Su correo fue actualizado.");
        });
        r.registrar("POST", "cliente/enviar-validacion-correo", p -> {
            Map<String, Object> c = cliente(p);
            if (c == null) return corto(0, "Cliente no encontrado.");
            almacen.correos.add(mapa("correo", c.get("correo"), "asunto", "Valide su correo", "mensaje",
                    "Abra este enlace para validar su correo: " + url + "cliente/validar-correo/" + c.get("id")));
            return corto(1, "Enviamos un enlace de validación a " + c.get("correo") + ".");
        });
        // The link of the validation mail.
        r.registrar("GET", "cliente/validar-correo/{idCliente}", p -> {
            Map<String, Object> c = cliente(p);
            if (c == null) return "Enlace no válido.";
            c.putAll(mapa("isMailValidado", 1, "isMailValido", true, "estado", 1));
            return "Su correo " + c.get("correo") + " fue validado.";
        });

        // ApiCodigoReferido
        r.registrar("POST", "referidos/consultar-codigo", p -> {
            Map<String, Object> c = primero(almacen.clientes, x -> igual(x.get("codigo"), p.texto("codigo")));
            return c == null ? corto(0, "El código ingresado no existe.") : corto(1, "Código de " + c.get("nombres") + " aceptado.", "idCodigo", c.get("id"));
        });
        r.registrar("POST", "referidos/registrar", p -> guardar(cliente(p), "idCodigoReferido", p.entero("idCodigo"), "Su código de referido fue registrado."));
        r.registrar("POST", "referidos/listar-codigos", p -> {
            Map<String, Object> c = cliente(p);
            if (c == null) return corto(0, "Cliente no encontrado.");
            int referidos = filtrar(almacen.clientes, "idCodigoReferido", c.get("id")).size();
            return corto(1, "", "titulo", "Comparte tu código", "mensaje", "Invita a tus amigos con tu código de referido.", "label", "Tus códigos",
                    "lC", Almacen.lista(mapa("codigo", c.get("codigo"))), "lI", Almacen.lista(mapa("numero", referidos, "nombre", "Amigos referidos",
                            "insignia", "referidos.png", "mensajeInsignia", "Has referido a " + referidos + " amigos.")));
        });

        // ApiPush
        r.registrar("POST", "push/registrar-token", p -> {
            Map<String, Object> c = cliente(p);
            if (c == null) return corto(0, "Cliente no encontrado.");
            // The device now belongs to this client: the login by imei finds it.
            almacen.clientes.forEach(x -> { if (x != c && igual(x.get("imei"), p.texto("imei"))) x.remove("imei"); });
            c.putAll(mapa("token", p.texto("token"), "imei", p.texto("imei")));
            return corto(1, "Token registrado.");
        });

        // ApiServicios, ApiServicioCategorias, ApiTarifario
        r.registrar("POST", "servicios/activos", p -> {
            double lt = p.decimal("latitud"), lg = p.decimal("longitud");
            Map<String, Object> ciudad = ciudad(lt, lg);
            if (ciudad == null) return mapa("en", 0, "m", "Aún no tenemos servicio en esta zona.");
            Map<String, Object> c = cliente(p), respuesta = mapa("en", 1, "idC", ciudad.get("idCiudad"), "nC", ciudad.get("ciudad"),
                    "rC", c == null ? 0 : c.getOrDefault("rol", 0), "nB", nombre(BARRIOS, Math.floor(lt * 100) * 31 + Math.floor(lg * 100)),
                    "s", almacen.servicios, "cnf", almacen.configuracion);
            // The geofenced place whose area holds the point, with its pickup points.
            Map<String, Object> lugar = primero(almacen.geocercas, x -> dentro(lt, lg, ((List<List<Map<String, Object>>>) x.get("limite")).get(0)));
            if (lugar != null) respuesta.put("l", lugar);
            return respuesta;
        });
        r.registrar("POST", "servicios/empresas", p -> {
            double lt = p.decimal("latitud"), lg = p.decimal("longitud");
            List<Map<String, Object>> v = filtrar(almacen.taxis, "idCiudad", p.entero("idCiudad")).stream().map(t -> mapa("i", t.get("idVehiculo"),
                    "lt", t.get("lt"), "lg", t.get("lg"), "d", km(lt, lg, (double) t.get("lt"), (double) t.get("lg")), "tv", 1)).collect(Collectors.toList());
            List<Map<String, Object>> e = filtrar(almacen.empresas, "idCiudad", p.entero("idCiudad"));
            return mapa("en", 1, "aPP", mapa("room", p.entero("room"), "e", e, "v", v), "cC", mapa("room", 0, "e", e));
        });
        r.registrar("POST", "servicios/detalle", p -> {
            Map<String, Object> s = buscar(almacen.servicios, "idSa", p.entero("idServicio"));
            return s == null ? corto(0, "Servicio no encontrado.")
                    : corto(1, "", "dS", mapa("nS", s.get("nS"), "iS", s.get("icoServicio"), "dC", s.get("m"), "dL", s.get("d")));
        });
        r.registrar("POST", "servicios/categorias", p -> {
            List<Map<String, Object>> l = filtrar(almacen.serviciosAdicionales, "idSa", p.entero("idServicio"));
            return l.isEmpty() ? corto(0, "Este servicio no tiene servicios adicionales.") : corto(1, "", "lC", l);
        });
        r.registrar("POST", "tarifario/obtener", p -> {
            List<Map<String, Object>> l = filtrar(almacen.tarifas, "idCiudad", p.entero("idCiudad"));
            return l.isEmpty() ? corto(0, "Aún no hay tarifario para esta ciudad.") : corto(1, "", "lO", l);
        });

        // ApiDestino
        r.registrar("POST", "destino/lugares-cercanos", p -> {
            String criterio = letras(p.texto("criterio")).toLowerCase();
            List<Map<String, Object>> l = almacen.lugares.stream().filter(x -> igual(x.get("idCiudad"), p.entero("idCiudad"))
                    && letras(x.get("dP") + " " + x.get("dS")).toLowerCase().contains(criterio))
                    .map(x -> mapa("dP", x.get("dP"), "dS", x.get("dS"))).collect(Collectors.toList());
            return l.isEmpty() ? api(0, "No encontramos lugares para \"" + p.texto("criterio") + "\".") : api(1, "", "lC", l);
        });
        r.registrar("POST", "destino/coordenadas-lugar", p -> {
            // The app sends the place's street followed by its name (MapaDestino.seleccionDestinoItem).
            Map<String, Object> l = primero(almacen.lugares, x -> p.texto("direccion") != null && p.texto("direccion").contains((String) x.get("dP")));
            return l == null ? api(0, "No encontramos ese lugar.") : api(1, "", "l", mapa("lat", l.get("lat"), "lng", l.get("lng")));
        });
        // A shared link (QR code): the link service's landing page; the app reads the favourite from the link itself.
        r.registrar("GET", "enlace", p -> "Abriendo " + p.texto("link"));
        r.registrar("POST", "destino/calcular-valor", p -> {
            double lt = p.decimal("latitudOrigen"), lg = p.decimal("longitudOrigen"), dlt = p.decimal("latitudDestino"), dlg = p.decimal("longitudDestino");
            double km = km(lt, lg, dlt, dlg);
            int minutos = minutos(km);
            Map<String, Object> ciudad = ciudad(lt, lg);
            return corto(1, "", "lP", polilinea(lt, lg, dlt, dlg), "latitudDestino", dlt, "longitudDestino", dlg,
                    "callePrincipalDestino", "Av. " + nombre(AVENIDAS, dlt * 1000), "calleSecundariaDestino", "Calle " + nombre(CALLES, dlg * 1000),
                    "barrioDestino", nombre(BARRIOS, Math.floor(dlt * 100) * 31 + Math.floor(dlg * 100)),
                    "costo", mapa("valor", tarifa(ciudad, km), "moneda", ciudad == null ? "USD" : ciudad.get("moneda")),
                    "tiempoEstimado", mapa("valor", minutos / 60 + ":" + minutos % 60), "distancia", mapa("valor", String.format("%.1f", km), "unidad", "km"),
                    "r", new ArrayList<>());
        });

        // ApiFavoritos, ApiDashbutton
        r.registrar("POST", "favoritos/agregar", p -> {
            Map<String, Object> f = favorito(mapa("id", almacen.nuevoId(), "estado", 1, "fecha", hoy(), "dashbutton", 0,
                    "orden", filtrar(almacen.favoritos, "idCliente", p.entero("idCliente")).size()), p);
            almacen.favoritos.add(f);
            return api(1, "Favorito guardado.", "idFavorito", f.get("id"));
        });
        r.registrar("POST", "favoritos/editar", p -> {
            Map<String, Object> f = buscar(almacen.favoritos, "id", p.entero("idFavorito"));
            if (f == null) return api(0, "El favorito no existe.");
            favorito(f, p);
            return api(1, "Favorito actualizado.");
        });
        r.registrar("POST", "favoritos/eliminar", p -> almacen.favoritos.removeIf(x -> igual(x.get("id"), p.entero("idFavorito")))
                ? api(1, "Favorito eliminado.") : api(0, "El favorito no existe."));
        r.registrar("POST", "favoritos/listar", p -> pagina(favoritos(p.entero("idCliente")), p.entero("desde"), p.entero("cantidad")));
        r.registrar("POST", "favoritos/contar", p -> mapa("registros", filtrar(almacen.favoritos, "idCliente", p.entero("idCliente")).size()));
        r.registrar("POST", "favoritos/ordenar", p -> {
            Map<String, Object> f = buscar(almacen.favoritos, "id", p.entero("idFavorito"));
            if (f == null) return corto(0, "El favorito no existe.");
            List<Map<String, Object>> l = favoritos((int) f.get("idCliente"));
            l.remove(f);
            l.add(Math.max(0, Math.min(p.entero("posicion"), l.size())), f);
            for (int i = 0; i < l.size(); i++) l.get(i).put("orden", i);
            return corto(1, "Orden actualizado.");
        });
        r.registrar("POST", "dashbutton/vincular", p -> {
            Map<String, Object> f = buscar(almacen.favoritos, "id", p.entero("idFavorito"));
            if (f == null) return corto(0, "El favorito no existe.");
            for (Map<String, Object> x : filtrar(almacen.favoritos, "serialNumber", p.texto("serial"))) x.putAll(mapa("dashbutton", 0, "serialNumber", null));
            f.putAll(mapa("dashbutton", 1, "serialNumber", p.texto("serial")));
            return corto(1, "Dashbutton vinculado con " + f.get("alias") + ".");
        });

        // ApiRecordatorio
        String[] recordatorio = {"#idCliente", "#idCiudad", "nombre", "sonara", "referencia", "barrio", "callePrincipal", "calleSecundaria",
                "~latitud", "~longitud", "#idAplicativo"};
        r.registrar("POST", "recordatorios/agregar", p -> {
            Map<String, Object> x = campos(p, recordatorio);
            x.put("idClienteAlarma", almacen.nuevoId());
            almacen.recordatorios.add(x);
            return corto(1, "Recordatorio guardado.", "idClienteAlarma", x.get("idClienteAlarma"));
        });
        r.registrar("POST", "recordatorios/editar", p -> {
            Map<String, Object> x = buscar(almacen.recordatorios, "idClienteAlarma", p.entero("idClienteAlarma"));
            if (x == null) return corto(0, "El recordatorio no existe.");
            x.putAll(campos(p, recordatorio));
            return corto(1, "Recordatorio actualizado.");
        });
        r.registrar("POST", "recordatorios/eliminar", p -> almacen.recordatorios.removeIf(x -> igual(x.get("idClienteAlarma"), p.entero("idClienteAlarma")))
                ? corto(1, "Recordatorio eliminado.") : corto(0, "El recordatorio no existe."));
        r.registrar("POST", "recordatorios/listar", p -> corto(1, "", "lA", filtrar(almacen.recordatorios, "idCliente", p.entero("idCliente"))));

        // ApiHistorial, ApiSolicitud
        r.registrar("POST", "historial/listar", p -> pagina(almacen.historial.stream().filter(x -> igual(x.get("idCliente"), p.entero("idCliente"))
                && igual(x.get("anio"), p.entero("anio")) && igual(x.get("mes"), p.entero("mes"))).collect(Collectors.toList()),
                p.entero("desde"), p.entero("limite")));
        r.registrar("POST", "historial/contar", p -> corto(1, "", "registros", filtrar(almacen.historial, "idCliente", p.entero("idCliente")).size()));
        r.registrar("POST", "historial/eliminar", p -> almacen.historial.removeIf(x -> igual(x.get("idSolicitud"), p.entero("idSolicitud")))
                ? corto(1, "Registro eliminado.") : corto(0, "El registro no existe."));
        r.registrar("POST", "historial/datos-conductor", p -> {
            Map<String, Object> t = buscar(almacen.taxis, "idVehiculo", p.entero("idVehiculo"));
            return t == null ? corto(0, "No hay datos del conductor.") : corto(1, t.get("nombreConductor") + " " + t.get("apellidoConductor")
                    + ", unidad " + t.get("numUnidad") + " de " + t.get("empresa") + ", placa " + t.get("placa") + ".");
        });
        r.registrar("POST", "solicitud/valorar", p -> {
            almacen.valoraciones.add(campos(p, "#idSolicitud", "#calificacion", "comentario"));
            return corto(1, "Gracias por calificar el servicio.");
        });
        r.registrar("POST", "solicitud/registrar-costo", p -> {
            Map<String, Object> h = buscar(almacen.historial, "idSolicitud", p.entero("idSolicitud"));
            if (h != null) h.put("costo", p.decimal("costo"));
            almacen.costos.add(campos(p, "#idCliente", "#idSolicitud", "#pasajeros", "~costo", "~latitud", "~longitud"));
            return corto(1, "Gracias, registramos el valor de su carrera.");
        });

        // ApiMensajes
        r.registrar("POST", "mensajes/listar", p -> pagina(mensajes(p.entero("idCliente")), p.entero("desde"), p.entero("cantidad")));
        r.registrar("POST", "mensajes/contar", p -> {
            List<Map<String, Object>> l = mensajes(p.entero("idCliente"));
            return mapa("registros", l.size(), "noLeidos", l.stream().filter(x -> igual(x.get("leido"), 0)).count());
        });
        r.registrar("POST", "mensajes/marcar-leido", p -> {
            almacen.leidos.add(p.entero("idCliente") + ":" + p.entero("idMensaje"));
            return api(1, "Mensaje leído.");
        });
        r.registrar("POST", "mensajes/responder", p -> {
            almacen.respuestasEncuesta.add(campos(p, "#idCliente", "#idMensaje", "#pregunta", "respuesta"));
            almacen.leidos.add(p.entero("idCliente") + ":" + p.entero("idMensaje"));
            return corto(1, "Gracias por su respuesta.");
        });
        r.registrar("POST", "mensajes/verificar", p -> {
            Map<String, Object> m = primero(mensajes(p.entero("idCliente")), x -> Boolean.TRUE.equals(x.get("emergente")) && igual(x.get("leido"), 0));
            return m == null ? mapa("mensaje", "NONE") : m;
        });

        // ApiAyuda, ApiComponentes, ApiAgenda, ApiAnalitics, ApiPublicidad, ApiReserva
        r.registrar("POST", "ayuda/categorias", p -> almacen.ayuda);
        r.registrar("POST", "ayuda/consultar", p -> {
            Map<String, Object> s = almacen.ayuda.stream().flatMap(c -> ((List<Map<String, Object>>) c.get("lC")).stream())
                    .filter(x -> igual(x.get("idAc"), p.entero("idAc"))).findFirst().orElse(null);
            Map<String, Object> cal = primero(almacen.calificacionesAyuda, x -> igual(x.get("idCliente"), p.entero("idCliente")) && igual(x.get("idAc"), p.entero("idAc")));
            return s == null ? corto(0, "No hay datos.") : corto(1, "", "a", mapa("t", s.get("sl"), "a", s.get("a"), "e", cal == null ? 0 : cal.get("calificacion")));
        });
        r.registrar("POST", "ayuda/calificar", p -> {
            almacen.calificacionesAyuda.removeIf(x -> igual(x.get("idCliente"), p.entero("idCliente")) && igual(x.get("idAc"), p.entero("idAc")));
            almacen.calificacionesAyuda.add(campos(p, "#idCliente", "#idAc", "#calificacion"));
            return corto(1, "Gracias por calificar la respuesta.");
        });
        r.registrar("POST", "componentes/tipos", p -> corto(1, "", "lC", almacen.tiposComponente));
        r.registrar("POST", "componentes/listar", p -> corto(1, "", "lIC", pagina(almacen.componentes.stream().filter(x -> igual(x.get("idCiudad"), p.entero("idCiudad"))
                && igual(x.get("tipo"), p.entero("tipo"))).collect(Collectors.toList()), p.entero("desde"), p.entero("cantidad"))));
        r.registrar("POST", "componentes/marcar-leido", p -> {
            almacen.componentesLeidos.add(campos(p, "#idCliente", "#tipo", "#idPerfil", "componentes"));
            return corto(1, "Componentes marcados como leídos.");
        });
        r.registrar("POST", "agenda/listar", p -> {
            double lt = p.decimal("latitudMapa"), lg = p.decimal("longitudMapa");
            List<Map<String, Object>> l = filtrar(almacen.agenda, "idSa", p.entero("idSa"));
            l.sort(Comparator.comparingDouble(x -> km(lt, lg, (double) x.get("latitud"), (double) x.get("longitud"))));
            return l.isEmpty() ? corto(0, "No hay registros en este servicio.") : corto(1, "", "lA", l);
        });
        r.registrar("POST", "agenda/marcar-lectura", p -> {
            almacen.agendaLeida.add(campos(p, "#idCliente", "#idAgendaContacto", "#idAgenda", "#tipo"));
            return corto(1, "Registrado.");
        });
        r.registrar("POST", "eventos/registrar", p -> {
            almacen.eventos.add(campos(p, "#idCliente", "#idCiudad", "#idEvento", "fecha", "hora", "~latitud", "~longitud"));
            return corto(1, "Evento registrado.");
        });
        r.registrar("POST", "publicidad/obtener", p -> corto(1, ""));
        r.registrar("POST", "reservas/reservar", p -> {
            almacen.reservas.add(campos(p, "#idCliente", "~latitud", "~longitud", "direccion", "referencia", "destino", "fecha", "hora", "tipo", "telefono"));
            return corto(1, "Reserva realizada para el " + p.texto("fecha") + " a las " + p.texto("hora") + ".");
        });
        r.registrar("POST", "compras/verificar-apto", p -> {
            Map<String, Object> c = cliente(p);
            int celular = c != null && Boolean.TRUE.equals(c.get("isPhoneValido")) ? 1 : 0, correo = c != null && Boolean.TRUE.equals(c.get("isMailValido")) ? 1 : 0;
            return mapa("en", 1, "m", "", "c", Almacen.lista(mapa("en", celular, "m", "Validar su número celular", "o", 1),
                    mapa("en", correo, "m", "Validar su correo electrónico", "o", 0)));
        });

        // ApiTaxi
        r.registrar("POST", "taxi/consultar", p -> taxis(p.texto("placa")));
        // Phones as the safe-taxi screen reads them: "<tipo>,<número>;" (1 Claro, 2 Movistar, 3 fijo).
        r.registrar("POST", "taxi/consultar-seguro", p -> {
            List<Map<String, Object>> l = taxis(p.texto("placa")).stream().filter(t -> igual(t.get("idCiudad"), p.entero("idCiudad"))).map(t -> mapa("placa", t.get("placa"), "reg", t.get("reg"), "empresa", t.get("empresa"),
                    "telefono", "1," + t.get("telefono") + ";", "imgVehiculo", t.get("imgVehiculo"), "c", Almacen.lista(mapa("nombres", t.get("nombreConductor") + " "
                            + t.get("apellidoConductor"), "imgConductor", t.get("imagen"), "rol", "Conductor")))).collect(Collectors.toList());
            return l.isEmpty() ? corto(0, "No encontramos un taxi con la placa " + p.texto("placa") + ".") : corto(1, "", "lV", l);
        });
        r.registrar("POST", "taxi/paises", p -> corto(1, "", "lP", almacen.ciudades.stream().map(c -> c.get("idPais")).distinct()
                .map(id -> mapa("idPais", id, "pais", buscar(almacen.ciudades, "idPais", id).get("pais"), "c", filtrar(almacen.ciudades, "idPais", id).stream()
                        .map(c -> mapa("idCiudad", c.get("idCiudad"), "ciudad", c.get("ciudad"))).collect(Collectors.toList())))
                .collect(Collectors.toList())));

        // ApiFormasPago, ApiQrScanner, ApiVoucher
        r.registrar("POST", "formas-pago/obtener", p -> mapa("en", 1, "fp", almacen.formasPago));
        r.registrar("GET", "formas-pago/obtener", p -> mapa("en", 1, "fp", almacen.formasPago));
        r.registrar("POST", "formas-pago/activar-dinero-electronico", p -> {
            Map<String, Object> c = cliente(p);
            if (c == null) return corto(0, "Cliente no encontrado.");
            if (igual(c.get("dE"), 1)) return corto(-1, "El dinero electrónico ya estaba activado.");
            c.put("dE", 1);
            return corto(1, "Dinero electrónico activado.");
        });
        // The dynamic-link service: a short link leads to the long one, whose deep link carries the shared
        // favourite (ItemFavorito JSON, URL-encoded twice) after its "?".
        r.registrar("GET", "enlaces.example/{codigo}", p -> {
            Map<String, Object> e = buscar(almacen.enlaces, "codigo", p.texto("codigo"));
            if (e == null) return "Enlace no válido.";
            String favorito = codificar(codificar(new Gson().toJson(e.get("favorito"))));
            return URI.create(url + "enlaces.example/?link=" + url + "favorito?" + favorito + "&apn=com.solnevel.ktxcore");
        });
        r.registrar("GET", "enlaces.example", p -> "Abra este enlace en la aplicación.");
        r.registrar("POST", "formas-pago/listar-voucher", p -> corto(1, "", "lD", almacen.departamentos));
        r.registrar("POST", "formas-pago/buscar-edificios", p -> {
            String criterio = letras(p.texto("criterio")).toLowerCase();
            List<Map<String, Object>> l = almacen.edificios.stream().filter(x -> igual(x.get("idCompania"), p.entero("idCompania"))
                    && letras((String) x.get("edificio")).toLowerCase().contains(criterio)).map(x -> mapa("edificio", x.get("edificio"))).collect(Collectors.toList());
            return l.isEmpty() ? corto(0, "No encontramos lugares con ese nombre.") : corto(1, "", "lE", l);
        });
        r.registrar("GET", "cliente-compania/verificar-credito/{idCliente}/{codigo}", p -> {
            Map<String, Object> d = buscar(almacen.departamentos, "codigo", p.texto("codigo"));
            return d == null ? corto(0, "El código del voucher no es válido.") : corto(1, "Crédito disponible.", "i", d.get("idDepartamentoCliente"),
                    "c", ((List<Map<String, Object>>) d.get("lS")).get(0).get("credito"));
        });

        // ApiSaldo
        r.registrar("POST", "saldo/consultar", p -> {
            Map<String, Object> c = cliente(p);
            return c == null ? corto(0, "Cliente no encontrado.") : corto(1, "", "s", c.get("saldo"), "cm", 1.0, "moneda", "USD");
        });
        r.registrar("POST", "saldo/canjear", p -> {
            Map<String, Object> c = cliente(p), codigo = primero(almacen.codigosSaldo, x -> ((String) x.get("codigo")).equalsIgnoreCase(p.texto("codigo").trim()));
            if (c == null || codigo == null) return corto(0, "El código ingresado no es válido.");
            if (primero(almacen.canjes, x -> igual(x.get("idCliente"), c.get("id")) && igual(x.get("codigo"), codigo.get("codigo"))) != null) {
                return corto(0, "Ya canjeó este código.");
            }
            almacen.canjes.add(mapa("idCliente", c.get("id"), "codigo", codigo.get("codigo")));
            c.put("saldo", (double) c.get("saldo") + (double) codigo.get("valor"));
            return corto(1, "Se acreditaron " + codigo.get("valor") + " USD a su saldo.");
        });
        r.registrar("POST", "saldo/listar-paquetes", p -> {
            Map<String, Object> ciudad = ciudad(p.decimal("latitud"), p.decimal("longitud"));
            return mapa("LP", almacen.paquetes.stream().map(x -> {
                Map<String, Object> lp = mapa("idCiudad", ciudad == null ? 0 : ciudad.get("idCiudad"));
                lp.putAll(x);
                return lp;
            }).collect(Collectors.toList()));
        });
        r.registrar("POST", "saldo/comprar-paquete", p -> {
            Map<String, Object> lp = buscar(almacen.paquetes, "IDPaquete", p.entero("idPaquete"));
            if (lp == null) return corto(0, "El paquete no existe.");
            int id = almacen.nuevoId();
            almacen.pendientes.add(mapa("idCliente", p.entero("idCliente"), "idCiudad", p.entero("idCiudad"), "idPaqueteCliente", id, "idDeudaCliente", id,
                    "idPaquete", lp.get("IDPaquete"), "idPaqueteTipo", lp.get("idPaqueteTipo"), "monto", p.decimal("monto"), "deuda", p.decimal("costo"),
                    "credito", lp.get("costo"), "creditoPromocion", lp.get("promocion"), "caduca", lp.get("caduca"),
                    "fecha_registro", hoy(), "paqueteTipo", lp.get("nombre")));
            return corto(1, "Su " + lp.get("nombre") + " queda pendiente hasta que se registre el pago.");
        });
        r.registrar("POST", "saldo/listar-paquetes-pendientes", p -> mapa("lP", filtrar(almacen.pendientes, "idCliente", p.entero("idCliente"))));
        r.registrar("POST", "saldo/consultar-pendiente", p -> corto(1, "", "saldo", filtrar(almacen.pendientes, "idCliente", p.entero("idCliente")).stream()
                .mapToDouble(x -> (double) x.get("credito") + (double) x.get("creditoPromocion")).sum(), "moneda", "USD"));
        r.registrar("POST", "saldo/cancelar-paquete", p -> almacen.pendientes.removeIf(x -> igual(x.get("idCliente"), p.entero("idCliente"))
                && igual(x.get("idDeudaCliente"), p.entero("idDeuda"))) ? corto(1, "Su paquete fue cancelado.") : corto(0, "El paquete no existe."));

        // ApiCreditCard, ApiPayMentez
        r.registrar("POST", "tarjetas/solicitar-token", p -> {
            Map<String, Object> c = cliente(p);
            if (c == null) return corto(0, "Cliente no encontrado.");
            c.putIfAbsent("tokenTarjeta", UUID.randomUUID().toString());
            return corto(1, "", "con", c.get("tokenTarjeta"));
        });
        // Number, month and year arrive in Base64, as TarjetaCredito keeps them; the same number again is an edit.
        r.registrar("POST", "tarjetas/registrar", p -> {
            boolean editada = almacen.tarjetas.removeIf(x -> igual(x.get("idCliente"), p.entero("idCliente")) && igual(x.get("number"), p.texto("numeroTarjeta")));
            almacen.tarjetas.add(mapa("idCliente", p.entero("idCliente"), "number", p.texto("numeroTarjeta"), "con", p.texto("token"),
                    "type", p.entero("tipoTarjeta"), "expirationMonth", p.texto("mes"), "expirationYear", p.texto("anio")));
            return corto(1, editada ? "Tarjeta actualizada." : "Tarjeta registrada.");
        });
        r.registrar("POST", "tarjetas/listar", p -> corto(1, "", "lT", filtrar(almacen.tarjetas, "idCliente", p.entero("idCliente"))));
        r.registrar("POST", "tarjetas/eliminar", p -> almacen.tarjetas.removeIf(x -> igual(x.get("idCliente"), p.entero("idCliente"))
                && igual(x.get("number"), p.texto("numeroTarjeta"))) ? corto(1, "Tarjeta eliminada.") : corto(0, "La tarjeta no existe."));
        r.registrar("POST", "paymentez/agregar-tarjeta", p -> corto(1, "", "url", url + "paymentez/tarjeta/" + p.entero("idCliente")));
        // The provider's card form (the page AgregarTarjetaCreditoWebViewActivity shows). It keeps the card and
        // never charges it; the app hears of the new card on its socket (en_paymentez).
        r.registrar("GET", "paymentez/tarjeta/{idCliente}", p -> "<form method=\"post\"><input name=\"numero\" placeholder=\"Número\">"
                + "<input name=\"vencimiento\" placeholder=\"MM/AA\"><input name=\"cvv\" placeholder=\"CVV\">"
                + "<input name=\"titular\" placeholder=\"Titular\"><button>Guardar tarjeta</button></form>");
        r.registrar("POST", "paymentez/tarjeta/{idCliente}", p -> {
            String numero = p.texto("numero") == null ? "" : p.texto("numero").replaceAll("\\D", "");
            if (numero.length() < 13 || vacio(p.texto("cvv"))) return "Revise los datos de la tarjeta.";
            almacen.tarjetasPaymentez.add(mapa("idCliente", p.entero("idCliente"), "card_reference", UUID.randomUUID().toString(),
                    "termination", numero.substring(numero.length() - 4)));
            Eventos.tarjetaAgregada(p.entero("idCliente"));
            return "Tarjeta guardada. Vuelva a la aplicación.";
        });
        r.registrar("POST", "paymentez/listar-tarjetas", p -> corto(1, "", "lT", filtrar(almacen.tarjetasPaymentez, "idCliente", p.entero("idCliente"))));
        r.registrar("POST", "paymentez/eliminar-tarjeta", p -> almacen.tarjetasPaymentez.removeIf(x -> igual(x.get("idCliente"), p.entero("idCliente"))
                && igual(x.get("card_reference"), p.texto("cardReference"))) ? corto(1, "Tarjeta eliminada.") : corto(0, "La tarjeta no existe."));

        // ApiFactura
        String[] factura = {"alias", "nombres", "cedula", "direccion", "telefono", "correo"};
        r.registrar("POST", "factura/crear", p -> {
            Map<String, Object> f = mapa("idCliente", p.entero("idCliente"), "idClienteFactura", almacen.nuevoId());
            f.putAll(campos(p, factura));
            almacen.facturas.add(f);
            return corto(1, "Datos de facturación guardados.");
        });
        r.registrar("POST", "factura/editar", p -> {
            Map<String, Object> f = buscar(almacen.facturas, "idClienteFactura", p.entero("idClienteFactura"));
            if (f == null) return corto(-1, "Los datos de facturación no existen.");
            f.putAll(campos(p, factura));
            return corto(1, "Datos de facturación actualizados.");
        });
        r.registrar("POST", "factura/listar", p -> mapa("en", 1, "lF", filtrar(almacen.facturas, "idCliente", p.entero("idCliente"))));
    }

    // Answers: ResponseApiCorto (en, m), ResponseApi (estado, mensaje), DatosCliente.

    private static Map<String, Object> corto(int en, String m, Object... mas) {
        Map<String, Object> r = mapa("en", en, "m", m, "error", 0);
        r.putAll(mapa(mas));
        return r;
    }

    private static Map<String, Object> api(int estado, String mensaje, Object... mas) {
        Map<String, Object> r = mapa("en", estado == 1 ? 1 : 0, "estado", estado, "mensaje", mensaje);
        r.putAll(mapa(mas));
        return r;
    }

    private static Map<String, Object> sesion(int estado, String mensaje, Map<String, Object> c) {
        return mapa("en", estado == 1 ? 1 : 0, "error", 0, "estado", estado, "mensaje", mensaje, "id", c == null ? 0 : c.get("id"), "usuario", c);
    }

    private static Map<String, Object> guardar(Map<String, Object> c, String clave, Object valor, String mensaje) {
        if (c == null) return corto(0, "Cliente no encontrado.");
        c.put(clave, valor);
        return corto(1, mensaje);
    }

    // Store lookups.

    /** The request's fields; "#name" is read as an int and "~name" as a double. Absent fields are left out. */
    private static Map<String, Object> campos(Peticion p, String... claves) {
        Map<String, Object> m = mapa();
        for (String k : claves) {
            String n = k.replaceAll("^[#~]", "");
            if (p.texto(n) != null) m.put(n, k.startsWith("#") ? p.entero(n) : k.startsWith("~") ? (Object) p.decimal(n) : p.texto(n));
        }
        return m;
    }

    static boolean igual(Object x, Object y) {
        return x != null && y != null && String.valueOf(x).equalsIgnoreCase(String.valueOf(y));
    }

    private static boolean vacio(String s) {
        return s == null || s.trim().isEmpty() || s.equals("0");
    }

    private static Map<String, Object> primero(List<Map<String, Object>> l, Predicate<Map<String, Object>> f) {
        return l.stream().filter(f).findFirst().orElse(null);
    }

    private static Map<String, Object> buscar(List<Map<String, Object>> l, String clave, Object valor) {
        return primero(l, x -> igual(x.get(clave), valor));
    }

    private static List<Map<String, Object>> filtrar(List<Map<String, Object>> l, String clave, Object valor) {
        return l.stream().filter(x -> igual(x.get(clave), valor)).collect(Collectors.toList());
    }

    private static <T> List<T> pagina(List<T> l, int desde, int cantidad) {
        return new ArrayList<>(l.subList(Math.min(desde, l.size()), Math.min(desde + (cantidad > 0 ? cantidad : l.size()), l.size())));
    }

    private Map<String, Object> cliente(Peticion p) {
        return buscar(almacen.clientes, "id", p.entero("idCliente"));
    }

    /** The verificar-datos tipo: 1 celular, 2 correo, 3 cédula, 4 pasaporte. */
    private static String dato(int tipo) {
        return new String[]{"", "celular", "correo", "cedula", "pasaporte"}[tipo];
    }

    private Map<String, Object> tomado(String clave, String valor, int excepto) {
        return vacio(valor) ? null : primero(almacen.clientes, x -> igual(x.get(clave), valor.trim()) && !igual(x.get("id"), excepto));
    }

    private Map<String, Object> preregistro(Peticion p) {
        return primero(almacen.preregistros, x -> igual(x.get("idCliente"), p.entero("idCliente")) && igual(x.get("idAplicativoDestino"), p.entero("idAplicativoDestino")));
    }

    private static Map<String, Object> favorito(Map<String, Object> f, Peticion p) {
        f.putAll(campos(p, "#idCliente", "#idCiudad", "#idEmpresa", "alias", "~latitud", "~longitud", "callePrincipal", "calleSecundaria"));
        f.putAll(mapa("barrioCliente", p.texto("barrio"), "referenciaCliente", p.texto("referencia")));
        return f;
    }

    private List<Map<String, Object>> favoritos(int idCliente) {
        List<Map<String, Object>> l = filtrar(almacen.favoritos, "idCliente", idCliente);
        l.sort(Comparator.comparingInt(x -> (int) x.get("orden")));
        return l;
    }

    /** The client's messages, each with leido as this client left it. */
    private List<Map<String, Object>> mensajes(int idCliente) {
        return almacen.mensajes.stream().filter(m -> igual(m.get("idCliente"), 0) || igual(m.get("idCliente"), idCliente)).map(m -> {
            Map<String, Object> c = mapa("leido", almacen.leidos.contains(idCliente + ":" + m.get("idMensaje")) ? 1 : 0);
            c.putAll(m);
            return c;
        }).collect(Collectors.toList());
    }

    private List<Map<String, Object>> taxis(String placa) {
        String buscada = placa == null ? "" : placa.replaceAll("[^A-Za-z0-9]", "");
        return almacen.taxis.stream().filter(t -> !buscada.isEmpty() && igual(((String) t.get("placa")).replaceAll("[^A-Za-z0-9]", ""), buscada))
                .collect(Collectors.toList());
    }

    // Geography: a point's city, street names and barrio follow from its coordinates.

    private Map<String, Object> ciudad(double lt, double lg) {
        Map<String, Object> c = almacen.ciudades.stream().min(Comparator.comparingDouble(x -> km(lt, lg, (double) x.get("lt"), (double) x.get("lg")))).orElse(null);
        return c != null && km(lt, lg, (double) c.get("lt"), (double) c.get("lg")) <= 100 ? c : null;
    }

    /** The fare of a ride of km kilometres by the city's tariff: start fee plus the rate per km, never below the minimum. */
    static double tarifa(Map<String, Object> ciudad, double km) {
        if (ciudad == null) return 0;
        double valor = Math.max((double) ciudad.get("minima"), (double) ciudad.get("arranque") + (double) ciudad.get("km") * km);
        return Math.round(valor * 100) / 100.0;
    }

    /** Minutes a taxi takes for km kilometres in the city (25 km/h), at least one. */
    static int minutos(double km) {
        return Math.max(1, (int) Math.ceil(km / 25 * 60));
    }

    /** Whether the point lies inside the polygon (points x = latitude, y = longitude). */
    private static boolean dentro(double lt, double lg, List<Map<String, Object>> poligono) {
        boolean dentro = false;
        for (int i = 0, j = poligono.size() - 1; i < poligono.size(); j = i++) {
            double xi = (double) poligono.get(i).get("x"), yi = (double) poligono.get(i).get("y");
            double xj = (double) poligono.get(j).get("x"), yj = (double) poligono.get(j).get("y");
            if ((yi > lg) != (yj > lg) && lt < (xj - xi) * (lg - yi) / (yj - yi) + xi) dentro = !dentro;
        }
        return dentro;
    }

    /** A version "1.2.3" as a number that orders versions (each part up to 999). */
    private static double version(String v) {
        double n = 0;
        String[] partes = (v == null ? "0" : v.replaceAll("[^0-9.]", "")).split("\\.");
        for (int i = 0; i < 3; i++) n = n * 1000 + (i < partes.length && !partes[i].isEmpty() ? Integer.parseInt(partes[i]) : 0);
        return n;
    }

    private static String nombre(String[] nombres, double celda) {
        return nombres[(int) Math.floorMod((long) Math.floor(celda), (long) nombres.length)];
    }

    static double km(double lt1, double lg1, double lt2, double lg2) {
        double dlt = Math.toRadians(lt2 - lt1), dlg = Math.toRadians(lg2 - lg1);
        double h = Math.pow(Math.sin(dlt / 2), 2) + Math.cos(Math.toRadians(lt1)) * Math.cos(Math.toRadians(lt2)) * Math.pow(Math.sin(dlg / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /** Encoded polyline (the format GoogleMapUtil.decodePolyLine reads) through the given lat, lng pairs. */
    private static String polilinea(double... puntos) {
        StringBuilder s = new StringBuilder();
        long[] previo = new long[2];
        for (int i = 0; i < puntos.length; i++) {
            long v = Math.round(puntos[i] * 1e5), d = v - previo[i % 2];
            previo[i % 2] = v;
            d = d < 0 ? ~(d << 1) : d << 1;
            for (; d >= 0x20; d >>= 5) s.append((char) ((0x20 | (d & 0x1f)) + 63));
            s.append((char) (d + 63));
        }
        return s.toString();
    }

    private static String letras(String s) {
        return s == null ? "" : java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFD).replaceAll("[^A-Za-z0-9 ]", "");
    }

    private static String hoy() {
        return new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    }

    private static String codificar(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(String s) {
        return s == null ? null : Base64.getEncoder().encodeToString(s.getBytes());
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes())));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
