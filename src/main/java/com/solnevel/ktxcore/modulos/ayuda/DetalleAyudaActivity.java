/*
 * Shows one help answer and lets the signed-in user rate it once with a happy or a bad face.
 * onCreate reads the idAc extra and loads the answer through CategoryRequest.infoConsult. When
 * getEn() is 1, the title and text are filled in and an earlier rating from getA().getE() is
 * shown. The rating field works as a lock: 0 means no vote, 2 happy and 3 bad, and onClick sends a
 * vote only while it is 0. sendCalifique posts the vote, then resets rating to 0 and restores the
 * plain icons if the reply's getEn() is not 1 or the call fails, so the user can vote again.
 */
package com.solnevel.ktxcore.modulos.ayuda;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ModelAnswerConsult;
import com.solnevel.ktxcore.data.models.ModelCalifique;
import com.solnevel.ktxcore.data.models.ModelCategory;
import com.solnevel.ktxcore.data.peticiones.CategoryRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import java.util.List;

public class DetalleAyudaActivity extends BaseActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate; it is null before that and after unbind.
     */
    @BindView(R.id.txtDescConsult)
    TextView txtDescConsult;

    @BindView(R.id.btnFaceHappy)
    ImageButton btnFaceHappy;

    @BindView(R.id.btnFaceBad)
    ImageButton btnFaceBad;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    private int rating;
    /**
     * Subcategory id from the intent, used both to load the answer and for each vote.
     */
    private int idAc;

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_desc_sub_category);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, so this line relies on the caller
        // adding idAc, as AyudaActivity does; a missing key gives 1.
        idAc = extras.getInt("idAc", 1);

        listInfoConsult(this.idAc);
    }

    public void listInfoConsult(int idAc){
        // The session user's id goes with the request, so getUser must return a user here.
        SesionManager sesion = new SesionManager(this.getApplicationContext());
        DatosCliente.Usuario usuario = sesion.getUser();

        CategoryRequest categoryRequest = new CategoryRequest(this.getApplicationContext());
        categoryRequest.infoConsult(usuario.getId(), idAc, new CategoryRequest.AyudaListener() {
            @Override
            public void onInfoConsult(ModelAnswerConsult infoConsult) {
                // Any other getEn() value shows the server message getM() as a toast, and the
                // fields are left as the layout has them.
                if(infoConsult.getEn() == 1){
                    txtTitle.setText(String.valueOf(infoConsult.getA().getT()));
                    txtDescConsult.setText(String.valueOf(infoConsult.getA().getA()));
                    // Maps a stored rating onto the faces: 2 fills the happy icon and 3 the bad
                    // one, and anything else shows both plain and keeps rating 0 so voting stays
                    // open. Example: getE() of 3 sets rating to 3, so later taps on either face
                    // are ignored.
                    if(infoConsult.getA().getE() == 2){
                        btnFaceHappy.setImageDrawable(getResources().getDrawable(R.drawable.facehappy2));
                        rating = 2;
                    }else if(infoConsult.getA().getE() == 3){
                        btnFaceBad.setImageDrawable(getResources().getDrawable(R.drawable.facebad2));
                        rating = 3;
                    }else {
                        btnFaceHappy.setImageDrawable(getResources().getDrawable(R.drawable.facehappy));
                        btnFaceBad.setImageDrawable(getResources().getDrawable(R.drawable.facebad));
                        rating = 0;
                    }

                }else {
                    Toast.makeText(DetalleAyudaActivity.this, infoConsult.getM(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onResponse(ModelCalifique response) {

            }

            @Override
            public void onError(String msg) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onException() {
                Toast.makeText(getApplicationContext(), "No hay datos", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onLista(List<ModelCategory> items) {

            }
        });
    }

    /**
     * Sends rating for idAc on behalf of idUsuario. onClick has already set the field and the
     * filled icon, and the callbacks either keep that state or undo it.
     */
    public void sendCalifique(int idUsuario, int idAc, int rating){
        CategoryRequest categoryRequest = new CategoryRequest(this.getApplicationContext());
        categoryRequest.califiqueAnswer(idUsuario, idAc, rating, new CategoryRequest.AyudaListener() {
            @Override
            public void onResponse(ModelCalifique response) {
                // Both branches show getM(), but only a value other than 1 restores the plain
                // icons and reopens voting.
                if(response.getEn() == 1){
                    Toast.makeText(getApplicationContext(), response.getM(), Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(getApplicationContext(), response.getM(), Toast.LENGTH_LONG).show();
                    btnFaceHappy.setImageDrawable(getResources().getDrawable(R.drawable.facehappy));
                    btnFaceBad.setImageDrawable(getResources().getDrawable(R.drawable.facebad));
                    DetalleAyudaActivity.this.rating = 0;
                }
            }

            @Override
            public void onInfoConsult(ModelAnswerConsult infoConsult) {

            }

            // Errors and exceptions show a toast and clear the rating set by onClick, so a
            // new vote is accepted.
            @Override
            public void onError(String msg) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                btnFaceHappy.setImageDrawable(getResources().getDrawable(R.drawable.facehappy));
                btnFaceBad.setImageDrawable(getResources().getDrawable(R.drawable.facebad));
                DetalleAyudaActivity.this.rating = 0;
            }

            @Override
            public void onException() {
                Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_LONG).show();
                btnFaceHappy.setImageDrawable(getResources().getDrawable(R.drawable.facehappy));
                btnFaceBad.setImageDrawable(getResources().getDrawable(R.drawable.facebad));
                DetalleAyudaActivity.this.rating = 0;
            }

            @Override
            public void onLista(List<ModelCategory> items) {

            }
        });
    }


    /**
     * Called for both face buttons. Only a tap made while rating is 0 has any effect: it fills
     * that face, sets rating to 2 or 3 and sends it, and later taps are ignored until a failure
     * sets rating back to 0. The session user is read on every tap, including ignored ones.
     */
    @OnClick({R.id.btnFaceHappy, R.id.btnFaceBad})
    public void onClick(View view) {
        int id = view.getId();
        SesionManager sesion = new SesionManager(this.getApplicationContext());
        DatosCliente.Usuario usuario = sesion.getUser();

        if(id == R.id.btnFaceHappy){
            if(rating == 0){
                btnFaceHappy.setImageDrawable(getResources().getDrawable(R.drawable.facehappy2));
                rating = 2;
                sendCalifique(usuario.getId(), idAc, rating);
            }
        }else if (id == R.id.btnFaceBad){
            if(rating == 0){
                btnFaceBad.setImageDrawable(getResources().getDrawable(R.drawable.facebad2));
                rating = 3;
                sendCalifique(usuario.getId(), idAc, rating);
            }
        }
    }
}
