/*
 * Connects FormularioFavoritoActivity to its layout through ButterKnife. The constructor looks up
 * each required view, casts it to the field's type and stores it on the activity. It then gives
 * ivMapa and btnGuardarFavorito debounced listeners that both call the activity's onClick with the
 * clicked view, and onClick tells the two apart by id. unbind reverses this, nulling the
 * activity's fields and detaching both listeners.
 */
package com.solnevel.ktxcore.modulos.favoritos;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solnevel.ktxcore.R;

public class FormularioFavoritoActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null only between construction and unbind; unbind uses it to detect a second call.
	 */
	private FormularioFavoritoActivity target;

	/**
	 * Kept so unbind can detach their listeners, because the activity has no fields for these two
	 * views.
	 */
	private View ivMapa;
	private View btnGuardarFavorito;

	@UiThread
	public FormularioFavoritoActivity_ViewBinding(FormularioFavoritoActivity target) {
		// Binding to the window's decor view lets the lookups reach every view in the activity's
		// content.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public FormularioFavoritoActivity_ViewBinding(final FormularioFavoritoActivity target, View source) {
		this.target = target;

		View view;
		// A missing id or a view of another type fails here, and the field name appears in the
		// error message.
		target.tvPanelDireccion = Utils.findRequiredViewAsType(source, R.id.tvPanelDireccion, "field 'tvPanelDireccion'", TextView.class);
		target.txtAlias = Utils.findRequiredViewAsType(source, R.id.txtAlias, "field 'txtAlias'", AutoCompleteTextView.class);
		target.txtInputAlias = Utils.findRequiredViewAsType(source, R.id.txtInputAlias, "field 'txtInputAlias'", TextInputLayout.class);
		target.txtCallePrincipal = Utils.findRequiredViewAsType(source, R.id.txtCallePrincipal, "field 'txtCallePrincipal'", TextInputEditText.class);
		target.tilCallePrincipal = Utils.findRequiredViewAsType(source, R.id.tilCallePrincipal, "field 'tilCallePrincipal'", TextInputLayout.class);
		target.txtCalleSecundaria = Utils.findRequiredViewAsType(source, R.id.txtCalleSecundaria, "field 'txtCalleSecundaria'", TextInputEditText.class);
		target.tilCalleSecundaria = Utils.findRequiredViewAsType(source, R.id.tilCalleSecundaria, "field 'tilCalleSecundaria'", TextInputLayout.class);
		target.txtBarrio = Utils.findRequiredViewAsType(source, R.id.txtBarrio, "field 'txtBarrio'", TextInputEditText.class);
		target.tilBarrio = Utils.findRequiredViewAsType(source, R.id.tilBarrio, "field 'tilBarrio'", TextInputLayout.class);
		target.txtReferencia = Utils.findRequiredViewAsType(source, R.id.txtReferencia, "field 'txtReferencia'", TextInputEditText.class);
		target.tilReferencia = Utils.findRequiredViewAsType(source, R.id.tilReferencia, "field 'tilReferencia'", TextInputLayout.class);
		view = Utils.findRequiredView(source, R.id.ivMapa, "method 'onClick'");
		ivMapa = view;
		// Debounced, so a click that arrives right after another is ignored instead of calling
		// onClick twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.btnGuardarFavorito, "method 'onClick'");
		btnGuardarFavorito = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	@CallSuper
	public void unbind() {
		FormularioFavoritoActivity target = this.target;
		if(target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			// Nulling the activity's fields lets its views be released after unbind; reading any
			// of them afterwards gives null.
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
