/*
 * Feeds a RecyclerView with saved favorite addresses. onBindViewHolder fills each row from
 * mDataset, and each DataObjectHolder reads mDataset again at click time, either to pass the
 * tapped item to the FavoritosActionListener or to open FormularioFavoritoActivity for editing.
 * setFilter replaces mDataset with a fresh copy, and delete removes from whichever list is
 * current, so the binding, the click handlers and delete always work on the same list.
 */
package com.solnevel.ktxcore.modulos.favoritos;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.ItemFavorito;

import java.util.ArrayList;
import java.util.List;

public class FavoritosAdapter extends RecyclerView.Adapter<FavoritosAdapter.DataObjectHolder> {

	/**
	 * Starts as the caller's own list object, so delete also shrinks that list until setFilter
	 * replaces it with a copy.
	 */
	private List<ItemFavorito> mDataset;
	private FavoritosActionListener favoritosActionListener;

	public FavoritosAdapter(List<ItemFavorito> favoritos, FavoritosActionListener favoritosActionListener) {
		this.mDataset = favoritos;
		this.favoritosActionListener = favoritosActionListener;
	}

	public void delete(int position) {
		// The item is fetched before removal so that its own delete runs on the entry at that
		// index. notifyItemRemoved comes after remove so the adapter's count already matches the
		// shorter list.
		ItemFavorito dataObj = mDataset.get(position);
		dataObj.delete();
		mDataset.remove(position);
		notifyItemRemoved(position);
	}

	/** The rows shown: the activity's whole list, or the copy that setFilter made. */
	public List<ItemFavorito> getItems() {
		return mDataset;
	}

	@NonNull
	@Override
	public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_favorito, parent, false);
		return new DataObjectHolder(view);
	}

	@Override public void onBindViewHolder(@NonNull final DataObjectHolder holder, final int position) {
		final ItemFavorito favorito = mDataset.get(position);

		holder.tvAlias.setText(favorito.getAlias());
		// Streets A and B show as "A y B.".
		holder.tvDireccion.setText(favorito.getCallePrincipal() + " y " + favorito.getCalleSecundaria()+".");
		holder.tvBarrio.setText(favorito.getBarrioCliente());
		holder.tvReferencia.setText(favorito.getReferenciaCliente());
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		if (mDataset == null) return 0;
		return mDataset.size();
	}

	public void setFilter(List<ItemFavorito> favoritos) {
		// Because this is a copy, later changes to the caller's filtered list do not change the
		// rows; the order is the one given.
		mDataset = new ArrayList<>();
		mDataset.addAll(favoritos);
		notifyDataSetChanged();
	}

	public class DataObjectHolder extends RecyclerView.ViewHolder {

		TextView tvAlias;
		TextView tvDireccion;
		TextView tvBarrio;
		TextView tvReferencia;
		ImageView ivEditar;
		public CardView cardItemFavorito;
		private final Context context;

		public DataObjectHolder(View itemView) {
			super(itemView);
			context = itemView.getContext();
			tvAlias = itemView.findViewById(R.id.tvAlias);
			tvDireccion = itemView.findViewById(R.id.tvDireccion);
			tvBarrio = itemView.findViewById(R.id.tvBarrio);
			tvReferencia = itemView.findViewById(R.id.tvReferencia);
			ivEditar = itemView.findViewById(R.id.ivEditar);
			cardItemFavorito = itemView.findViewById(R.id.cardItemFavorito);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read when the row is tapped, not when it is bound, so a row
					// shifted by delete reports the item now at its place.
					favoritosActionListener.onClick(mDataset.get(getAdapterPosition()));
				}
			});

			ivEditar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ItemFavorito itemFavorito = mDataset.get(getAdapterPosition());
					Intent intent = new Intent(context, FormularioFavoritoActivity.class);
					// Sent as a Parcelable under "itemFavorito", the key
					// FormularioFavoritoActivity.onCreate reads to enter edit mode.
					intent.putExtra("itemFavorito", itemFavorito);
					context.startActivity(intent);
				}
			});
		}
	}

	public interface FavoritosActionListener {
		void onClick(ItemFavorito item);
	}
}
