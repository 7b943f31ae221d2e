/*
 * Displays one notification message passed in the "mensaje" extra and collects the user's answer
 * when the message is a survey. onCreate fills the title, body and link button, loads the optional
 * image with Universal Image Loader, and builds one radio button per answer option. It then shows
 * or hides the open-text box and the option list according to the message type. Clicking an option
 * records that option's id in preguntaSeleccionada; btnAceptar then reads it together with the
 * typed text and sends both through MensajeEncuestaRequest, closing the screen on success. A
 * missing message closes the screen at once.
 */
package com.solnevel.ktxcore.modulos.mensajes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.DatosNotificacion;
import com.solnevel.ktxcore.data.models.RespuestaEncuesta;
import com.solnevel.ktxcore.data.peticiones.MensajeEncuestaRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class DetalleMensajeNotificacionActivity extends BaseActivity{

    @BindView(R.id.tvMensaje)
    TextView tvMensaje;
    @BindView(R.id.pbCargandoImagen)
    ProgressBar pbCargandoImagen;
    @BindView(R.id.txtRespuestaTexto)
    EditText txtRespuestaTexto;
    @BindView(R.id.llRespuestaTexto)
    LinearLayout llRespuestaTexto;
    @BindView(R.id.btnLink)
    Button btnLink;
    @BindView(R.id.ivMensaje)
    ImageView ivMensaje;
    @BindView(R.id.tvTitulo)
    TextView tvTitulo;
    @BindView(R.id.listaPreguntas)
    LinearLayout listaPreguntas;
    @BindView(R.id.btnAceptar)
    Button btnAceptar;


    /**
     * Set from the intent in onCreate and read again by both click handlers.
     */
    DatosNotificacion mensaje;
    /**
     * Id of the chosen answer option as returned by the option's getId(), not its list position;
     * stays -1 when the user picks nothing, and that -1 is sent as is.
     */
    private int preguntaSeleccionada = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_mensaje_notificacion);
        ButterKnife.bind(this);

        Intent data = getIntent();
        if (data != null) {
            mensaje = data.getParcelableExtra("mensaje");
            if (mensaje != null)
            {
                if(mensaje.getMensaje() != null)
                    tvMensaje.setText(mensaje.getMensaje());

                if(mensaje.getAsunto() != null && ! mensaje.getAsunto().equals(""))
                    tvTitulo.setText(mensaje.getAsunto());

                // The link text only labels the button; the address opened on click comes from
                // getUrl in onViewLink.
                if(mensaje.getVinculo() != null){
                    btnLink.setVisibility(View.VISIBLE);
                    btnLink.setText(mensaje.getVinculo());
                }

                try {
                    //Inicializar Universal Loage IMage
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .cacheOnDisk(true)
                            .build();

                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.init(ImageLoaderConfiguration.createDefault(this));


                    // The progress bar is visible while the image downloads and is hidden on
                    // failure, cancel or completion; on completion the view height is fitted to
                    // the bitmap's aspect.
                    imageLoader.displayImage(mensaje.getImgMensaje(), ivMensaje, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            pbCargandoImagen.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            pbCargandoImagen.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            pbCargandoImagen.setVisibility(View.GONE);

                            if(loadedImage != null && ivMensaje != null) {
                                ivMensaje.setImageBitmap(loadedImage);
                                int width = loadedImage.getWidth();
                                int height = loadedImage.getHeight();

                                adjustImageAspect(width, height, ivMensaje);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            pbCargandoImagen.setVisibility(View.GONE);
                        }
                    });

                } catch (NullPointerException ne){}

                // Tapping the image passes the same image address to showImage.
                ivMensaje.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImage(mensaje.getImgMensaje());
                    }
                });

                // Holds every created radio button so the click handler can uncheck all but the
                // tapped one; the buttons sit in a plain LinearLayout, so only one stays checked
                // because the handler enforces it.
                final List<RadioButton> checkTodos = new ArrayList<>();

                // Radio button ids start at 1000 and follow list order, so id minus 1000 is the
                // option's index: the third option gets id 1002 and maps back to getlP().get(2).
                int id = 1000;
                View.OnClickListener ocl = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currentId = v.getId();
                        // Looks the option up by index but stores the option's own id, which is
                        // what gets sent.
                        preguntaSeleccionada = mensaje.getlP().get(currentId - 1000).getId();
                        for (RadioButton check : checkTodos) {
                            if (check.getId() == currentId) {
                                check.setChecked(true);
                            } else {
                                check.setChecked(false);
                            }
                        }
                    }
                };
                if(mensaje.getlP() != null) {
                    for (RespuestaEncuesta respuesta: mensaje.getlP()) {
                        RadioButton rb = new RadioButton(this);
                        rb.setId(id);
                        rb.setOnClickListener(ocl);
                        rb.setText(respuesta.getPregunta());
                        rb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        listaPreguntas.addView(rb);
                        checkTodos.add(rb);
                        id++;
                    }
                } else {
                    // With no options the list is hidden; a type 2 or 3 message below makes it
                    // visible again, with no buttons in it.
                    listaPreguntas.setVisibility(View.GONE);
                }

                // Only an isImagen value of 1 shows the image; any other value hides it even when
                // an image address is present.
                if(mensaje.isImagen() == 1) //Mostramos el ImageView
                    ivMensaje.setVisibility(View.VISIBLE);
                else
                    ivMensaje.setVisibility(View.GONE);


                //Opciones segun lo tipod e mensaje
                // 1-> normal, 2-> opciones, 3->Respuesta abierta y opciones, 4->Respuesta abierta
                if(mensaje.getTipo() == 1){
                    // Each type check is a separate if, but the types exclude each other, so one
                    // branch runs for types 1 to 4; any other type keeps the visibility set above
                    // and in the layout.
                    llRespuestaTexto.setVisibility(View.GONE);
                    listaPreguntas.setVisibility(View.GONE);
                } if(mensaje.getTipo() == 2) {
                    listaPreguntas.setVisibility(View.VISIBLE);
                } if(mensaje.getTipo() == 3) {
                    llRespuestaTexto.setVisibility(View.VISIBLE);
                    listaPreguntas.setVisibility(View.VISIBLE);
                } if(mensaje.getTipo() == 4) {
                    llRespuestaTexto.setVisibility(View.VISIBLE);
                    listaPreguntas.setVisibility(View.GONE);
                }

            } else {
                finish();
            }
        }
    }

    /**
     * Opens getUrl in whatever app handles ACTION_VIEW; a null or empty URL does nothing, and if
     * no app can handle it the click is ignored.
     */
    @OnClick(R.id.btnLink)
    public void onViewLink() {
        //Vamos al navegador aqui
        if(mensaje.getUrl() != null && ! mensaje.getUrl().equals("")){
            try {
                Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mensaje.getUrl()));
                startActivity(callIntent);
            } catch (ActivityNotFoundException activityException) {

            }
        }
    }

    /**
     * Sends the answer that fits the message type. Type 1 and unknown types just close the screen.
     * Types 2 to 4 show a wait dialog and send the user id, the message id, the selected option id
     * and the text. On success the screen closes; on error a retry toast is shown and the screen
     * stays open.
     */
    @OnClick(R.id.btnAceptar)
    public void onViewClicked() {

        DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();
        MensajeEncuestaRequest req = new MensajeEncuestaRequest(getApplicationContext());

        // Placeholder sent when there is no written answer, as with type 2.
        String respuestaTexto = "-1";

        //Opciones segun lo tipod e mensaje
        // 1-> normal, 2-> opciones, 3->Respuesta abierta y opciones, 4->Respuesta abierta
        switch (mensaje.getTipo()){
            case 1:
                //Aqui no hay respuesta
                finish();
                break;
            case 2:
                //Aqui la respuesta es la opcion seleccionada
                mostrarProgressDiealog(getString(R.string.msg_dialog_espera));
                req.responder(usuario.getId(), mensaje.getIdMensaje(),  preguntaSeleccionada, respuestaTexto, new MensajeEncuestaRequest.ResponderMensajeListener() {
                    @Override
                    public void onResponse() {
                        ocultarProgressDialog();
                        finish();
                    }

                    @Override
                    public void onError() {
                        ocultarProgressDialog();
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_intente_mas_tarde), Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case 3:
                //aqui la respuesta e sde la opcion seleccionada y la respeusta escrita si esta seleccionada
                String texto = txtRespuestaTexto.getText().toString().trim();

                // Type 3 sends the typed text even when it is empty, along with
                // preguntaSeleccionada, which may still be -1.
                respuestaTexto = texto;

                mostrarProgressDiealog(getString(R.string.msg_dialog_espera));
                req.responder(usuario.getId(), mensaje.getIdMensaje(),  preguntaSeleccionada, respuestaTexto, new MensajeEncuestaRequest.ResponderMensajeListener() {
                    @Override
                    public void onResponse() {
                        ocultarProgressDialog();
                        finish();
                    }

                    @Override
                    public void onError() {
                        ocultarProgressDialog();
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_intente_mas_tarde), Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case 4:
                //Aqui la respuetsa es la respuuesta ingresada sino nungiuna
                texto = txtRespuestaTexto.getText().toString().trim();

                // Type 4 requires text; an empty box stops here with a toast, before any request
                // is made.
                if(texto.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_ingrese_respuesta), Toast.LENGTH_LONG).show();
                    return;
                }else{
                    respuestaTexto = texto;
                }

                mostrarProgressDiealog(getString(R.string.msg_dialog_espera));
                req.responder(usuario.getId(), mensaje.getIdMensaje(),  preguntaSeleccionada, respuestaTexto, new MensajeEncuestaRequest.ResponderMensajeListener() {
                    @Override
                    public void onResponse() {
                        ocultarProgressDialog();
                        finish();
                    }

                    @Override
                    public void onError() {
                        ocultarProgressDialog();
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_intente_mas_tarde), Toast.LENGTH_LONG).show();
                    }
                });
                break;
            default:
                finish();
        }
    }

    /**
     * Resizes the ImageView so its height follows the bitmap's aspect ratio at the view's current
     * width; the params cast requires the parent to be a LinearLayout. Example: an 800x600 bitmap
     * in a view 400 px wide gives a height of 600*400/800 = 300 px, and multiplying before
     * dividing keeps integer precision.
     */
    private void adjustImageAspect (int width, int height, ImageView imageView) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();

        // Check if we have a 0 width or height
        if (width == 0 || height == 0) {
            // Avoids dividing by a zero width and leaves the layout unchanged.
            return;
        }

        // Get the current width, in pixels, of our ImageView
        int newWidth = imageView.getWidth();

        // Scale the height to keep the image's aspect ratio
        int newHeight = height * newWidth / width;

        // Assign the height and width values
        params.width = newWidth;
        params.height = newHeight;

        // If the view has not been measured yet its width is 0, so both the width and the height
        // applied here become 0.
        imageView.setLayoutParams(params);
    }
}
