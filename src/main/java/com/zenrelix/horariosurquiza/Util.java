/*
 * Builds notifications and schedules alarms in a way that fits the device's Android SDK level.
 * createNotification branches at Oreo: newer devices get the platform builder tied to the Horarios
 * channel id, older ones the compat builder with big-text style and default priority. setAlarm
 * picks one of plain set, setExact or setExactAndAllowWhileIdle by SDK range, the latter two
 * looked up by name at runtime. All members are static and hold no state.
 */
package com.zenrelix.horariosurquiza;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.lang.reflect.Method;

public class Util {

    private static final String TAG = "Util";


    public static Notification createNotification(Context context, PendingIntent pendingIntent, String title, String text, int icon) {

        // From Oreo on, a notification must name a channel, so only this branch passes the channel
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return buildNotificationOreo(context, pendingIntent, title, text, icon);
        } else {
            // Build notification pre oreo
            return buildNotificationPreOreo(context, pendingIntent, title, text, icon);
        }

    }


    private static Notification buildNotificationOreo(Context context, PendingIntent pendingIntent, String title, String text, int icon) {

        // With only-alert-once, re-posting this notification updates it silently, and auto-cancel
        // off keeps it shown after the user taps it.
        return new Notification.Builder(context, Horarios.CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setSmallIcon(icon)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false)
                .build();
    }


    private static Notification buildNotificationPreOreo(Context context, PendingIntent pendingIntent, String title, String text, int icon) {

        // The big-text style lets a long text expand instead of being cut to one line.
        return new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(pendingIntent)
                .setSmallIcon(icon)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(false)
                .build();
    }


    // Picks the alarm API that matches the running SDK level
    public static void setAlarm(AlarmManager alarmManager, int alarmType, long triggerAtMillis, PendingIntent pendingIntent) {
        Log.d(TAG, String.format("Build.VERSION = %d", Build.VERSION.SDK_INT));

        // The three SDK ranges do not overlap, so exactly one call runs: SDK 18 takes set, 19 to
        // 22 take setExact, and 23 or higher take setExactAndAllowWhileIdle.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            set(alarmManager, alarmType, triggerAtMillis, pendingIntent);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            setExact(alarmManager, alarmType, triggerAtMillis, pendingIntent);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            setExactAndAllowWhileIdle(alarmManager, alarmType, triggerAtMillis, pendingIntent);
        }
    }


    private static void set(AlarmManager alarmManager, int alarmType, long triggerAtMillis, PendingIntent pendingIntent) {
        Log.d(TAG, "set()");
        // Beyond SDK 18 the system may batch this alarm and deliver it later than the trigger
        // time.
        alarmManager.set(alarmType, triggerAtMillis, pendingIntent);
    }


    private static void setExact(AlarmManager alarmManager, int alarmType, long triggerAtMillis, PendingIntent pendingIntent) {
        Log.d(TAG, "setExact()");
        try {
            // Any failure to find or invoke the method is only printed, so no alarm is set on that
            // path.
            Method realAlarmManagerSetMethod = alarmManager.getClass().getMethod("setExact", new Class[] {int.class, long.class, PendingIntent.class});
            realAlarmManagerSetMethod.invoke(alarmManager, alarmType, triggerAtMillis, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void setExactAndAllowWhileIdle(AlarmManager alarmManager, int alarmType, long triggerAtMillis, PendingIntent pendingIntent) {
        Log.d(TAG, "setExactAndAllowWhileIdle()");
        try {
            Method realAlarmManagerSetMethod = alarmManager.getClass().getMethod("setExactAndAllowWhileIdle", new Class[] {int.class, long.class, PendingIntent.class});
            realAlarmManagerSetMethod.invoke(alarmManager, alarmType, triggerAtMillis, pendingIntent);
        } catch (Exception e) {
            // Any failure here, such as a missing method or a rejected call, reaches this catch.
            e.printStackTrace();
            // Without permission for exact alarms, an inexact one is set.
            set(alarmManager, alarmType, triggerAtMillis, pendingIntent);
        }
    }




}
