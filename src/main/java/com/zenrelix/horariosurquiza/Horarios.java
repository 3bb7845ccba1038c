/*
 * Keeps train timetables in SQLite through DbHelper, and runs one countdown alert for a train that
 * is coming. cargarHorarios and cargarTren build raw queries. The table name comes from
 * obtenerTabla, which picks the direction by comparing station indices, and the column names are
 * the names of the station enum constants. The rows become Tren objects. establecerAlerta starts a
 * CountDownTimer that updates one ongoing notification every ten seconds. Within the lead time it
 * vibrates and plays a sound through soundTimer. The static flags are shared by every caller, and
 * cancelarAlerta or onFinish reset them and free the player and speech engine.
 */
package com.zenrelix.horariosurquiza;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Horarios extends Application
{
    private static final String TAG = "Horarios";
    private CountDownTimer mCountDownTimer;
    private MediaPlayer mMediaPlayer;
    private TextToSpeech mTTS;
    /**
     * Static and global: one flag stands for the single alert in the whole process, whatever train
     * it is about.
     */
    private static boolean alertaEnCurso = false;
    public static final String CHANNEL_ID = "horarios";
    /**
     * Set once the lead-time warning has fired, so the sound and toast happen only once per alert.
     */
    private static boolean alertaEnviada = false;
    /**
     * Fixed id, so each tick replaces the same notification and cancelarAlerta can remove it.
     */
    private static final int NOTIFICATION_ID = 0;
    private static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Caps the results in "now" mode and also ends the hour-by-hour loop in cargarHorarios.
     */
    public final int MAXRESULTADOS = 5;
    /**
     * Largest number of queries cargarHorarios runs, one for each hour window.
     */
    private final int MAXCONSULTAS = 5;
    private DbHelper dbHelper;

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.d(TAG,"onCreated");
        // Every database method below uses dbHelper, so it must exist before any of them is
        // called.
        dbHelper = new DbHelper(this);
    }

    public static boolean existeAlertaEnCurso()
    {
        return alertaEnCurso;
    }

    /**
     * The train number is ignored; the result is the shared flag for the single alert.
     */
    public static boolean getAlertaEnCurso(int numeroDeTren)
    {
        return alertaEnCurso;
    }

    /**
     * The train number is ignored; this sets the one global flag.
     */
    public static void setAlertaEnCurso(int numeroDeTren, boolean enCurso)
    {
        alertaEnCurso = enCurso;
    }

    /**
     * Appends Tren objects to alTren without clearing it. Each Tren carries two times in minutes
     * from midnight, one for the origin and one for the destination.
     */
    public void cargarHorarios(ArrayList<Tren> alTren, Busqueda busqueda)
    {
        int j,tiempoNow,numeroDeTren,tiempoTren1,tiempoTren2, fixDays = 0;
        ArrayList<Integer> alTiempos, alEstaciones;
        String consulta, nombreTabla, origenDB, destinoDB;
        boolean buscarAhora;
        MainActivity.Tablas tipoDeTabla;
        Cursor c = null;
        Calendar now = busqueda.getFecha();
        // Minutes since midnight, so 14:35 gives 875.
        tiempoNow = now.get(Calendar.HOUR_OF_DAY)*60+now.get(Calendar.MINUTE);
        if(busqueda.ayer())
        {
            // Horarios del dia anterior: se busca un dia mas adelante y se corrigen los tiempos
            tiempoNow += 1440;
            // Worked example: 00:30 becomes 1470, and a row stored as 1475 is reported as 35 after
            // fixDays is added.
            fixDays = -1440;
        }
        // Columns are named after enum constants, indexed by the ordinals that Busqueda holds.
        origenDB = MainActivity.Estaciones.values()[busqueda.getOrigen()].name();
        destinoDB = MainActivity.Estaciones.values()[busqueda.getDestino()].name();
        tipoDeTabla = busqueda.getTabla();
        buscarAhora = busqueda.ahora();
        nombreTabla = obtenerTabla(tipoDeTabla,busqueda.getOrigen(),busqueda.getDestino());
        SQLiteDatabase dbRead = dbHelper.getReadableDatabase();
        for (j=0;j<MAXCONSULTAS;j++)
        {
            // "Now" mode takes up to MAXRESULTADOS departures at or after tiempoNow. The other
            // mode takes only departures in [tiempoNow, tiempoNow+60). The NOT NULL test drops
            // trains that have no time at the destination.
            if(buscarAhora)
                consulta = "SELECT TREN, "+origenDB+", "+destinoDB+" FROM "+nombreTabla+" WHERE "+origenDB+" >= "+tiempoNow+" AND "+destinoDB+" NOT NULL LIMIT "+MAXRESULTADOS;
            else
                consulta = "SELECT TREN, "+origenDB+", "+destinoDB+" FROM "+nombreTabla+" WHERE "+origenDB+" >= "+tiempoNow+" AND "+origenDB+" < "+(tiempoNow+60)+" AND "+destinoDB+" NOT NULL";
            Log.d(TAG,consulta);
            c = dbRead.rawQuery(consulta, null);
            while(c.moveToNext())
            {
                numeroDeTren = c.getInt(c.getColumnIndexOrThrow("TREN"));
                tiempoTren1 = c.getInt(c.getColumnIndexOrThrow(origenDB));
                tiempoTren2 = c.getInt(c.getColumnIndexOrThrow(destinoDB));
                alTiempos = new ArrayList<>();
                alTiempos.add(tiempoTren1+fixDays);
                alTiempos.add(tiempoTren2+fixDays);
                alEstaciones = new ArrayList<>();
                alEstaciones.add(busqueda.getOrigen());
                alEstaciones.add(busqueda.getDestino());
                Tren t = new Tren(numeroDeTren,0,alTiempos,alEstaciones,busqueda);
                // In "now" mode the while loop ends once the list is full.
                if(buscarAhora)
                {
                    if (alTren.size()<MAXRESULTADOS)
                        alTren.add(t);
                    else
                        break;
                }
                else
                    alTren.add(t);
            }
            // Moves to the next hour window, so 875 becomes 935.
            tiempoNow += 60;
            // "Now" mode always runs a single query. Hour mode stops once at least MAXRESULTADOS
            // trains are collected. It can go past that count, because a whole hour is added at a
            // time.
            if(buscarAhora||alTren.size()>=MAXRESULTADOS) break;
        }
        c.close();
        dbRead.close();
    }

    /**
     * Reloads a train's full row from the database. Times are listed station by station in the
     * direction of travel, with -1 where the column is NULL. The train's times and stations are
     * replaced with these lists.
     */
    public void cargarTren(ArrayList<Spanned>listTrenesDB, Tren tren, Busqueda busqueda)
    {
        int i,j,paso,origen,destino;
        String consulta, nombreTabla;
        ArrayList<Integer> alTiempos, alEstaciones;
        MainActivity.Tablas tipoDeTabla;

        origen = busqueda.getOrigen();
        destino = busqueda.getDestino();
        tipoDeTabla = busqueda.getTabla();
        nombreTabla = obtenerTabla(tipoDeTabla,origen,destino);
        SQLiteDatabase dbRead = dbHelper.getReadableDatabase();
        // Lista de columnas de estaciones en el sentido del viaje
        StringBuilder columnas = new StringBuilder();
        // Walks the whole enum from last to first when travelling toward lower indices, and from
        // first to last otherwise.
        if(origen > destino)
        {
            i = MainActivity.Estaciones.values().length-1;
            j = 0;
            paso = -1;
        } else
        {
            i = 0;
            j = MainActivity.Estaciones.values().length-1;
            paso = +1;
        }
        // With three stations and origen > destino, i=2, j=0 and paso=-1, so n visits 2, 1 and 0
        // and stops at -1.
        int n = i;
        while(n!=j+paso)
        {
            columnas.append("\""+MainActivity.Estaciones.values()[n].name() + "\", ");
            n+=paso;
        }
        // The loop leaves a trailing ", ", so the quoted destination column is appended to close
        // the list.
        columnas.append("\"" + MainActivity.Estaciones.values()[destino].name()+ "\"");
        System.out.println(columnas);
        consulta = String.format(Locale.US,"SELECT %s FROM %s WHERE TREN = %d", columnas, nombreTabla, tren.getNumero());
        Cursor c = dbRead.rawQuery(consulta,null);
        Log.d(TAG,consulta);
        alTiempos = new ArrayList<>(); alEstaciones = new ArrayList<>();
        // Each row that matches appends a value for every station, so a train number should match
        // one row.
        while(c.moveToNext())
        {
            for (n = i; n != j+paso; n+=paso)
            {
                int tiempo;
                // A NULL column means the train has no time there, and it is stored as -1.
                if(!c.isNull(c.getColumnIndexOrThrow(MainActivity.Estaciones.values()[n].name())))
                    tiempo = c.getInt(c.getColumnIndexOrThrow(MainActivity.Estaciones.values()[n].name()));
                else
                    tiempo = -1;
                alTiempos.add(tiempo);
                alEstaciones.add(n);
            }
        }
        c.close();
        dbRead.close();
        tren.setTiempos(alTiempos);
        tren.setEstaciones(alEstaciones);
    }

    /**
     * The table name is the type prefix plus a direction suffix. Equal indices fall into the
     * second direction.
     */
    private String obtenerTabla(MainActivity.Tablas tabla, int origen, int destino)
    {
        String tipo = tabla.getNombreDB();
        String ida = "AGeneralLemos";
        String vuelta = "AFedericoLacroze";

        if (origen < destino)
            return tipo + ida;
        else
            return tipo + vuelta;
    }

    /**
     * Estimates how often trains leave the origin and returns readable Spanish text. Values up to
     * 23 are read as an hour of the day; larger ones mean the current time is used.
     */
    public String obtenerFrecuencia(MainActivity.Tablas tabla, int origen, int destino, int tiempoLocalTren)
    {
        int tiempoHora;
        Calendar now = Calendar.getInstance();
        if(tiempoLocalTren<=23)
            tiempoHora = tiempoLocalTren*60;
        else
            tiempoHora = now.get(Calendar.HOUR_OF_DAY)*60+now.get(Calendar.MINUTE);
        String origenDB = MainActivity.Estaciones.values()[origen].name();
        String nombreTabla = obtenerTabla(tabla, origen, destino);
        SQLiteDatabase dbRead = dbHelper.getReadableDatabase();
        // Fetches the first two departures from the origin at or after tiempoHora, in table order.
        String consulta = String.format(Locale.US,"SELECT TREN, %s FROM %s WHERE %s >= %d LIMIT %d", origenDB, nombreTabla, origenDB, tiempoHora, 2);
        Log.d(TAG,consulta);
        Cursor c = dbRead.rawQuery(consulta, null);
        // With fewer than two departures no interval can be worked out, so a "not available"
        // string is returned.
        if(c.getCount()<2)
        {
            c.close();
            return getResources().getString(R.string.frecuencia_NA);
        }
        int indice = 0;
        int[] salidas = new int[2];
        while(c.moveToNext())
        {
            salidas[indice++] = c.getInt(c.getColumnIndexOrThrow(origenDB));
        }
        c.close();
        // The gap between the two departures is used, unless the wait until the first one is
        // longer. Example: at 480 with departures at 500 and 515, the gap is 15 and the wait is
        // 20, so the result is 20.
        int intervalo = salidas[1]-salidas[0];
        if ((salidas[0]-tiempoHora)>intervalo)
            intervalo = (salidas[0]-tiempoHora);
        // 135 minutes gives "2 horas, 15 minutos", and anything under 60 gives just the minutes.
        int resultadoH = intervalo/60;
        if(resultadoH>0)
        {
            String ret = "";
            if(resultadoH>1)
               ret = resultadoH + " horas, ";
            else
               ret = resultadoH + " hora, ";
            return ret + (intervalo%60) + " minutos";
        }
        return intervalo + " minutos";
    }

    /**
     * timeTrainLocal is the train's time in minutes since midnight at station indexStation, and
     * timeBefore is how many minutes ahead to warn. The target is always taken as today.
     */
    public void establecerAlerta(Activity context, Tren tren, int timeTrainLocal, int timeBefore, int indexStation)
    {
        int originHour = timeTrainLocal/60;
        Log.d(TAG, String.format("Hora del tren = %d", originHour));
        int nTren = tren.getNumero();
        String trainStation = MainActivity.Estaciones.values()[indexStation].getNombre();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND,0);
        c.set(Calendar.MINUTE,timeTrainLocal%60);
        c.set(Calendar.HOUR_OF_DAY, originHour);
        // Example: a train at 875 (14:35) with the clock at 14:20:30 gives about 14.5 minutes in
        // ms, and minutesLeft truncates that to 14.
        long timeAlarm = c.getTimeInMillis() - System.currentTimeMillis();
        long minutesLeft = timeAlarm/1000/60;

        // When the train is already within the lead time, only a toast is shown and no timer
        // starts.
        if(minutesLeft<=timeBefore)
            Toast.makeText(Horarios.this, String.format("Faltan menos de %s para que pase el tren.", time2String(timeBefore)), Toast.LENGTH_LONG).show();
        else
        {
            // The +1 makes up for the truncation: 14 minutes left with a lead of 5 is shown as 10
            // minutes.
            Toast.makeText(Horarios.this, String.format("Recibira una alerta en %s", time2String((int)(minutesLeft-timeBefore)+1)), Toast.LENGTH_LONG).show();
            // The old timer is cancelled so only one countdown runs. This relies on alertaEnCurso
            // being true only while mCountDownTimer holds a started timer.
            if(alertaEnCurso)
            {
                mCountDownTimer.cancel();
            }
            alertaEnCurso = true;
            alertaEnviada = false;
            mCountDownTimer = new CountDownTimer(timeAlarm, 10000)
            {
                @Override
                public void onTick(long msUntilFinished)
                {
                    long ms2seconds = msUntilFinished / 1000;
                    Log.d(TAG, "CountDownTimer() - seconds remaining: " + ms2seconds);
                    long ms2minutes = ms2seconds / 60;
                    // Adds one so that the last partial minute still reads as 1 minute instead of
                    // 0.
                    String txt = String.format(Locale.US, "En %d min, el tren #%d llega a %s", (int) ms2minutes + 1, nTren, trainStation);
                    createNotification(context, tren, txt, timeAlarm, msUntilFinished);
                    // Fires on the first tick where the whole minutes left drop to timeBefore.
                    // With a lead of 5, that is the first tick with under 6 minutes left.
                    if(!alertaEnviada && ms2minutes <= timeBefore)
                    {
                        alertaEnviada = true;
                        Toast.makeText(getBaseContext(), String.format("Faltan menos de %s para que pase el tren.", time2String(timeBefore)), Toast.LENGTH_LONG).show();
                        soundTimer((int) ms2minutes, nTren, trainStation);
                    }
                }

                @Override
                public void onFinish()
                {
                    String txt = String.format(Locale.US, "El tren #%d llego a %s", nTren, trainStation);
                    createNotification(context, tren, txt, timeAlarm, 0);
                    // Clears the shared state and frees the sound and speech resources once the
                    // train time is reached.
                    alertaEnCurso = false;
                    alertaEnviada = false;
                    if(mMediaPlayer != null)
                    {
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                    if(mTTS != null)
                    {
                        mTTS.shutdown();
                        mTTS = null;
                    }
                }
            }.start();
        }
    }

    /**
     * Needs mCountDownTimer to have been set by an earlier establecerAlerta call.
     */
    public void cancelarAlerta()
    {
        NotificationManagerCompat.from(Horarios.this).cancel(NOTIFICATION_ID);
        mCountDownTimer.cancel();
        alertaEnCurso = false;
        alertaEnviada = false;
        if(mMediaPlayer != null)
        {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if(mTTS != null)
        {
            mTTS.shutdown();
            mTTS = null;
        }
    }

    /**
     * Builds the ongoing notification, which opens TrenActivity with the train as an extra. It is
     * posted only when the notification permission is granted. Otherwise the permission is
     * requested through the activity when no rationale is due.
     */
    private void createNotification(Activity context, Tren tren, String title, long timeAlarm, long msUntilFinished)
    {
        Intent intent = new Intent(getBaseContext(), TrenActivity.class);
        intent.putExtra("com.zenrelix.horariosurquiza.TREN", tren);
        // NEW_TASK is needed because the activity is started from the application context.
        // SINGLE_TOP with CLEAR_TOP reuses an open TrenActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // UPDATE_CURRENT replaces the extras on the pending intent that already exists, and
        // IMMUTABLE is required on recent Android versions.
        PendingIntent pIntent = PendingIntent.getActivity(getBaseContext(),1,intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.tren)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(title)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pIntent)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false)
                .setOngoing(true);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        else
        if (!ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.POST_NOTIFICATIONS))
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Turns minutes into Spanish text: 0 gives "breve", 65 gives "1 hora y 5 minutos", and 120
     * gives "2 horas".
     */
    private String time2String(int time)
    {
        long hours = time / 60;
        long minutes = time % 60;
        if(time == 0) return "breve";
        String ret = "";
        if(hours > 0)
        {
            ret += String.format("%d hora",hours);
            if(hours > 1)
                ret += "s";
        }
        if(minutes > 0)
        {
            if(hours>0)
                ret += " y ";
            ret += String.format("%d minuto",minutes);
            if(minutes>1)
                ret += "s";
        }
        return ret;
    }

    /**
     * Vibrates for 500 ms. With one minute left it plays the default notification sound. Otherwise
     * it plays the bundled chime and speaks the warning.
     */
    private void soundTimer(int tminus, int nTren, String trainStation)
    {
        Vibrator vibro = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        vibro.vibrate(500);
        Uri notification;
        if(tminus==1)
        {
            notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mMediaPlayer = MediaPlayer.create(getApplicationContext(), notification);
        }
        else
        {
            mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.chime2);
            mTTS = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener()
            {
                @Override
                public void onInit(int status)
                {
                    if (status == TextToSpeech.SUCCESS)
                    {
                        Locale myLocale = new Locale("spa","ESP");
                        int language_available = mTTS.isLanguageAvailable(myLocale);
                        // Speech happens only when Spanish for that country is fully available;
                        // otherwise only the chime plays.
                        if(language_available==TextToSpeech.LANG_COUNTRY_AVAILABLE)
                        {
                            mTTS.setLanguage(myLocale);
                            try
                            {
                                Thread.sleep(1000);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                            mTTS.speak(String.format("En %d minutos, el tren numero %d llega a la estacion %s", tminus, nTren, trainStation), TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                }
            });
        }
        // Starts whichever player the branch above created.
        mMediaPlayer.start();
    }
}
