/*
 * Builds the dialogs for the taxi request screens: a cancellation form, the boarding question, the
 * voucher charge, the exit confirmation and the rating shown after a driver cancels. Each method
 * takes the screen activity, and most take the BaseSolicitudService, and passes the user's choice
 * on to service calls such as cancelarSolicitud, abordarTaxi or aceparCobroBoucher, or to activity
 * methods. Most methods first dismiss the dialog the activity is already showing, and on API 21
 * and above they apply the Material Light alert theme.
 */
package com.solnevel.ktxcore.modulos.servicios;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Taxi;
import com.solnevel.ktxcore.modulos.base.BaseMapImpServiceActivity;
import com.solnevel.ktxcore.modulos.servicios.service.BaseSolicitudService;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.MapaTaxiActivity;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.zenrenex.widgets.views.DriverView;

public class DialogUtil {

    /**
     * Returns the dialog without showing it; the close and cancel buttons dismiss
     * activity.getAlertDialog(), so they close this dialog only once the caller has stored it
     * there.
     */
    public AlertDialog dialogCancelarSolicitud(final MapaTaxiActivity activity, final BaseSolicitudService service) {
        // Declaracion e inicializacion de dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Back and outside taps are ignored, so the form closes only through its buttons.
        builder.setCancelable(false);
        // Obtencion y declaracion de variable, controles y llamada de interfaz
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_cancelar_solicitud, null);
        final EditText editText = (EditText) v.findViewById(R.id.edit_comentario);
        Button btn_cancelar = (Button) v.findViewById(R.id.btn_cancelar);
        Button btn_aceptar = (Button) v.findViewById(R.id.btn_aceptar);
        ImageView imgCerrarDialog = (ImageView) v.findViewById(R.id.img_cerrar);
        final RadioGroup rbGroup = (RadioGroup) v.findViewById(R.id.radio);

        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reason mapping: option 1 to 1, option 2 to 2, option 3 to 3, option 4 to 12; any
                // other checked id keeps this default of 12.
                int id_razon = 12;
                // -1 is what RadioGroup reports when nothing is checked; a toast is shown and the
                // form stays open.
                if (rbGroup.getCheckedRadioButtonId() == -1) {
                    activity.showToast(activity.getString(R.string.msg_seleccionar_razon_cancelar));
                    return;
                } else if (rbGroup.getCheckedRadioButtonId() == R.id.rbOpcion1) {
                    id_razon = 1;
                } else if (rbGroup.getCheckedRadioButtonId() == R.id.rbOpcion2) {
                    id_razon = 2;
                } else if (rbGroup.getCheckedRadioButtonId() == R.id.rbOpcion3) {
                    id_razon = 3;
                } else if (rbGroup.getCheckedRadioButtonId() == R.id.rbOpcion4) {
                    id_razon = 12;
                }
                // With a null service the click does nothing further once a reason is selected.
                if (service != null) {
                    if (editText.getText().toString().isEmpty()) {
                        activity.showToast("Ingrese un comentario");
                        return;
                    } else if (editText.getText().toString().length() <= 3) {
                        activity.showToast("El comentario es muy corto");
                        return;
                    }
                    if (service != null) {
                        // The activity's dialog is dismissed here only while the activity is
                        // finishing; otherwise it stays up while the cancellation goes through.
                        if (activity.getAlertDialog() != null) {
                            if (activity.isFinishing()) {
                                activity.getAlertDialog().dismiss();
                            }
                        }
                        // Sends the reason id and the untrimmed comment, with true as the third
                        // flag.
                        service.cancelarSolicitud(id_razon, editText.getText().toString(), true);
                    } else {
                        activity.finish();
                    }
                }

            }
        });
        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getAlertDialog().dismiss();
            }

        });
        imgCerrarDialog.setOnClickListener(view -> {
            activity.getAlertDialog().dismiss();
        });
        builder.setView(v);
        return builder.create();

    }

    /**
     * The question is built and shown only while the activity is not finishing. Otherwise the
     * passed dialog is returned unchanged.
     */
    public AlertDialog preguntaAbordado(MapaTaxiActivity contextoPrincipal, AlertDialog alertDialog, DriverView drv, BaseSolicitudService service) {

        if (!contextoPrincipal.isFinishing()) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            AlertDialog.Builder builder;
            // API 21 is the first level where the Material Light alert theme exists.
            if (Build.VERSION.SDK_INT >= 21) {
                builder = new AlertDialog.Builder(contextoPrincipal, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(contextoPrincipal);
            }
            builder.setIcon(R.drawable.logo);
            builder.setTitle(contextoPrincipal.getString(R.string.str_title_informacion));
            builder.setMessage(contextoPrincipal.getString(R.string.msg_taxista_aborda));
            builder.setCancelable(true);
            // Yes closes the question, removes the toolbar navigation icon, clears the driver
            // view's label and value and reports the boarding to the service when there is one.
            builder.setPositiveButton(contextoPrincipal.getString(R.string.str_si), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    contextoPrincipal.getToolbar().setNavigationIcon(null);
                    drv.setEtiqueta("");
                    drv.setValor("");

                    if (service != null) {
                        service.abordarTaxi();
                    }
                    // The saved map source picks the marker: Google markers centre with a float
                    // zoom, the other branch with a double; both use zoom 17 and skip centring
                    // when there is no marker.
                    if (contextoPrincipal.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                        if (contextoPrincipal.getMarkerTaxiGoogle() != null) {
                            contextoPrincipal.centrarMapa(contextoPrincipal.getMarkerTaxiGoogle().getPosition(), 17f);
                        }
                    } else {
                        if (contextoPrincipal.getMarkerTaxiOsm() != null) {
                            contextoPrincipal.centrarMapa(contextoPrincipal.getMarkerTaxiOsm().getPosition(), 17d);
                        }
                    }
                    drv.setAbordado();
                    // After marking the driver view as boarded, a non-empty PIN from the service
                    // is shown on it and the label and value are cleared again.
                    String pin = service != null ? service.getPin() : null;
                    if (pin != null && !pin.isEmpty()) {
                        drv.enablePin(pin);
                        drv.setEtiqueta("");
                        drv.setValor("");
                    }
                }
            });
            // No just closes the dialog; the chained setCancelable(false) runs after the earlier
            // setCancelable(true) and wins, so back cannot dismiss it.
            builder.setNegativeButton(contextoPrincipal.getString(R.string.str_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                }
            }).setCancelable(false);
            // show() builds and displays the dialog in one call; it is returned so the caller can
            // keep the one now on screen.
            alertDialog = builder.show();
        }
        return alertDialog;
    }

    public void mostrarCobroSolicitud(String costo, final MapaTaxiActivity activity, BaseSolicitudService service) {
        // Posting to the UI thread lets this be called from a non-UI thread, for example a service
        // callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any general dialog already showing is closed first, even when no charge dialog
                // ends up being shown.
                final AlertDialog alertDialogFinal = activity.getAlertDialogGeneral();
                if (alertDialogFinal != null && alertDialogFinal.isShowing()) {
                    alertDialogFinal.dismiss();
                }
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View vista = inflater.inflate(R.layout.dialogo_mostrar_costo_boucher, null, false);

                TextView lblCosto = (TextView) vista.findViewById(R.id.lblCosto);
                Button btnAceptar = (Button) vista.findViewById(R.id.btnAceptar);
                Button btnCancelar = (Button) vista.findViewById(R.id.btnCancelar);
                // Both a null cost and the literal text "null" skip the dialog; a cost of "15.50"
                // shows "El valor del servicio es de: $15.50".
                if (costo != null && !costo.equals("null")) {
                    lblCosto.setText("El valor del servicio es de: $" + costo);
                    AlertDialog.Builder builder = null;
                    if (Build.VERSION.SDK_INT >= 21) {
                        builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(activity);
                    }
                    builder.setView(vista);
                    builder.setCancelable(false);
                    // This dialog is kept in a local only and is not set as the activity's general
                    // dialog.
                    final AlertDialog alertDialog = builder.create();
                    btnAceptar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v != null) {
                                v.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.clic_anim));
                            }
                            // Accepting tells the service about the voucher charge and then
                            // closes; cancel only closes.
                            service.aceparCobroBoucher();
                            alertDialog.dismiss();
                        }
                    });
                    btnCancelar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        });

    }

    public void dialogSalida(final MapaTaxiActivity activity, final BaseSolicitudService service) {
        // Any general dialog already showing is closed before the exit question appears.
        AlertDialog alertDialog = activity.getAlertDialogGeneral();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 21) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setTitle(activity.getString(R.string.str_title_alerta));
        builder.setIcon(R.drawable.logo);
        builder.setMessage("¿Desea salir?\nSu solicitud será cancelada.");
        builder.setPositiveButton(activity.getString(R.string.str_si), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Yes cancels the request with reason 4 and no comment; with a null service it
                // only closes the dialog.
                if (service != null) {
                    service.cancelarSolicitud(4, "", true);
                }
            }
        });
        builder.setNegativeButton(activity.getString(R.string.str_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setCancelable(false);
        // The new dialog goes into the local variable only; the activity's general dialog
        // reference stays as it was.
        alertDialog = builder.create();
        alertDialog.show();
    }

    public void mostrarDialogValoracionCancelado(BaseMapImpServiceActivity activity, int idSolicitud, Taxi taxi) {
        // The current dialog is dismissed only when it is showing and the activity is not
        // finishing.
        if (activity.getAlertDialog() != null && activity.getAlertDialog().isShowing() && activity.isFinishing() == false) {
            activity.getAlertDialog().dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vista = inflater.inflate(R.layout.dialog_editar_valoracion, null, false);
        RatingBar rbEditarValoracion = (RatingBar) vista.findViewById(R.id.rbEditarValoracion);
        EditText etEditarValoracion = (EditText) vista.findViewById(R.id.etEditarObservacion);
        TextView tvTitulo = (TextView) vista.findViewById(R.id.tvTitulo);
        TextView tvNombreConductor = (TextView) vista.findViewById(R.id.tvNombreConductor);
        ImageView ivFotoConductor = (ImageView) vista.findViewById(R.id.ivFotoConductorValorar);
        tvTitulo.setText(activity.getString(R.string.str_title_cancelado_por_conductor));
        tvTitulo.setVisibility(View.VISIBLE);
        tvNombreConductor.setText(taxi.getNombreConductor() + " " + taxi.getApellidoConductor());
        activity.cargarFoto(Constantes.urlBaseImagenes + Constantes.urlRutaPerfilTaxista + taxi.getImagen(), ivFotoConductor);
        // The rating starts at one star, and the listener below pushes any lower value back up to
        // 1.
        rbEditarValoracion.setRating(1);
        rbEditarValoracion.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (v < 1) {
                    ratingBar.setRating(1);
                }
            }
        });
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 21) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setView(vista);
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.str_aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The table reverses the stars: 1 gives 5, 2 gives 4, 5 gives 1; index 0 is never
                // used because the rating is kept at 1 or more.
                int[] valores = new int[]{0, 5, 4, 3, 2, 1};
                // The cast drops any fraction, so 3.5 stars reads as 3 and is sent as 3.
                int valor = (int) rbEditarValoracion.getRating();
                // The rating goes to valorarConductor with the trimmed comment; then the socket is
                // closed, main is launched and this activity finishes.
                activity.valorarConductor(idSolicitud, valores[valor], etEditarValoracion.getText().toString().trim());
                if (activity.getService() != null) {
                    activity.getService().finalizarConexionSocket(true);
                }
                activity.lanzarActivityMain();
                activity.finish();
            }
        });
        // Cancel skips the rating but ends the same way as accept: socket closed, main launched,
        // activity finished.
        builder.setNegativeButton(activity.getString(R.string.str_cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (activity.getService() != null) {
                    activity.getService().finalizarConexionSocket(true);
                }
                activity.lanzarActivityMain();
                activity.finish();
            }
        });
        // The rating dialog is shown straight from the builder and is not stored on the activity.
        builder.show();
    }
}
