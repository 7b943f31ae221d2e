package com.solnevel.ktxcore.modulos.favoritos;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solnevel.ktxcore.R;

/**
 * Binds the form's fields and click handlers. ivMapa and btnGuardarFavorito both call the same
 * onClick(View), which switches on the view id.
 */
public class FormularioFavoritoActivity_ViewBinding implements Unbinder {
	private FormularioFavoritoActivity target;

	private View ivMapa;
	private View btnGuardarFavorito;

	@UiThread
	public FormularioFavoritoActivity_ViewBinding(FormularioFavoritoActivity target) {
		// The decor view must already contain the layout, so this runs after setContentView.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public FormularioFavoritoActivity_ViewBinding(final FormularioFavoritoActivity target, View source) {
		this.target = target;

		View view;
		target.tvPanelDireccion = b_2.a(source, R.id.tvPanelDireccion, "field 'tvPanelDireccion'", TextView.class);
		target.txtAlias = b_2.a(source, R.id.txtAlias, "field 'txtAlias'", AutoCompleteTextView.class);
		target.txtInputAlias = b_2.a(source, R.id.txtInputAlias, "field 'txtInputAlias'", TextInputLayout.class);
		target.txtCallePrincipal = b_2.a(source, R.id.txtCallePrincipal, "field 'txtCallePrincipal'", TextInputEditText.class);
		target.tilCallePrincipal = b_2.a(source, R.id.tilCallePrincipal, "field 'tilCallePrincipal'", TextInputLayout.class);
		target.txtCalleSecundaria = b_2.a(source, R.id.txtCalleSecundaria, "field 'txtCalleSecundaria'", TextInputEditText.class);
		target.tilCalleSecundaria = b_2.a(source, R.id.tilCalleSecundaria, "field 'tilCalleSecundaria'", TextInputLayout.class);
		target.txtBarrio = b_2.a(source, R.id.txtBarrio, "field 'txtBarrio'", TextInputEditText.class);
		target.tilBarrio = b_2.a(source, R.id.tilBarrio, "field 'tilBarrio'", TextInputLayout.class);
		target.txtReferencia = b_2.a(source, R.id.txtReferencia, "field 'txtReferencia'", TextInputEditText.class);
		target.tilReferencia = b_2.a(source, R.id.tilReferencia, "field 'tilReferencia'", TextInputLayout.class);
		// Click views are kept in fields so unbind() can remove their listeners.
		view = b_2.a(source, R.id.ivMapa, "method 'onClick'");
		ivMapa = view;
		view.setOnClickListener(new a_2() {
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = b_2.a(source, R.id.btnGuardarFavorito, "method 'onClick'");
		btnGuardarFavorito = view;
		view.setOnClickListener(new a_2() {
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	@CallSuper
	public void unbind() {
		// Clears target before anything else so a second unbind() throws. Nulling the fields
		// leaves the activity holding no view references.
		FormularioFavoritoActivity target = this.target;
		if(target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.target = null;
			target.tvPanelDireccion = null;
			target.txtAlias = null;
			target.txtInputAlias = null;
			target.txtCallePrincipal = null;
			target.tilCallePrincipal = null;
			target.txtCalleSecundaria = null;
			target.tilCalleSecundaria = null;
			target.txtBarrio = null;
			target.tilBarrio = null;
			target.txtReferencia = null;
			target.tilReferencia = null;
			ivMapa.setOnClickListener(null);
			ivMapa = null;
			btnGuardarFavorito.setOnClickListener(null);
			btnGuardarFavorito = null;
		}
	}
}
