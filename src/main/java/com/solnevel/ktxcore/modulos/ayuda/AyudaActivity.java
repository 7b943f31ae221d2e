/*
 * Screen that lists the help categories. onCreate sets the layout and calls listCategories, which
 * asks CategoryRequest for the categories of the configured application id. The list callback
 * builds an AdapterAyuda and attaches it to the ListView, and a tapped subcategory opens
 * DetalleAyudaActivity with its getIdAc() under the extra idAc. onError and onException show a
 * toast and close the screen. toggleDetails and rotate repeat the adapter's expand and collapse
 * steps for views found in the activity layout.
 */
package com.solnevel.ktxcore.modulos.ayuda;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.ModelAnswerConsult;
import com.solnevel.ktxcore.data.models.ModelCalifique;
import com.solnevel.ktxcore.data.models.ModelCategory;
import com.solnevel.ktxcore.data.models.ModelSubCategory;
import com.solnevel.ktxcore.data.peticiones.CategoryRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.util.ExpandAndCollapseViewUtil;

import java.util.List;

public class AyudaActivity extends BaseActivity {


    private AdapterAyuda adapterAyuda;
    /**
     * Assigned in onCreate before listCategories runs, so the callback can set its adapter.
     */
    private ListView list;
    private ViewGroup linearLayoutDetails;
    private ImageView imageViewExpand;
    private static final int DURATION = 250;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayuda);
        list = (ListView) findViewById(R.id.list);
        listCategories();

    }

    /**
     * Finds each view by id from the activity's whole layout, so it acts on the first view that
     * carries each id rather than on a chosen row. GONE expands and anything else collapses, with
     * the same icon, rotation and label changes as AdapterAyuda.
     */
    public void toggleDetails(View view) {
        TextView txtOption = (TextView) findViewById(R.id.txtOption);
        linearLayoutDetails = (ViewGroup) findViewById(R.id.linearLayoutDetails);
        imageViewExpand = (ImageView) findViewById(R.id.imageViewExpand);
        recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);

        LinearLayoutManager manager = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(manager);

        if (linearLayoutDetails.getVisibility() == View.GONE) {

            ExpandAndCollapseViewUtil.expand(linearLayoutDetails, DURATION);
            imageViewExpand.setImageResource(R.mipmap.more);
            rotate(-180.0f);
            txtOption.setText("Opciones");
        } else {
            ExpandAndCollapseViewUtil.collapse(linearLayoutDetails, DURATION);
            imageViewExpand.setImageResource(R.mipmap.less);
            rotate(180.0f);
            txtOption.setText("Ver más");
        }

    }

    /**
     * Needs imageViewExpand to be assigned, which toggleDetails does before it calls this method.
     */
    private void rotate(float angle) {
        Animation animation = new RotateAnimation(0f, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(DURATION);
        imageViewExpand.startAnimation(animation);
    }

    public void listCategories(){
        CategoryRequest categoryRequest = new CategoryRequest(this.getApplicationContext());
        // The same AyudaListener type serves every CategoryRequest call, so only onLista, onError
        // and onException act here and the other two callbacks stay empty.
        categoryRequest.listCategory(KtaxiSdk.getConfiguration().getIdAplicativo(), new CategoryRequest.AyudaListener() {
            @Override
            public void onLista(List<ModelCategory> items) {
                // items goes to the adapter as given; if it is null, getCount makes the list show
                // zero rows.
                adapterAyuda = new AdapterAyuda(AyudaActivity.this, items, new AdapterAyuda.OnItemClicklistener() {
                    @Override
                    public void onClic(ModelSubCategory modelSubCategory) {
                        Intent intent = new Intent(AyudaActivity.this, DetalleAyudaActivity.class);
                        // DetalleAyudaActivity reads this key and uses 1 when it is absent.
                        intent.putExtra("idAc", modelSubCategory.getIdAc());
                        startActivity(intent);
                    }
                });

                list.setAdapter(adapterAyuda);
            }

            @Override
            public void onInfoConsult(ModelAnswerConsult infoConsult) {

            }

            @Override
            public void onResponse(ModelCalifique response) {

            }

            @Override
            public void onError(String msg) {
                // A failure closes the screen after showing the message; the toast stays visible
                // after finish.
                showToast(msg);
                finish();
            }

            @Override
            public void onException() {
                showToast("No hay datos");
                finish();
            }
        });
    }

}
