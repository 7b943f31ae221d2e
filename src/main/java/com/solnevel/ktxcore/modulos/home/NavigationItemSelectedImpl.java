/*
 * Turns toolbar menu and navigation drawer selections on MainActivity into screen launches,
 * passing extras read from the activity's current state (city id, service list, map centre,
 * payment data). Only onNavigationItemSelected is a real listener callback. onCreateOptionsMenu
 * and onOptionsItemSelected are plain methods that the activity has to forward to.
 * onCreateOptionsMenu must run first, because it stores the notification and events items on the
 * activity, and the notification branch reads them back. Some destinations are opened for a
 * result, so their outcomes return to MainActivity's onActivityResult with the request codes used
 * here. abrirAppExtra either launches a configured companion package, opens its store page, or
 * hides its drawer entry.
 */
package com.solnevel.ktxcore.modulos.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.modulos.administrador.ConfiguracionActivity;
import com.solnevel.ktxcore.modulos.ayuda.AyudaActivity;
import com.solnevel.ktxcore.modulos.componentes_publicitarios.ComponentesActivity;
import com.solnevel.ktxcore.modulos.contactenos.ContactoActivity;
import com.solnevel.ktxcore.modulos.cuenta.perfil.PerfilActivity;
import com.solnevel.ktxcore.modulos.favoritos.FavoritosActivity;
import com.solnevel.ktxcore.modulos.formas_pago.SaldoActivity;
import com.solnevel.ktxcore.modulos.historial.HistorialActivity;
import com.solnevel.ktxcore.modulos.mensajes.MensajesNotificacionActivity;
import com.solnevel.ktxcore.modulos.otros.AcercaDeActivity;
import com.solnevel.ktxcore.modulos.otros.PreferenciaActivity;
import com.solnevel.ktxcore.modulos.recordatorio.RecordatorioActivity;
import com.solnevel.ktxcore.modulos.referido.CodigoReferidoCompartirActivity;
import com.solnevel.ktxcore.modulos.tarifario.TarifarioActivity;
import com.solnevel.ktxcore.modulos.taximetro.TaximetroActivity;
import com.solnevel.ktxcore.modulos.taximetro.TaximetroProximamenteActivity;
import com.solnevel.ktxcore.modulos.taxiseguro.TaxiSeguroActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.UtilDrawable;

import java.io.Serializable;

import org.osmdroid.api.IGeoPoint;

public class NavigationItemSelectedImpl implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Activity that supplies state and launches every screen; every method here reads from or acts
     * through it.
     */
    MainActivity activity;

    public NavigationItemSelectedImpl(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Inflates the toolbar menu, gives the activity two item handles for later updates, and tints
     * three icons; returning true makes the menu show.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.activity.getMenuInflater().inflate(R.menu.main, menu);
        this.activity.setItemNotificacion(menu.findItem(R.id.menu_notificacion));
        this.activity.setItemEventosLugaresMenu(menu.findItem(R.id.action_eventos));

        Drawable iconoEventos = menu.findItem(R.id.action_eventos).getIcon();
        // Wrapping lets DrawableCompat.setTint apply on every supported API level; the same tint
        // colour is used for all three icons.
        iconoEventos = DrawableCompat.wrap(iconoEventos);
        DrawableCompat.setTint(iconoEventos, ContextCompat.getColor(activity, R.color.colorTintToolbarIcons));
        menu.findItem(R.id.action_eventos).setIcon(iconoEventos);

        Drawable iconoHistorial = menu.findItem(R.id.action_historial).getIcon();
        iconoHistorial = DrawableCompat.wrap(iconoHistorial);
        DrawableCompat.setTint(iconoHistorial, ContextCompat.getColor(activity, R.color.colorTintToolbarIcons));
        menu.findItem(R.id.action_historial).setIcon(iconoHistorial);

        Drawable iconoFavoritos = menu.findItem(R.id.action_favoritos).getIcon();
        iconoFavoritos = DrawableCompat.wrap(iconoFavoritos);
        DrawableCompat.setTint(iconoFavoritos, ContextCompat.getColor(activity, R.color.colorTintToolbarIcons));
        menu.findItem(R.id.action_favoritos).setIcon(iconoFavoritos);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        // Opening messages first clears the badge count to 0 and hides the notification item,
        // which counts as marking notifications as seen.
        if (id == R.id.menu_notificacion) {

            UtilDrawable utilDrawable = new UtilDrawable();
            utilDrawable.setBadgeCount(this.activity.getItemNotificacion().getIcon(), 0);
            this.activity.getItemNotificacion().setVisible(false);
            Intent intent = new Intent(activity, MensajesNotificacionActivity.class);
            this.activity.startActivity(intent);
            return true;
        } else if (id == R.id.action_favoritos) {
            // The toast only informs the user: the screen still opens and gets whatever the getter
            // returns, which may be null while services are loading.
            if (this.activity.getListaServiciosDisponibles() == null) {
                this.activity.showToast(activity.getString(R.string.msg_cargando_servicios));

            }
            Intent intent = new Intent(activity, FavoritosActivity.class);
            intent.putExtra("listaServicios", (Serializable) this.activity.getListaServiciosDisponibles());
            // Opened for a result, so a chosen favourite comes back to MainActivity under
            // REQUEST_FAVORITO.
            this.activity.startActivityForResult(intent, FavoritosActivity.REQUEST_FAVORITO);
            return true;
        } else if (id == R.id.action_historial) {
            if (this.activity.getListaServiciosDisponibles() == null) {
                this.activity.showToast(activity.getString(R.string.msg_cargando_servicios));
            }
            Intent intent = new Intent(activity, HistorialActivity.class);
            intent.putExtra("listaServicios", (Serializable) this.activity.getListaServiciosDisponibles());
            this.activity.startActivityForResult(intent, HistorialActivity.REQUEST_HISTORIAL);
            return true;
        } else if (id == R.id.action_eventos) {
            // The events screen needs the network; with no connection the user gets a toast
            // instead, but the item still counts as handled.
            if (!this.activity.isConexcionRedEstablecida()) {
                this.activity.showToast(activity.getString(R.string.msg_sin_conexcion_internet));
            } else {
                Intent intent = new Intent(activity, ComponentesActivity.class);
                intent.putExtra("idCiudad", this.activity.getIdCiudad());
                this.activity.startActivity(intent);
            }
            return true;
        }
        // Returning false tells the caller the item was not handled here, so other handling can
        // take over.
        return false;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Branches that set this intent share the single startActivity at the end. Branches that
        // need a result, launch another app or finish the activity leave it null and act on their
        // own.
        Intent irAcitivyt = null;
        if (id == R.id.nav_tarifario) {
            irAcitivyt = new Intent(activity, TarifarioActivity.class);

            irAcitivyt.putExtra("idCiudad", this.activity.getIdCiudad());
        } else if (id == R.id.nav_app) {
            abrirAppExtra();
        } else if (id == R.id.nav_saldo) {
            // The balance screen gets the map's current centre, so its latitude and longitude
            // extras match what the user is looking at, not the GPS fix.
            IGeoPoint iGeoPoint = this.activity.getMapView().getMapCenter();
            irAcitivyt = new Intent(activity, SaldoActivity.class);
            irAcitivyt.putExtra("idCiudad", this.activity.getIdCiudad());
            irAcitivyt.putExtra("latitud", iGeoPoint.getLatitude());
            irAcitivyt.putExtra("longitud", iGeoPoint.getLongitude());
        } else if (id == R.id.nav_contacto) {
            irAcitivyt = new Intent(activity, ContactoActivity.class);
        } else if (id == R.id.nav_cuenta) {
            // The account screen is told to open in edit mode, with the same constant serving as
            // the request code. Payment data is attached only when the activity already holds it.
            Intent intent = new Intent(activity, PerfilActivity.class);
            intent.putExtra("action", PerfilActivity.EDITAR_CUENTA);
            if (this.activity.getResposeFormasPago() != null) {
                intent.putExtra("resposeFormasPago", this.activity.getResposeFormasPago());
            }
            this.activity.startActivityForResult(intent, PerfilActivity.EDITAR_CUENTA);
        } else if (id == R.id.nav_favoritos) {
            if (this.activity.getListaServiciosDisponibles() == null) {
                this.activity.showToast(activity.getString(R.string.msg_cargando_servicios));
            }
            irAcitivyt = new Intent(activity, FavoritosActivity.class);
            irAcitivyt.putExtra("listaServicios", (Serializable) this.activity.getListaServiciosDisponibles());
        } else if (id == R.id.nav_historial) {
            if (this.activity.getListaServiciosDisponibles() == null) {
                this.activity.showToast(activity.getString(R.string.msg_cargando_servicios));
            }
            irAcitivyt = new Intent(activity, HistorialActivity.class);
            irAcitivyt.putExtra("listaServicios", (Serializable) this.activity.getListaServiciosDisponibles());
        }  else if (id == R.id.nav_acerca_de) {
            irAcitivyt = new Intent(activity, AcercaDeActivity.class);
        } else if (id == R.id.nav_taximetro) {
            SesionManager sesionManager = new SesionManager(this.activity.getApplicationContext());
            DatosCliente.Usuario user = sesionManager.getUser();
            // The session user's country code picks the screen: "EC" or "CO" opens the taximeter,
            // and any other code opens the coming-soon screen.
            if (user.getCodigoPais().equals("EC") || user.getCodigoPais().equals("CO")) {
                irAcitivyt = new Intent(activity, TaximetroActivity.class);
            } else {
                irAcitivyt = new Intent(activity, TaximetroProximamenteActivity.class);
            }

        } else if (id == R.id.nav_taxi_seguro) {
            irAcitivyt = new Intent(activity, TaxiSeguroActivity.class);
        } else if (id == R.id.nav_mensajes) {
            if (this.activity.isConexcionRedEstablecida()) {
                irAcitivyt = new Intent(activity, MensajesNotificacionActivity.class);
                irAcitivyt.putExtra("idCiudad", this.activity.getIdCiudad());
            } else {
                this.activity.showToast(activity.getString(R.string.msg_sin_conexcion_internet));
            }
        } else if (id == R.id.nav_eventos_lugares) {
            if (this.activity.isConexcionRedEstablecida()) {
                irAcitivyt = new Intent(activity, ComponentesActivity.class);
                irAcitivyt.putExtra("idCiudad", this.activity.getIdCiudad());
            } else {
                this.activity.showToast(activity.getString(R.string.msg_sin_conexcion_internet));
            }
        } else if (id == R.id.nav_preferencia) {
            Intent intent = new Intent(activity, PreferenciaActivity.class);
            // The result comes back to MainActivity with request code 1088.
            this.activity.startActivityForResult(intent, 1088);

        } else if (id == R.id.nav_admin) {
            Intent intent = new Intent(activity, ConfiguracionActivity.class);
            this.activity.startActivityForResult(intent, ConfiguracionActivity.REQUEST_ADMIN);

        } else if (id == R.id.nav_ayuda) {
            irAcitivyt = new Intent(activity, AyudaActivity.class);
        } else if (id == R.id.nav_codigo_referido) {
            irAcitivyt = new Intent(activity, CodigoReferidoCompartirActivity.class);
        } else if (id == R.id.nav_recordatorio) {
            irAcitivyt = new Intent(activity, RecordatorioActivity.class);
        } else if (id == R.id.nav_salir) {
            // Closes the main activity; the drawer is still closed below before returning.
            this.activity.finish();
        }

        // Launched only when a branch above built an intent; unmatched ids and the self-launching
        // branches skip this.
        if (irAcitivyt != null)
            this.activity.startActivity(irAcitivyt);
        // The drawer closes after every selection, matched or not, and returning true marks the
        // item as selected.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Uses the activity's configured extra package. If it is installed, its launcher intent is
     * started in a new task. If not, the store page opens. If no package is configured, the drawer
     * entry is hidden, so this branch is reached at most once per menu.
     */
    public void abrirAppExtra() {
        if (this.activity.getAppExtraPakage() != null) {
            if (isAppInstalled(this.activity.getAppExtraPakage())) {
                Intent intent = this.activity.getPackageManager().getLaunchIntentForPackage(this.activity.getAppExtraPakage());
                // getLaunchIntentForPackage returns null for a package with no launcher activity,
                // in which case nothing is started.
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.activity.startActivity(intent);
                }
            } else {
                try {
                    // The store page address is built by appending the package name; if no app can
                    // handle the view intent, the exception is swallowed and nothing visible
                    // happens.
                    this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.getAppExtraPakage())));
                } catch (ActivityNotFoundException anfe) {
                    // No app can open the store link; nothing to do.
                }
            }
        } else {
            this.activity.getNavigationView().getMenu().findItem(R.id.nav_app).setVisible(false);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package this process cannot see, so
     * success means installed and the exception means false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = this.activity.getPackageManager();
        boolean appInstalled = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }


}
