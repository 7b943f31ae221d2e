/*
 * setAlarm parses the date and registers a one-shot RTC_WAKEUP alarm whose broadcast comes back to
 * this receiver with the id as an extra. onReceive then looks the reminder up by that id and posts
 * a notification. The same id serves as the alarm's request code, the tap intent's request code
 * and the notification id, so reminders with different ids never overwrite each other's alarm, tap
 * intent or notification.
 */
package com.solnevel.ktxcore.util;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Recordatorio;
import com.solnevel.ktxcore.modulos.home.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Rings a pickup reminder. Each alarm is keyed by the reminder's idClienteAlarma, so setting the
 * same id again replaces the earlier alarm and cancelAlarm removes it.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * The channel is registered on Android O and later at each receive, and registering a channel
     * that already exists does not create a second one.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "ktaxi_01";

    /**
     * fecha uses "yyyy-MM-dd HH:mm:ss". Text that does not parse schedules nothing.
     */
    public void setAlarm(Context context, int id, String fecha) {
        Date date;
        try {
            // Parsed in the device's default time zone, so the text is read as local wall-clock
            // time.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(fecha);
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From API 19 on, set() lets the system batch and delay delivery, and a time already past
        // fires almost at once.
        alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), getPendingIntent(context, id));
    }

    public void cancelAlarm(Context context, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // cancel matches an equivalent PendingIntent, meaning the same request code and an equal
        // intent while extras are ignored, so the id alone picks the alarm.
        alarmManager.cancel(getPendingIntent(context, id));
    }

    private PendingIntent getPendingIntent(Context context, int id) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("id", id);
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent for this id and refreshes its
        // extras, so setAlarm and cancelAlarm refer to the same one.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The reminder is read back from the local table; one deleted meanwhile shows nothing. A tap on
     * the notification opens the home screen with the reminder in the "recordatorio" extra.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra falls back to id 0.
        int id = intent.getIntExtra("id", 0);
        Recordatorio recordatorio = Recordatorio.get(id);
        if (recordatorio == null) {
            return;
        }
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("recordatorio", recordatorio);
        // NEW_TASK is needed because the activity starts from a receiver context, and CLEAR_TOP
        // brings back an existing MainActivity by clearing whatever sits above it.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the id as the request code keeps a separate tap intent, and so a separate
        // recordatorio extra, for each reminder.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // NotificationChannel exists only from Android O, where a notification without a
            // channel is not shown.
            notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Ktaxi", NotificationManager.IMPORTANCE_HIGH));
        }
        // Joins the two streets with " y ", for example "Av. Central" and "Calle 5" become "Av.
        // Central y Calle 5".
        String mensaje = recordatorio.getCallePrincipal() + " y " + recordatorio.getCalleSecundaria();
        // PRIORITY_MAX and DEFAULT_ALL apply before Android O; from O on, the channel's
        // IMPORTANCE_HIGH decides instead. AutoCancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_icon_notificacion)
                .setContentTitle(recordatorio.getNombre())
                .setContentText(mensaje)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(mensaje))
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Posting again with the same id replaces the earlier notification for that reminder
        // instead of adding a new one.
        notificationManager.notify(id, builder.build());
    }
}
