/*
 * Shows driver offers in a RecyclerView, one row each with name, price, distance, time, an
 * inverted rating, two images and a progress bar. Each row counts its offer's puja down by one
 * every second on a thread that the row's holder runs itself. Binding a row starts that countdown.
 * When it ends, the listener hears onTimeFinish and, on the UI thread, the offer is dropped from
 * the list and reported through onClickRechazar. Accepting an offer reports it through onClick and
 * empties the list, while rejecting one reports and removes only that row.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_taxi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.ConductorPuja;
import com.solnevel.ktxcore.sdk.Constantes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ConductorAdapter extends RecyclerView.Adapter<ConductorAdapter.DataObjectHolder> {
    /**
     * Held by reference: the caller's list and this adapter see the same insertions and removals,
     * and a null list shows as zero rows.
     */
    private List<ConductorPuja> mDataset;
    private ConductorListener conductorListener;
    /**
     * Serves both as the image loader's context and as the way countdown threads post list
     * removals back to the UI thread.
     */
    private Activity context;

    /**
     * New offers go to the top, so existing rows shift down one; the holder countdown finds its
     * offer with indexOf, so the shift doesn't make it remove the wrong row.
     */
    public void add(ConductorPuja conductorPuja) {
        mDataset.add(0,conductorPuja);
        notifyItemInserted(0);
    }

    /**
     * onTimeFinish is raised on a countdown thread, not the UI thread; onClickRechazar fires both
     * for a user rejection and for a row removed after its time ran out.
     */
    public interface ConductorListener {
        void onClick(ConductorPuja data);
        void onTimeFinish(ConductorPuja data);
        void onClickRechazar(ConductorPuja data);
    }

    public ConductorAdapter(List<ConductorPuja> myDataset,Activity context, ConductorListener conductorListener) {
        mDataset = myDataset;
        this.conductorListener = conductorListener;
        this.context=context;
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conductor, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DataObjectHolder holder, int position) {
        ConductorPuja conductorPuja = mDataset.get(position);
        holder.tvNombres.setText(conductorPuja.getNombres() + " " + conductorPuja.getApellidos());
        holder.tvCosto.setText(String.format("%.2f", conductorPuja.getCosto()) + " USD");
        holder.tvDistancia.setText(String.format("%.2f", conductorPuja.getDistancia()) + " Km");
        holder.tvTiempo.setText(conductorPuja.getTiempo() + " min");
        // The stored rating is turned around before display: a calificacion of 2.0 shows 4.0
        // stars, and 5.0 shows 1.0.
        holder.ratingBarCalificacion.setRating((float) (6.0 - conductorPuja.getInfo().getCalificacion()));
        // Max and progress both start at puja, so the bar starts full; with puja 30 the countdown
        // lowers it to 1 over about 30 seconds.
        holder.progressBar.setMax(conductorPuja.getPuja());
        holder.progressBar.setProgress(conductorPuja.getPuja());
        // Image paths are appended to the base URL and folder from Constantes, and a failed load
        // falls back to the given default drawable.
        cargarImagen(holder.ivImagenConductor, Constantes.urlBaseImagenes + Constantes.urlRutaPerfilTaxista + conductorPuja.getImagen(), R.drawable.ic_perfil_conductor_default);
        cargarImagen(holder.ivImagenVehiculo, Constantes.urlBaseImagenes + Constantes.urlRutaVehiculos + conductorPuja.getInfo().getImagen(), R.drawable.img_taxi_default);
        // The row counts for the offer it now shows; a count it ran before ends.
        holder.conductor = conductorPuja;
        // A rebound holder gets a fresh thread; the older one sees on its next tick that it is no
        // longer cuenta and returns without reporting expiry.
        holder.cuenta = new Thread(holder);
        holder.cuenta.start();

    }

    /**
     * Countdown that addresses its row by the position captured at start; after puja one-second
     * ticks it reports expiry and then, on the UI thread, removes the row at that position if the
     * list still reaches that far.
     */
    public void cronometro(@NonNull final ProgressBar progressBar, final ConductorPuja conductor, final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs puja ticks; a puja of 0 or less skips the loop, so expiry is reported at
                // once.
                for (int i = conductor.getPuja(); i > 0; i--) {
                    progressBar.setProgress(i);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on this background thread, so a listener that touches views has to post to
                // the UI thread itself.
                conductorListener.onTimeFinish(conductor);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDataset.size()>position){
                            mDataset.remove(position);
                            notifyItemRemoved(position);
                            conductorListener.onClickRechazar(conductor);
                        }
                    }
                });
            }
        }).start();
    }
    /**
     * Displays url in foto with RGB_565 bitmaps and disk caching, setting the loaded bitmap on
     * success and fotoDefault on failure.
     */
    private void cargarImagen(final ImageView foto, String url, final int fotoDefault) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        imageLoader.displayImage(url, foto, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                foto.setImageBitmap(loadedImage);
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                foto.setImageResource(fotoDefault);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset == null? 0 : mDataset.size();
    }

    /**
     * Row holder that is also the Runnable for its own countdown; conductor and cuenta are
     * volatile because the countdown thread reads them while the UI thread rebinds.
     */
    class DataObjectHolder extends RecyclerView.ViewHolder implements Runnable {
        TextView tvNombres;
        TextView tvTiempo;
        TextView tvDistancia;
        TextView tvCosto;
        ImageView ivImagenConductor;
        ImageView ivImagenVehiculo;
        RatingBar ratingBarCalificacion;
        Button btnAceptar;
        Button btnRechazar;
        ProgressBar progressBar;
        volatile ConductorPuja conductor;
        volatile Thread cuenta;
        public DataObjectHolder(View itemView) {
            super(itemView);
            tvNombres = itemView.findViewById(R.id.tvNombres);
            tvTiempo = itemView.findViewById(R.id.tvTiempo);
            tvDistancia = itemView.findViewById(R.id.tvDistancia);
            tvCosto = itemView.findViewById(R.id.tvCosto);
            ivImagenConductor = itemView.findViewById(R.id.ivImagenConductor);
            ivImagenVehiculo = itemView.findViewById(R.id.ivImagenVehiculo);
            ratingBarCalificacion = itemView.findViewById(R.id.ratingBarCalificacion);
            btnAceptar = itemView.findViewById(R.id.btnAceptar);
            btnRechazar = itemView.findViewById(R.id.btnRechazar);
            progressBar = itemView.findViewById(R.id.progressBar);
            // Defaults before any bind, a full 30-unit bar; onBindViewHolder replaces both with
            // the offer's puja.
            progressBar.setSecondaryProgress(0);
            progressBar.setMax(30);
            progressBar.setProgress(30);
            btnAceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row on its way out has no position and no offer left to take.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    ConductorPuja conductorPuja = mDataset.get(getAdapterPosition());
                    conductorListener.onClick(conductorPuja);
                    // Accepting one offer clears every row. Countdowns still running for those
                    // rows later find nothing through indexOf, so no removal or onClickRechazar
                    // follows, though onTimeFinish still fires.
                    mDataset.clear();
                    notifyDataSetChanged();
                }
            });
            btnRechazar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read once so the lookup, removal and notification all use
                    // the same index.
                    final int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    ConductorPuja conductorPuja = mDataset.get(position);
                    conductorListener.onClickRechazar(conductorPuja);
                    mDataset.remove(position);
                    notifyItemRemoved(position);
                }
            });
        }

        @Override
        public void run() {
            // The offer is read once at start, so a rebind mid-countdown can't change which offer
            // this thread reports.
            final ConductorPuja conductor = this.conductor;
            for (int i = conductor.getPuja(); i > 0; i--) {
                // Checked every tick: once onBindViewHolder assigns a new thread to cuenta, this
                // one exits quietly.
                if (cuenta != Thread.currentThread()) return;
                progressBar.setProgress(i);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the loop carries on with the next tick.
                    e.printStackTrace();
                }
            }
            // Called on this countdown thread, before the removal is posted to the UI thread.
            conductorListener.onTimeFinish(conductor);
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The offer counted, wherever it now is; one already taken or turned down is gone.
                    int posicion = mDataset.indexOf(conductor);
                    if (mDataset!=null && mDataset.size() > posicion && posicion >=0 ){
                        mDataset.remove(posicion);
                        notifyItemRemoved(posicion);
                        conductorListener.onClickRechazar(conductor);
                    }

                }
            });
        }
    }
}
