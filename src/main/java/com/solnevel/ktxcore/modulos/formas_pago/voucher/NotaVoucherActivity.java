/*
 * Shows the credit and the note and route rules of one voucher department passed in the launching
 * intent, then collects the user's note, origin, destination and extra form fields and returns
 * them to the caller as a result. onCreate reads the DepartamentoVoucher extra and decides which
 * sections are visible. onViewClicked validates input on accept, or opens
 * SeleccionLugarVoucherActivity to pick an origin or destination. onActivityResult stores the
 * chosen place in origen or destino. The accept path relies on those fields having been filled by
 * earlier place-picker round trips, and on validarFormulario filling opcional before it is written
 * into the result.
 */
package com.solnevel.ktxcore.modulos.formas_pago.voucher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DepartamentoVoucher;
import com.solnevel.ktxcore.data.models.SaldoVoucher;
import com.solnevel.ktxcore.modulos.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotaVoucherActivity extends BaseActivity {
    public static final int REQUEST_NOTA_VOUCHER = 2012;
    @BindView(R.id.imgRegresar)
    ImageView imgRegresar;
    @BindView(R.id.tvEmpresa)
    TextView tvEmpresa;
    @BindView(R.id.tvSucursal)
    TextView tvSucursal;
    @BindView(R.id.llHeader)
    LinearLayout llHeader;
    @BindView(R.id.tvCosto)
    TextView tvCosto;
    @BindView(R.id.tvCredito)
    TextView tvCredito;
    @BindView(R.id.tvDesde)
    TextView tvDesde;
    @BindView(R.id.tvHasta)
    TextView tvHasta;
    @BindView(R.id.txtRazonVoucher)
    AutoCompleteTextView txtRazonVoucher;
    @BindView(R.id.btnAceptar)
    Button btnAceptar;
    @BindView(R.id.llNota)
    LinearLayout llNota;

    @BindView(R.id.llDestino)
    LinearLayout llDestino;
    @BindView(R.id.btnSeleccionarOrigen)
    Button btnSeleccionarOrigen;
    @BindView(R.id.btnSeleccionarDestino)
    Button btnSeleccionarDestino;
    /**
     * origen and destino stay null until a place-picker result arrives; accept reads null as not
     * chosen.
     */
    private String origen;
    private String destino;
    @BindView(R.id.tv_aviso_razon)
    TextView tvAvisoRazon;
    @BindView(R.id.rv_formulario_voucher)
    RecyclerView rvFormularioVoucher;

    @BindView(R.id.ll_datos_adicionales)
    LinearLayout llDatosAdicionales;

    private FormularioVoucherAdapter formularioVoucherAdapter;
    /**
     * One specification string per extra form field, taken from the values of the department's
     * map. It stays null when the department has no optional data, and accept treats that the same
     * as an empty list.
     */
    private List<String> listaFormulario;
    private LinearLayoutManager linearLayoutManager;
    /**
     * validarFormulario fills this with field key to entered text; its string form is what accept
     * sends back as the opcional extra.
     */
    private JSONObject opcional = new JSONObject();

    /**
     * Department read from the launching intent; accept also returns it unchanged in the result.
     */
    DepartamentoVoucher departamentoVoucher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nota_voucher);
        ButterKnife.bind(this);

        // The layout manager is created here but attached to the form list only when there are
        // extra fields.
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(false);

        departamentoVoucher = getIntent().getParcelableExtra("departamentoVoucher");
        // Extra fields show only when the optional value is neither null nor the literal text
        // "null" and the map yields at least one entry; every other case hides the section.
        if(departamentoVoucher.getOpcional()!=null) {
            if (!departamentoVoucher.getOpcional().equals("null")) {
                listaFormulario = new ArrayList<String>(departamentoVoucher.getMap().values());
                if (listaFormulario.size() > 0) {
                    llDatosAdicionales.setVisibility(View.VISIBLE);
                    // Messages the adapter reports through this callback are shown as toasts.
                    formularioVoucherAdapter = new FormularioVoucherAdapter(listaFormulario, new FormularioVoucherAdapter.OnButtonClickListener() {
                        @Override
                        public void onItemClick(String mensaje) {
                            showToast(mensaje);
                        }
                    });

                    rvFormularioVoucher.setLayoutManager(linearLayoutManager);
                    rvFormularioVoucher.setNestedScrollingEnabled(false);
                    rvFormularioVoucher.setAdapter(formularioVoucherAdapter);
                } else {
                    llDatosAdicionales.setVisibility(View.GONE);
                }
            }else{
                llDatosAdicionales.setVisibility(View.GONE);
            }
        }else{
            llDatosAdicionales.setVisibility(View.GONE);
        }

        tvEmpresa.setText(departamentoVoucher.getCompania());
        tvSucursal.setText(departamentoVoucher.getSucursal() + " / " + departamentoVoucher.getDepartamento());
        // Only the first balance entry is shown. An empty list hides the amount and shows a
        // no-credit message instead.
        if (departamentoVoucher.getlS().size() == 0) {
            tvCredito.setText("Sin crédito disponible.");
            tvCosto.setVisibility(View.INVISIBLE);
        } else {
            tvCredito.setText("Crédito disponible:");
            tvCosto.setVisibility(View.VISIBLE);
            SaldoVoucher saldoVoucher = departamentoVoucher.getlS().get(0);
            tvDesde.setText(saldoVoucher.getDesde());
            tvHasta.setText(saldoVoucher.getHasta());
            // Credit gets two decimals followed by the currency, e.g. 25.5 with USD gives "25.50
            // USD"; the decimal separator follows the device locale.
            tvCosto.setText(String.format("%.2f", saldoVoucher.getCredito()) + " " + saldoVoucher.getMoneda());
        }

        // The note section appears for the mandatory and optional note types and is hidden for any
        // other value. Only the optional type appends "(Opcional)" to the prompt; the mandatory
        // type keeps the layout's text.
        if (departamentoVoucher.getIsNota() == DepartamentoVoucher.TIPO_NOTA_OBLIGATORIA || departamentoVoucher.getIsNota() == DepartamentoVoucher.TIPO_NOTA_OPCIONAL) {
            llNota.setVisibility(View.VISIBLE);
            if (departamentoVoucher.getIsNota() == DepartamentoVoucher.TIPO_NOTA_OPCIONAL) {
                tvAvisoRazon.setText(getString(R.string.msg_razon_uso_voucher) + " (Opcional)");
            }
        } else {
            llNota.setVisibility(View.GONE);
        }

        // The origin and destination pickers are shown only when the department requires a route.
        if (departamentoVoucher.getIsOrigenDestino()){
            llDestino.setVisibility(View.VISIBLE);
        }else {
            llDestino.setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves back, accept and the two place buttons, dispatched by view id.
     */
    @OnClick({R.id.imgRegresar, R.id.btnAceptar,R.id.btnSeleccionarOrigen, R.id.btnSeleccionarDestino})
    public void onViewClicked(View viewMain) {
        switch (viewMain.getId()) {
            case R.id.imgRegresar:
                finish();
                break;
            case R.id.btnAceptar:
                // The note is trimmed, so whitespace-only input counts as empty.
                String nota = txtRazonVoucher.getText().toString().trim();
                // Checks run in this order: mandatory note, origin, destination, extra fields. The
                // first failure shows a toast and returns without finishing, so the user stays on
                // the screen.
                if (departamentoVoucher != null) {
                    if (departamentoVoucher.getIsNota() == DepartamentoVoucher.TIPO_NOTA_OBLIGATORIA) {
                        if (nota.isEmpty()) {
                            showToast(getString(R.string.msg_ingrese_razon_voucher));
                            return;
                        }
                    }
                    if (departamentoVoucher.getIsOrigenDestino()) {
                        if(origen==null){
                            showToast(getString(R.string.msg_ingrese_origen_voucher));
                            return;
                        }
                        if(destino==null){
                            showToast(getString(R.string.msg_ingrese_destino_voucher));
                            return;
                        }
                    }

                    // validarFormulario also fills opcional, so it must run before opcional is
                    // written into the result below.
                    if (listaFormulario != null && listaFormulario.size() > 0) {
                        if (!validarFormulario()) {
                            showToast("Revise los datos adicionales.");
                            return;
                        }
                    }

                    Intent intent = new Intent();
                    // Extras are added only when present: an empty note is left out, and origin
                    // and destination go in only as a pair.
                    if (!nota.isEmpty()) {
                        intent.putExtra("nota", nota);
                    }
                    if (origen!=null && destino!=null) {
                        intent.putExtra("origen", origen);
                        intent.putExtra("destino", destino);
                    }

                    if (listaFormulario != null && listaFormulario.size() > 0) {
                        intent.putExtra("opcional", opcional.toString());
                    }
                    intent.putExtra("departamentoVoucher", departamentoVoucher);
                    setResult(RESULT_OK, intent);
                }
                // A successful accept finishes with the result set; when the department is null
                // the screen finishes with no result set.
                finish();
                break;
            case R.id.btnSeleccionarOrigen:
                // Both place buttons open the same picker. The tipo extra, 1 for origin or 2 for
                // destination, comes back in the result so onActivityResult knows which field to
                // fill.
                Intent intentLugar = new Intent(this, SeleccionLugarVoucherActivity.class);
                intentLugar.putExtra("idCompania", departamentoVoucher.getIdCompania());
                intentLugar.putExtra("tipo", 1);
                startActivityForResult(intentLugar, SeleccionLugarVoucherActivity.REQUEST_LUGAR_VOUCHER);
                break;
            case R.id.btnSeleccionarDestino:
                Intent intentLugar2 = new Intent(this, SeleccionLugarVoucherActivity.class);
                intentLugar2.putExtra("idCompania", departamentoVoucher.getIdCompania());
                intentLugar2.putExtra("tipo", 2);
                startActivityForResult(intentLugar2, SeleccionLugarVoucherActivity.REQUEST_LUGAR_VOUCHER);
                break;
        }
    }

    /**
     * Checks each extra field against its specification and records the trimmed value in opcional
     * under the field's key, returning false at the first invalid field.
     */
    private boolean validarFormulario() {
        for (int position = 0; position < listaFormulario.size(); position++) {
            String especificacion = listaFormulario.get(position);
            // A specification is a dash-separated string in which segment 0 is the type, segment 3
            // the minimum length and segment 5 the key; e.g. "1-a-b-4-c-dni" means a required
            // field of at least 4 characters stored under "dni".
            String[] segmentos = especificacion.split("-");
            int tipo = Integer.parseInt(segmentos[0]);
            int minimo = Integer.parseInt(segmentos[3]);
            String clave = segmentos[5];
            // Only rows that currently have a view in the layout manager are checked and recorded;
            // rows with no view are skipped.
            View myView = rvFormularioVoucher.getLayoutManager().findViewByPosition(position);
            if (myView != null) {
                EditText et_item_formulario = myView.findViewById(R.id.et_item_formulario);
                // Type 1 is required, so an empty value or one shorter than the minimum fails. Any
                // other type may be left empty, but if filled it must meet the minimum; with
                // minimum 4, "" passes and "abc" fails.
                if(tipo==1){
                    if(et_item_formulario.getText().toString().trim().isEmpty()){
                        et_item_formulario.setError("Ingrese el valor requerido.");
                        return false;
                    }else if(et_item_formulario.getText().toString().trim().length()<minimo){
                        et_item_formulario.setError("Mínimo de caracteres "+minimo);
                        return false;
                    }
                }else{
                    if(!et_item_formulario.getText().toString().trim().isEmpty()){
                        if(et_item_formulario.getText().toString().trim().length()<minimo){
                            et_item_formulario.setError("Mínimo de caracteres "+minimo);
                            return false;
                        }
                    }
                }
                // Values from fields already checked stay in opcional even when a later field
                // fails. The next pass overwrites them, because put replaces by key.
                try {
                    opcional.put(clave, et_item_formulario.getText().toString().trim());
                } catch (JSONException e) {
                    e.getMessage();
                }
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both place requests share one request code, so the tipo extra decides which field is
        // filled; a missing tipo defaults to 1 and is treated as origin.
        if (requestCode == SeleccionLugarVoucherActivity.REQUEST_LUGAR_VOUCHER && resultCode == RESULT_OK) {
            if(data.getIntExtra("tipo", 1)==1) {
                origen = data.getStringExtra("lugar");
                btnSeleccionarOrigen.setText(origen);
                // The button shows the chosen place and switches its background to btn_ingresar
                // once a place is picked.
                btnSeleccionarOrigen.setBackground(getResources().getDrawable(R.drawable.btn_ingresar));
            }
            if(data.getIntExtra("tipo", 1)==2) {
                destino = data.getStringExtra("lugar");
                btnSeleccionarDestino.setText(destino);
                btnSeleccionarDestino.setBackground(getResources().getDrawable(R.drawable.btn_ingresar));
            }
        }
    }

}
