/*
 * Handles push messages and token refreshes. A message with a notification part shows a system
 * notification whose tap opens the home screen with the message screen on top; the data part is
 * parsed as JSON and, for type 1, turned into a new taxi request that opens the map screen. A
 * refreshed token is stored in the session and, when a user is logged in, registered with the
 * server together with the device's last location, device metadata and signing values derived from
 * the IMEI and a timestamp.
 */
package com.solnevel.ktxcore.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.models.SolicitudServicio;
import com.solnevel.ktxcore.data.peticiones.PushRequest;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.mensajes.NotificacionPushActivity;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.MapaTaxiActivity;
import com.solnevel.ktxcore.sdk.util.Metadata;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MiFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Fixed id, so each new notification replaces the previous one instead of stacking.
     */
    public static final int NOTIFICACION_ID = 9929;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (remoteMessage.getNotification() != null) {
            // The title is fixed; only the body of the pushed notification is shown.
            String title = "Ktaxi";
            String message = remoteMessage.getNotification().getBody();
            mostrarNotificacion(title, message);
        }
        // Any failure in parsing or processing the data, such as a missing "T" key or a
        // non-numeric id, is logged and swallowed so the service keeps running.
        try {
            JSONObject object = new JSONObject(remoteMessage.getData().toString());
            procesarPush(object);
        } catch (Exception e) {
            Log.e("MiFirebaseMessaging", "Exception: " + e.getMessage(), e);
        }
    }

    @Override
    public void onNewToken(final String token) {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w("MiFirebaseMessaging", "getInstanceId", task.getException());
                }
                // The id from the completed task wins; the token handed to this callback is the
                // fallback when that lookup fails.
                String nuevoToken = task.isSuccessful() ? task.getResult().getToken() : token;
                SesionManager session = new SesionManager(getApplicationContext());
                session.saveTokenFirebase(nuevoToken);
                // Without a logged-in user the token is only saved locally.
                if (session.getUser() != null) enviarTokenAlServidor(getApplicationContext());
            }
        });
    }

    private void procesarPush(JSONObject jsonObject) throws JSONException {
        // getInt throws JSONException when "T" is missing; only type 1 is acted on.
        int tipoPush = jsonObject.getInt("T");
        //PUSH NUEVA SOLICITUD
        if (tipoPush == 1) {
            JSONObject datosSolicitud = jsonObject.getJSONObject("f");
            // The ids arrive as strings and are parsed here; a non-numeric value throws
            // NumberFormatException up to onMessageReceived.
            int idSolicitud = Integer.parseInt(datosSolicitud.getString("idSa"));
            int idServicio = Integer.parseInt(datosSolicitud.getString("idC"));
            int idCiudad = Integer.parseInt(datosSolicitud.getString("idCiudad"));

            //creamos el objeto solicitar carrera
            SolicitudServicio solicitudServicio = new SolicitudServicio();

            // configuramos los valores que enviamos
            solicitudServicio.setIdCaracteristicaServicio(idServicio);
            solicitudServicio.setNombreServicio("Taxi");
            solicitudServicio.setRoom(1);
            solicitudServicio.setIdSa(idSolicitud);
            solicitudServicio.setCallePrincipal(datosSolicitud.getString("callePrincipal"));
            solicitudServicio.setCalleSecundaria(datosSolicitud.getString("calleSecundaria"));
            solicitudServicio.setBarrio(datosSolicitud.getString("barrio"));
            // The key is read exactly as "referecnia", so the sender must use that spelling.
            solicitudServicio.setReferencia(datosSolicitud.getString("referecnia"));
            solicitudServicio.setRealizadoDesde(2);
            solicitudServicio.setIdCiudad(idCiudad);
            solicitudServicio.setLatitud(datosSolicitud.getDouble("lt"));
            solicitudServicio.setLongitud(datosSolicitud.getDouble("lg"));
            //obtenemos los datos del usuario logueado
            SesionManager session = new SesionManager(getApplicationContext());
            DatosCliente.Usuario user = session.getUser();
            solicitudServicio.setIdCliente(user.getId());
            solicitudServicio.setNombreUsuario(user.getNombres() + " " + user.getApellidos());
            solicitudServicio.setCelularCliente(user.getCelular());
            //tipo de solicitud
            solicitudServicio.setTipo(0);
            Gps gps = new Gps();
            // With no permission or no cached fix this is an empty Location, so 0.0, 0.0 is sent
            // as the GPS position.
            Location location = gps.getLastLocation(getApplicationContext());
            solicitudServicio.setLatitudGps(location.getLatitude());
            solicitudServicio.setLongitudGps(location.getLongitude());
            solicitudServicio.setConfPunteroZoom(18);


            Intent i = new Intent(getApplicationContext(), MapaTaxiActivity.class);
            // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("nuevaSolicitud", true);
            // SolicitudServicio travels as an extra, so it must be Serializable or Parcelable for
            // this overload to accept it.
            i.putExtra("solicitarcarrera", solicitudServicio);
            startActivity(i);
        }
    }

    private void mostrarNotificacion(String title, String message) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP returns to an existing MainActivity instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The tap shows the pushed text over the home screen; an update or rating notice offers the store.
        Intent aviso = new Intent(this, NotificacionPushActivity.class);
        aviso.putExtra("mensaje", message);
        // getActivities builds a back stack with MainActivity under the message screen, so Back
        // from the message lands on home; FLAG_ONE_SHOT lets the intent fire once and
        // FLAG_UPDATE_CURRENT refreshes the extras of a pending intent with the same request code
        // 0.
        PendingIntent pendingIntent = PendingIntent.getActivities(this, 0, new Intent[]{intent, aviso},
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Uri sonido = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // setAutoCancel dismisses the notification on tap; the sound is the device's default
        // notification tone.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_app_ktaxi)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(sonido)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICACION_ID, builder.build());
    }

    public void enviarTokenAlServidor(Context context) {
        SesionManager sesionManager = new SesionManager(context);
        // Nothing is sent without a logged-in user with a positive id and a non-empty saved token.
        if (sesionManager.getUser() == null) return;
        if (sesionManager.getUser().getId() > 0) {
            // enviar token al servidor
            String token = sesionManager.getTokenFirebase();
            if (token != null && !token.isEmpty()) {
                // Epoch milliseconds as a string; it feeds both signing values and the request
                // itself.
                String timestamp = "" + new Date().getTime();
                int idCliente = sesionManager.getUser().getId();

                Gps gps = new Gps();
                Location gpsLocation = gps.getLastLocation(context);

                Metadata metadata = new Metadata(context);
                String devicelimei = new SesionManager(context).getUser().getImei();
                // apiKey is SHA-256 of the IMEI, MD5 of the timestamp and the timestamp joined;
                // apiSeguridad puts the client id on both sides of apiKey, so for id 42 it hashes
                // "42" + apiKey + "42".
                String apiKey = MetodosValidacion.SHA256(devicelimei + MetodosValidacion.MD5(timestamp) + timestamp);
                String apiSeguridad = MetodosValidacion.MD5(idCliente + apiKey + idCliente);

                PushRequest pushRequest = new PushRequest(context);
                // The three response callbacks are empty, so the outcome of the registration has
                // no effect here.
                pushRequest.registrarToken(idCliente, devicelimei, apiKey, apiSeguridad, timestamp, token, gpsLocation.getLatitude(), gpsLocation.getLongitude(), metadata.getVersionApp(), metadata.getVersionSO(), metadata.getMarcaDispositivo(), metadata.getModeloDispositivo(), metadata.getTipoRed(), metadata.getIsGps(), metadata.getConeccionActiva(), metadata.getProveedorRed(), new PushRequest.OnResponseRegistrarPush() {
                    @Override
                    public void showRequestError(String error) {
                    }

                    @Override
                    public void onException() {
                    }

                    @Override
                    public void setResponse(ResponseApiCorto response) {
                    }
                });
            }
        }
    }
}
