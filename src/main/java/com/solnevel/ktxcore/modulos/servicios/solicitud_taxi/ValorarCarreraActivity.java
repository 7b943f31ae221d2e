/*
 * Lets the rider rate a finished taxi trip and hands the result back to the caller through
 * setResult. onCreate reads the assigned taxi, the request id and an optional pin from the
 * launching intent, then shows the driver's name and photo. It opens a pin dialog when a non-empty
 * pin is passed. Moving the rating bar refills the shared tag list through getTags, and onClick
 * later reads the selected tag positions against that same list, so the two must stay in step.
 * Accepting validates the rating, comment and tags and returns the comment with a reversed score;
 * skipping returns an empty comment.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_taxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.Taxi;
import com.solnevel.ktxcore.modulos.contactenos.ContactoActivity;
import com.solnevel.ktxcore.modulos.otros.DetalleImagen;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.zenrenex.widgets.tagview.TagContainerLayout;
import com.zenrenex.widgets.tagview.TagView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ValorarCarreraActivity extends Activity  {

    @BindView(R.id.imgPerfil)
    ImageView imgPerfil;
    @BindView(R.id.txtTaxista)
    TextView txtTaxista;
    @BindView(R.id.rbValoracion)
    RatingBar rbValoracion;
    @BindView(R.id.txtComentario)
    EditText txtComentario;
    @BindView(R.id.tvCalificacion)
    TextView tvCalificacion;
    @BindView(R.id.tagcontainer)
    TagContainerLayout tagcontainer;

    private boolean carreraValorada;
    /**
     * Maps a star count to the score sent back, indexed by the truncated rating: 0 stars gives 0,
     * 1 star gives 5, 3 gives 3 and 5 stars gives 1, so the scale is reversed.
     */
    private int[] valoracion = {0,5,4,3,2,1};
    /**
     * Score taken from valoracion; holds the 0 set in onCreate unless Aceptar passes validation,
     * and Omitir sends whatever is stored here.
     */
    private int calificacion = 0;
    private Taxi taxiAsignado = new Taxi();
    public static final int REQUEST_VALORAR_SOLICITUD = 2243;
    /**
     * Selected tag texts joined with " - ", rebuilt from scratch on each Aceptar.
     */
    private String tags = "";
    /**
     * Tags currently offered; the positions reported by the tag container index into this list.
     */
    private List<String> listTags = new ArrayList<>();
    private int idSolicitud;
    private AlertDialog dialogoPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valorar_carrera);
        ButterKnife.bind(this);

        // Tapping a tag toggles its selection; the other tag gestures do nothing.
        tagcontainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                tagcontainer.toggleSelectTagView(position);
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {
            }
        });

        // A single set of four colors, passed along with every tag list shown.
        final List<int[]> colors = new ArrayList<>();
        colors.add(new int[]{Color.parseColor("#ffffff"), getResources().getColor(R.color.backgroundColor), Color.parseColor("#000000"), getResources().getColor(R.color.backgroundColor)});
        tagcontainer.setIsTagViewSelectable(true);

        SesionManager sesion = new SesionManager(getApplicationContext());
        final Preferencia preferencias = sesion.getPreferencia();
        // Starts at zero stars, so the rider must pick a rating or write a comment before Aceptar
        // is accepted.
        rbValoracion.setRating(0f);

        rbValoracion.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                carreraValorada = true;
                // Tags appear only when the session preference enables them; otherwise getTags is
                // never called and listTags stays empty.
                if (preferencias.isMostrarTagCalificacion()) {
                    tagcontainer.setVisibility(View.VISIBLE);
                    tagcontainer.setTags(getTags(rating), colors);
                }
            }
        });

        // With no taxi extra, taxiAsignado becomes null, and the name, photo and personalised
        // prompts are skipped; idSolicitud falls back to 0.
        this.taxiAsignado = (Taxi) getIntent().getSerializableExtra("taxi");
        this.idSolicitud = getIntent().getIntExtra("idSolicitud", 0);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // An empty pin string shows no dialog.
            if (extras.containsKey("pin")) {
                String pin = extras.getString("pin");
                if (!pin.equals(""))
                    mostrarPin(pin);
            }
        }

        // A NullPointerException while filling the driver's name or photo is swallowed, so the
        // screen still opens with those views left as they are.
        try {
            if (taxiAsignado != null) {
                txtTaxista.setText(taxiAsignado.getPrimerNombreConductor());
                // The photo loads only when the image name is not blank; the same URL is reused
                // for the full-size view on tap.
                if (!taxiAsignado.getImagen().trim().equalsIgnoreCase("")) {
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                            .showImageForEmptyUri(R.mipmap.ic_taxista_default)
                            .cacheOnDisk(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();

                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
                    imageLoader.displayImage(Constantes.urlBaseImagenes + Constantes.urlRutaPerfilTaxista + taxiAsignado.getImagen(), imgPerfil, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                        }
                    });

                    imgPerfil.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ValorarCarreraActivity.this, DetalleImagen.class);
                            intent.putExtra("imagen", Constantes.urlBaseImagenes + Constantes.urlRutaPerfilTaxista + taxiAsignado.getImagen());
                            startActivity(intent);
                        }
                    });
                }
            }
        } catch (NullPointerException er) {
        }
        // The rating was just set to 0, so this stores valoracion[0], which is 0.
        this.calificacion = valoracion[(int)rbValoracion.getRating()];
    }

    /**
     * Replaces the contents of listTags with the reasons for the given star count, sets the prompt
     * above them and returns the same list object. Only exact whole ratings 1 to 5 add tags; any
     * other value, such as 0 or 2.5, leaves the list empty and the prompt reading "-- Sin
     * calificar --". Ratings 1 and 2 list complaints, 3 and 4 list things to improve, and 5 lists
     * praise. The personalised prompt joins the user's names with the driver's and is shown only
     * when a taxi is set.
     */
    public List<String> getTags(float rating) {
        tvCalificacion.setText("-- Sin calificar --");
        listTags.clear();
        DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();
        if (rating == 1f) {
            listTags.add("Velocidad excesiva");
            listTags.add("Llevó otro cliente");
            listTags.add("Vehículo incorrecto");
            listTags.add("Actitud desagradable");
            listTags.add("Canceló solicitud");
            listTags.add("Nunca llegó");
            if (taxiAsignado != null)
                tvCalificacion.setText(usuario.getNombres() + " " + usuario.getApellidos() + ", cuéntanos lo ocurrido con " + taxiAsignado.getNombreConductor() + " " + taxiAsignado.getApellidoConductor());
        }
        if (rating == 2f) {
            listTags.add("Canceló solicitud");
            listTags.add("Actitud desagradable");
            listTags.add("Cobro inadecuado");
            listTags.add("Mal estado de vehículo");
            listTags.add("Uso teléfono hablo/chat");
            if (taxiAsignado != null)
                tvCalificacion.setText("¿" + usuario.getNombres() + " " + usuario.getApellidos() + " qué ocurrió con " + taxiAsignado.getNombreConductor() + " " + taxiAsignado.getApellidoConductor() + "?");
        }
        if (rating == 3f) {
            listTags.add("Que se guíe mejor en el mapa");
            listTags.add("Que cobre lo justo");
            listTags.add("Puntualidad");
            listTags.add("Limpieza de vehículo");
            listTags.add("Trato al cliente");
            if (taxiAsignado != null)
                tvCalificacion.setText("¿" + usuario.getNombres() + " " + usuario.getApellidos() + " qué podemos mejorar en el servicio que brinda " + taxiAsignado.getNombreConductor() + " " + taxiAsignado.getApellidoConductor() + "?");
        }
        if (rating == 4f) {
            listTags.add("Música/Volumen");
            listTags.add("Presentación personal");
            listTags.add("Evitar el claxon");
            listTags.add("Tener cambio (sueltos)");
            listTags.add("Wifi/carga de celulares");
            if (taxiAsignado != null)
                tvCalificacion.setText("¿" + usuario.getNombres() + " " + usuario.getApellidos() + " qué podemos mejorar en el servicio brindado por " + taxiAsignado.getNombreConductor() + " " + taxiAsignado.getApellidoConductor() + "?");
        }
        if (rating == 5f) {
            listTags.add("Atento y cordial");
            listTags.add("Viaje agradable");
            listTags.add("Puntualidad");
            listTags.add("Wifi/carga de celulares");
            listTags.add("Servicio de llamadas");
            if (taxiAsignado != null)
                tvCalificacion.setText("¿" + usuario.getNombres() + " " + usuario.getApellidos() + " qué te gusto en el servicio brindado por " + taxiAsignado.getNombreConductor() + " " + taxiAsignado.getApellidoConductor() + "?");
        }

        return listTags;
    }

    /**
     * Handles the four bound buttons. Back closes without setting a result, and Contactenos opens
     * the contact screen while keeping this one open.
     */
    @OnClick({R.id.btnAtras, R.id.btnAceptar, R.id.btnContactenos, R.id.btnOmitir})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btnAtras) {
            finish();
        } else if (viewId == R.id.btnAceptar) {
            // Builds the tag string from the selected positions and skips any text already in it.
            // Selecting "Puntualidad" and then "Trato al cliente" gives " - Puntualidad - Trato al
            // cliente".
            List<Integer> sel = tagcontainer.getSelectedTagViewPositions();
            tags = "";
            for (Integer id : sel) {
                if (!tags.contains(listTags.get(id)))
                tags = tags.concat(" - " + listTags.get(id));
            }

            // Zero stars with no comment is rejected, while zero stars with a comment passes both
            // checks and is sent with score 0.
            if (rbValoracion.getRating() == 0 && txtComentario.getText().toString().trim().isEmpty()) {
                Toast.makeText(getApplicationContext(), getString(com.zenrenex.widgets.R.string.msg_valore_servicio), Toast.LENGTH_LONG).show();
            } else if (rbValoracion.getRating() <= 2 && txtComentario.getText().toString().trim().isEmpty() && tags.isEmpty()) {
                Toast.makeText(getApplicationContext(), getString(com.zenrenex.widgets.R.string.msg_motivo_calificacion), Toast.LENGTH_LONG).show();

            } else {
                // Truncates the rating before the lookup, so 4.5 stars counts as 4 and gives a
                // score of 2.
                this.calificacion = valoracion[(int)rbValoracion.getRating()];
                Intent intent = new Intent();
                intent.putExtra("califico", true);
                // The comment and the tag string are joined by a space even when one of them is
                // empty.
                intent.putExtra("comentario", txtComentario.getText().toString() + " " + tags);
                intent.putExtra("calificacion", calificacion);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (viewId == R.id.btnContactenos) {
            Intent intentContacto = new Intent(this, ContactoActivity.class);
            // Passes the type code 6 and the request id to the contact screen.
            intentContacto.putExtra("tipo", 6);
            intentContacto.putExtra("idSolicitud", idSolicitud);
            startActivity(intentContacto);
        } else if (viewId == R.id.btnOmitir) {
            // Skipping still reports califico as true, with an empty comment and the stored score.
            Intent intent = new Intent();
            intent.putExtra("califico", true);
            intent.putExtra("comentario", "");
            intent.putExtra("calificacion", this.calificacion);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Shows the pin in a modal dialog that only its own button can close, since back and outside
     * taps are disabled. A previous dialog is dismissed first only when it is still showing and
     * the activity is not finishing; otherwise the field is simply overwritten.
     */
    public void mostrarPin(String pin) {

        if (dialogoPin != null) {
            if (dialogoPin.isShowing() && !isFinishing()) {
                dialogoPin.dismiss();
                dialogoPin = null;
            }
        }


        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialogo_mostrar_pin, null, false);
        TextView lblPin = (TextView) dialogView.findViewById(R.id.lblPin);
        Button btnAceptar = (Button) dialogView.findViewById(R.id.btnAceptar);

        lblPin.setText(pin);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time, when it holds the dialog returned by show below.
                if (dialogoPin != null) {
                    dialogoPin.dismiss();
                }
            }
        });


        AlertDialog.Builder dialogBuilder;
        // API 21 and above use the Material light alert theme; older versions use the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= 21) {
            dialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            dialogBuilder = new AlertDialog.Builder(this);
        }

        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        dialogBuilder.create();
        // show returns the dialog it displays, which is kept so the button or a later call can
        // dismiss it.
        dialogoPin = dialogBuilder.show();
    }
}
