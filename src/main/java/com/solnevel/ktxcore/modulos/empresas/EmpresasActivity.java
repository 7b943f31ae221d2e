/*
 * Lets the user choose a company for a service request and returns it to the calling screen as a
 * result. Companies come from a RespuestaEmpresas passed in the intent. When that is missing or
 * holds no list for the current room, they come from a server query using the request's location,
 * the user id and values from the passed services response. The room value picks which list of the
 * response is used, and cargarEmpresas turns that list into the adapter with a leading
 * all-companies entry. Picking a row ends the activity with RESULT_SELECCIONAR_EMPRESA and the
 * company as the "empresa" extra.
 */
package com.solnevel.ktxcore.modulos.empresas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.Empresa;
import com.solnevel.ktxcore.data.models.RespuestaEmpresas;
import com.solnevel.ktxcore.data.models.RespuestaServicios;
import com.solnevel.ktxcore.data.models.SolicitudServicio;
import com.solnevel.ktxcore.data.peticiones.ServiciosBaseRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.modulos.otros.DetalleImagen;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.urls.UrlManager;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import java.util.ArrayList;
import java.util.List;

public class EmpresasActivity extends BaseActivity {

    /**
     * Request code for starting this screen, and the result code it sets when a company was
     * chosen.
     */
    public static final int REQUEST_SELECCIONAR_EMPRESA = 4000;
    public static final int RESULT_SELECCIONAR_EMPRESA = 4001;

    RecyclerView recyclerView;
    TextView tvMensaje;

    SolicitudServicio solicitudServicio;
    RespuestaServicios respuestaServicios;

    /**
     * Room is read from the intent and defaults to 0. 0 selects the call-center list, -1 and 1
     * select the app list, and other values select none.
     */
    int room;
    /**
     * Starts as an empty list so the size check in onCreate works when no case of the room switch
     * matches.
     */
    private List<Empresa> listaEmpresas = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empresas);
        recyclerView = findViewById(R.id.my_recycler_view);
        tvMensaje = findViewById(R.id.tvMensaje);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // Without a solicitudServicio extra the field stays null and consultarEmpresas does
        // nothing.
        if (getIntent().getParcelableExtra("solicitudServicio") != null) {
            this.solicitudServicio = getIntent().getParcelableExtra("solicitudServicio");
        }

        this.respuestaServicios = (RespuestaServicios) getIntent().getSerializableExtra("respuestaServicios");

        RespuestaEmpresas respuestaEmpresas = (RespuestaEmpresas) getIntent().getSerializableExtra("respuestaEmpresas");

        room = getIntent().getIntExtra("room", 0);

        // With no preloaded response the screen goes straight to the server; otherwise the list
        // for this room is tried first.
        if (respuestaEmpresas == null) {
            consultarEmpresas();
        } else {
            switch (room) {
                case 0:
                    if (respuestaEmpresas.getCc() != null) {
                        RespuestaEmpresas.CallCenter callCenter = respuestaEmpresas.getCc();
                        listaEmpresas = callCenter.getE();
                    }
                    break;

                case -1:
                    if (respuestaEmpresas.getaPP() != null) {
                        RespuestaEmpresas.Driver driver = respuestaEmpresas.getaPP();
                        listaEmpresas = driver.getE();
                    }
                    break;

                case 1:
                    if (respuestaEmpresas.getaPP() != null) {
                        RespuestaEmpresas.Driver driver = respuestaEmpresas.getaPP();
                        listaEmpresas = driver.getE();
                    }
                    break;
            }
            // An empty list for this room falls back to the server query instead of showing an
            // empty screen.
            if (listaEmpresas.size() == 0) {
                consultarEmpresas();
            } else {
                cargarEmpresas(respuestaEmpresas);
            }

        }
    }

    private void consultarEmpresas() {

        // A server query needs the request's coordinates and ids, so without a request there is
        // nothing to ask and the screen keeps its current list.
        if (solicitudServicio == null) {
            return;
        }

        DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();

        ServiciosBaseRequest serviciosBaseRequest = new ServiciosBaseRequest(getApplicationContext());
        // The progress dialog opened here is closed by each of the listener's three callbacks.
        mostrarProgressDiealog(getString(R.string.msg_cargar_empresas));
        serviciosBaseRequest.obtenerEmpresas(solicitudServicio.getLatitud(), solicitudServicio.getLongitud()
                , 16, usuario.getId()
                , solicitudServicio.getIdCaracteristicaServicio(), respuestaServicios.getIdC(), respuestaServicios.getrC(), solicitudServicio.getRoom(), empresasListener);

    }

    private void cargarEmpresas(RespuestaEmpresas respuestaEmpresas) {
        if (respuestaEmpresas != null) {
            // Starts from an empty list so a response with no section for this room shows the
            // empty message rather than the previous companies.
            listaEmpresas = new ArrayList<>();
            switch (room) {
                case 0:
                    if (respuestaEmpresas.getCc() != null) {
                        RespuestaEmpresas.CallCenter callCenter = respuestaEmpresas.getCc();
                        listaEmpresas = callCenter.getE();
                    }
                    break;

                case -1:
                    if (respuestaEmpresas.getaPP() != null) {
                        RespuestaEmpresas.Driver driver = respuestaEmpresas.getaPP();
                        listaEmpresas = driver.getE();
                    }
                    break;

                case 1:
                    if (respuestaEmpresas.getaPP() != null) {
                        RespuestaEmpresas.Driver driver = respuestaEmpresas.getaPP();
                        listaEmpresas = driver.getE();
                    }
                    break;
            }
        }

        //Validación para agregar, todas las empresas
        if (listaEmpresas.size() > 0) {
            Empresa empresa = new Empresa();
            empresa.setN(getString(R.string.str_title_todas_las_empresas));
            empresa.setId(0);
            listaEmpresas.add(0, empresa);
        }

        // A new adapter is set each time, so results from a refresh replace the rows rather than
        // add to them.
        EmpresasAdapter mAdapter = new EmpresasAdapter(listaEmpresas, getApplicationContext(), new EmpresasAdapter.EmpresasListener() {
            @Override
            public void onClickEmpresa(Empresa empresa) {
                Intent intent = new Intent();
                intent.putExtra("empresa", empresa);
                // The chosen company, including the id-0 all-companies entry, goes back to the
                // caller and the activity closes.
                setResult(RESULT_SELECCIONAR_EMPRESA, intent);
                finish();
            }

            @Override
            public void onVerImagen(Empresa empresa) {
                // Only companies with a logo name open the image viewer. The full logo URL is
                // built from the configured image base URL and the logo path.
                if (empresa.getIc() != null) {
                    Intent intent = new Intent(EmpresasActivity.this, DetalleImagen.class);
                    intent.putExtra("imagen", new UrlManager(getApplicationContext()).load().getUrlBaseImagenes() + Constantes.urlRutaLogoEmpresa + empresa.getIc());
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        // The message view shows only when the list ended up empty, which is also the case where
        // no all-companies entry was added.
        if (listaEmpresas.size() > 0) {
            tvMensaje.setVisibility(View.GONE);
        } else {
            tvMensaje.setVisibility(View.VISIBLE);
        }
    }

    private ServiciosBaseRequest.EmpresasListener empresasListener = new ServiciosBaseRequest.EmpresasListener() {
        @Override
        public void onResponse(RespuestaEmpresas respuestaEmpresas) {
            ocultarProgressDialog();
            if (respuestaEmpresas != null) {
                // An en value of 1 loads the list. Any other value shows the server message in a
                // dialog that closes the screen on accept, and a null response only dismisses the
                // progress dialog.
                if (respuestaEmpresas.getEn() == 1) {
                    cargarEmpresas(respuestaEmpresas);
                } else {
                    mostrarMensajeServicio(respuestaEmpresas.getM());
                }

            }
        }

        @Override
        public void onException() {
            ocultarProgressDialog();
        }

        @Override
        public void onError(String message) {
            ocultarProgressDialog();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.menu_actualizar_empresas) {
            consultarEmpresas();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_empresas, menu);
        return true;
    }

    private void mostrarMensajeServicio(String message) {
        AlertDialog.Builder dialog;
        // On Lollipop and later the dialog uses the platform Material light alert theme; older
        // versions use the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            dialog = new AlertDialog.Builder(this);
        }

        dialog.setTitle(getString(R.string.str_title_alerta));
        dialog.setIcon(R.drawable.logo);
        dialog.setMessage(message);
        dialog.setPositiveButton(getString(R.string.str_aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // The dialog is not cancelable, so the only way out is the accept button, which finishes
        // the activity.
        dialog.setCancelable(false);
        dialog.create();
        // Showing a dialog for an activity that is already finishing can fail because its window
        // is going away, so it is skipped then.
        if (!isFinishing()) {
            dialog.show();
        }
    }


}
