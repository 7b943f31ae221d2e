/*
 * Builds and posts status-bar notifications for a Service, using the icon and title given to the
 * constructor. Each method wraps an Intent to a caller-supplied activity class in a PendingIntent.
 * On Android 8.0 and later it creates a channel and uses Notification.Builder; older versions use
 * NotificationCompat.Builder without a channel. Fixed ids decide which notifications replace each
 * other: 1000 for the foreground one, 100 shared by notificacionRetomar and notificacionMensaje, 0
 * for showNotification, and the caller's id in the other two.
 */
package com.solnevel.ktxcore.sdk.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.solnevel.ktxcore.R;

public class NotificationAdmin {

    /**
     * runAsForeground, NotificacionConIntent, notificacionMensaje and notificacionTiempo each
     * reassign this field before using it, so no call order is needed. notificacionRetomar,
     * showNotification and cancelAll use a local manager instead.
     */
    private NotificationManager notificationManager;
    private Service service;
    /**
     * Small icon resource id for every notification built here. Wherever a title is not the
     * new-message string resource, serviceName is used as the title.
     */
    private int iconNotificaction;
    private String serviceName;


    public NotificationAdmin(Service service, int icon, String name) {
        this.service = service;
        this.iconNotificaction = icon;
        this.serviceName = name;
    }

    /**
     * Promotes the service to the foreground, tying it to this notification. The ktaxi_02 channel
     * keeps it apart from the ktaxi_01 channel used by all the other notifications.
     */
    public void runAsForeground(Class class_activity) {
        Intent notificationIntent = new Intent(service, class_activity);
        // This PendingIntent replaces any earlier matching one, but only the pre-8.0 branch uses
        // it. The 8.0 branch builds its own PendingIntent with flags 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;

        // Channels, and builders that take a channel id, exist only from Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String NOTIFICATION_CHANNEL_ID = "ktaxi_02";

            //Create the notification channel
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Ktaxi", NotificationManager.IMPORTANCE_HIGH);

            notification =
                    new Notification.Builder(service, NOTIFICATION_CHANNEL_ID)
                            .setSmallIcon(iconNotificaction)
                            .setChannelId(NOTIFICATION_CHANNEL_ID)
                            .setContentTitle(serviceName)
                            .setAutoCancel(true)
                            .setContentIntent(PendingIntent.getActivity(service, 0, notificationIntent, 0))
                            .build();

            // The channel must exist before the notification is posted at the end of the method.
            // Calling this again with the same id does not create a second channel.
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(service);
            mBuilder.setSmallIcon(iconNotificaction);
            mBuilder.setContentTitle(serviceName);
            mBuilder.setContentIntent(pendingIntent);

            notification = mBuilder.build();
        }
        // No other method here uses id 1000, so nothing else replaces this notification.
        service.startForeground(1000, notification);
    }

    public void NotificacionConIntent(Context context, Class class_activity, Integer idNotification, String message, int estado, int tono) {
        Intent notificationIntent = new Intent(service, class_activity);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        notificationIntent.putExtra("estado", estado);

        //Vibrar
        long[] pattern = {1000, 500, 1000};

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The vibration pattern reads as wait 1000 ms, vibrate 500 ms, then pause 1000 ms, and
        // both branches set it.
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String NOTIFICATION_CHANNEL_ID = "ktaxi_01";

            //Create the notification channel
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Ktaxi", NotificationManager.IMPORTANCE_HIGH);

            // The same target class and request code 0 make every call share one PendingIntent.
            // FLAG_UPDATE_CURRENT therefore gives notifications already shown the newest estado
            // extra too.
            notification =
                    new Notification.Builder(service, NOTIFICATION_CHANNEL_ID)
                            .setContentTitle(serviceName)
                            .setContentText(message)
                            .setSmallIcon(iconNotificaction)
                            .setChannelId(NOTIFICATION_CHANNEL_ID)
                            .setStyle(new Notification.BigTextStyle().bigText(message))
                            .setAutoCancel(true)
                            .setVibrate(pattern)
                            .setContentIntent(PendingIntent.getActivity(service, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                            .build();

            notificationManager.createNotificationChannel(notificationChannel);
        } else {

            notification = new NotificationCompat
                    .Builder(service)
                    .setSmallIcon(iconNotificaction)
                    .setContentTitle(serviceName)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setVibrate(pattern)
                    .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + tono))
                    .setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, 0))
                    .build();

        }
        // Posting with an id that is already shown replaces that notification.
        notificationManager.notify(idNotification, notification);
    }

    /**
     * Posts under id 100, so this notification and the one from notificacionMensaje replace each
     * other. CLEAR_TOP reuses an existing instance of the activity by finishing the activities
     * above it.
     */
    public void notificacionRetomar(String mensaje, Class class_activity) {
        Intent notificationIntent = new Intent(service, class_activity);

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0,
                notificationIntent, 1073741824);


        NotificationManager mNotifyMgr = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String NOTIFICATION_CHANNEL_ID = "ktaxi_01";

            //Create the notification channel
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Ktaxi", NotificationManager.IMPORTANCE_HIGH);

            // On 8.0 and later the title is the new-message string resource, while the older
            // branch uses serviceName.
            notification =
                    new Notification.Builder(service, NOTIFICATION_CHANNEL_ID)
                            .setContentTitle(service.getString(R.string.str_notificacion_nuevo_mensaje))
                            .setContentText(mensaje)
                            .setSmallIcon(iconNotificaction)
                            .setChannelId(NOTIFICATION_CHANNEL_ID)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .build();

            mNotifyMgr.createNotificationChannel(notificationChannel);
        } else {

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(service);
            mBuilder.setSmallIcon(iconNotificaction);
            mBuilder.setContentTitle(serviceName);
            mBuilder.setContentText(mensaje);
            mBuilder.setAutoCancel(true);

            mBuilder.setContentIntent(pendingIntent);

            notification = mBuilder.build();

        }
        mNotifyMgr.notify(100, notification);

    }

    /**
     * Posts under the same id 100 as notificacionRetomar, adding vibration, a green LED and, on
     * older versions, maximum priority.
     */
    public void notificacionMensaje(String mensaje, Class class_activity) {
        Intent notificationIntent = new Intent(service, class_activity);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        //Vibrar
        long[] pattern = {1000, 500, 1000};
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String NOTIFICATION_CHANNEL_ID = "ktaxi_01";

            //Create the notification channel
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Ktaxi", NotificationManager.IMPORTANCE_HIGH);

            notification =
                    new Notification.Builder(service, NOTIFICATION_CHANNEL_ID)
                            .setContentTitle(service.getString(R.string.str_notificacion_nuevo_mensaje))
                            .setContentText(mensaje)
                            .setSmallIcon(iconNotificaction)
                            .setChannelId(NOTIFICATION_CHANNEL_ID)
                            .setAutoCancel(true)
                            .setVibrate(pattern)
                            .setContentIntent(PendingIntent.getActivity(service, 0, notificationIntent, 0))
                            .build();

            notificationManager.createNotificationChannel(notificationChannel);
        } else {

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(service)
                    .setSmallIcon(iconNotificaction)
                    .setContentTitle(service.getString(R.string.str_notificacion_nuevo_mensaje))
                    .setContentText(mensaje)
                    .setAutoCancel(true)
                    .setVibrate(pattern)
                    .setContentIntent(PendingIntent.getActivity(service, 0, notificationIntent, 0));


            // Priority matters only before 8.0. From 8.0 on, the channel's IMPORTANCE_HIGH plays
            // that role.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            }

            notification = mBuilder.build();

        }

        // LED settings are written onto the finished Notification, so both branches get them:
        // green, lit for 300 ms and dark for 1000 ms.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 300; //Set led blink
        notification.ledOffMS = 1000; //Set led blink


        notificationManager.notify(100, notification);
    }

    /**
     * Shows a new-message notification that opens the given activity
     * with the message as extra.
     */

    public void showNotification(String mensaje, Class class_activity) {
        // The message reaches the opened activity as the mensaje extra.
        Intent notificationIntent = new Intent(service, class_activity);
        notificationIntent.putExtra("mensaje", mensaje);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets the intent fire only once. FLAG_UPDATE_CURRENT puts the newest
        // message into a matching pending intent that already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Default notification sound, applied only on the pre-8.0 branch.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // This local variable shadows the field, so this method leaves the field unchanged.
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String NOTIFICATION_CHANNEL_ID = "ktaxi_01";

            //Create the notification channel
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Ktaxi", NotificationManager.IMPORTANCE_HIGH);

            notification =
                    new Notification.Builder(service, NOTIFICATION_CHANNEL_ID)
                            .setContentTitle(service.getString(R.string.str_notificacion_nuevo_mensaje))
                            .setContentText(mensaje)
                            .setSmallIcon(iconNotificaction)
                            .setChannelId(NOTIFICATION_CHANNEL_ID)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .build();

            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(service)
                    .setSmallIcon(iconNotificaction)
                    .setContentTitle(serviceName)
                    .setContentText(mensaje)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            }

            notification = mBuilder.build();
        }

        // Only this method uses id 0, so each call replaces the previous showNotification.
        notificationManager.notify(0, notification);

    }

    /**
     * Shows a notification with accept and reject buttons taken from the
     * mostrar_tiempo_notification layout. Each button sends a broadcast with action
     * button_click_tiempo that carries the notification id and acepta set to true or false.
     */
    public void notificacionTiempo(Context context, Class class_activity, Integer idNotification, String message, int estado, int tono){

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.mostrar_tiempo_notification);
        contentView.setTextViewText(R.id.tvTiempoAsignado, message);

        Intent acceptReceive = new Intent("button_click_tiempo");
        acceptReceive.putExtra("id",idNotification);
        acceptReceive.putExtra("acepta",true);

        // Request codes 1 and 2 keep the two broadcasts as separate PendingIntents. The intents
        // differ only in their extras, which PendingIntent matching ignores, so a shared code with
        // FLAG_UPDATE_CURRENT would give both buttons the later acepta value.
        PendingIntent btnPending = PendingIntent.getBroadcast(context, 1,acceptReceive,PendingIntent.FLAG_UPDATE_CURRENT);


        Intent declineReceive = new Intent("button_click_tiempo");
        declineReceive.putExtra("id",idNotification);
        declineReceive.putExtra("acepta",false);

        PendingIntent btnPendingBtnDecline = PendingIntent.getBroadcast(context, 2,declineReceive, PendingIntent.FLAG_UPDATE_CURRENT);


        // The custom layout with these buttons is attached only on the pre-8.0 branch below; the
        // 8.0 branch shows plain text.
        contentView.setOnClickPendingIntent(R.id.btnAceptar, btnPending);
        contentView.setOnClickPendingIntent(R.id.btnRechazar, btnPendingBtnDecline);


        // Tapping the notification body opens class_activity with the estado extra. This is
        // separate from the two button broadcasts.
        Intent notificationIntent = new Intent(service, class_activity);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        notificationIntent.putExtra("estado", estado);

        // The manager comes from the caller's context rather than from the service, as in
        // NotificacionConIntent.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //Vibrar
        long[] pattern = {1000, 500, 1000};

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String NOTIFICATION_CHANNEL_ID = "ktaxi_01";

            //Create the notification channel
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Ktaxi", NotificationManager.IMPORTANCE_HIGH);

            notification =
                    new Notification.Builder(service, NOTIFICATION_CHANNEL_ID)
                            .setContentTitle(service.getString(R.string.str_notificacion_nuevo_mensaje))
                            .setContentText(message)
                            .setSmallIcon(iconNotificaction)
                            .setChannelId(NOTIFICATION_CHANNEL_ID)
                            .setAutoCancel(true)
                            .setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                            .build();

            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            // Before 8.0 the custom layout serves as the expanded view and, from Lollipop on, also
            // as the heads-up view. The caller's raw tone is set as the sound.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(service)
                    .setSmallIcon(iconNotificaction)
                    .setCustomBigContentView(contentView)
                    .setContentTitle(serviceName)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setVibrate(pattern)
                    .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + tono))
                    .setContentIntent(PendingIntent.getActivity(context,0,notificationIntent,0));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setCustomHeadsUpContentView(contentView);
            }

            notification = mBuilder.build();
        }

        // Same green LED blink as notificacionMensaje, applied to both branches.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 300; //Set led blink
        notification.ledOffMS = 1000; //Set led blink

        // Posted under the caller's id, which is also the id that both button broadcasts carry.
        notificationManager.notify(idNotification, notification);
    }


    /**
     * Asks the system to cancel the app's shown notifications whatever their id, not only those
     * from one method.
     */
    public void cancelAll() {
        //cancela las notificaciones
        NotificationManager mNotificationManager =
                (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }
}
