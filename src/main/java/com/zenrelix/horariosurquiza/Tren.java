/*
 * Holds one train run as serializable data: its number, its kind (one of the three constants
 * below), parallel lists of times and stations, and the search it came from. The constructor and
 * setters store list references without copying, so callers share those lists with this object.
 */
package com.zenrelix.horariosurquiza;

import java.io.Serializable;
import java.util.ArrayList;

public class Tren implements Serializable
{
    private static final long serialVersionUID = 1L;
    Busqueda busqueda;
    private int numero;
    private int tipo;
    /**
     * Read by TrenActivity as minutes from midnight, possibly beyond 24*60, with -1 shown as no
     * time.
     */
    private ArrayList<Integer> tiempos;
    private ArrayList<Integer> estaciones;
    /**
     * Values for tipo; RAPIDO and LOCAL get a header tag, NORMAL gets none.
     */
    public static final int NORMAL = 0;
    public static final int RAPIDO = 1;
    public static final int LOCAL = 2;

    Tren(int num, int tipo, ArrayList<Integer> tiempos, ArrayList<Integer> estaciones, Busqueda busqueda){
        this.numero = num;
        this.tipo = tipo;
        this.tiempos = tiempos;
        this.estaciones = estaciones;
        this.busqueda = busqueda;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int num) {
        this.numero = num;
    }

    public int getTipo(){ return tipo;}

    public Busqueda getBusqueda() {
        return busqueda;
    }

    public ArrayList<Integer> getTiempos() {
        return tiempos;
    }

    public void setTiempos(ArrayList<Integer> tiempos) {
        this.tiempos = tiempos;
    }

    public ArrayList<Integer> getEstaciones() {
        return estaciones;
    }

    public void setEstaciones(ArrayList<Integer> estaciones) {
        this.estaciones = estaciones;
    }




}
