/*
 * Lets the user choose a country and a city, type a plate or registration, and look up the
 * matching vehicle. When the network connection is reported as established, the country list is
 * fetched into the country spinner. Selecting a country fills the city spinner with that country's
 * cities. Selecting a city sets idCiudad, changes the input hint and saves the choice in
 * SesionManager. The search button sends idCiudad and the trimmed text to the server, then opens
 * DetalleTaxiSeguroActivity with the first match. When started with "isSeleccion" true, the
 * spinners are hidden and the city id comes from the intent.
 */
package com.solnevel.ktxcore.modulos.taxiseguro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Ciudad;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.Pais;
import com.solnevel.ktxcore.data.models.ResponsePaises;
import com.solnevel.ktxcore.data.models.ResponseTaxiSeguro;
import com.solnevel.ktxcore.data.models.TaxiSeguro;
import com.solnevel.ktxcore.data.peticiones.TaxiSeguroBaseRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import java.util.List;

public class TaxiSeguroActivity extends BaseActivity {
    @BindView(R.id.spnPaises)
    Spinner spnPaises;
    @BindView(R.id.spnCiudades)
    Spinner spnCiudades;
    @BindView(R.id.llPaises)
    LinearLayout llPaises;
    @BindView(R.id.llCuidades)
    LinearLayout llCuidades;
    @BindView(R.id.llSpiners)
    LinearLayout llSpiners;
    @BindView(R.id.txtPlacaRegistro)
    AutoCompleteTextView txtPlacaRegistro;
    /**
     * Cities of the currently selected country. It stays null until the first country selection,
     * which is how the listener tells the first selection apart from later ones.
     */
    private List<Ciudad> ciudads;
    List<Pais> paises;
    /**
     * City id sent with each search. It comes from the intent in selection mode and from the city
     * spinner otherwise.
     */
    private int idCiudad;
    /**
     * True when the caller has already fixed the city. In that case the spinners are hidden and
     * countries are never fetched.
     */
    private boolean isSeleccion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_seguro);
        ButterKnife.bind(this);
        isSeleccion = getIntent().getBooleanExtra("isSeleccion", false);
        if (isSeleccion) {
            llSpiners.setVisibility(View.GONE);
            idCiudad = getIntent().getIntExtra("idCiudad", 0);
        }
        spnPaises.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (paises != null) {
                    // This local list shadows the field of the same name, so the field is written
                    // through TaxiSeguroActivity.this below.
                    final List<Ciudad> ciudads = paises.get(i).getC();
                    // Every country selection is saved as the new stored country, including the
                    // selection made when the saved country is restored.
                    new SesionManager(getApplicationContext()).savePais(paises.get(i).getIdPais());
                    String[] array_spinner = new String[ciudads.size()];
                    for (int j = 0; j < ciudads.size(); j++) {
                        array_spinner[j] = ciudads.get(j).getCiudad();
                    }
                    ArrayAdapter ad
                            = new ArrayAdapter(TaxiSeguroActivity.this,
                            android.R.layout.simple_spinner_item,
                            array_spinner);
                    ad.setDropDownViewResource(R.layout.spinner_dropdown_item_dark);
                    spnCiudades.setAdapter(ad);
                    // The saved city is restored only on the first country selection.
                    // setCiudadGuardado reads the field, so the field must be assigned before that
                    // call.
                    if (TaxiSeguroActivity.this.ciudads == null) {
                        TaxiSeguroActivity.this.ciudads = ciudads;
                        setCiudadGuardado();
                    }
                    // On later selections the field is swapped for the new country's cities, so
                    // positions from the city spinner, whose adapter was replaced above, index
                    // into this list.
                    TaxiSeguroActivity.this.ciudads = ciudads;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnCiudades.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Until a country has been chosen there is no city list, so city selections are
                // ignored.
                if (ciudads != null) {
                    idCiudad = ciudads.get(i).getIdCiudad();
                    // City id 1 gets the hint asking for a plate or a registration; every other
                    // city gets the plate-only hint.
                    if (idCiudad == 1) {
                        txtPlacaRegistro.setHint(R.string.str_placa_o_registro);
                    } else {
                        txtPlacaRegistro.setHint(R.string.str_placa);
                    }
                    new SesionManager(getApplicationContext()).saveCiudad(ciudads.get(i).getIdCiudad());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void conexionRedPerdida() {
        super.conexionRedPerdida();
        showToast(getString(R.string.msg_sin_conexcion_internet));
    }

    @Override
    public void conexionRedEstablecida(int tipoConexion) {
        super.conexionRedEstablecida(tipoConexion);
        // Whenever this callback runs outside selection mode, countries are fetched again and the
        // spinners are rebuilt.
        if (!isSeleccion)
            obtenerPaises();
    }

    @OnClick(R.id.btnBuscarTaxi)
    public void onViewClicked() {
        buscarTaxi();
    }

    private void buscarTaxi() {
        if (isConexcionRedEstablecida()) {
            // Input that is empty or only whitespace puts an error on the field instead of
            // searching. Otherwise the field is cleared right after the request is sent.
            if (!txtPlacaRegistro.getText().toString().trim().equals("")) {
                buscarTaxiV2(txtPlacaRegistro.getText().toString().trim());
                txtPlacaRegistro.setText("");
            } else txtPlacaRegistro.setError(getString(R.string.msg_ingrese_dato_de_busqueda));
        } else showToast(getString(R.string.msg_sin_conexcion_internet));
    }

    /**
     * Sends the current city id and the plate. The callback always dismisses the wait dialog. It
     * then opens the detail screen with the first match in the "taxi" extra, shows a not-found
     * toast for an empty list, or shows getM() when getEn() is not 1.
     */
    public void buscarTaxiV2(String placa) {
        if (isConexcionRedEstablecida()) {
            mostrarProgressDiealog(getString(R.string.msg_dialog_espere_por_favor));
            ocultarTeclado();
            TaxiSeguroBaseRequest taxiSeguroRequest = new TaxiSeguroBaseRequest(getApplicationContext());
            taxiSeguroRequest.buscarTaxiV2(idCiudad, placa, new TaxiSeguroBaseRequest.TaxiSeguroV2Listener() {
                @Override
                public void responseTaxiSeguro(ResponseTaxiSeguro responseTaxiSeguro) {
                    ocultarProgressDialog();

                    if (responseTaxiSeguro.getEn() == 1) {
                        List<TaxiSeguro> taxis = responseTaxiSeguro.getlV();
                        if (taxis.size() == 0) {
                            showToast(getString(R.string.msg_taxi_no_encontrado));
                        } else {
                            Intent intent = new Intent(TaxiSeguroActivity.this, DetalleTaxiSeguroActivity.class);
                            intent.putExtra("taxi", taxis.get(0));
                            startActivity(intent);
                        }
                    } else {
                        showToast(responseTaxiSeguro.getM());
                    }
                }

                @Override
                public void error(String mensaje) {
                    ocultarProgressDialog();
                    showToast(mensaje);

                }
            });
        } else showToast(getString(R.string.msg_sin_conexcion_internet));
    }

    private void obtenerPaises() {
        mostrarProgressDiealog("Espere...");
        // The logged-in user's id from SesionManager is sent with the country request.
        DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();
        TaxiSeguroBaseRequest taxiSeguroRequest = new TaxiSeguroBaseRequest(getApplicationContext());
        taxiSeguroRequest.obtenerPaises(usuario.getId(), new TaxiSeguroBaseRequest.PaisesListener() {
            @Override
            public void responsePaises(ResponsePaises responsePaises) {
                ocultarProgressDialog();
                // When getEn() is not 1, the dialog is dismissed but the spinners are left as they
                // were.
                if (responsePaises.getEn() == 1) {
                    paises = responsePaises.getlP();
                    String[] array_spinner = new String[paises.size()];
                    for (int j = 0; j < paises.size(); j++) {
                        array_spinner[j] = paises.get(j).getPais();
                    }
                    ArrayAdapter ad
                            = new ArrayAdapter(TaxiSeguroActivity.this,
                            android.R.layout.simple_spinner_item,
                            array_spinner);
                    ad.setDropDownViewResource(R.layout.spinner_dropdown_item_dark);
                    spnPaises.setAdapter(ad);
                    llPaises.setVisibility(View.VISIBLE);
                    llCuidades.setVisibility(View.VISIBLE);
                    // Selecting the saved country fires the country listener, which loads that
                    // country's cities and, on this first pass, restores the saved city.
                    setPaisGuardado();

                }
            }

            @Override
            public void error(String mensaje) {
                // On a request error, both spinner rows are hidden.
                llPaises.setVisibility(View.GONE);
                llCuidades.setVisibility(View.GONE);
                ocultarProgressDialog();
            }
        });
    }

    /**
     * getPais returns -1 when no country has been saved. A saved id that is no longer in the list
     * is also skipped, leaving the spinner's default selection.
     */
    private void setPaisGuardado() {
        int idPais = new SesionManager(getApplicationContext()).getPais();
        if (idPais != -1) {
            int posicionPais = getPositionPais(idPais);
            if (posicionPais != -1) {
                spnPaises.setSelection(posicionPais);
            }
        }
    }

    /**
     * Reads the saved city id, where -1 means none, selects its position in the current city list,
     * and saves the id again.
     */
    private void setCiudadGuardado() {
        int idCiudad = new SesionManager(getApplicationContext()).getCiudad();
        if (idCiudad != -1) {
            int posicion = getPositionCiudad(idCiudad);
            spnCiudades.setSelection(posicion);
            new SesionManager(getApplicationContext()).saveCiudad(idCiudad);
        }
    }

    /**
     * Linear search by id that returns the index of the first match, or -1 when the list is null
     * or contains no match.
     */
    private int getPositionPais(int idPais) {
        if (paises != null) {
            for (Pais p : paises) {
                if (p.getIdPais() == idPais) {
                    return paises.indexOf(p);
                }
            }
        }
        return -1;
    }

    /**
     * Same search as getPositionPais, run over the current city list.
     */
    private int getPositionCiudad(int idCiudad) {
        if (ciudads != null) {
            for (Ciudad ciudad : ciudads) {
                if (ciudad.getIdCiudad() == idCiudad) {
                    return ciudads.indexOf(ciudad);
                }
            }
        }
        return -1;
    }
}
