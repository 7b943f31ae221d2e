/*
 * Runs the form that creates or edits a favorite address. onCreate chooses the mode from the
 * "itemFavorito" extra: with it, the fields are filled from the stored item; without it, the map
 * picker MapaSeleccionOrigen opens at once under request code 1. onActivityResult applies the
 * picker's result to positionOrigen, idCiudad and the street fields. The save button then runs
 * validarCampos, checks connectivity, copies the fields into itemFavorito and sends it with
 * FavoritosRequest, saving locally and closing only after the server reports success.
 */
package com.solnevel.ktxcore.modulos.favoritos;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ItemFavorito;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.data.peticiones.FavoritosRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.modulos.servicios.solicitud_encomienda.MapaSeleccionOrigen;
import com.solnevel.ktxcore.sdk.util.SesionManager;

public class FormularioFavoritoActivity extends BaseActivity {

	@BindView(R.id.tvPanelDireccion) TextView tvPanelDireccion;
	@BindView(R.id.txtAlias) AutoCompleteTextView txtAlias;
	@BindView(R.id.txtInputAlias) TextInputLayout txtInputAlias;
	@BindView(R.id.txtCallePrincipal) TextInputEditText txtCallePrincipal;
	@BindView(R.id.tilCallePrincipal) TextInputLayout tilCallePrincipal;
	@BindView(R.id.txtCalleSecundaria) TextInputEditText txtCalleSecundaria;
	@BindView(R.id.tilCalleSecundaria) TextInputLayout tilCalleSecundaria;
	@BindView(R.id.txtBarrio) TextInputEditText txtBarrio;
	@BindView(R.id.tilBarrio) TextInputLayout tilBarrio;
	@BindView(R.id.txtReferencia) TextInputEditText txtReferencia;
	@BindView(R.id.tilReferencia) TextInputLayout tilReferencia;

	/**
	 * Replaced in onCreate in both modes; after that, this is the object that is sent and saved.
	 */
	private ItemFavorito itemFavorito = new ItemFavorito();
	/**
	 * Holds the chosen coordinates. It is passed to the map picker as the starting point and
	 * updated in place from the picker's result.
	 */
	private Position positionOrigen = new Position();
	/**
	 * Set from the edited item or from the picker's result, and copied into itemFavorito on save.
	 */
	public int idCiudad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_formulario_favorito);
		ButterKnife.bind(this);

		itemFavorito = getIntent().getParcelableExtra("itemFavorito");
		if (itemFavorito != null) {
			// Swaps the parceled copy for the item ItemFavorito.get returns for the same id, so
			// the form shows that instance and later saves it.
			itemFavorito = ItemFavorito.get(itemFavorito.getIdItem());
			txtAlias.setText(itemFavorito.getAlias());
			txtCallePrincipal.setText(itemFavorito.getCallePrincipal());
			txtCalleSecundaria.setText(itemFavorito.getCalleSecundaria());
			txtBarrio.setText(itemFavorito.getBarrioCliente());
			txtReferencia.setText(itemFavorito.getReferenciaCliente());
			txtAlias.requestFocus();
			positionOrigen.setLt(itemFavorito.getLatitud());
			positionOrigen.setLg(itemFavorito.getLongitud());
			idCiudad = itemFavorito.getIdCiudad();
			setTitle(getString(R.string.name_activity_editar_favorito));
		} else {
			itemFavorito = new ItemFavorito();
			setTitle(getString(R.string.name_activity_crear_favorito));
			Intent i = new Intent(this, MapaSeleccionOrigen.class);
			i.putExtra("positionOrigen", positionOrigen);
			// Request code 1 is shared with the map icon, so onActivityResult handles both results
			// the same way.
			startActivityForResult(i, 1);
		}
	}

	@OnClick
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivMapa: {
				Intent intent = new Intent(this, MapaSeleccionOrigen.class);
				intent.putExtra("positionOrigen", positionOrigen);
				startActivityForResult(intent, 1);
				break;
			}
			case R.id.btnGuardarFavorito: {
				// Validation runs before the connectivity check, so field errors show even when
				// offline.
				if (!validarCampos()) return;
				ocultarTeclado();

				if (!networkReceiver.isConexionEstablecida()) {
					showToast(getString(R.string.msg_sin_conexcion_internet));
					return;
				}

				// The raw field text is stored, not the trimmed text that validarCampos checked,
				// so surrounding spaces are kept.
				itemFavorito.setAlias(txtAlias.getText().toString());
				itemFavorito.setCallePrincipal(txtCallePrincipal.getText().toString());
				itemFavorito.setCalleSecundaria(txtCalleSecundaria.getText().toString());
				itemFavorito.setBarrioCliente(txtBarrio.getText().toString());
				itemFavorito.setReferenciaCliente(txtReferencia.getText().toString());
				itemFavorito.setLatitud(positionOrigen.getLt());
				itemFavorito.setLongitud(positionOrigen.getLg());
				itemFavorito.setIdCiudad(idCiudad);
				// Links the favorite to the id of the current session user.
				DatosCliente.Usuario user = new SesionManager(this.getApplicationContext()).getUser();
				itemFavorito.setIdCliente(user.getId());

				guardarFavorito(itemFavorito);
				break;
			}
		}
	}

	private void guardarFavorito(final ItemFavorito itemFavorito) {
		mostrarProgressDiealog(getString(R.string.msg_guardando_favorito));

		FavoritosRequest favoritosRequest = new FavoritosRequest(getApplicationContext());
		// An id above zero means the server already has the item, so it is edited; otherwise it is
		// added and the server's new id is kept.
		if (itemFavorito.getIdItem() > 0) {
			favoritosRequest.editarFavortio(itemFavorito, new FavoritosRequest.FavoritosListener() {
				@Override public void showRequestError(String message) {
					ocultarProgressDialog();
					showToast(message);
				}

				@Override public void onException() {
					ocultarProgressDialog();
					showToast(getString(R.string.msg_excepcion_guardar_favorito));
				}

				@Override public void envioFavoritoSuccess(String message) {
					ocultarProgressDialog();
					showToast(message);
					// The local save happens only in the success callback, so a failed request
					// leaves local data as it was.
					itemFavorito.save();
					finish();
				}
			});
		} else {
			favoritosRequest.agregarFavortio(itemFavorito, new FavoritosRequest.AgregarFavoritoListener() {
				@Override public void showRequestError(String message) {
					ocultarProgressDialog();
					showToast(message);
				}

				@Override public void onException() {
					ocultarProgressDialog();
					showToast(getString(R.string.msg_excepcion_guardar_favorito));
				}

				@Override public void agregarFavoritoSuccess(int idItem, String message) {
					ocultarProgressDialog();
					showToast(message);
					// Storing the returned id before save means a later edit of this item takes
					// the editarFavortio branch.
					itemFavorito.setIdItem(idItem);
					itemFavorito.save();
					finish();
				}
			});
		}
	}

	private boolean validarCampos() {
		// Fields are checked from top to bottom and the first failure returns, so only one error
		// shows at a time.
		if (txtAlias.getText().toString().trim().equals("")) {
			txtAlias.setError(getString(R.string.msg_validacion_ingrese_alias));
			txtAlias.requestFocus();
			return false;
		}

		String callePrincipal = txtCallePrincipal.getText().toString().trim();
		if (callePrincipal.equals("")) {
			txtCallePrincipal.setError(getString(R.string.msg_validacion_ingrese_calle_principal));
			txtCallePrincipal.requestFocus();
			return false;
		} else {
			// The trimmed text must have at least four characters: "Av 9" passes, "Av." fails.
			if (callePrincipal.length() <= 3) {
				txtCallePrincipal.setError(getString(R.string.msg_validacion_calle_principal_incorrecta));
				txtCallePrincipal.requestFocus();
				return false;
			}
		}

		String calleSecundaria = txtCalleSecundaria.getText().toString().trim();
		if (calleSecundaria.equals("")) {
			txtCalleSecundaria.setError(getString(R.string.msg_validacion_ingrese_calle_secundaria));
			txtCalleSecundaria.requestFocus();
			return false;
		} else {
			if (calleSecundaria.length() <= 3) {
				txtCalleSecundaria.setError(getString(R.string.msg_validacion_calle_secundaria_incorrecta));
				txtCalleSecundaria.requestFocus();
				return false;
			}
		}

		String barrio = txtBarrio.getText().toString().trim();
		if (barrio.equals("")) {
			txtBarrio.setError(getString(R.string.msg_validacion_ingrese_barrio));
			txtBarrio.requestFocus();
			return false;
		} else {
			if (barrio.length() <= 3) {
				txtBarrio.setError(getString(R.string.msg_validacion_barrio_incorrecto));
				txtBarrio.requestFocus();
				return false;
			}
		}

		String referencia = txtReferencia.getText().toString().trim();
		if (referencia.equals("")) {
			txtReferencia.setError(getString(R.string.msg_validacion_ingrese_referencia));
			txtReferencia.requestFocus();
			return false;
		} else {
			if (referencia.length() <= 3) {
				txtReferencia.setError(getString(R.string.msg_validacion_referencia_incorrecta));
				txtReferencia.requestFocus();
				return false;
			}
		}

		// Latitude and longitude both equal to zero are taken to mean no place has been picked
		// yet.
		if (positionOrigen.getLt() == 0 && positionOrigen.getLg() == 0) {
			showToast(getString(R.string.msg_seleccione_ubicacion));
			return false;
		}
		return true;
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == MapaSeleccionOrigen.RESULT_LOCATION_ORIGEN) {
			// Each extra is applied only when present, so a partial result keeps the previous
			// values. The exception is idCiudad, which falls back to 0 when missing.
			Position position = (Position) data.getSerializableExtra("positionOrigen");
			String callePrincipal = data.getStringExtra("callePrincipal");
			String calleSecundaria = data.getStringExtra("calleSecundaria");
			String barrio = data.getStringExtra("barrio");
			idCiudad = data.getIntExtra("idCiudad", 0);

			if (position != null) {
				positionOrigen.setLt(position.getLt());
				positionOrigen.setLg(position.getLg());
			}

			if (callePrincipal != null) {
				txtCallePrincipal.setText(callePrincipal);
			}

			if (calleSecundaria != null) {
				txtCalleSecundaria.setText(calleSecundaria);
			}

			if (barrio != null) {
				txtBarrio.setText(barrio);
			}
		}
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_editar_favorito, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// Up closes the form without saving.
		if (id == android.R.id.home) {
			finish();
		} else if (id == R.id.action_dashbutton) {
			Intent intent = new Intent(this, DashbuttonActivity.class);
			// Hands the current item id to DashbuttonActivity; the item is the one loaded or
			// created in onCreate.
			intent.putExtra("idFavorito", itemFavorito.getIdItem());
			startActivity(intent);
		}

		// Both handled items still fall through to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}
}
