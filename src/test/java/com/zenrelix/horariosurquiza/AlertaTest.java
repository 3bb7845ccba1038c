/*
 * Drives the train alerts through the real screens with the clock pinned to 12:01 local time. A
 * long press on a result row, or a tap on a station of a route, opens the lead-time or arrival
 * dialog. The tests then follow the toasts, the ongoing notification, vibration and speech as the
 * main looper's clock is advanced. They also cover replacing an alert in progress, refusing alerts
 * that are too close, cancelling from the menu, and asking for the notification permission.
 */
package com.zenrelix.horariosurquiza;

import static com.zenrelix.horariosurquiza.MainActivity.Tablas.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertaTest extends AppTestBase {
    @Before
    public void preparar() {
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Every media source reports a 1000 ms length with no preparation delay, so the alert
        // sound can play in the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        horaLocal(12, 1);
    }

    private static List<Notification> notificaciones() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String notificacion() {
        return notificaciones().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static AlertDialog dialogo() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Checks the dialog title before pressing OK, then runs the tasks the click posted.
     */
    private static void aceptar(String titulo) {
        assertEquals(titulo, shadowOf(dialogo()).getTitle().toString());
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(Duration.ZERO);
    }

    /**
     * Advancing the paused main looper also advances the clock, which is what makes the scheduled
     * alert updates fire.
     */
    private static void esperar(Duration tiempo) {
        shadowOf(Looper.getMainLooper()).idleFor(tiempo);
    }

    private static void pulsacionLarga(HorariosActivity activity, int posicion) {
        ListView lista = activity.findViewById(R.id.listResultados);
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, posicion, posicion);
    }

    @Test
    public void pulsacionLargaEnUnTrenAvisaAntesDeQueSalga() {
        // At 12:01, row 0 of the "Ahora" search from Federico Lacroze to General Lemos is train
        // #3051, leaving in about 19 minutes.
        HorariosActivity activity = resultados(0, 22, LunesAViernes, 24);
        pulsacionLarga(activity, 0);
        shadowOf(dialogo()).clickOnItem(0);
        // Picking item 0 is stored as default_item; 1 is only the fallback when nothing is stored.
        assertEquals(0, activity.getPreferences(Context.MODE_PRIVATE).getInt("default_item", 1));
        aceptar("\u00bfCu\u00e1nto antes desea la alerta?");
        // The regexes allow one minute of slack because horaLocal fixes hours and minutes but not
        // the current seconds.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("Recibira una alerta en [89] minutos"));
        Notification n = notificaciones().get(0);
        assertEquals(Horarios.CHANNEL_ID, n.getChannelId());
        assertEquals(R.drawable.tren, n.getSmallIcon().getResId());
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(notificacion(), notificacion().matches("En 1[89] min, el tren #3051 llega a Federico Lacroze"));

        // Nine minutes later the train is under ten minutes away, so the alert fires: toast,
        // updated countdown and a 500 ms vibration.
        esperar(Duration.ofMinutes(9));
        assertEquals("Faltan menos de 10 minutos para que pase el tren.", ShadowToast.getTextOfLatestToast());
        assertTrue(notificacion(), notificacion().matches("En (9|10) min, el tren #3051 llega a Federico Lacroze"));
        assertEquals(500, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // El aviso hablado se prepara; la JVM no da el código ISO3 de "ESP" que pide su idioma.
        assertNotNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

        // After ten more minutes the train has passed, the text switches to the arrival message
        // and no alert remains in progress.
        esperar(Duration.ofMinutes(10));
        assertEquals("El tren #3051 llego a Federico Lacroze", notificacion());
        assertFalse(Horarios.existeAlertaEnCurso());

        // La notificación abre el recorrido de ese tren, también sobre el recorrido de otro.
        ListView lista = activity.findViewById(R.id.listResultados);
        // Row 1 opens the route of another train; delivering the notification's content intent to
        // that open TrenActivity switches it to #3051.
        lista.performItemClick(null, 1, 1);
        ActivityController<TrenActivity> otro = Robolectric.buildActivity(TrenActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        otro.newIntent(shadowOf(notificaciones().get(0).contentIntent).getSavedIntent());
        assertTrue(texto(otro.get().getWindow().getDecorView(), R.id.textRecorrido).contains("Recorrido del Tren #3051"));
    }

    @Test
    public void otraAlertaPideConfirmacionYReemplazaALaEnCurso() {
        HorariosActivity activity = resultados(0, 22, LunesAViernes, 24);
        pulsacionLarga(activity, 0);
        shadowOf(dialogo()).clickOnItem(0);
        aceptar("\u00bfCu\u00e1nto antes desea la alerta?");
        assertTrue(Horarios.existeAlertaEnCurso());
        // A second long press on row 1 asks to confirm replacing the alert in progress; once
        // confirmed, only the #3053 notification is left.
        pulsacionLarga(activity, 1);
        aceptar("\u00bfCu\u00e1nto antes desea la alerta?");
        aceptar("Alerta en curso");
        esperar(Duration.ofSeconds(10));
        assertTrue(notificacion(), notificacion().contains("el tren #3053 llega"));
        assertEquals(1, notificaciones().size());
    }

    @Test
    public void sinAlertaCuandoFaltaPocoOEnFilasFantasmaOPorHora() {
        HorariosActivity activity = resultados(0, 22, LunesAViernes, 24);
        pulsacionLarga(activity, 0);
        // Accepting without picking a lead time is refused because the train leaves within 20
        // minutes, and nothing is posted.
        aceptar("\u00bfCu\u00e1nto antes desea la alerta?");
        assertEquals("Faltan menos de 20 minutos para que pase el tren.", ShadowToast.getTextOfLatestToast());
        assertFalse(Horarios.existeAlertaEnCurso());
        assertTrue(notificaciones().isEmpty());

        // Neither a long press in an hourly search nor one in the "Ahora" search at 22:50 opens a
        // new dialog, so the latest dialog is still the old one.
        AlertDialog anterior = dialogo();
        pulsacionLarga(resultados(0, 22, LunesAViernes, 14), 0);
        horaLocal(22, 50);
        pulsacionLarga(resultados(0, 22, LunesAViernes, 24), 0);
        assertSame(anterior, dialogo());
    }

    @Test
    public void desdeElRecorridoAvisaAlLlegarAUnaEstacionYSeCancelaDesdeElMenu() {
        // On the route of the first train from José María Bosch, station 0 lies before the search
        // origin and gets no dialog; with no alert running, the cancel item starts disabled.
        TrenActivity tren = HorariosActivityTest.recorrido(resultados(10, 22, LunesAViernes, 24), 0);
        ListView lista = tren.findViewById(R.id.listRecorrido);
        lista.performItemClick(null, 0, 0);
        assertNull(dialogo());
        Menu menu = new PopupMenu(tren, null).getMenu();
        tren.onCreateOptionsMenu(menu);
        tren.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.cancelar).isEnabled());

        // The last station, General Lemos, offers an arrival alert; tapping another station while
        // it runs shows the in-progress dialog instead.
        lista.performItemClick(null, 22, 22);
        aceptar("Alerta de llegada");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Recibira una alerta en "));
        assertTrue(notificacion(), notificacion().contains("llega a General Lemos"));
        lista.performItemClick(null, 21, 21);
        assertEquals("Alerta en curso", shadowOf(dialogo()).getTitle().toString());

        // With an alert running the cancel item is enabled; confirming it removes the
        // notification, and a minute later nothing has been reposted.
        tren.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.cancelar).isEnabled());
        tren.onOptionsItemSelected(menu.findItem(R.id.cancelar));
        aceptar("Cancelar alerta");
        assertFalse(Horarios.existeAlertaEnCurso());
        assertTrue(notificaciones().isEmpty());
        esperar(Duration.ofMinutes(1));
        assertTrue(notificaciones().isEmpty());

        // Pasada la medianoche, un horario del día anterior que ya pasó tampoco da alerta.
        horaLocal(0, 1);
        // At 00:01, row 0 of the Artigas to Federico Lacroze search is the previous day's train;
        // its first station, General Lemos, gets no dialog, while its last station, Federico
        // Lacroze, still does.
        lista = HorariosActivityTest.recorrido(resultados(1, 0, LunesAViernes, 24), 0).findViewById(R.id.listRecorrido);
        AlertDialog anterior = dialogo();
        lista.performItemClick(null, 0, 0);
        assertSame(anterior, dialogo());
        lista.performItemClick(null, 22, 22);
        aceptar("Alerta de llegada");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Recibira una alerta en "));
    }

    @Test
    public void sinPermisoPideElPermisoDeNotificaciones() {
        // With the permission denied, accepting an alert requests POST_NOTIFICATIONS from the
        // activity and posts nothing.
        shadowOf(app()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        HorariosActivity activity = resultados(0, 22, LunesAViernes, 24);
        pulsacionLarga(activity, 0);
        shadowOf(dialogo()).clickOnItem(0);
        aceptar("\u00bfCu\u00e1nto antes desea la alerta?");
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(notificaciones().isEmpty());
    }
}
