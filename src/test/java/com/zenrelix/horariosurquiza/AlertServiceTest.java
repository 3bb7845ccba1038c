/*
 * Checks AlertService end to end under Robolectric. A START intent must leave one RTC_WAKEUP alarm
 * at the expected time today, replaying that alarm's broadcast through AlarmReceiver must post the
 * train notification, and a STOP intent must remove the alarm again. A second test swaps in an
 * AlarmManager shadow that refuses exact alarms and expects an alarm to be scheduled anyway.
 */
package com.zenrelix.horariosurquiza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlertServiceTest extends AppTestBase {
    /**
     * Sends one command with fixed extras: 1300 - 10 minutes gives a 21:30 alarm, and station 14
     * is Rubén Darío.
     */
    private static void iniciar(String accion, Tren tren) {
        Intent intent = new Intent(app(), AlertService.class).setAction(accion);
        intent.putExtra("com.zenrelix.horariosurquiza.TREN", tren);
        intent.putExtra("com.zenrelix.horariosurquiza.TIEMPO_FINAL", 1300);
        intent.putExtra("com.zenrelix.horariosurquiza.TIEMPO_ANTES", 10);
        intent.putExtra("com.zenrelix.horariosurquiza.ESTACION", 14);
        Robolectric.buildService(AlertService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void startProgramaLaAlarmaQueNotificaYStopLaCancela() {
        ShadowAlarmManager alarmas = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        Tren tren = new Tren(3107, 0, null, null, new Busqueda(hoyA(21, 0), 0, 14, MainActivity.Tablas.LunesAViernes, true, false));
        iniciar("com.zenrelix.horariosurquiza.START", tren);
        ShadowAlarmManager.ScheduledAlarm alarma = alarmas.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarma.getType());
        Calendar hora = Calendar.getInstance();
        hora.setTimeInMillis(alarma.getTriggerAtMs());
        assertEquals(21, hora.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, hora.get(Calendar.MINUTE));
        // The alarm stays on the current day even though 21:30 may already be past.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), hora.get(Calendar.DAY_OF_YEAR));

        // Al sonar la alarma, AlarmReceiver publica la alerta y guarda su id.
        AlarmReceiver receptor = new AlarmReceiver();
        assertEquals(-1, receptor.getId());
        // Replays the very intent saved in the alarm's PendingIntent, as the system would deliver
        // it.
        receptor.onReceive(app(), shadowOf(alarma.operation).getSavedIntent());
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the train number, which AlarmReceiver uses as its id.
        Notification n = shadowOf(nm).getNotification(3107);
        assertEquals("El tren #3107 llega a Rub\u00e9n Dar\u00edo", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Horarios.CHANNEL_ID, n.getChannelId());
        // Tapping the notification must open TrenActivity on the same train.
        Intent abrir = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(TrenActivity.class.getName(), abrir.getComponent().getClassName());
        assertEquals(3107, ((Tren) abrir.getSerializableExtra("com.zenrelix.horariosurquiza.TREN")).getNumero());
        assertEquals(3107, receptor.getId());
        receptor.cancelarAlerta();
        assertEquals(-1, receptor.getId());
        assertNull(shadowOf(nm).getNotification(3107));

        // STOP must match and cancel the alarm that START scheduled, leaving none.
        iniciar("com.zenrelix.horariosurquiza.STOP", tren);
        assertNull(alarmas.getNextScheduledAlarm());
    }

    // Un sistema que no permite alarmas exactas a la aplicación.
    @Implements(AlarmManager.class)
    public static class SinAlarmasExactas extends ShadowAlarmManager {
        /**
         * Every exact, idle-allowed request throws, as when the app may not schedule exact alarms.
         */
        @Implementation
        protected void setExactAndAllowWhileIdle(int tipo, long hora, PendingIntent operacion) {
            throw new SecurityException();
        }
    }

    @Test
    @Config(shadows = SinAlarmasExactas.class)
    public void sinAlarmasExactasLaAlarmaSeProgramaIgual() {
        iniciar("com.zenrelix.horariosurquiza.START", new Tren(3107, 0, null, null, new Busqueda(hoyA(21, 0), 0, 14, MainActivity.Tablas.LunesAViernes, true, false)));
        assertNotNull(shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
