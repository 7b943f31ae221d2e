// Part of the backend stand-in: the in-memory store of what the app's users saved, plus the data
// a fresh server holds. Every record is a map whose keys are the JSON keys of the app's model.
package servidor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Almacen {

    /** Source of every id the stand-in hands out (clients, favourites, requests...). */
    public final AtomicInteger ids = new AtomicInteger(1000);

    /**
     * Clients, shaped as DatosCliente.Usuario (id, nombres, apellidos, correo, celular, codigoPais,
     * cedula, pasaporte, clave = MD5, imei, idFacebook, pinCliente, estado: 1 active, 2 blocked,
     * 3 e-mail to validate...) plus codigo (own referral code), saldo (balance), token (push token)
     * and rol (1 = administrator, sent as the rC of the services).
     */
    public final List<Map<String, Object>> clientes = new ArrayList<>();

    /**
     * Past rides as ItemHistorialSolicitud (idSolicitud, idCliente, fecha "yyyy-MM-dd", hora, dia, mes, anio, costo...)
     * plus the client's valoracion and observacion.
     */
    public final List<Map<String, Object>> historial = new ArrayList<>();

    /**
     * Rides and orders received, as the app sent them (solicitar_carrera / solicitar_pedido) plus idSolicitud,
     * ofertas (idVehiculo of the bids still standing), cobro and idCredito (the voucher charge the client
     * accepted), pagado (the voucher paid it), nota (registrar_nota_voucher), valoracion and observacion.
     */
    public final List<Map<String, Object>> solicitudes = new CopyOnWriteArrayList<>();

    /** Created by users: ItemFavorito, Recordatorio, DatoFactura (+idCliente), TarjetaCredito (+idCliente), PaquetePendiente (+idCliente)... */
    public final List<Map<String, Object>> favoritos = new ArrayList<>(), recordatorios = new ArrayList<>(),
            facturas = new ArrayList<>(), tarjetas = new ArrayList<>(), tarjetasPaymentez = new ArrayList<>(),
            pendientes = new ArrayList<>(), canjes = new ArrayList<>(), valoraciones = new ArrayList<>(),
            costos = new ArrayList<>(), respuestasEncuesta = new ArrayList<>(), calificacionesAyuda = new ArrayList<>(),
            eventos = new ArrayList<>(), reservas = new ArrayList<>(), preregistros = new ArrayList<>(),
            componentesLeidos = new ArrayList<>(), agendaLeida = new ArrayList<>();

    /** Mails the server sent (correo, asunto, mensaje): temporary passwords, validation links. */
    public final List<Map<String, Object>> correos = new ArrayList<>();

    /** "idCliente:idMensaje" of every message a client has read. */
    public final List<String> leidos = new ArrayList<>();

    /** Profile pictures uploaded: name -> Base64. */
    public final Map<String, String> imagenes = new HashMap<>();

    // Seed: what a fresh server holds.

    /** Cities served, with their taxi tariff (start fee, per km, minimum fare); a point belongs to the nearest one within 100 km. */
    public final List<Map<String, Object>> ciudades = lista(
            ciudad(1, "Quito", 1, "Ecuador", -0.1807, -78.4678, 0.50, 0.40, 1.45, "USD"),
            ciudad(2, "Guayaquil", 1, "Ecuador", -2.1894, -79.8891, 0.50, 0.35, 1.40, "USD"),
            ciudad(3, "Puyo", 1, "Ecuador", -1.4924, -77.9987, 0.40, 0.33, 1.25, "USD"),
            ciudad(4, "Cali", 2, "Colombia", 3.4516, -76.5320, 2600, 1100, 5300, "COP"));

    /** App versions below this one must update (url/verificar-espejo). */
    public String versionMinima = "1.0";

    /** Services of every area (RespuestaServicios.Servicio) plus d, the long description. */
    public final List<Map<String, Object>> servicios = lista(
            mapa("idSa", 1, "nS", "Taxi", "t", 1, "tS", 1, "idC", 1, "room", 1, "e", 1, "puja", 1, "pujaEd", 1,
                    "icoTaxi", "taxi.png", "icoServicio", "taxi.png", "pr", "1,0.50,0.25,0.25,USD",
                    "m", "Taxi seguro de puerta a puerta", "d", "Un taxi de la cooperativa más cercana te recoge en minutos."),
            mapa("idSa", 2, "nS", "Elige tu conductor", "t", 3, "tS", 1, "idC", 2, "room", 1, "e", 1, "puja", 2, "pujaEd", 2,
                    "icoTaxi", "puja.png", "icoServicio", "puja.png", "m", "Los conductores cercanos te ofrecen su tarifa",
                    "d", "Recibe ofertas de varios conductores y elige la que prefieras."),
            mapa("idSa", 3, "nS", "Compras", "t", 4, "tS", 2, "idC", 3, "room", 2, "e", 1, "icoTaxi", "compras.png",
                    "icoServicio", "compras.png", "m", "Hacemos tus compras por ti", "d", "Indica el lugar y el detalle de tu compra; el conductor la lleva a tu puerta."),
            mapa("idSa", 4, "nS", "Encomiendas", "t", 5, "tS", 3, "idC", 4, "room", 3, "e", 1, "icoTaxi", "encomienda.png",
                    "icoServicio", "encomienda.png", "m", "Envía paquetes en tu ciudad", "d", "Un conductor recoge tu paquete y lo entrega al destinatario."),
            mapa("idSa", 5, "nS", "Directorio", "t", 6, "tS", 4, "idC", 5, "room", 4, "e", 1, "icoTaxi", "agenda.png",
                    "icoServicio", "agenda.png", "m", "Negocios de tu zona", "d", "Contactos de farmacias, restaurantes y servicios cercanos."),
            mapa("idSa", 6, "nS", "Mototaxi", "t", 2, "tS", 1, "idC", 6, "room", 5, "e", 0, "icoTaxi", "moto.png",
                    "icoServicio", "moto.png", "m", "Muy pronto en tu ciudad", "d", "Servicio en preparación."));

    /** Extra products of a service (ServicioCategoria) keyed by idSa. */
    public final List<Map<String, Object>> serviciosAdicionales = lista(
            mapa("idSa", 1, "iC", 1, "n", "Maletero amplio", "i", "maletero.png", "t", 1, "selec", 0, "cant", 0),
            mapa("idSa", 1, "iC", 2, "n", "Silla para bebé", "i", "silla.png", "t", 1, "selec", 0, "cant", 0),
            mapa("idSa", 1, "iC", 3, "n", "Transporte de mascota", "i", "mascota.png", "t", 2, "selec", 0, "cant", 0));

    /** Taxi companies (Empresa) with their city. */
    public final List<Map<String, Object>> empresas = lista(
            mapa("id", 1, "n", "Cooperativa Unión", "ic", "union.png", "idCiudad", 1),
            mapa("id", 2, "n", "Taxis Ejecutivos del Norte", "ic", "norte.png", "idCiudad", 1),
            mapa("id", 3, "n", "Cooperativa del Puerto", "ic", "puerto.png", "idCiudad", 2),
            mapa("id", 4, "n", "Cooperativa Amazonía", "ic", "amazonia.png", "idCiudad", 3),
            mapa("id", 5, "n", "Taxis del Valle", "ic", "valle.png", "idCiudad", 4));

    /** Taxis with their drivers (DatosTaxi) plus idCiudad, idEmpresa and where they are (lt, lg). */
    public final List<Map<String, Object>> taxis = lista(
            taxi(11, 1, 1, "Cooperativa Unión", 25, "PBA-1234", "Carlos", "Mendoza", "0991112233", "Hyundai", "Accent", -0.1900, -78.4790),
            taxi(12, 1, 2, "Taxis Ejecutivos del Norte", 8, "PCD-5678", "Lucía", "Paredes", "0992223344", "Kia", "Rio", -0.1650, -78.4750),
            taxi(13, 2, 3, "Cooperativa del Puerto", 41, "GSA-9012", "Jorge", "Villacís", "0993334455", "Chevrolet", "Aveo", -2.1850, -79.8850),
            taxi(14, 3, 4, "Cooperativa Amazonía", 3, "PZA-3456", "Rosa", "Tapuy", "0994445566", "Nissan", "Sentra", -1.4900, -77.9950),
            taxi(15, 4, 5, "Taxis del Valle", 17, "VCA-789", "Andrés", "Cárdenas", "3105556677", "Renault", "Logan", 3.4500, -76.5300));

    /** Fare table (Origen with destinos and horarios) plus idCiudad. */
    public final List<Map<String, Object>> tarifas = lista(
            mapa("idCiudad", 1, "origen", "Aeropuerto Mariscal Sucre", "destinos", lista(
                    mapa("destino", "Centro Histórico", "horarios", lista(horario("06:00", "19:00", 25.0), horario("19:00", "06:00", 28.0))),
                    mapa("destino", "La Mariscal", "horarios", lista(horario("06:00", "19:00", 24.0), horario("19:00", "06:00", 27.0))))),
            mapa("idCiudad", 1, "origen", "Terminal Quitumbe", "destinos", lista(
                    mapa("destino", "Centro Histórico", "horarios", lista(horario("00:00", "23:59", 8.0))))),
            mapa("idCiudad", 2, "origen", "Aeropuerto José Joaquín de Olmedo", "destinos", lista(
                    mapa("destino", "Malecón 2000", "horarios", lista(horario("00:00", "23:59", 6.0))))));

    /** Places of each city that destination search finds (dP name, dS street, lat, lng). */
    public final List<Map<String, Object>> lugares = lista(
            mapa("idCiudad", 1, "dP", "Aeropuerto Mariscal Sucre", "dS", "Tababela", "lat", -0.1292, "lng", -78.3575),
            mapa("idCiudad", 1, "dP", "Terminal Quitumbe", "dS", "Av. Cóndor Ñan", "lat", -0.2966, "lng", -78.5567),
            mapa("idCiudad", 1, "dP", "Parque La Carolina", "dS", "Av. Amazonas", "lat", -0.1833, "lng", -78.4847),
            mapa("idCiudad", 2, "dP", "Malecón 2000", "dS", "Av. Simón Bolívar", "lat", -2.1942, "lng", -79.8800),
            mapa("idCiudad", 3, "dP", "Parque Omaere", "dS", "Av. Alberto Zambrano", "lat", -1.4790, "lng", -77.9960));

    /**
     * Geofenced places (Lugar): the area (limite, polygons of x = latitude, y = longitude) and the pickup points
     * inside it (lP, PuntoDireccion) that the services of a point in the area offer.
     */
    public final List<Map<String, Object>> geocercas = lista(
            mapa("idCiudad", 1, "idLugar", 1, "detalle", "Aeropuerto Mariscal Sucre", "descripcion", "Elige tu puerta de salida",
                    "color", "#554E7665", "limite", Arrays.asList(Arrays.asList(punto(-0.1200, -78.3660), punto(-0.1200, -78.3490),
                            punto(-0.1380, -78.3490), punto(-0.1380, -78.3660))),
                    "lP", lista(puntoLugar("Llegadas nacionales", "Puerta 1", -0.1285, -78.3580),
                            puntoLugar("Llegadas internacionales", "Puerta 4", -0.1298, -78.3566))));

    /** Server configuration sent with the services (Configuracion.DatoConfiguracion). */
    public final List<Map<String, Object>> configuracion = lista(
            mapa("id", 40, "h", 1, "vd", "1", "nb", "Mapa"),
            mapa("id", 35, "h", 1, "vd", "Calle principal,1;Calle secundaria,1;Barrio,1;Referencia,0", "nb", "Formulario"),
            mapa("id", 39, "h", 1, "vd", "1", "nb", "Destino"),
            mapa("id", 16, "h", 1, "vd", "", "nb", "Tarifario"),
            mapa("id", 21, "h", 1, "vd", "", "nb", "Taxímetro"),
            mapa("id", 29, "h", 1, "vd", "", "nb", "Código de referido"),
            mapa("id", 41, "h", 1, "vd", "", "nb", "Taxi seguro"),
            mapa("id", 11, "h", 1, "vd", "Eventos y lugares", "nb", "Eventos"),
            mapa("id", 22, "h", 1, "vd", "com.example.socio", "nb", "App socia"),
            mapa("id", 31, "h", 1, "vd", "1.50&0.10&4&1&0&USD", "nb", "Registro de costo"));

    /** Payment methods offered (FormaPago; cash is added by the app itself). */
    public final List<Map<String, Object>> formasPago = lista(
            mapa("i", 2, "n", "Voucher", "c", 2, "t", 1, "e", 0),
            mapa("i", 3, "n", "Dinero electrónico", "c", 3, "t", 2, "e", 0),
            mapa("i", 4, "n", "Saldo", "c", 4, "t", 4, "e", 0),
            mapa("i", 5, "n", "Tarjeta (Paymentez)", "c", 5, "t", 6, "e", 0),
            mapa("i", 6, "n", "Tarjeta de crédito", "c", 6, "t", 7, "e", 0));

    /** Balance packages for sale (LP). */
    public final List<Map<String, Object>> paquetes = lista(
            paquete(1, "Paquete básico", 10, 1), paquete(2, "Paquete plus", 20, 3), paquete(3, "Paquete premium", 50, 10));

    /** Codes that raise the balance once per client. */
    public final List<Map<String, Object>> codigosSaldo = lista(
            mapa("codigo", "BIENVENIDA5", "valor", 5.0), mapa("codigo", "PROMO10", "valor", 10.0));

    /** Company departments whose vouchers every client may use (DepartamentoVoucher) and their buildings. */
    public final List<Map<String, Object>> departamentos = lista(
            mapa("codigo", "ADM-001", "compania", "Corporación Andina", "idCompania", 1, "departamento", "Administración",
                    "sucursal", "Matriz", "isNota", 2, "isOrigenDestino", 0, "opcional", "null", "idDepartamentoCliente", 1,
                    "lS", lista(mapa("desde", "2024-01-01", "hasta", "2030-12-31", "razonCredito", "Movilización", "moneda", "USD", "idDepartamento", 1, "credito", 150.0))),
            mapa("codigo", "VEN-002", "compania", "Corporación Andina", "idCompania", 1, "departamento", "Ventas",
                    "sucursal", "Norte", "isNota", 1, "isOrigenDestino", 1, "idDepartamentoCliente", 2,
                    // Extra form fields (NotaVoucherActivity): required-inputType-maxLength-minLength-hint-key.
                    "opcional", "{\"1\":\"1-1-12-4-Orden de trabajo-orden\"}",
                    "lS", lista(mapa("desde", "2024-01-01", "hasta", "2030-12-31", "razonCredito", "Visitas a clientes", "moneda", "USD", "idDepartamento", 2, "credito", 80.0))));
    public final List<Map<String, Object>> edificios = lista(
            mapa("idCompania", 1, "edificio", "Edificio Matriz"), mapa("idCompania", 1, "edificio", "Edificio Norte"),
            mapa("idCompania", 1, "edificio", "Bodega Sur"));

    /**
     * Shared places behind the short links of the dynamic-link service, which this stand-in also
     * plays: <server>enlaces.example/<codigo> (R.string.str_host_dynamic_link's host in the path).
     */
    public final List<Map<String, Object>> enlaces = lista(
            mapa("codigo", "carolina", "favorito", mapa("idCiudad", 1, "alias", "Parque La Carolina", "latitud", -0.1833, "longitud", -78.4847,
                    "callePrincipal", "Av. Amazonas", "calleSecundaria", "Av. Naciones Unidas", "barrioCliente", "La Carolina",
                    "referenciaCliente", "Entrada del parque")));

    /** Messages (DatosNotificacion) for every client (idCliente 0) or one; emergente ones pop up on the home screen. */
    public final List<Map<String, Object>> mensajes = lista(
            mapa("idCliente", 0, "idMensaje", 1, "tipo", 1, "asunto", "Bienvenido", "mensaje", "Gracias por viajar con nosotros. Pide tu taxi desde el mapa.", "isImg", 0),
            mapa("idCliente", 0, "idMensaje", 2, "tipo", 2, "asunto", "¿Cómo nos conociste?", "mensaje", "Elige una opción.", "isImg", 0,
                    "lP", lista(mapa("id", 1, "pregunta", "Redes sociales"), mapa("id", 2, "pregunta", "Un amigo"), mapa("id", 3, "pregunta", "Publicidad"))),
            mapa("idCliente", 0, "idMensaje", 3, "tipo", 4, "asunto", "Sugerencias", "mensaje", "¿Qué podemos mejorar?", "isImg", 0));

    /** Help (ModelCategory with lC of ModelSubCategory); a is the answer of each item. */
    public final List<Map<String, Object>> ayuda = lista(
            mapa("l", "Solicitudes", "lC", lista(
                    mapa("idAc", 1, "sl", "¿Cómo pido un taxi?", "h", 1, "a", "Mueve el mapa hasta tu ubicación, completa la dirección y pulsa Solicitar."),
                    mapa("idAc", 2, "sl", "¿Cómo cancelo una solicitud?", "h", 1, "a", "Mantén pulsado el botón de cancelar y elige el motivo."))),
            mapa("l", "Pagos", "lC", lista(
                    mapa("idAc", 3, "sl", "¿Cómo recargo saldo?", "h", 1, "a", "En Saldo ingresa un código promocional o compra un paquete."))));

    /** Event and place categories of a city (Componente) and their items (ComponenteBase + idCiudad and tipo, the category). */
    public final List<Map<String, Object>> tiposComponente = lista(
            mapa("t", 1, "nb", "Eventos", "d", "Eventos de tu ciudad"), mapa("t", 2, "nb", "Lugares", "d", "Lugares para visitar"));
    public final List<Map<String, Object>> componentes = lista(
            mapa("idCiudad", 1, "tipo", 1, "idC", 1, "t", "Concierto en La Carolina", "dC", "Sábado 18:00, entrada libre", "dL", "Concierto gratuito el sábado a las 18:00.", "img", "concierto.png", "lt", -0.1833, "lg", -78.4847),
            mapa("idCiudad", 1, "tipo", 2, "idC", 2, "t", "Centro Histórico", "dC", "Plazas e iglesias coloniales", "dL", "Iglesias, plazas y museos coloniales.", "img", "centro.png", "lt", -0.2201, "lg", -78.5123),
            mapa("idCiudad", 2, "tipo", 2, "idC", 3, "t", "Malecón 2000", "dC", "Paseo junto al río", "dL", "Paseo junto al río Guayas.", "img", "malecon.png", "lt", -2.1942, "lg", -79.8800));

    /** Business directory of the agenda service (Agenda + idSa, the service). */
    public final List<Map<String, Object>> agenda = lista(
            mapa("idSa", 5, "idAgenda", 1, "descripcion", "Farmacia Central", "detalle", "Atención las 24 horas", "latitud", -0.1810, "longitud", -78.4690,
                    "lC", lista(mapa("idAgendaContacto", 1, "contacto", "022500100", "label", "Teléfono", "watzap", "")),
                    "lI", lista(mapa("imagen", "farmacia.png", "pie", "Local principal"))),
            mapa("idSa", 5, "idAgenda", 2, "descripcion", "Restaurante El Fogón", "detalle", "Comida típica", "latitud", -0.1900, "longitud", -78.4800,
                    "lC", lista(mapa("idAgendaContacto", 2, "contacto", "0987654321", "label", "WhatsApp", "watzap", "593987654321")),
                    "lI", lista(mapa("imagen", "fogon.png", "pie", "Salón"))));

    public int nuevoId() {
        return ids.incrementAndGet();
    }

    public static Map<String, Object> mapa(Object... claveValor) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < claveValor.length; i += 2) m.put((String) claveValor[i], claveValor[i + 1]);
        return m;
    }

    @SafeVarargs
    public static List<Map<String, Object>> lista(Map<String, Object>... elementos) {
        return new ArrayList<>(Arrays.asList(elementos));
    }

    private static Map<String, Object> ciudad(int id, String nombre, int idPais, String pais, double lt, double lg, double arranque,
                                              double km, double minima, String moneda) {
        return mapa("idCiudad", id, "ciudad", nombre, "idPais", idPais, "pais", pais, "lt", lt, "lg", lg,
                "arranque", arranque, "km", km, "minima", minima, "moneda", moneda);
    }

    private static Map<String, Object> taxi(int id, int idCiudad, int idEmpresa, String empresa, int unidad, String placa, String nombre,
                                            String apellido, String celular, String marca, String modelo, double lt, double lg) {
        return mapa("idVehiculo", id, "idCiudad", idCiudad, "idEmpresa", idEmpresa, "empresa", empresa, "numUnidad", unidad, "placa", placa,
                "reg", "RM-" + unidad, "imagen", "conductor" + id + ".png", "imgVehiculo", "vehiculo" + id + ".png", "nombreConductor", nombre,
                "apellidoConductor", apellido, "celularConductor", celular, "telefono", celular, "marca", marca, "modelo", modelo,
                "color", "Amarillo", "lt", lt, "lg", lg);
    }

    private static Map<String, Object> punto(double lt, double lg) {
        return mapa("x", lt, "y", lg);
    }

    private static Map<String, Object> puntoLugar(String calle, String referencia, double lt, double lg) {
        return mapa("callePrincipal", calle, "calleSecundaria", "Aeropuerto", "barrio", "Tababela", "referencia", referencia,
                "imagen", "aeropuerto.png", "latitud", lt, "longitud", lg);
    }

    private static Map<String, Object> horario(String desde, String hasta, double costo) {
        return mapa("desde", desde, "hasta", hasta, "costo", costo, "moneda", "USD", "pasajeros", 4);
    }

    private static Map<String, Object> paquete(int id, String nombre, double costo, double promocion) {
        return mapa("IDPaquete", id, "idPaqueteTipo", id, "nombre", nombre, "descripcion", "Recarga " + costo + " USD y recibe "
                + promocion + " USD de promoción", "moneda", "USD", "costo", costo, "promocion", promocion, "impuestos", 12.0, "caduca", 30);
    }
}
