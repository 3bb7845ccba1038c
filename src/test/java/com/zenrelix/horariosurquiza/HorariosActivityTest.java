/*
 * Checks the result list and the route screen against the bundled timetable. It covers hourly and
 * "Ahora" searches, the rows added around midnight, the per-minute refresh, and the station times
 * of a route, including one that crosses midnight. Searches are made through MainActivity as in
 * AppTestBase, and rows are read as "header | text1 | text2" strings.
 */
package com.zenrelix.horariosurquiza;

import static com.zenrelix.horariosurquiza.MainActivity.Tablas.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HorariosActivityTest extends AppTestBase {
    private static ListView lista(HorariosActivity activity) {
        return activity.findViewById(R.id.listResultados);
    }

    /**
     * Taps a row and returns the message of the dialog that tap opens.
     */
    private static String tocar(HorariosActivity activity, int posicion) {
        lista(activity).performItemClick(null, posicion, posicion);
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    // Abre el recorrido del tren de la fila y devuelve sus filas de estaciones.
    static TrenActivity recorrido(HorariosActivity activity, int posicion) {
        lista(activity).performItemClick(null, posicion, posicion);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(TrenActivity.class, intent).setup().get();
    }

    private static String estacion(TrenActivity tren, int posicion) {
        ListView lista = tren.findViewById(R.id.listRecorrido);
        return texto(lista.getAdapter().getView(posicion, null, lista), R.id.recorrido_text);
    }

    @Test
    public void porHoraListaLosTrenesConSuHorarioEnOrigenYDestino() {
        // Hour 10 on weekdays gives six trains, the first, #3037, leaving Federico Lacroze at
        // 10:00 and reaching General Lemos at 10:46. Time and station are joined by a no-break
        // space, a bullet and another no-break space.
        HorariosActivity activity = resultados(0, 22, LunesAViernes, 10);
        assertEquals("Desde: Federico Lacroze\nHacia : General Lemos\nHorario de Lunes a Viernes",
                texto(activity.getWindow().getDecorView(), R.id.textResultados).trim());
        assertEquals("Tren #3037  | 10:00\u00a0\u2022\u00a0Federico Lacroze | 10:46\u00a0\u2022\u00a0General Lemos", fila(activity, 0));
        assertEquals(6, lista(activity).getAdapter().getCount());
    }

    @Test
    public void ahoraMuestraCuantoFaltaYSeRefrescaCadaMinuto() {
        horaLocal(12, 1);
        HorariosActivity activity = resultados(0, 22, LunesAViernes, 24);
        assertTrue(fila(activity, 0), fila(activity, 0).startsWith("Tren #3051 sale en 1"));
        assertEquals(5, lista(activity).getAdapter().getCount());
        // A TIME_TICK broadcast must make the activity build a new adapter, which is how the
        // countdowns move each minute.
        ListAdapter antes = lista(activity).getAdapter();
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(antes, lista(activity).getAdapter());
    }

    @Test
    public void aLas00MuestraPrimeroLosTrenesDelDiaAnterior() {
        // At 00:01 the Artigas to Federico Lacroze search first lists a previous-day train at
        // 00:xx, then a day-change row, then trains with a countdown; tapping the day-change row
        // shows its explanation.
        horaLocal(0, 1);
        HorariosActivity activity = resultados(1, 0, LunesAViernes, 24);
        assertTrue(fila(activity, 0), fila(activity, 0).contains("| 00:"));
        assertTrue(fila(activity, 1), fila(activity, 1).startsWith("Cambio de dia | Resultados previos de:"));
        assertTrue(fila(activity, 2), fila(activity, 2).contains(" sale en "));
        assertEquals(activity.getString(R.string.mensaje_cambio_dia_ayer), tocar(activity, 1));
    }

    @Test
    public void aLas23SiguenLosTrenesDelDiaSiguiente() {
        // At 23:30 no more trains leave today, so a placeholder row and a day-change row come
        // before the next day's trains, seven rows in all.
        horaLocal(23, 30);
        HorariosActivity activity = resultados(0, 22, LunesAViernes, 24);
        assertTrue(fila(activity, 0), fila(activity, 0).startsWith("No hay trenes disponibles | En el horario:"));
        assertTrue(fila(activity, 1), fila(activity, 1).startsWith("Cambio de dia | Siguientes resultados de:"));
        assertTrue(fila(activity, 2), fila(activity, 2).contains("\u2022\u00a0Federico Lacroze"));
        assertEquals(7, lista(activity).getAdapter().getCount());
        assertEquals(activity.getString(R.string.mensaje_no_hay_mas), tocar(activity, 0));
        assertEquals(activity.getString(R.string.mensaje_cambio_dia_manana), tocar(activity, 1));
    }

    @Test
    public void tocarUnTrenMuestraSuRecorrido() {
        // The route lists all 23 stations even for a search that ends at Rubén Darío (14); General
        // Lemos shows ##:## for train #3115.
        TrenActivity tren = recorrido(resultados(0, 14, LunesAViernes, 23), 0);
        assertTrue(texto(tren.getWindow().getDecorView(), R.id.textRecorrido).contains("Recorrido del Tren #3115"));
        assertEquals(23, ((ListView) tren.findViewById(R.id.listRecorrido)).getAdapter().getCount());
        assertEquals("23:06\u00a0\u2022\u00a0Federico Lacroze", estacion(tren, 0));
        assertEquals("23:35\u00a0\u2022\u00a0Rub\u00e9n Dar\u00edo", estacion(tren, 14));
        assertEquals("##:##\u00a0\u2022\u00a0General Lemos", estacion(tren, 22));

        // Train #3118 leaves General Lemos at 23:30 and its last stops show 00:14 and 00:16, so
        // route times wrap past midnight.
        tren = recorrido(resultados(22, 1, LunesAViernes, 23), 1);
        assertTrue(texto(tren.getWindow().getDecorView(), R.id.textRecorrido).contains("Recorrido del Tren #3118"));
        assertEquals("23:30\u00a0\u2022\u00a0General Lemos", estacion(tren, 0));
        assertEquals("00:14\u00a0\u2022\u00a0Artigas", estacion(tren, 21));
        assertEquals("00:16\u00a0\u2022\u00a0Federico Lacroze", estacion(tren, 22));
    }
}
