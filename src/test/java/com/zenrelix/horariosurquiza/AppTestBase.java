/*
 * Shared helpers for the Robolectric tests. They reach the Horarios application, fake the local
 * time by swapping the default time zone, and run a search by setting the spinners of a real
 * MainActivity and clicking its query button. The @After step undoes the zone change and any alert
 * left in progress, since both outlive a single test.
 */
package com.zenrelix.horariosurquiza;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

// Ayudas comunes: la aplicación, la hora local y las búsquedas hechas desde la pantalla principal.
abstract class AppTestBase {
    /**
     * Captured when each test instance is created, before any horaLocal call.
     */
    private final TimeZone zonaOriginal = TimeZone.getDefault();

    @After
    public void restaurar() {
        TimeZone.setDefault(zonaOriginal);
        if (Horarios.existeAlertaEnCurso())
            app().cancelarAlerta();
    }

    static Horarios app() {
        return (Horarios) RuntimeEnvironment.getApplication();
    }

    // Pone la hora local en hh:mm eligiendo la zona horaria por defecto.
    static void horaLocal(int hora, int minuto) {
        // The offset is the wanted minute minus the current UTC minute, folded into -720..719. At
        // UTC 15:40 (940) for 12:01 (721): 721 - 940 + 720 = 501, floorMod keeps 501, and minus
        // 720 gives -219 minutes, a UTC-03:39 zone.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int ahora = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        int desfase = Math.floorMod(hora * 60 + minuto - ahora + 720, 1440) - 720;
        TimeZone.setDefault(new SimpleTimeZone(desfase * 60000, "Prueba"));
    }

    /**
     * Keeps today's date and the current seconds and milliseconds.
     */
    static Calendar hoyA(int hora, int minuto) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hora);
        c.set(Calendar.MINUTE, minuto);
        return c;
    }

    // Consulta hecha desde MainActivity; hora 24 es "Ahora".
    static Intent consultar(int origen, int destino, MainActivity.Tablas tabla, int hora) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Spinner) main.findViewById(R.id.estacionOrigen)).setSelection(origen);
        ((Spinner) main.findViewById(R.id.estacionDestino)).setSelection(destino);
        ((Spinner) main.findViewById(R.id.cambiarTabla)).setSelection(tabla.ordinal());
        ((Spinner) main.findViewById(R.id.cambiarHora)).setSelection(hora);
        // The click starts HorariosActivity with the Busqueda extra; that recorded intent is what
        // consultar returns.
        main.findViewById(R.id.consultarHorarios).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static HorariosActivity resultados(int origen, int destino, MainActivity.Tablas tabla, int hora) {
        return Robolectric.buildActivity(HorariosActivity.class, consultar(origen, destino, tabla, hora)).setup().get();
    }

    static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // Textos de una fila de la lista de resultados.
    static String fila(HorariosActivity activity, int posicion) {
        // The view is built straight from the adapter, so rows outside the visible list can be
        // read too.
        ListView lista = activity.findViewById(R.id.listResultados);
        View v = lista.getAdapter().getView(posicion, null, lista);
        return texto(v, R.id.result_header) + " | " + texto(v, R.id.result_text1) + " | " + texto(v, R.id.result_text2);
    }
}
