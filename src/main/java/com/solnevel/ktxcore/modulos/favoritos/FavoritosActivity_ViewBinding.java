/*
 * Connects FavoritosActivity to its layout through ButterKnife. The constructor looks up the
 * required fabAddFavorito view and routes its debounced clicks to the activity's no-argument
 * onClick; unbind drops that listener and both references.
 */
package com.solnevel.ktxcore.modulos.favoritos;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.ktxcore.R;

public class FavoritosActivity_ViewBinding implements Unbinder {
	private FavoritosActivity target;

	private View fabAddFavorito;

	@UiThread
	public FavoritosActivity_ViewBinding(FavoritosActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public FavoritosActivity_ViewBinding(final FavoritosActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.fabAddFavorito, "method 'onClick'");
		fabAddFavorito = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View clicked) {
				target.onClick();
			}
		});
	}

	@CallSuper
	public void unbind() {
		FavoritosActivity target = this.target;
		// A second unbind finds target already null and throws, so each binding must be unbound
		// exactly once.
		if(target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.target = null;
			fabAddFavorito.setOnClickListener(null);
			fabAddFavorito = null;
		}
	}
}
