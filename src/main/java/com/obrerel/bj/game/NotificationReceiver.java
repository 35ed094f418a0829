/*
 * Shows a chain of up to four reminder notifications, using AlarmManager to schedule each next
 * one. setNotification sets an alarm for 19:00 a number of days ahead, chosen from the stored
 * level. When the alarm fires, onReceive shows the title and text for that level, stores the level
 * plus one, and sets the next alarm. Level 0 waits 2 days, levels 1 and 2 wait 3 days, and level 3
 * waits 5 days; once the level reaches 4 nothing more is scheduled. clearNotification cancels the
 * pending alarm and, by default, all shown notifications.
 */
package com.obrerel.bj.game;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

/**
 * Notification mechanism: repeats after 2, 3, 3 and 5 days, then stops
 */
public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Request code shared by setNotification and clearNotification. Both build a matching
     * PendingIntent, so cancel removes the alarm that was set.
     */
    public static final int SERVICE_ID = 17;
    public static final String LOG_TAG = "myLogs";
    /**
     * Equals the length of TITLES and TEXTS, so every level below it is a valid index into both
     * arrays.
     */
    static final int MAX_NOTIFICATIONS_LEVELS = 4;

    static final String[] TITLES = {"Don't miss!", "Big deal!", "Great news!", "it's time to get back!"};
    static final String[] TEXTS = {"Free chips are waiting for you!",
            "Play Win-Win slot, collect chips and beat the dealer's hand!",
            "Vault is ready for opening!",
            "Collect bonuses and continues to win and achieve awards!"};


    //----------------------------------------------------------------------------------------------
    @Override
    public void onReceive(Context context, Intent intent) {
        notify(context);
    }
    //----------------------------------------------------------------------------------------------
    private static void notify(Context context) {
        int level;
        NotificationManager notifyManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sound resource uri, used both for the channel and for the builder.
        Uri path = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.siren);

        // Channels exist only from API 26. Creating a channel whose id already exists does not add
        // a second channel, so this can run on every alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel("blackjack_pro_id_01", "Blackjack 21 Pro notification", NotificationManager.IMPORTANCE_DEFAULT);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            notificationChannel.setDescription("Channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{0, 500, 200, 500, 200});
            notificationChannel.enableVibration(true);
            notificationChannel.setSound(path, audioAttributes);
            notifyManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "blackjack_pro_id_01");
        try {
            // If the level cannot be read, no notification is shown and no further alarm is set,
            // so the chain stops here.
            level = AndroidGamePref.getInstance().getNotificationLevel(context);
        } catch (Exception e) {
            return;
        }

        // Past the last level, only the pending alarm is cancelled (false keeps shown
        // notifications) and no new alarm is set.
        if (level >= MAX_NOTIFICATIONS_LEVELS) {
            clearNotification(context, false);
            return;
        }

        builder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),  R.drawable.ic_launcher))
                .setContentTitle(TITLES[level])
                .setContentText(TEXTS[level]);
        // The incremented level is stored before scheduling, so setNotification below picks the
        // delay for the next step. For example, showing level 0 stores 1 and sets the next alarm 3
        // days out.
        AndroidGamePref.getInstance().setNotificationLevel(context, ++level);
        builder.setSound(path);
        Intent notificationIntent = new Intent(context, AndroidLauncher.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);

        // The fixed id 1 makes each new reminder replace the previous one instead of stacking.
        notifyManager.notify(1, builder.build());
        // Continues the chain. After the fourth reminder the stored level is 4, so setNotification
        // schedules nothing.
        setNotification(context);
    }

    //----------------------------------------------------------------------------------------------
    public static void setNotification(Context context) {
        // Alarms are set only when the stored notification status allows them.
        boolean isNotificationsAllowed = GamePreferences.getInstance() != null ? AndroidGamePref.getInstance().getNotificationStatus(context) : false;
        if(isNotificationsAllowed) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, SERVICE_ID,
                    new Intent(context, NotificationReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Calendar c = Calendar.getInstance();
            int level = AndroidGamePref.getInstance().getNotificationLevel(context);
            // The time is fixed to 19:00:00 on today's date before days are added. For example, a
            // call at level 0 on any day fires at 19:00 two days later.
            c.set(Calendar.HOUR_OF_DAY, 19);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            switch (level) {
                case 0:
                    c.add(Calendar.DATE, 2);
                    break;
                case 1:
                    c.add(Calendar.DATE, 3);
                    break;
                case 2:
                    c.add(Calendar.DATE, 3);
                    break;
                case 3:
                    c.add(Calendar.DATE, 5);
                    break;
                default:
                    // Levels 4 and above leave no alarm set.
                    return;
            }
            // Setting an alarm with an equal PendingIntent replaces any earlier one, so at most
            // one reminder alarm from this class is pending. RTC does not wake the device; the
            // alarm is delivered once the device is awake.
            alarmManager.set(AlarmManager.RTC, c.getTimeInMillis(), pendingIntent);
        }
    }
    //----------------------------------------------------------------------------------------------
    //delete notifications including service broadcast
    public static void clearNotification(Context context, boolean... param) {
        // With no argument isAll is true, so both the alarm and the shown notifications are
        // cleared. notify passes false to cancel only the alarm.
        boolean isAll = param.length > 0 ? param[0] : true;
        // Uses the same request code and target class as setNotification, so cancel matches the
        // alarm set there; the flags do not take part in that match.
        PendingIntent mNotifyPendingIntent = PendingIntent.getBroadcast(context, SERVICE_ID,
                new Intent(context, NotificationReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mAlarmManager.cancel(mNotifyPendingIntent);
        if (isAll) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels all of this app's shown notifications, not only the reminders.
            notificationManager.cancelAll();
        }
    }
    //----------------------------------------------------------------------------------------------
}
