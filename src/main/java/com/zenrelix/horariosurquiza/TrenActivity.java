package com.zenrelix.horariosurquiza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

// Información de un tren específico.
public class TrenActivity extends Activity
{

    private static final String TAG = "RecorridoActivity";

    // Variables a nivel de actividad.

    // Necesitamos algún widget en el layout para poder manipularlo desde código.
    private TextView textRecorrido;
    private ListView listRecorrido;
    private int mPosicion;
    private Busqueda mBusqueda;
    private Tren mTren;
    private RecorridoArrayAdapter mAdapter;
    private AlarmReceiver mAlarmReceiver;
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Dialog types handled by mostrarDialogo.
     */
    private static final int NOTIFICATION_DIALOG = 0;
    private static final int ERROR_DIALOG = 1;
    private static final int CANCELAR_ALERTA = 2;
    private static final int ALERTA_EN_CURSO = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorrido);

        // Obtenemos referencias a los widgets del layout.
        textRecorrido = (TextView) findViewById(R.id.textRecorrido);
        listRecorrido = (ListView) findViewById(R.id.listRecorrido);

        // La pantalla ofrece detalle sobre un tren seleccionado en la pantalla de resultados.
        listRecorrido.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // The row position indexes tiempos directly, so the adapter rows and this list
                // must stay aligned.
                int minutosTren = mTren.getTiempos().get(position);

                Calendar horaActual = Calendar.getInstance();
                int minutosAhora = 60*horaActual.get(Calendar.HOUR_OF_DAY) + horaActual.get(Calendar.MINUTE);
                // For the previous service day, times after midnight are stored past 24*60, so now
                // is moved onto the same scale. For example, 00:30 becomes 1470 and is compared
                // with a train time of 1475.
                if (mBusqueda.ayer()){
                    minutosAhora += 24*60;
                }

                // Consideramos únicamente horarios que no hayan pasado aún.
                if (mBusqueda.ahora() && (minutosTren > minutosAhora)){
                    opcionesEstacion(position);
                }
            }
        });

        updateUI();

    }

    // Se llama antes de mostrar el menú; permite ajustar sus ítems según el estado actual.
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        //Buscamos los ítems del menú y guardamos referencias para poder manipularlos.
        MenuItem cancelar = menu.findItem(R.id.cancelar);

        // Si hay una alerta en curso, entonces podemos ofrecer la opción de cancelarla.
        if (Horarios.getAlertaEnCurso(mTren.getNumero())){
            cancelar.setEnabled(true);
        }
        else {
            cancelar.setEnabled(false);
        }

        return true;
    }

    // Se inicializa el menú general.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_tren, menu);
        return true;
    }

    // Se selecciona cancelar una alerta.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.cancelar){
            mostrarDialogo(CANCELAR_ALERTA);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Without setIntent, getIntent would still return the first intent and updateUI would show
        // the old train.
        setIntent(intent);
        updateUI();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Creamos un BroadcastReceiver que se activará el comienzo de cada minuto.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Cada minuto refrescamos la lista del recorrido.
                if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0){
                    // mAdapter is already set because onCreate runs updateUI before onStart.
                    // Redrawing re-greys the rows whose time has passed.
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        // Define el evento que encarará el receptor.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        // Registra un receptor de broadcasts.
        registerReceiver(mBroadcastReceiver, intentFilter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ticks are missed while stopped, so the rows are redrawn on return.
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "unregisterReceiver(mBroadcastReceiver)");
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mAlarmReceiver != null) {
            if (mAlarmReceiver.getId() != -1){
                Toast.makeText(TrenActivity.this, R.string.servicio_detenido, Toast.LENGTH_LONG).show();
                unregisterReceiver(mAlarmReceiver);
                mAlarmReceiver.cancelarAlerta();
            }
        }
    }

    /**
     * Both the plain notification and the alert-in-progress prompt lead to establecerAlerta2 on
     * accept. Any other type shows a dialog with no title or buttons.
     */
    private void mostrarDialogo(int dialogType){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Add the buttons
        switch(dialogType){
            case NOTIFICATION_DIALOG:
                builder.setTitle(R.string.titulo_notificacion2).setMessage(R.string.mensaje_notificacion)
                        .setPositiveButton(R.string.boton_acceptar, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                establecerAlerta2();
                            }
                        })
                        .setNegativeButton(R.string.boton_cancelar, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.dismiss();
                            }
                        });
                break;
            case ERROR_DIALOG:
                builder.setMessage(R.string.mensaje_error)
                        .setPositiveButton(R.string.boton_acceptar, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // El usuario cliquea en el botón y el mensaje se va.
                            }
                        });
                break;
            case CANCELAR_ALERTA:
                builder.setTitle(R.string.cancelar_alerta).setMessage(R.string.mensaje_cancelar_alerta)
                        .setPositiveButton(R.string.boton_acceptar, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                cancelarAlerta2();
                            }
                        });
                builder.setNegativeButton(R.string.boton_cancelar, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                });
                break;
            case ALERTA_EN_CURSO:
                builder.setTitle(R.string.titulo_alerta_en_curso).setMessage(R.string.mensaje_alerta_en_curso)
                        .setPositiveButton(R.string.boton_acceptar, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                establecerAlerta2();
                            }
                        })
                        .setNegativeButton(R.string.boton_cancelar, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.dismiss();
                            }
                        });
                break;
        }
        // Create the AlertDialog
        AlertDialog dialog = builder.create();

        // Se muestra el diálogo.
        dialog.show();
    }


    // Presentamos la info del tren seleccionado.
    private void updateUI()
    {
        // obtenemos el intent que invocó a esta actividad ...
        Intent intent = getIntent();
        Log.d(TAG,"updateUI(), intent = " + intent);
        // Obtenemos el tren que se clickeó sobre la dialogo de búsqueda.
        mTren = (Tren) intent.getSerializableExtra("com.zenrelix.horariosurquiza.TREN");
        // Nos quedamos con datos generales de este tren.
        mBusqueda = mTren.getBusqueda();
        int estacion_origen = mBusqueda.getOrigen();
        int estacion_destino = mBusqueda.getDestino();

        ArrayList<Spanned> resultados = new ArrayList<Spanned>();
        ((Horarios)getApplication()).cargarTren(resultados, mTren, mBusqueda);

        // Obtenemos un texto específico en función de la condición del tren.
        String condicion
                = (mTren.getTipo()==Tren.RAPIDO ? "<font color=\"green\"><b>[R]</b></font>" : "")
                + (mTren.getTipo()==Tren.LOCAL ? "<font color=\"blue\"><b>[L]</b></font>" : "");

        // Formato de la información presentada en el header.
        String valor = String.format("<html><b>Desde:</b> <i>%s</i>", MainActivity.Estaciones.values()[estacion_origen].getNombre())
                + String.format("<br><b>Hacia :</b> <i>%s</i><br>", MainActivity.Estaciones.values()[estacion_destino].getNombre())
                + String.format("Recorrido del Tren <i>#%d</i> %s</html>", mTren.getNumero(), condicion);

        // Cargamos la información en el label.
        textRecorrido.setText(Html.fromHtml(valor));

        // The adapter wraps the train's own tiempos list, so row n shows tiempos.get(n).
        mAdapter = new RecorridoArrayAdapter(this, mTren.getTiempos());
        listRecorrido.setAdapter(mAdapter);
    }

    // Adaptador de trenes que llena la lista de resultados.
    private class RecorridoArrayAdapter extends ArrayAdapter<Integer>
    {
        private final Context context;
        private final ArrayList<Integer> values;

        public RecorridoArrayAdapter(Context context, ArrayList<Integer> values)
        {
            super(context, R.layout.list_recorrido, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.list_recorrido, parent, false);
            TextView textView = (TextView) rowView.findViewById(R.id.recorrido_text);
            // Control de ícono a utilizar.
            ImageView imageView = (ImageView) rowView.findViewById(R.id.recorrido_image);

            int origen = mBusqueda.getOrigen();
            int destino = mBusqueda.getDestino();

            // Índice de la última estación.
            int numeroEstaciones = MainActivity.Estaciones.values().length - 1;
            boolean ahora = mBusqueda.ahora();

            // Orden creciente o decreciente de estaciones.
            int index = (origen > destino ? numeroEstaciones-position : position);
            // Horario del tren en la estación, en minutos desde medianoche.
            int minutos = values.get(position);
            String valor;
            // -1 means no time at this station, shown grey as ##:##.
            String color_horario = (minutos == -1 ? "grey" : "black");
            String tiempo;

            // Obtenemos el tiempo actual.
            Calendar horaActual = Calendar.getInstance();
            int minutosAhora = 60*horaActual.get(Calendar.HOUR_OF_DAY) + horaActual.get(Calendar.MINUTE);

            if (ahora){
                // Esto sucede sólo si se realiza una consulta para el día de la fecha.
                if (mBusqueda.ayer()){
                    minutosAhora += 24*60;
                }
                // Only rows for the current day can be greyed. The row whose minute equals now
                // stays black.
                if (minutos < minutosAhora){
                    color_horario = "grey";
                }
            }

            // Selección de imagen a usar.
            if (position == 0 ){
                if (mBusqueda.ahora() && (minutos == minutosAhora)){
                    imageView.setImageResource(R.drawable.urquiza_rr_a2);
                }
                else{
                    imageView.setImageResource(R.drawable.urquiza_rr_a1);
                }
            }
            else {
                if (position == numeroEstaciones) {
                    if (mBusqueda.ahora() && (minutos == minutosAhora)) {
                        imageView.setImageResource(R.drawable.urquiza_rr_c2);
                    } else {
                        imageView.setImageResource(R.drawable.urquiza_rr_c1);
                    }
                }
                // Paradas intermedias.
                else {

                    if (mBusqueda.ahora() && (minutos == minutosAhora)) {
                        imageView.setImageResource(R.drawable.urquiza_rr_b2);
                    } else {
                        imageView.setImageResource(R.drawable.urquiza_rr_b1);
                    }
                }
            }

            // En caso que el tren llegue después de medianoche, el valor de minutos se encuentra
            // en los minutos ajustados entre 0 y 24 hs. Pero si el valor de minutos supera este
            // rango, restamos 24 hs. para acomodaro a los usos locales.
            int timeNew = (minutos/60 >= 24 ? minutos - 24*60 : minutos);
            tiempo = (minutos == -1 ? "##:##" : String.format(Locale.US,"%02d:%02d", timeNew/60, timeNew%60));


            String estacion = MainActivity.Estaciones.values()[index].getNombre();

            // The searched origin and destination rows are shown bold with the station name in
            // italics.
            if ((index == origen) || (index == destino)){
                valor = String.format("<html><font color=\"%s\"><b>%s</b>%s<i>%s</i></font></html>",
                        color_horario, tiempo, "&nbsp;&bull;&nbsp;", estacion);
            }
            else {
                valor = String.format("<html><font color=\"%s\">%s%s%s</font></html>",
                        color_horario, tiempo, "&nbsp;&bull;&nbsp;", estacion);

            }
            textView.setText(Html.fromHtml(valor));


            return rowView;
        }
    }

    private void opcionesEstacion(int posicion)
    {

        // The dialog callbacks read mPosicion later, so it must be set before the dialog is shown.
        mPosicion = posicion;
        Log.d(TAG,String.format("posicion = %d, estacion: %d, estacionOrigen: %d, estacionDestino: %d",
                mPosicion, mTren.getEstaciones().get(mPosicion), mBusqueda.getOrigen(), mBusqueda.getDestino()));

        if (! Horarios.existeAlertaEnCurso()) {
            mostrarDialogo(NOTIFICATION_DIALOG);
        } else {
            mostrarDialogo(ALERTA_EN_CURSO);
        }
    }

    // Al seleccionar una estación para recibir una alerta.
    private void establecerAlerta()
    {
        // Si la consulta corresponde a ayer, desplazamos el horario 24 hs.
        int desfase = mTren.getBusqueda().ayer() ? -24*60 : 0;
        Intent intent;
        intent = new Intent(this, AlertService.class);
        intent.setAction("com.zenrelix.horariosurquiza.START");
        intent.putExtra("com.zenrelix.horariosurquiza.TREN", mTren);
        intent.putExtra("com.zenrelix.horariosurquiza.TIEMPO_FINAL", mTren.getTiempos().get(mPosicion) + desfase);
        intent.putExtra("com.zenrelix.horariosurquiza.TIEMPO_ANTES", 1);
        intent.putExtra("com.zenrelix.horariosurquiza.ESTACION", mTren.getEstaciones().get(mPosicion));
        startService(intent);
    }

    private void establecerAlerta2()
    {
        // A previous-day time past midnight is brought back to today's scale. For example, 1475
        // becomes 35.
        int desfase = mTren.getBusqueda().ayer() ? -24*60 : 0;
        int tiempoFinal = mTren.getTiempos().get(mPosicion) + desfase;
        int tiempoAntes = 1;
        int estacion = mTren.getEstaciones().get(mPosicion);
        ((Horarios)getApplication()).establecerAlerta(TrenActivity.this, mTren, tiempoFinal, tiempoAntes, estacion);
    }

    // Para cancelar una alerta preexistente.
    private void cancelarAlerta()
    {

        Intent intent;
        intent = new Intent(this, AlertService.class);
        intent.setAction("com.zenrelix.horariosurquiza.STOP");
        intent.putExtra("com.zenrelix.horariosurquiza.TREN", mTren);
        startService(intent);
    }

    private void cancelarAlerta2(){
        ((Horarios)getApplication()).cancelarAlerta();
    }

}
