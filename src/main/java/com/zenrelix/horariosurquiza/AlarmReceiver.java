/*
 * Turns a fired alarm into a notification: onReceive reads the train and the station index from
 * the broadcast, builds a tap intent that opens TrenActivity on that train, and posts the
 * notification under the train number. getId and cancelarAlerta use the context and id that
 * onReceive stored, so cancelarAlerta works only after onReceive has run on the same instance.
 */
package com.zenrelix.horariosurquiza;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

// Recibe la alarma programada por AlertService y muestra la alerta del tren.
public class AlarmReceiver extends BroadcastReceiver
{
    private Context mContext;
    private int mId = -1;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Tren tren = (Tren) intent.getSerializableExtra("com.zenrelix.horariosurquiza.TREN");
        // The extra is an ordinal into Estaciones; a missing extra falls back to 0, Federico
        // Lacroze, and 14 gives Rubén Darío.
        String estacion = MainActivity.Estaciones.values()[intent.getIntExtra("com.zenrelix.horariosurquiza.ESTACION", 0)].getNombre();
        Intent intentTren = new Intent(context, TrenActivity.class);
        intentTren.putExtra("com.zenrelix.horariosurquiza.TREN", tren);
        intentTren.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, 1, intentTren, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String texto = String.format(Locale.US, "El tren #%d llega a %s", tren.getNumero(), estacion);
        mContext = context;
        // The train number doubles as the notification id, so a second alert for the same train
        // replaces the first instead of adding one.
        mId = tren.getNumero();
        notificationManager().notify(mId, Util.createNotification(context, pIntent, context.getString(R.string.app_name), texto, R.drawable.tren));
    }

    // Id de la notificación de la alerta en curso, o -1 si no hay ninguna.
    public int getId()
    {
        return mId;
    }

    public void cancelarAlerta()
    {
        notificationManager().cancel(mId);
        mId = -1;
    }

    private NotificationManager notificationManager()
    {
        return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
