/*
 * Main screen: four spinners pick origin, destination, day type and hour, and any change
 * recomputes the frequency line through the Horarios application. The query button packs the
 * current choices into a Busqueda and starts HorariosActivity with it. Spinner positions are used
 * directly as ordinals of Estaciones and Tablas and as hours, so the enum orders and the spinner
 * lists must stay aligned. onCreate also registers the notification channel that the alerts post
 * to.
 */
package com.zenrelix.horariosurquiza;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

// Pantalla principal: elección de estaciones, tipo de día y hora de la consulta.
public class MainActivity extends Activity
{
    // Estaciones en el orden de la línea; name() es la columna de la base de datos.
    public enum Estaciones
    {
        /**
         * Declaration order is the station index used everywhere: spinner positions, Busqueda
         * origin and destination, and the ESTACION extra read by AlarmReceiver, where 14 is
         * RubenDario. Reordering or inserting a constant shifts every stored index.
         */
        FedericoLacroze("Federico Lacroze"), Artigas("Artigas"), Arata("Arata"),
        FranciscoBeiro("Francisco Beir\u00f3"), ElLibertador("El Libertador"), AntonioDevoto("Antonio Devoto"),
        Lynch("Lynch"), FernandezMoreno("Fern\u00e1ndez Moreno"), Lourdes("Lourdes"), Tropezon("Tropez\u00f3n"),
        JoseMariaBosch("Jos\u00e9 Mar\u00eda Bosch"), MartinCoronado("Mart\u00edn Coronado"), PabloPodesta("Pablo Podest\u00e1"),
        JorgeNewbery("Jorge Newbery"), RubenDario("Rub\u00e9n Dar\u00edo"), EjercitoDeLosAndes("Ej\u00e9rcito de los Andes"),
        Lasalle("Lasalle"), SargentoBarrufaldi("Sargento Barrufaldi"), CapitanLozano("Capit\u00e1n Lozano"),
        TenienteAgneta("Teniente Agneta"), CampoDeMayo("Campo de Mayo"), SargentoCabral("Sargento Cabral"),
        GeneralLemos("General Lemos");

        private final String nombre;

        Estaciones(String nombre)
        {
            this.nombre = nombre;
        }

        public String getNombre()
        {
            return nombre;
        }
    }

    // Tipos de día; getNombreDB() es el prefijo de las tablas.
    public enum Tablas
    {
        /**
         * Order must match the day-type spinner, whose position is turned back into a Tablas
         * through values().
         */
        LunesAViernes("Lunes a Viernes", "LunesAViernes"),
        Sabados("S\u00e1bados", "Sabados"),
        DomingosYFeriados("Domingos y Feriados", "DomingosYFeriados");

        private final String nombre;
        private final String nombreDB;

        Tablas(String nombre, String nombreDB)
        {
            this.nombre = nombre;
            this.nombreDB = nombreDB;
        }

        public String getNombre()
        {
            return nombre;
        }

        public String getNombreDB()
        {
            return nombreDB;
        }

        // Tipo de día de una fecha.
        public static Tablas de(Calendar fecha)
        {
            // Only the weekday is looked at: Saturday gives Sabados, Sunday gives
            // DomingosYFeriados, and every other day, holiday or not, gives LunesAViernes.
            switch (fecha.get(Calendar.DAY_OF_WEEK))
            {
                case Calendar.SATURDAY:
                    return Sabados;
                case Calendar.SUNDAY:
                    return DomingosYFeriados;
                default:
                    return LunesAViernes;
            }
        }
    }

    /**
     * Serves both as the number of hour entries, 00 to 23, and as the spinner position of the
     * extra "Ahora" entry that follows them.
     */
    private static final int AHORA = 24;
    private Spinner estacionOrigen, estacionDestino, cambiarTabla, cambiarHora;
    private TextView frecuenciaActual;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Creating a channel whose id already exists does not duplicate it, so running this on
        // every onCreate is harmless.
        NotificationChannel channel = new NotificationChannel(Horarios.CHANNEL_ID, getString(R.string.channel_name), NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(getString(R.string.channel_description));
        ((NotificationManager) MainActivityServices.getSystemService(this, NotificationManager.class)).createNotificationChannel(channel);

        ArrayList<String> estaciones = new ArrayList<>();
        for (Estaciones e : Estaciones.values())
            estaciones.add(e.getNombre());
        ArrayList<String> tablas = new ArrayList<>();
        for (Tablas t : Tablas.values())
            tablas.add(t.getNombre());
        ArrayList<String> horas = new ArrayList<>();
        for (int h = 0; h < AHORA; h++)
            horas.add(String.format(Locale.US, "%02d", h));
        horas.add("Ahora");

        // Defaults are first to last station, the day type of today, and "Ahora".
        estacionOrigen = iniciarSpinner(R.id.estacionOrigen, estaciones, 0);
        estacionDestino = iniciarSpinner(R.id.estacionDestino, estaciones, estaciones.size() - 1);
        cambiarTabla = iniciarSpinner(R.id.cambiarTabla, tablas, Tablas.de(Calendar.getInstance()).ordinal());
        cambiarHora = iniciarSpinner(R.id.cambiarHora, horas, AHORA);
        frecuenciaActual = (TextView) findViewById(R.id.frecuenciaActual);

        findViewById(R.id.consultarHorarios).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                consultarHorarios();
            }
        });
        findViewById(R.id.informacion).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(MainActivity.this, InfoActivity.class));
            }
        });
    }

    /**
     * Fills a spinner with the given texts, selects an initial position and makes every later
     * selection refresh the frequency line.
     */
    private Spinner iniciarSpinner(int id, ArrayList<String> items, int seleccion)
    {
        Spinner spinner = (Spinner) findViewById(id);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(seleccion);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                actualizarFrecuencia();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        return spinner;
    }

    private void actualizarFrecuencia()
    {
        // The hour position is passed as is, so 24 reaches obtenerFrecuencia as the "Ahora" case.
        String frecuencia = ((Horarios) getApplication()).obtenerFrecuencia(Tablas.values()[cambiarTabla.getSelectedItemPosition()],
                estacionOrigen.getSelectedItemPosition(), estacionDestino.getSelectedItemPosition(), cambiarHora.getSelectedItemPosition());
        frecuenciaActual.setText(getString(R.string.frecuencia) + " " + frecuencia);
    }

    /**
     * Builds the Busqueda from the spinners. A fixed hour becomes today at that hour sharp, so
     * position 10 gives 10:00:00.000. "Ahora" keeps the current instant and flags the search so
     * Busqueda.update can move it forward later. The day type comes from its own spinner, not from
     * the date.
     */
    private void consultarHorarios()
    {
        int hora = cambiarHora.getSelectedItemPosition();
        Calendar fecha = Calendar.getInstance();
        if (hora != AHORA)
        {
            fecha.set(Calendar.HOUR_OF_DAY, hora);
            fecha.set(Calendar.MINUTE, 0);
            fecha.set(Calendar.SECOND, 0);
            fecha.set(Calendar.MILLISECOND, 0);
        }
        Busqueda busqueda = new Busqueda(fecha, estacionOrigen.getSelectedItemPosition(), estacionDestino.getSelectedItemPosition(),
                Tablas.values()[cambiarTabla.getSelectedItemPosition()], hora == AHORA, false);
        Intent intent = new Intent(this, HorariosActivity.class);
        // HorariosActivity reads the search back under this key.
        intent.putExtra("com.zenrelix.horariosurquiza.BUSQUEDA", busqueda);
        startActivity(intent);
    }
}
