/*
 * Drives the main screen and Busqueda under Robolectric. A query from the spinners must open the
 * results screen with a serialized Busqueda, and the frequency label must follow spinner changes.
 * The info button must lead to the info screen, startup must register the notification channel,
 * and Busqueda must move between days and their tables. Spinner callbacks pass through the main
 * looper, so tests idle it before reading the label.
 */
package com.zenrelix.horariosurquiza;

import static com.zenrelix.horariosurquiza.MainActivity.Tablas.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    @Test
    public void consultarHorariosAbreResultadosConLaBusquedaElegida() {
        // Hour position 8 gives a fixed 8:00 search with neither now nor yesterday set. Position
        // 24, used below, gives a now search stamped within a minute of the current time.
        Intent intent = consultar(3, 14, Sabados, 8);
        assertEquals(HorariosActivity.class.getName(), intent.getComponent().getClassName());
        Busqueda b = (Busqueda) intent.getSerializableExtra("com.zenrelix.horariosurquiza.BUSQUEDA");
        assertEquals(3, b.getOrigen());
        assertEquals(14, b.getDestino());
        assertEquals(Sabados, b.getTabla());
        assertFalse(b.ahora());
        assertFalse(b.ayer());
        assertEquals(8, b.getFecha().get(Calendar.HOUR_OF_DAY));
        assertEquals(0, b.getFecha().get(Calendar.MINUTE));

        b = (Busqueda) consultar(0, 22, LunesAViernes, 24).getSerializableExtra("com.zenrelix.horariosurquiza.BUSQUEDA");
        assertTrue(b.ahora());
        assertTrue(Math.abs(b.getFecha().getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) < 60000);
    }

    @Test
    public void pantallaInicialYFrecuenciaQueSigueALosSpinners() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner tabla = main.findViewById(R.id.cambiarTabla);
        Spinner hora = main.findViewById(R.id.cambiarHora);
        // On launch the hour spinner shows Ahora, and the table spinner matches the table
        // Tablas.de picks for today.
        assertEquals("Ahora", hora.getSelectedItem());
        assertEquals(MainActivity.Tablas.de(Calendar.getInstance()).getNombre(), tabla.getSelectedItem());
        assertEquals("Federico Lacroze", ((Spinner) main.findViewById(R.id.estacionOrigen)).getSelectedItem());
        assertEquals("General Lemos", ((Spinner) main.findViewById(R.id.estacionDestino)).getSelectedItem());
        // Idling the main looper delivers the pending spinner selection, which fills the frequency
        // label.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texto(main.getWindow().getDecorView(), R.id.frecuenciaActual).startsWith("Frecuencia: "));

        // Spinner positions follow the enum order, so ordinal picks the table. Hour position 10
        // then gives 20 minutes on weekdays and 40 on Sundays for the default stations.
        tabla.setSelection(LunesAViernes.ordinal());
        hora.setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Frecuencia: 20 minutos", texto(main.getWindow().getDecorView(), R.id.frecuenciaActual));
        tabla.setSelection(DomingosYFeriados.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Frecuencia: 40 minutos", texto(main.getWindow().getDecorView(), R.id.frecuenciaActual));
    }

    @Test
    public void informacionMuestraVersionYTelefonos() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.informacion).performClick();
        // The click only records the started intent, so the info activity is built from that
        // intent by hand to check its text.
        Intent intent = shadowOf(main).getNextStartedActivity();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        String general = texto(info.getWindow().getDecorView(), R.id.infoGeneral);
        assertTrue(general, general.contains("Horarios Urquiza") && general.contains("1.0"));
        assertTrue(texto(info.getWindow().getDecorView(), R.id.reclamoEmpresa).contains("0800-555-1616"));
        assertTrue(texto(info.getWindow().getDecorView(), R.id.reclamoCNRT).contains("0800-333-0300"));
    }

    @Test
    public void alIniciarCreaElCanalDeNotificaciones() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNotificationChannel returns null when no channel has that id, so this check fails
        // unless startup created the channel.
        NotificationChannel canal = ((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(Horarios.CHANNEL_ID);
        assertEquals("Horarios", canal.getName());
        assertEquals(main.getString(R.string.channel_description), canal.getDescription());
    }

    @Test
    public void busquedaCambiaDeDiaSegunElTipoDeDia() {
        Calendar lunes = Calendar.getInstance();
        lunes.set(2026, Calendar.DECEMBER, 7, 0, 20);
        // From a Monday at 00:20, getAyer gives the previous day with DomingosYFeriados, both
        // flags set and minute 20 kept. The original calendar is left unchanged, so the shift
        // works on a copy.
        Busqueda ayer = new Busqueda(lunes, 0, 22, LunesAViernes, true, false).getAyer();
        assertEquals(DomingosYFeriados, ayer.getTabla());
        assertTrue(ayer.ayer() && ayer.ahora());
        assertEquals(6, ayer.getFecha().get(Calendar.DAY_OF_MONTH));
        assertEquals(20, ayer.getFecha().get(Calendar.MINUTE));
        assertEquals(7, lunes.get(Calendar.DAY_OF_MONTH));

        Calendar viernes = Calendar.getInstance();
        viernes.set(2026, Calendar.DECEMBER, 11, 23, 30);
        // From a Friday at 23:30, getMañana gives Saturday at 00:00 with Sabados and the yesterday
        // flag cleared. Two more steps reach Sunday and then Monday, each with its own table.
        Busqueda sabado = new Busqueda(viernes, 0, 22, LunesAViernes, true, false).getMañana();
        assertEquals(Sabados, sabado.getTabla());
        assertTrue(sabado.ahora() && !sabado.ayer());
        assertEquals(12, sabado.getFecha().get(Calendar.DAY_OF_MONTH));
        // Hour plus minute is zero only when both are zero.
        assertEquals(0, sabado.getFecha().get(Calendar.HOUR_OF_DAY) + sabado.getFecha().get(Calendar.MINUTE));
        assertEquals(DomingosYFeriados, sabado.getMañana().getTabla());
        assertEquals(LunesAViernes, sabado.getMañana().getMañana().getTabla());

        // Cloning keeps viernes intact for the last comparison. update moves a now search to the
        // current time but leaves a fixed-hour search unchanged.
        Busqueda ahora = new Busqueda((Calendar) viernes.clone(), 0, 22, LunesAViernes, true, false);
        ahora.update();
        assertTrue(Math.abs(ahora.getFecha().getTimeInMillis() - System.currentTimeMillis()) < 60000);
        Busqueda hora = new Busqueda((Calendar) viernes.clone(), 0, 22, LunesAViernes, false, false);
        hora.update();
        assertEquals(viernes, hora.getFecha());
    }
}
