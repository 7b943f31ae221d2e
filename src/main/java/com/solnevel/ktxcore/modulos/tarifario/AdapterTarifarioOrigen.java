/*
 * ListView adapter for Origen rows: each row shows the origin name and a clickable header that
 * expands or collapses a details panel holding a RecyclerView of destinations. A destination tap
 * travels from AdaptadorTarifarioDestino through an anonymous listener here to the
 * OnItemClicklistener the activity supplied. Whether a panel is open is read from the view's
 * visibility, not stored per origin. For that reason getView resets recycled rows to the collapsed
 * state. The fields recyclerView, adapterTarifarioDestino, linearLayoutDetails and imageViewExpan
 * are overwritten on each call and refer only to the row handled last. rotate depends on
 * desplegarLista having just set imageViewExpan.
 */
package com.solnevel.ktxcore.modulos.tarifario;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Destino;
import com.solnevel.ktxcore.data.models.Origen;
import com.solnevel.ktxcore.util.ExpandAndCollapseViewUtil;
import com.zenrenex.widgets.cooltoast.CoolToast;

import java.util.ArrayList;
import java.util.List;

public class AdapterTarifarioOrigen extends BaseAdapter {
    /**
     * Milliseconds used for both the panel expand/collapse and the arrow rotation, which keeps the
     * two in step.
     */
    private static final int DURATION = 250;

    /**
     * Fetched on the first getView call and reused for every later row.
     */
    private LayoutInflater inflater;
    private LinearLayout lista;
    private Context context;
    private List<Origen> origenList;
    private OnItemClicklistener onClicklistener;
    private AdaptadorTarifarioDestino adapterTarifarioDestino;
    private RecyclerView recyclerView;
    /**
     * Set by desplegarLista each time a row is toggled, so it refers to the panel of the last row
     * toggled.
     */
    private ViewGroup linearLayoutDetails;
    private ImageView imageViewExpan;

    public interface OnItemClicklistener {
        public void onClic(Destino destino);
    }

    public AdapterTarifarioOrigen(Context c, List<Origen> origenList, OnItemClicklistener onClicklistener) {
        this.context = c;
        this.origenList = origenList;
        this.onClicklistener = onClicklistener;
    }

    @Override
    public int getCount() {
        return origenList.size();
    }

    @Override
    public Object getItem(int i) {
        return origenList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View v, ViewGroup viewGroup) {
        View vi = v;
        if (inflater == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (v == null) {
            // Inflating with a null root drops the layout_* attributes of the layout's root, and
            // the ListView then applies its own default row params.
            vi = inflater.inflate(R.layout.adapter_tarifario_origen, null);
        } else {
            // A recycled row may still show the panel of the origin it held before.
            View detalles = vi.findViewById(R.id.linearLayoutDetails);
            // Clearing the arrow's animation removes the fill-after rotation left by rotate, so
            // the row starts again from the collapsed arrow and label.
            if (detalles.getVisibility() != View.GONE) {
                detalles.clearAnimation();
                detalles.setVisibility(View.GONE);
                ImageView flecha = (ImageView) vi.findViewById(R.id.imageViewExpand);
                flecha.clearAnimation();
                flecha.setImageResource(R.mipmap.less);
                ((TextView) vi.findViewById(R.id.txtOption)).setText("Destino");
            }
        }

        // No layout manager is set here; desplegarLista sets one on expand, and a RecyclerView
        // without one lays out no items.
        recyclerView = (RecyclerView) vi.findViewById(R.id.card_recycler_view);
        // The cast requires getDestinos to return an ArrayList. A new destination adapter is built
        // on every getView, so recycled rows show the current origin's destinations.
        adapterTarifarioDestino = new AdaptadorTarifarioDestino((ArrayList<Destino>) origenList.get(i).getDestinos(), context,
                new AdaptadorTarifarioDestino.OnClicklistener() {
                    @Override
                    public void onClic(Destino tarifario) {
                        onClicklistener.onClic(tarifario);
                    }
                });
        recyclerView.setAdapter(adapterTarifarioDestino);


        TextView txtOrigen = (TextView) vi.findViewById(R.id.txtNameCategory);
        final Origen origen = origenList.get(i);
        txtOrigen.setText(origen.getOrigen());

        lista = (LinearLayout) vi.findViewById(R.id.lista);

        // Captured so the click toggles the panel of this row's own view rather than one held in a
        // shared field.
        final View convView = vi;
        lista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is read at click time; an origin with no destinations shows a toast
                // instead of expanding.
                desplegarLista(origen.getDestinos().size(), convView);
            }
        });

        // On API 11 and above, each row's background is set to white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            vi.setBackgroundColor(vi.getContext().getResources().getColor(R.color.white));
        }
        return vi;
    }

    /**
     * The direction depends on the panel's current visibility. A GONE panel expands, switches to
     * the "more" icon, rotates the arrow 0 to -180 degrees and shows "Cerrar". A visible panel
     * collapses, switches back to "less", rotates 0 to 180 degrees and shows "Destino". A new
     * vertical LinearLayoutManager replaces the previous one on every toggle.
     */
    public void desplegarLista(int cantidadDestinos, View v) {
        if (cantidadDestinos > 0) {
            TextView txtOption = (TextView) v.findViewById(R.id.txtOption);
            linearLayoutDetails = (ViewGroup) v.findViewById(R.id.linearLayoutDetails);
            imageViewExpan = (ImageView) v.findViewById(R.id.imageViewExpand);
            RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.card_recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            if ((linearLayoutDetails.getVisibility() == View.GONE)) {
                ExpandAndCollapseViewUtil.expand(linearLayoutDetails, DURATION);
                imageViewExpan.setImageResource(R.mipmap.more);
                rotate(-180.0F);
                txtOption.setText("Cerrar");
            } else {
                ExpandAndCollapseViewUtil.collapse(linearLayoutDetails, DURATION);
                imageViewExpan.setImageResource(R.mipmap.less);
                rotate(180.0F);
                txtOption.setText("Destino");
            }
        } else {
            showToast("No hay datos que mostrar");
        }
    }

    private void rotate(float angle) {
        // Pivots at the image centre, and fillAfter keeps the final angle once the animation ends.
        RotateAnimation animation = new RotateAnimation(0f, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(DURATION);
        imageViewExpan.startAnimation(animation);
    }

    /**
     * Shows the message at the top of the screen in the dark style for the long duration.
     */
    public void showToast(String mensaje) {
        CoolToast coolToast = new CoolToast(context);
        coolToast.setPosition(CoolToast.TOP);
        coolToast.make(mensaje, CoolToast.DARK, CoolToast.LONG);
    }
}
