/*
 * Settings screen that shows the app version, the current server URL and two switches: one for
 * developer mode and one for showing the vehicle-id entry. When a connection exists, flipping
 * developer mode stores the choice in ConfiguracionApp through SesionManager and then downloads
 * the server configuration for that mode. That response fills in the endpoint URLs, saves them,
 * updates UrlConfig and recreates the activity so onCreate reloads everything. The vehicle-id
 * switch only saves a preference. Leaving by back or the home button sets RESULT_OK before
 * finishing.
 */
package com.solnevel.ktxcore.modulos.administrador;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.ResponseDns;
import com.solnevel.ktxcore.data.peticiones.DnsRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.urls.ConfiguracionApp;
import com.solnevel.ktxcore.sdk.urls.UrlConfig;
import com.solnevel.ktxcore.sdk.urls.UrlManager;
import com.solnevel.ktxcore.sdk.util.EtiquetaCliente;
import com.solnevel.ktxcore.sdk.util.Metadata;
import com.solnevel.ktxcore.sdk.util.SesionManager;

public class ConfiguracionActivity extends BaseActivity {
    public static final int REQUEST_ADMIN = 1022;

    @BindView(R.id.swDesarrollador)
    Switch swDesarrollador;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvVersionBuild)
    TextView tvVersionBuild;
    @BindView(R.id.tvServer)
    TextView tvServer;
    @BindView(R.id.swMostrarIngresoIdVehiculo)
    Switch swMostrarIngresoIdVehiculo;
    @BindView(R.id.llModoDesarrollo)
    LinearLayout llModoDesarrollo;
    /**
     * Settings object shared by onCreate, the developer switch listener and
     * guardarConfiguraciones; descargarConfiguraciones reads its own copy from SesionManager
     * instead.
     */
    private ConfiguracionApp configuracionApp;
    /**
     * Reacts only to swDesarrollador; networkReceiver comes from BaseActivity. Without a
     * connection it only shows a toast and leaves the stored mode unchanged.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (compoundButton.getId() == R.id.swDesarrollador) {
                if (networkReceiver.isConexionEstablecida()) {
                    configuracionApp.setModoDesarrollador(b);
                    // Saving must come before downloading, because descargarConfiguraciones reads
                    // the mode back from SesionManager rather than from this field.
                    guardarConfiguraciones();
                    descargarConfiguraciones();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_sin_conexcion_internet), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracion);
        ButterKnife.bind(this);
        Metadata metadata = new Metadata(getApplicationContext());
        tvVersion.setText(getString(R.string.str_version_dp, metadata.getVersionApp()));
        tvVersionBuild.setText(getString(R.string.str_version_code_dp, metadata.getVersionCode() + ""));
        final SesionManager sesionManager = new SesionManager(getApplicationContext());
        configuracionApp = sesionManager.getConfiguracionApp();
        final Preferencia preferencia = sesionManager.getPreferencia();
        // With no saved configuration, a new ConfiguracionApp is kept in memory only; it is first
        // written to storage when the developer switch changes.
        if (configuracionApp == null) {
            inicializarConfiguraciones();
        }
        // The checked state is set before the listener is attached, so restoring the saved mode
        // does not itself trigger a save and download.
        swDesarrollador.setChecked(configuracionApp.isModoDesarrollador());
        swDesarrollador.setOnCheckedChangeListener(onCheckedChangeListener);
        // The production flag follows the switch, but this UrlConfig is not saved; it is used only
        // to show which URL the current mode points to.
        UrlConfig urlConfig = new UrlManager(getApplicationContext()).load();
        urlConfig.setProduccion(!swDesarrollador.isChecked());
        tvServer.setText(urlConfig.getUrl());
        // Same order as above: the saved preference is restored before the listener is attached,
        // so it is not saved again on open.
        swMostrarIngresoIdVehiculo.setChecked(preferencia.isMostrarIngresoIdVehiculo());
        swMostrarIngresoIdVehiculo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                preferencia.setMostrarIngresoIdVehiculo(b);
                sesionManager.savePreferencia(preferencia);
            }
        });
        // The developer-mode controls are visible only when SesionManager holds no user.
        if (sesionManager.getUser() == null) {
            llModoDesarrollo.setVisibility(View.VISIBLE);
        } else {
            llModoDesarrollo.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home sets RESULT_OK and finishes, then still passes the item on to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled the same way; setResult has to come before finish() for the caller to
        // receive RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.btnAbrirConfiguracion)
    public void onViewClicked() {
        // Opens the system app-details page for this package; FLAG_ACTIVITY_NEW_TASK starts it in
        // its own task.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void inicializarConfiguraciones() {
        configuracionApp = new ConfiguracionApp();
    }

    private void guardarConfiguraciones() {
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        sesionManager.saveConfig(configuracionApp);
    }

    /**
     * Fallback for a failed download. It stores and shows Constantes.urlServer, which
     * descargarConfiguraciones has already set for the current mode, as the server URL.
     */
    private void aplicarUrlServerPorDefecto() {
        UrlManager urlManager = new UrlManager(getApplicationContext());
        UrlConfig urlConfig = urlManager.load();
        urlConfig.setProduccion(!swDesarrollador.isChecked());
        tvServer.setText(Constantes.urlServer);
        urlConfig.setUrlServer(Constantes.urlServer);
        urlManager.save(urlConfig);
    }

    @Override
    public void descargarConfiguraciones() {
        final SesionManager sesionManager = new SesionManager(getApplicationContext());
        // This local copy shadows the field and comes from storage, so the new mode is only seen
        // if guardarConfiguraciones ran first.
        final ConfiguracionApp configuracionApp = sesionManager.getConfiguracionApp();
        // The constant server URL is picked for the mode before the request, so the failure paths
        // and the else branch below can fall back to it.
        if (configuracionApp.isModoDesarrollador()) {
            Constantes.urlServer = Constantes.urlServerDesarrollo;
        } else {
            Constantes.urlServer = Constantes.urlServerProduccion;
        }
        DnsRequest dnsRequest = new DnsRequest(getApplicationContext());
        Metadata metadata = new Metadata(getApplicationContext());
        dnsRequest.obtenerConfiguracion(KtaxiSdk.getConfiguration().getIdAplicativo(), 1, 1, metadata.getVersionApp(), new DnsRequest.DnsListenr() {
            @Override
            public void onResponse(ResponseDns responseDns) {
                if (responseDns != null) {
                    // The Dns block is read only when En is 1 or 2. For example, En 0 takes the
                    // else branch, which keeps the stored endpoints and only sets the server URL
                    // to the constant for the mode.
                    if (responseDns.getEn() == 1 || responseDns.getEn() == 2) {
                        ResponseDns.Dns dns = responseDns.getDns();
                        configuracionApp.setUrlImg(dns.getImg());
                        configuracionApp.setUrlServerGeodecoder(dns.getDnsD());
                        configuracionApp.setUrlServerEspejo(dns.getDnsE());
                        configuracionApp.setUrlUploadImg(dns.getsImgU());
                        configuracionApp.setUrlServerNotificaciones(dns.getDnsN());
                        // Endpoints are saved before UrlConfig is updated and recreate() is
                        // called, so the rebuilt screen reads the new values.
                        sesionManager.saveConfig(configuracionApp);
                        UrlManager urlManager = new UrlManager(getApplicationContext());
                        UrlConfig urlConfig = new UrlManager(getApplicationContext()).load();
                        // The production flag follows the switch, and the URL it then resolves to
                        // is stored as the server URL.
                        urlConfig.setProduccion(!swDesarrollador.isChecked());
                        tvServer.setText(urlConfig.getUrl());
                        urlConfig.setUrlServer(urlConfig.getUrl());
                        urlManager.save(urlConfig);
                        EtiquetaCliente etiquetaCliente = new EtiquetaCliente(getApplicationContext());
                        // The EtiquetaCliente entry removed here is cleared each time new
                        // endpoints are applied.
                        etiquetaCliente.eliminarEtiquetaRegistroCosto();
                        // recreate() runs onCreate again, which reloads the switches and the
                        // server text from storage.
                        recreate();
                    } else {
                        UrlManager urlManager = new UrlManager(getApplicationContext());
                        UrlConfig urlConfig = new UrlManager(getApplicationContext()).load();
                        urlConfig.setProduccion(!swDesarrollador.isChecked());
                        tvServer.setText(Constantes.urlServer);
                        urlConfig.setUrlServer(Constantes.urlServer);
                        urlManager.save(urlConfig);
                    }
                    // The mode label comes from the stored ConfiguracionApp. A null responseDns
                    // skips this toast and every other step.
                    showToast(getString(R.string.msg_configuraciones_descargadas_correctamente, (configuracionApp.isModoDesarrollador()) ? "Desarrollo" : "Producción"));
                }
            }

            // Errors and exceptions keep the stored endpoints, use the constant url for the
            // current mode and tell the user.
            @Override
            public void onError(String mensaje) {
                aplicarUrlServerPorDefecto();
                showToast(mensaje);
            }

            @Override
            public void onException() {
                // Unlike onError, the toast here always shows the fixed no-connection text.
                aplicarUrlServerPorDefecto();
                showToast(getString(R.string.msg_sin_conexcion_internet));
            }
        });
    }
}
