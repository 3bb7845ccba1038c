/*
 * Checks timetable queries against fixed expected schedules. Each case builds a Busqueda, lets the
 * app fill trains through cargarHorarios or cargarTren, and compares per-station times, station
 * order or frequency text. The expected values read as minutes after midnight, so 620 is 10:20.
 */
package com.zenrelix.horariosurquiza;

import static com.zenrelix.horariosurquiza.MainActivity.Tablas.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HorariosTest extends AppTestBase {
    /**
     * Keeps only each train's time list. cargarHorarios fills the list passed in rather than
     * returning one, so each call gets a fresh list.
     */
    private static List<List<Integer>> tiempos(Busqueda busqueda) {
        ArrayList<Tren> trenes = new ArrayList<>();
        app().cargarHorarios(trenes, busqueda);
        List<List<Integer>> ret = new ArrayList<>();
        for (Tren t : trenes)
            ret.add(t.getTiempos());
        return ret;
    }

    @Test
    public void ahoraDevuelveLosProximosTrenesQueLleganAlDestino() {
        // With the now flag set at 10:05, the 600 train has already left and the list starts at
        // 620. The same hour without the flag, in the next test, still includes 600.
        assertEquals(List.of(List.of(620, 666), List.of(640, 686), List.of(660, 706), List.of(680, 726), List.of(700, 746)),
                tiempos(new Busqueda(hoyA(10, 5), 0, 22, LunesAViernes, true, false)));
        assertEquals(List.of(List.of(640, 686), List.of(680, 726)),
                tiempos(new Busqueda(hoyA(10, 5), 22, 0, DomingosYFeriados, true, false)).subList(0, 2));
        // El último viaje a Rubén Darío no llega a General Lemos.
        assertEquals(List.of(), tiempos(new Busqueda(hoyA(22, 50), 0, 22, LunesAViernes, true, false)));
        // At 22:50 on Saturdays, only one more train reaches station 14: it leaves at 1391 and
        // arrives at 1420.
        assertEquals(List.of(List.of(1391, 1420)), tiempos(new Busqueda(hoyA(22, 50), 0, 14, Sabados, true, false)));
    }

    @Test
    public void porHoraDevuelveLosTrenesDesdeEsaHora() {
        assertEquals(List.of(List.of(600, 646), List.of(620, 666), List.of(640, 686), List.of(660, 706), List.of(680, 726), List.of(700, 746)),
                tiempos(new Busqueda(hoyA(10, 0), 0, 22, LunesAViernes, false, false)));
        assertEquals(List.of(List.of(1386, 1415)), tiempos(new Busqueda(hoyA(23, 0), 0, 14, LunesAViernes, false, false)));
    }

    @Test
    public void ayerDevuelveLosTrenesDespuesDeMedianocheDelDiaAnterior() {
        ArrayList<Tren> trenes = new ArrayList<>();
        // Just after midnight, the yesterday flag finds the previous day's late train from station
        // 5 to 0, with times 6 and 16. The train keeps a reference to this same Busqueda.
        Busqueda ayer = new Busqueda(hoyA(0, 5), 5, 0, LunesAViernes, true, true);
        app().cargarHorarios(trenes, ayer);
        assertEquals(1, trenes.size());
        assertEquals(List.of(6, 16), trenes.get(0).getTiempos());
        assertEquals(List.of(5, 0), trenes.get(0).getEstaciones());
        assertSame(ayer, trenes.get(0).getBusqueda());
    }

    @Test
    public void cargarTrenDevuelveElRecorridoEnElSentidoDelViaje() {
        Busqueda corto = new Busqueda(hoyA(23, 0), 0, 14, LunesAViernes, false, false);
        Tren tren = new Tren(3115, 0, null, null, corto);
        app().cargarTren(new ArrayList<>(), tren, corto);
        // The full route has 23 entries. Entries after index 14 hold -1, so only the first fifteen
        // carry times.
        assertEquals(23, tren.getTiempos().size());
        assertEquals(List.of(1386, 1388), tren.getTiempos().subList(0, 2));
        assertEquals(1415, (int) tren.getTiempos().get(14));
        assertEquals(List.of(-1, -1, -1, -1, -1, -1, -1, -1), tren.getTiempos().subList(15, 23));
        assertEquals(List.of(0, 1, 2), tren.getEstaciones().subList(0, 3));

        // Searching from 22 toward 3 reverses the route, so station 22 comes first and 0 comes
        // last, with times rising from 250 to 296.
        Busqueda vuelta = new Busqueda(hoyA(4, 0), 22, 3, LunesAViernes, false, false);
        tren = new Tren(3002, 0, null, null, vuelta);
        app().cargarTren(new ArrayList<>(), tren, vuelta);
        assertEquals(List.of(22, 21, 20), tren.getEstaciones().subList(0, 3));
        assertEquals(0, (int) tren.getEstaciones().get(22));
        assertEquals(List.of(250, 252), tren.getTiempos().subList(0, 2));
        assertEquals(296, (int) tren.getTiempos().get(22));
    }

    @Test
    public void obtenerFrecuencia() {
        // The last argument is the hour: at 10 the frequency is 20 minutes, and at 23 the
        // not-available resource string comes back.
        assertEquals("20 minutos", app().obtenerFrecuencia(LunesAViernes, 0, 22, 10));
        assertEquals("30 minutos", app().obtenerFrecuencia(Sabados, 22, 0, 12));
        // Antes del primer tren cuenta la espera hasta él.
        assertEquals("4 horas, 20 minutos", app().obtenerFrecuencia(DomingosYFeriados, 0, 22, 0));
        assertEquals(app().getString(R.string.frecuencia_NA), app().obtenerFrecuencia(LunesAViernes, 0, 22, 23));
    }
}
