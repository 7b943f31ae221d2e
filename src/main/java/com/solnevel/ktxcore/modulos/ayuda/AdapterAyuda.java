/*
 * Feeds a ListView with help categories, one row per ModelCategory, and each row holds a nested
 * RecyclerView of that category's subcategories. getView binds the category name, resets the row
 * to collapsed and wires a click on the header area to desplegarLista, which expands or collapses
 * the details section and turns the arrow icon. A tap on a subcategory goes from AdapterSubAyuda
 * through this adapter's OnItemClicklistener to the caller. linearLayoutDetails, imageViewExpand,
 * recyclerView and adapterSubAyuda are overwritten on each bind or toggle, so they refer to the
 * row touched last.
 */
package com.solnevel.ktxcore.modulos.ayuda;

import android.app.Activity;
import android.content.Context;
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
import com.solnevel.ktxcore.data.models.ModelCategory;
import com.solnevel.ktxcore.data.models.ModelSubCategory;
import com.solnevel.ktxcore.util.ExpandAndCollapseViewUtil;

import java.util.List;

public class AdapterAyuda extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ModelCategory> feedItems;
    private Activity activity;
    private AdapterAyuda.OnItemClicklistener onClicklistener;
    /**
     * Set by desplegarLista just before it calls rotate, which animates imageViewExpand, so rotate
     * works only after desplegarLista has assigned it.
     */
    private ViewGroup linearLayoutDetails;
    private ImageView imageViewExpand;
    /**
     * Passed to ExpandAndCollapseViewUtil and to the rotation's setDuration, so the arrow turns
     * over the same span as the section opens or closes.
     */
    private static final int DURATION = 250;
    private RecyclerView recyclerView;
    private AdapterSubAyuda adapterSubAyuda;


    public AdapterAyuda(Activity activity, List<ModelCategory> feedItems, OnItemClicklistener onClicklistener) {
        this.activity = activity;
        this.feedItems = feedItems;
        this.onClicklistener = onClicklistener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        if(feedItems == null){
            return 0;
        }
        return feedItems.size();
    }

    @Override
    public Object getItem(int position) {
        return feedItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item if the list changes.
        return position;
    }

    /**
     * Receives the subcategory tapped in any row's nested list.
     */
    public interface OnItemClicklistener {
        void onClic(ModelSubCategory modelSubCategory);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is fetched from the activity on the first getView and reused after that.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates only when the ListView has no recycled row to offer; otherwise the old row is
        // rebound by the steps below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.adapter_category, null);



        recyclerView = (RecyclerView) convertView.findViewById(R.id.card_recycler_view);
        // A fresh AdapterSubAyuda is built on every bind from the category's getlC() list, and it
        // passes its clicks on unchanged to onClicklistener.
        adapterSubAyuda = new AdapterSubAyuda(feedItems.get(position).getlC(), new AdapterSubAyuda.OnClicklistener() {
            @Override
            public void onClic(ModelSubCategory modelSubCategory) {
                onClicklistener.onClic(modelSubCategory);
            }
        });
        recyclerView.setAdapter(adapterSubAyuda);


        TextView txtNameCategory = ( TextView ) convertView.findViewById(R.id.txtNameCategory);
        final ModelCategory item = feedItems.get(position);
        txtNameCategory.setText(item.getL());
        // A recycled row may still show another category's expanded state, so start collapsed.
        convertView.findViewById(R.id.linearLayoutDetails).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.txtOption)).setText("Ver más");
        // clearAnimation drops any rotation that setFillAfter kept from an earlier toggle, and the
        // less icon matches the collapsed state.
        ImageView iconExpand = (ImageView) convertView.findViewById(R.id.imageViewExpand);
        iconExpand.clearAnimation();
        iconExpand.setImageResource(R.mipmap.less);

        // A final copy, so the click listener below can reach this row's views.
        final View finalConvertView = convertView;
        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.lista);

        // item is the category bound in this call, and the listener is replaced on every bind, so
        // a recycled row always toggles with its current category's size.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                desplegarLista(item.getlC().size(), finalConvertView);
            }
        });

        return convertView;
    }

    /**
     * Toggles the details section of row view v. It does nothing when size is 0, so a category
     * with no subcategories never expands. A section that is GONE expands, with the more icon, a
     * -180 degree turn and the label Opciones; any other visibility collapses it, with the less
     * icon, a 180 degree turn and Ver más.
     */
    public void desplegarLista(int size, View v){

        if (size > 0){
            final TextView txtOption = (TextView) v.findViewById(R.id.txtOption);
            linearLayoutDetails = (ViewGroup) v.findViewById(R.id.linearLayoutDetails);
            imageViewExpand = (ImageView) v.findViewById(R.id.imageViewExpand);
            RecyclerView list = ( RecyclerView ) v.findViewById(R.id.card_recycler_view);
            // The nested list receives its vertical LinearLayoutManager here, a new one on each
            // toggle, while getView sets only its adapter.
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            list.setLayoutManager(manager);

            if (linearLayoutDetails.getVisibility() == View.GONE) {
                ExpandAndCollapseViewUtil.expand(linearLayoutDetails, DURATION);
                imageViewExpand.setImageResource(R.mipmap.more);
                rotate(-180.0f);
                txtOption.setText("Opciones");
            }else {
                ExpandAndCollapseViewUtil.collapse(linearLayoutDetails, DURATION);
                imageViewExpand.setImageResource(R.mipmap.less);
                rotate(180.0f);
                txtOption.setText("Ver más");
            }
        }
    }

    /**
     * Spins imageViewExpand about its own centre from 0 to angle over DURATION. setFillAfter keeps
     * the final angle after the animation ends, until getView calls clearAnimation on that row.
     */
    private void rotate(float angle) {
        Animation animation = new RotateAnimation(0f, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(DURATION);
        imageViewExpand.startAnimation(animation);
    }


}
