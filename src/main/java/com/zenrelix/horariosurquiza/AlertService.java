/*
 * Schedules or cancels the wake-up broadcast that AlarmReceiver handles. Every call builds the
 * same PendingIntent, so the STOP path finds and cancels the alarm a START call set. START sets it
 * for today at minute TIEMPO_FINAL minus TIEMPO_ANTES of the day.
 */
package com.zenrelix.horariosurquiza;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;

// Alerta desde un servicio independiente: programa (START) o cancela (STOP) la alarma de un tren.
public class AlertService extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent alarma = new Intent(this, AlarmReceiver.class);
        alarma.putExtra("com.zenrelix.horariosurquiza.TREN", intent.getSerializableExtra("com.zenrelix.horariosurquiza.TREN"));
        alarma.putExtra("com.zenrelix.horariosurquiza.ESTACION", intent.getIntExtra("com.zenrelix.horariosurquiza.ESTACION", 0));
        // PendingIntent matching ignores extras, so request code 0 and the same target identify
        // one alarm, and FLAG_UPDATE_CURRENT swaps in the newest train.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarma, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if ("com.zenrelix.horariosurquiza.START".equals(intent.getAction()))
        {
            // Minutes after midnight: 1300 - 10 = 1290, which gives 21:30 below.
            int minutos = intent.getIntExtra("com.zenrelix.horariosurquiza.TIEMPO_FINAL", 0) - intent.getIntExtra("com.zenrelix.horariosurquiza.TIEMPO_ANTES", 0);
            // The date stays today's even when that time has already passed.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, minutos / 60);
            c.set(Calendar.MINUTE, minutos % 60);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            Util.setAlarm(alarmManager, AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
        }
        else
            alarmManager.cancel(pendingIntent);
        return START_NOT_STICKY;
    }
}
