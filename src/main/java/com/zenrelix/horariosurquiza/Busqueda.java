package com.zenrelix.horariosurquiza;

import java.io.Serializable;
import java.util.Calendar;

// Consulta de horarios: estaciones, tipo de día y momento de la búsqueda.
public class Busqueda implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Not final: update() replaces it for "ahora" searches.
     */
    private Calendar fecha;
    private final int origen;
    private final int destino;
    private final MainActivity.Tablas tabla;
    private final boolean ahora;
    private final boolean ayer;

    public Busqueda(Calendar fecha, int origen, int destino, MainActivity.Tablas tabla, boolean ahora, boolean ayer)
    {
        this.fecha = fecha;
        this.origen = origen;
        this.destino = destino;
        this.tabla = tabla;
        this.ahora = ahora;
        this.ayer = ayer;
    }

    public Calendar getFecha() { return fecha; }

    public int getOrigen() { return origen; }

    public int getDestino() { return destino; }

    public MainActivity.Tablas getTabla() { return tabla; }

    public boolean ahora() { return ahora; }

    public boolean ayer() { return ayer; }

    // Una búsqueda de "ahora" pasa a la hora actual.
    public void update()
    {
        if (ahora)
            fecha = Calendar.getInstance();
    }

    // La misma búsqueda, el día anterior a la misma hora.
    public Busqueda getAyer()
    {
        // Cloned so shifting the day never moves this search's own date.
        Calendar dia = (Calendar) fecha.clone();
        dia.add(Calendar.DAY_OF_MONTH, -1);
        // The table is worked out again for the new day, e.g. from a Monday it becomes
        // DomingosYFeriados.
        return new Busqueda(dia, origen, destino, MainActivity.Tablas.de(dia), ahora, true);
    }

    // La misma búsqueda, el día siguiente desde las 00:00.
    public Busqueda getMañana()
    {
        Calendar dia = (Calendar) fecha.clone();
        dia.add(Calendar.DAY_OF_MONTH, 1);
        // Seconds and milliseconds are kept from fecha.
        dia.set(Calendar.HOUR_OF_DAY, 0);
        dia.set(Calendar.MINUTE, 0);
        return new Busqueda(dia, origen, destino, MainActivity.Tablas.de(dia), ahora, false);
    }
}
