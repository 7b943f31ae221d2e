/*
 * Shows the additional-service categories for the id passed as the "idSa" extra and returns the
 * user's choices to the caller. onCreate reads the id and any earlier selection from the intent.
 * obtenerCategorias then fetches the list through ServicioCategoriaRequest behind a progress
 * dialog. On success it shows the list or the empty-state layout, and crearAdaptadorCategorias
 * builds the adapter and re-applies the earlier selection. The accept button and the toolbar home
 * action both read the adapter's selection and return it as "servicios" plus a "cantidades"
 * summary string built by getCantidades, then finish.
 */
package com.solnevel.ktxcore.modulos.servicios;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.ServicioCategoria;
import com.solnevel.ktxcore.data.peticiones.ServicioCategoriaRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ServiciosAdicionalesActicity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    public static final int REQUEST_SELECCIONAR_SERVICIO_CATEORIA = 2008;
    private ServicioCategoriaAdapter servicioCategoriaAdapter;
    @BindView(R.id.llSinRegistros)
    LinearLayout llSinRegistros;
    private ArrayList<ServicioCategoria> productosSeleccionadosTemp;
    private ArrayList<ServicioCategoria> productosSeleccionados;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicios_adicionales_acticity);
        ButterKnife.bind(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A missing "idSa" extra falls back to 0, and that 0 is still sent to the category
        // request.
        int idSa = getIntent().getIntExtra("idSa", 0);
        // This may be null when the caller passed no list, so later code checks for null before
        // using it.
        productosSeleccionados = getIntent().getParcelableArrayListExtra("productosSeleccionados");
        if (productosSeleccionados != null && !productosSeleccionados.isEmpty()) {
            productosSeleccionadosTemp = productosSeleccionados;
        }
        obtenerCategorias(idSa);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any item other than the home/up arrow goes to the default handling, and home is treated
        // like the accept button.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // If the categories never loaded (an error callback, or the request is still running), the
        // adapter is null and no result is set, so the caller receives RESULT_CANCELED with no
        // data.
        if (servicioCategoriaAdapter != null) {
            ArrayList<ServicioCategoria> servicioCategorias = servicioCategoriaAdapter.getElemtosSeleccionados();
            Intent output = new Intent();
            output.putParcelableArrayListExtra("servicios", servicioCategorias);
            String cantidades = getCantidades(servicioCategorias);
            output.putExtra("cantidades", cantidades);
            setResult(RESULT_OK, output);
        }
        finish();
        return true;
    }

    private void crearAdaptadorCategorias(List<ServicioCategoria> servicioCategoriaList) {
        servicioCategoriaAdapter = new ServicioCategoriaAdapter(servicioCategoriaList);
        recyclerView.setAdapter(servicioCategoriaAdapter);
        // The earlier selection is pushed after setAdapter so the new adapter starts with those
        // items marked; a null or empty list leaves everything unselected.
        if (productosSeleccionados != null && productosSeleccionados.size() > 0) {
            servicioCategoriaAdapter.setElementosSeleccionados(productosSeleccionados);
        }
    }

    private void obtenerCategorias(int idSa) {
        // Each of the three callbacks below hides this dialog, so it stays up until the request
        // answers one way or the other.
        mostrarProgressDiealog(getString(R.string.msg_dialog_espera));
        ServicioCategoriaRequest servicioCategoriaRequest = new ServicioCategoriaRequest(getApplicationContext());
        servicioCategoriaRequest.obtenerServiciosCategoria(idSa, new ServicioCategoriaRequest.ServicioCategoriaListener() {
            @Override
            public void onSuccess(List<ServicioCategoria> data) {
                ocultarProgressDialog();
                // An empty result swaps the list for the llSinRegistros placeholder, but the
                // adapter is still created, so accepting returns an empty selection rather than no
                // result.
                if(data.size() >0){
                    llSinRegistros.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }else {
                    recyclerView.setVisibility(View.GONE);
                    llSinRegistros.setVisibility(View.VISIBLE);
                }
                crearAdaptadorCategorias(data);
            }

            // On a message or an exception no adapter is created, so servicioCategoriaAdapter
            // stays null and both accept paths finish without a result.
            @Override
            public void onMessage(String mensaje) {
                ocultarProgressDialog();
                showToast(mensaje);
            }

            @Override
            public void onException() {
                ocultarProgressDialog();
                showToast(getString(R.string.msg_intente_mas_tarde));
            }
        });
    }

    /**
     * Bound to btnAceptar by the generated ViewBinding, and does the same work as the home branch
     * of onOptionsItemSelected.
     */
    @OnClick(R.id.btnAceptar)
    public void onViewClicked() {
        if (servicioCategoriaAdapter != null) {
            ArrayList<ServicioCategoria> servicioCategorias = servicioCategoriaAdapter.getElemtosSeleccionados();
            Intent output = new Intent();
            output.putParcelableArrayListExtra("servicios", servicioCategorias);
            String cantidades = getCantidades(servicioCategorias);
            output.putExtra("cantidades", cantidades);
            setResult(RESULT_OK, output);
        }
        finish();
    }

    /**
     * Builds a comma-separated "n:cantidad" list from the items with a positive quantity. For
     * example, items whose getN() is 3 with quantity 2 and 8 with quantity 1 give "3:2,8:1", and
     * items with quantity 0 or less are skipped.
     */
    private String getCantidades(ArrayList<ServicioCategoria> servicioCategorias) {
        String cantidades = "";
        for (ServicioCategoria servicioCategoria : servicioCategorias) {
            if (servicioCategoria.getCant() > 0) {
                cantidades = cantidades.concat(servicioCategoria.getN() + ":" + servicioCategoria.getCant() + ",");
            }
        }
        // Drops the trailing comma left by the loop; with no qualifying items the empty string is
        // returned unchanged.
        if (cantidades.length() > 1) {
            cantidades = cantidades.substring(0, cantidades.length() - 1);
        }
        return cantidades;
    }
}
