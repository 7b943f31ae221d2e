package com.solnevel.ktxcore;

import static com.solnevel.ktxcore.Prueba.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.modulos.administrador.ConfiguracionActivity;
import com.solnevel.ktxcore.modulos.contactenos.ContactoActivity;
import com.solnevel.ktxcore.modulos.cuenta.registro.FormIdentificacionActivity;
import com.solnevel.ktxcore.modulos.cuenta.registro.InicioActivity;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.otros.AcercaDeActivity;
import com.solnevel.ktxcore.modulos.otros.DetalleImagen;
import com.solnevel.ktxcore.modulos.otros.DialogUpdateActivity;
import com.solnevel.ktxcore.modulos.otros.TerminosCondiciones;
import com.solnevel.ktxcore.modulos.otros.WebViewActivity;
import com.solnevel.ktxcore.modulos.tarifario.TarifarioActivity;
import com.solnevel.ktxcore.modulos.taximetro.TaximetroActivity;
import com.solnevel.ktxcore.modulos.taximetro.TaximetroProximamenteActivity;
import com.solnevel.ktxcore.modulos.taximetro.TaximetroService;
import com.solnevel.ktxcore.modulos.taxiseguro.DetalleTaxiSeguroActivity;
import com.solnevel.ktxcore.modulos.taxiseguro.TaxiSeguroActivity;
import com.solnevel.ktxcore.modulos.transicion.PreregistroActivoActivity;
import com.solnevel.ktxcore.modulos.transicion.TransicionActivity;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.urls.UrlManager;
import com.solnevel.ktxcore.sdk.util.EtiquetaCliente;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import servidor.Almacen;

/** The drawer's other screens: tariffs, taximeter, safe taxi, partner app, settings, referral code, contact... */
@RunWith(RobolectricTestRunner.class)
public class OtrosTest {

    private static final double[] QUITO = {-0.1807, -78.4678}, PUYO = {-1.4924, -77.9987};

    /** The fare table of the city the map is in, origin by origin; a city with none gets the server's word. */
    @Test
    public void elTarifarioMuestraLosDestinosDeCadaOrigen() throws Exception {
        MainActivity main = principal(Prueba.iniciarSesion("Ana"));
        menu(main, R.id.nav_tarifario);
        TarifarioActivity tarifario = (TarifarioActivity) siguiente();
        ListView lista = tarifario.findViewById(R.id.list);
        esperar(() -> lista.getAdapter() != null);
        assertEquals(2, lista.getAdapter().getCount());
        View fila = lista.getAdapter().getView(0, null, lista);
        fila.findViewById(R.id.lista).performClick();
        esperar(() -> true);
        fila.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        fila.layout(0, 0, 1080, fila.getMeasuredHeight());
        List<String> textos = textos(fila);
        assertEquals("Aeropuerto Mariscal Sucre", textos.get(0));
        assertTrue(textos.containsAll(Arrays.asList("Cerrar", "Centro Histórico", "25.00 USD", "28.00 USD", "La Mariscal", "27.00 USD")));

        // The user moves the map to Puyo and its services arrive.
        Object quito = main.getRespuestaServicios();
        tocarMapa(main.getMapView(), PUYO[0], PUYO[1]);
        esperar(() -> main.getRespuestaServicios() != null && main.getRespuestaServicios() != quito);
        menu(main, R.id.nav_tarifario);
        siguiente();
        esperar(() -> "Aún no hay tarifario para esta ciudad.".equals(toast()));
    }

    /**
     * The taximeter of Quito runs as a foreground service and adds start fee, distance between the
     * fixes the location provider gives it and waiting time; the summary charges at least the minimum fare.
     * With the GPS off it does not start; outside Ecuador and Colombia the drawer says it is coming soon.
     */
    @Test
    public void elTaximetroCobraLaCarreraDeQuito() throws Exception {
        DatosCliente.Usuario usuario = Prueba.iniciarSesion("Ana");
        MainActivity main = principal(usuario);
        menu(main, R.id.nav_taximetro);
        TaximetroActivity taximetro = (TaximetroActivity) siguiente();
        ((Spinner) taximetro.findViewById(R.id.spCiudades)).setSelection(1);
        esperar(() -> app().getSharedPreferences("datosTaximetro", Context.MODE_PRIVATE).getInt("ciudad", 0) == 1);
        TextView boton = taximetro.findViewById(R.id.btnTaximetro);
        LocationManager gps = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        pulsar(taximetro, R.id.btnTaximetro);
        assertEquals("INICIAR", boton.getText().toString());
        assertNull(servicioIniciado());

        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        pulsar(taximetro, R.id.btnTaximetro);
        ServiceController<TaximetroService> servicio = Robolectric.buildService(TaximetroService.class, servicioIniciado()).create();
        assertEquals(100, shadowOf(servicio.get()).getLastForegroundNotificationId());
        // Fixes of the fused location provider: the start, 556 m east at 36 km/h, then stopped there.
        servicio.get().onLocationChanged(fijo(-78.4678, 10));
        servicio.get().onLocationChanged(fijo(-78.4628, 10));
        TextView distancia = taximetro.findViewById(R.id.tvdistreco);
        esperar(() -> distancia.getText().toString().matches("[1-9][0-9]* m"));
        // The 556 m count once, however many seconds pass before the next fix.
        Thread.sleep(2100);
        esperar(() -> true);
        assertEquals(556, numero(distancia), 5);
        servicio.get().onLocationChanged(fijo(-78.4628, 0));
        Thread.sleep(1100);
        esperar(() -> true);
        boolean dia = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 6 && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) <= 18;
        double km = numero(distancia) / 1000, valorDistancia = numero(taximetro.findViewById(R.id.tvvalordistancia));
        assertEquals(km * (dia ? 0.40 : 0.50), valorDistancia, 0.011);
        assertEquals(0.50 + valorDistancia + numero(taximetro.findViewById(R.id.tvvalortiempo)), numero(taximetro.findViewById(R.id.tvva)), 0.011);
        pulsar(taximetro, R.id.btnTaximetro);
        assertEquals(String.format("Total de carrera: %.2f", dia ? 1.45 : 1.75), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(TaximetroService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        servicio.destroy();
        assertFalse(TaximetroService.serviceActived);
        // Opened again, the taximeter keeps the city chosen before and its tariff.
        menu(main, R.id.nav_taximetro);
        assertEquals(1, ((Spinner) siguiente().findViewById(R.id.spCiudades)).getSelectedItemPosition());
        esperar(() -> true);
        assertEquals(1, app().getSharedPreferences("datosTaximetro", Context.MODE_PRIVATE).getInt("ciudad", 0));

        usuario.setCodigoPais("PE");
        new SesionManager(app()).saveUser(usuario);
        menu(main, R.id.nav_taximetro);
        Activity proximamente = siguiente();
        assertTrue(proximamente instanceof TaximetroProximamenteActivity);
        proximamente.findViewById(R.id.btnAceptar).performClick();
        assertTrue(proximamente.isFinishing());
    }

    /**
     * A plate looked up in the chosen country and city shows its company and drivers; an empty plate is
     * refused, and a Quito plate is not found in Guayaquil.
     */
    @Test
    public void unTaxiSeConsultaPorSuPlaca() throws Exception {
        MainActivity main = principal(Prueba.iniciarSesion("Ana"));
        menu(main, R.id.nav_taxi_seguro);
        TaxiSeguroActivity taxiSeguro = (TaxiSeguroActivity) siguiente();
        assertEquals("Taxi seguro", main.getNavigationView().getMenu().findItem(R.id.nav_taxi_seguro).getTitle().toString());
        Spinner paises = taxiSeguro.findViewById(R.id.spnPaises), ciudades = taxiSeguro.findViewById(R.id.spnCiudades);
        esperar(() -> paises.getAdapter() != null && ciudades.getAdapter() != null);
        assertEquals("Ecuador", paises.getSelectedItem());
        assertEquals("Quito", ciudades.getSelectedItem());
        EditText placa = taxiSeguro.findViewById(R.id.txtPlacaRegistro);
        int antes = servidor().rest.recibidas.size();
        taxiSeguro.findViewById(R.id.btnBuscarTaxi).performClick();
        assertEquals("Ingresa el dato a buscar.", placa.getError().toString());
        assertEquals(antes, servidor().rest.recibidas.size());

        // Guayaquil: the Quito plate is not among its taxis.
        ciudades.setSelection(1);
        placa.setText("pba-1234");
        pulsar(taxiSeguro, R.id.btnBuscarTaxi);
        esperar(() -> "No encontramos un taxi con la placa pba-1234.".equals(toast()));
        ciudades.setSelection(0);
        placa.setText("pba-1234");
        pulsar(taxiSeguro, R.id.btnBuscarTaxi);
        DetalleTaxiSeguroActivity detalle = (DetalleTaxiSeguroActivity) siguiente();
        List<String> textos = textos(detalle);
        assertTrue(textos.toString(), textos.containsAll(Arrays.asList("Cooperativa Unión", "PBA-1234", "RM-25", "Claro: 0991112233", "Carlos Mendoza")));
        assertEquals(1, new SesionManager(app()).getCiudad());
    }

    /**
     * The server's campaign (configuration 42) invites the client to the partner app; without the
     * phone permission nothing is sent; with it the pre-registration is made, its password shown and the
     * partner app opened with the device id its start screen logs in with.
     */
    @Test
    public void laCampanaPreregistraEnLaAppSociaYLaAbre() throws Exception {
        Map<String, Object> campana = Almacen.mapa("id", 42, "h", 1, "nb", "App socia",
                "vd", servidor().url() + "socia.png;Pásate a nuestra app socia;Quiero pasarme;;com.example.socio;7;Abrir la app socia");
        servidor().almacen.configuracion.add(campana);
        try {
            DatosCliente.Usuario usuario = Prueba.iniciarSesion("Ana");
            principal(usuario);
            shadowOf(app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
            TransicionActivity transicion = (TransicionActivity) siguiente();
            esperar(() -> servidor().rest.recibidas.stream().filter("POST /transicion/verificar-preregistro"::equals).count() >= 2);
            assertEquals("Pásate a nuestra app socia", texto(transicion, R.id.tvMensaje));
            pulsar(transicion, R.id.btnAceptar);
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", siguienteIntent().getAction());
            transicion.onRequestPermissionsResult(4567, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals("Se necesita el permiso de teléfono para continuar.", toast());
            assertFalse(servidor().rest.recibidas.contains("POST /transicion/preregistrar"));

            Prueba.concederPermisos();
            transicion.onRequestPermissionsResult(4567, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
            PreregistroActivoActivity activo = (PreregistroActivoActivity) siguiente();
            Map<String, Object> preregistro = servidor().almacen.preregistros.stream().filter(p -> p.get("idCliente").equals(usuario.getId())).findFirst().get();
            String clave = (String) preregistro.get("clave");
            assertEquals(7, preregistro.get("idAplicativoDestino"));
            assertEquals(clave, texto(activo, R.id.tvPassword));
            pulsar(activo, R.id.tvPassword);
            assertEquals(clave, portapapeles());

            appInstalada("com.example.socio", "com.example.socio.Splash");
            assertEquals("Abrir la app socia", texto(activo, R.id.btnAceptar));
            pulsar(activo, R.id.btnAceptar);
            Intent abierta = siguienteIntent();
            assertEquals("com.example.socio", abierta.getComponent().getPackageName());
            assertEquals(preregistro.get("imei"), abierta.getStringExtra("imei"));
        } finally {
            servidor().almacen.configuracion.remove(campana);
        }
    }

    /**
     * From the welcome screen: ten taps on the logo ask for the developer password; a wrong one is
     * refused; the right one opens the settings, whose developer switch downloads the configuration and
     * moves the app to the development server.
     */
    @Test
    public void laPuertaDeDesarrolloCambiaAlServidorDeDesarrollo() throws Exception {
        InicioActivity inicio = abrir(InicioActivity.class);
        for (int i = 0; i < 9; i++) pulsar(inicio, R.id.ivLogo);
        assertNull(ShadowDialog.getLatestDialog());
        pulsar(inicio, R.id.ivLogo);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        ((EditText) dialogo.findViewById(R.id.txt_contrasena)).setText("desarrollo");
        dialogo.findViewById(R.id.btnGuardarClave).performClick();
        assertEquals("Contraseña incorrecta.", toast());
        assertNull(shadowOf(app()).peekNextStartedActivity());

        ((EditText) dialogo.findViewById(R.id.txt_contrasena)).setText("DEVELOPER_PASSWORD_PLACEHOLDER");
        dialogo.findViewById(R.id.btnGuardarClave).performClick();
        ConfiguracionActivity configuracion = (ConfiguracionActivity) resultado(inicio, ConfiguracionActivity.REQUEST_ADMIN);
        assertEquals(View.VISIBLE, configuracion.findViewById(R.id.llModoDesarrollo).getVisibility());
        ((Switch) configuracion.findViewById(R.id.swDesarrollador)).setChecked(true);
        esperar(() -> "Configuraciones de Desarrollo descargadas correctamente.".equals(toast()));
        assertTrue(servidor().rest.recibidas.contains("POST /dns/configuracion"));
        assertTrue(new SesionManager(app()).getConfiguracionApp().isModoDesarrollador());
        assertEquals(servidor().url(), new SesionManager(app()).getConfiguracionApp().getUrlServerNotificaciones());
        assertEquals(Constantes.urlDesarrollo, new UrlManager(app()).load().getUrlServer());
    }

    /**
     * From the drawer: an administrator (server role 1) opens the settings, without the developer part
     * while logged in, and turns on the vehicle-id field; back answers RESULT_OK, on which home reloads.
     */
    @Test
    public void elAdministradorAbreLaConfiguracionDesdeElMenu() throws Exception {
        DatosCliente.Usuario usuario = Prueba.iniciarSesion("Ana");
        cliente(usuario.getId()).put("rol", 1);
        MainActivity main = principal(usuario);
        assertTrue(main.getNavigationView().getMenu().findItem(R.id.nav_admin).isVisible());
        main.getNavigationView().getMenu().performIdentifierAction(R.id.nav_admin, 0);
        ConfiguracionActivity configuracion = (ConfiguracionActivity) resultado(main, ConfiguracionActivity.REQUEST_ADMIN);
        assertEquals(View.GONE, configuracion.findViewById(R.id.llModoDesarrollo).getVisibility());
        ((Switch) configuracion.findViewById(R.id.swMostrarIngresoIdVehiculo)).setChecked(true);
        assertTrue(new SesionManager(app()).getPreferencia().isMostrarIngresoIdVehiculo());
        configuracion.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(configuracion).getResultCode());
    }

    /**
     * A friend's referral code in the install broadcast fills the registration's field and goes
     * with the new client once the server accepts it; Play's own campaign tags are not a code.
     */
    @Test
    public void elCodigoDeLaInstalacionLlegaAlRegistro() throws Exception {
        DatosCliente.Usuario amiga = Prueba.iniciarSesion("Ana");
        new SesionManager(app()).clear();
        Intent instalacion = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app().getPackageName());
        app().sendBroadcast(new Intent(instalacion).putExtra("referrer", "utm_source=google-play&utm_medium=organic"));
        esperar(() -> true);
        assertEquals("", ((TextView) abrir(FormIdentificacionActivity.class, registro()).findViewById(R.id.txtCodigoReferido)).getText().toString());

        String codigo = (String) cliente(amiga.getId()).get("codigo");
        app().sendBroadcast(new Intent(instalacion).putExtra("referrer", codigo));
        esperar(() -> true);
        FormIdentificacionActivity formulario = abrir(FormIdentificacionActivity.class, registro());
        assertEquals(codigo, texto(formulario, R.id.txtCodigoReferido));
        pulsar(formulario, R.id.fab);
        esperar(() -> shadowOf(formulario).peekNextStartedActivityForResult() != null);
        Intent terminos = shadowOf(formulario).getNextStartedActivityForResult().intent;
        assertEquals(amiga.getId(), ((DatosCliente.Usuario) terminos.getParcelableExtra("usuario")).getIdCodigoReferido());
    }

    /** The intent FormClaveActivity opens the registration's identification step with. */
    private static Intent registro() {
        DatosCliente.Usuario usuario = new DatosCliente.Usuario();
        usuario.setNombres("Luis");
        usuario.setCelular(Prueba.celularNuevo());
        usuario.setCodigoPais("EC");
        usuario.setClave("clave123");
        return new Intent(app(), FormIdentificacionActivity.class).putExtra("usuario", usuario);
    }

    /**
     * The drawer's contact, about and terms screens: an empty message is not sent; a written one goes to
     * the phone's mail app with the client's data.
     */
    @Test
    public void elMenuAbreContactoAcercaDeYTerminos() throws Exception {
        MainActivity main = principal(Prueba.iniciarSesion("Ana"));
        menu(main, R.id.nav_contacto);
        ContactoActivity contacto = (ContactoActivity) siguiente();
        EditText mensaje = contacto.findViewById(R.id.txtMensaje);
        pulsar(contacto, R.id.btnEnviar);
        assertEquals("Escribe tu mensaje", mensaje.getError().toString());
        assertNull(shadowOf(app()).peekNextStartedActivity());
        mensaje.setText("El conductor fue muy amable");
        pulsar(contacto, R.id.btnEnviar);
        Intent correo = siguienteIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, correo.getAction());
        assertEquals("mailto:", correo.getDataString());
        assertTrue(correo.getStringExtra(Intent.EXTRA_TEXT).startsWith("El conductor fue muy amable"));
        assertTrue(correo.getStringExtra(Intent.EXTRA_TEXT).contains("Cliente: Ana Prueba"));
        // From a ride's rating (ValorarCarreraActivity's "contáctenos") the ride goes with the mail.
        contacto = abrir(ContactoActivity.class, new Intent(app(), ContactoActivity.class).putExtra("tipo", 6).putExtra("idSolicitud", 321));
        assertEquals("Sobre tu solicitud N° 321", texto(contacto, R.id.tvSolicitud));
        escribir(contacto, R.id.txtMensaje, "Olvidé mi paraguas");
        pulsar(contacto, R.id.btnEnviar);
        assertTrue(((Intent) siguienteIntent().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Solicitud 321"));

        menu(main, R.id.nav_acerca_de);
        AcercaDeActivity acercaDe = (AcercaDeActivity) siguiente();
        assertEquals("Versión: 1.0", texto(acercaDe, R.id.tvVersion));

        main.getNavigationView().getHeaderView(0).findViewById(R.id.txt_terminos).performClick();
        assertTrue(siguiente() instanceof TerminosCondiciones);
    }

    /**
     * The ad of the server's pop-up message opens its page inside the app; a picture the app shows opens
     * full screen; the update notice of the server mirror opens the store page of the app.
     */
    @Test
    public void laPublicidadLaImagenYElAvisoDeActualizacionSeAbren() throws Exception {
        DatosCliente.Usuario usuario = Prueba.iniciarSesion("Ana");
        servidor().almacen.mensajes.add(Almacen.mapa("idCliente", usuario.getId(), "idMensaje", 90, "tipo", 1, "emergente", true, "mensaje", "NONE",
                "isPublicidad", true, "linkPublicidad", servidor().url() + "promo", "tituloPublicidad", "Promoción", "imgPublicidad", ""));
        MainActivity main = principal(usuario);
        esperar(() -> new EtiquetaCliente(app()).getNotificacionPublicidad() != null);
        // Unread messages (once their count has arrived) open before the ad: the logo is tapped until the ad opens.
        Intent intent;
        do {
            pulsar(main, R.id.ivLogo);
            intent = siguienteIntent();
        } while (!intent.getComponent().getClassName().equals(WebViewActivity.class.getName()));
        WebViewActivity web = abrir(WebViewActivity.class, intent);
        assertEquals("Promoción", web.getTitle().toString());
        assertEquals(servidor().url() + "promo", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        main.showImage(servidor().url() + "uploads/people/conductor11.png");
        DetalleImagen imagen = (DetalleImagen) siguiente();
        assertEquals(View.GONE, imagen.findViewById(R.id.ivImagenSecundaria).getVisibility());

        DialogUpdateActivity actualizar = abrir(DialogUpdateActivity.class, new Intent(app(), DialogUpdateActivity.class)
                .putExtra("mensaje", "Hay una nueva versión disponible.").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertEquals("Hay una nueva versión disponible.", texto(actualizar, R.id.tvMensaje));
        actualizar.findViewById(R.id.btnActualizar).performClick();
        assertTrue(siguienteIntent().getDataString().endsWith(app().getPackageName()));
        assertTrue(actualizar.isFinishing());
    }

    private static Intent servicioIniciado() {
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(TaximetroService.class.getName())) return intent;
        }
        return null;
    }

    private static Location fijo(double longitud, float velocidad) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(QUITO[0]);
        location.setLongitude(longitud);
        location.setAccuracy(5);
        location.setSpeed(velocidad);
        return location;
    }

    private static double numero(TextView texto) {
        return Double.parseDouble(texto.getText().toString().replaceAll("[^0-9,.]", "").replace(',', '.'));
    }

    /** The home screen of a logged-in client, the phone with a GPS fix in Quito. */
    private static MainActivity principal(DatosCliente.Usuario usuario) throws Exception {
        concederPermisos();
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fijo(QUITO[1], 0));
        return inicioEnQuito();
    }

    /** The screen the app started for a result with this request code, started as Android does. */
    private static Activity resultado(Activity desde, int codigo) throws Exception {
        ShadowActivity.IntentForResult iniciada = shadowOf(desde).getNextStartedActivityForResult();
        assertEquals(codigo, iniciada.requestCode);
        return abrir(Class.forName(iniciada.intent.getComponent().getClassName()).asSubclass(Activity.class), iniciada.intent);
    }
}
