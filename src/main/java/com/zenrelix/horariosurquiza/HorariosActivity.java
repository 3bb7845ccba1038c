/*
 * Shows the trains for the search passed in the launching intent, and lets the user open one or
 * set a reminder before it departs. The list is rebuilt when the activity is created, on every
 * resume and on each minute tick. updateUI asks the application object (Horarios) to fill Trenes
 * and then binds that list to a new ResultsArrayAdapter. It also adds placeholder trains with
 * negative numbers to mark a day change or an empty result. A tap goes to mostrarTren. A long
 * press goes through establecerAviso, the ALERTA dialog and establecerAlerta2, which share state
 * through mPosicion and mTiempoAntes and need them set in that order.
 */
package com.zenrelix.horariosurquiza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class HorariosActivity extends Activity {
	private final static String TAG = "ResultsActivity";
	/**
	 * Dialog kinds chosen by the switch in mostrarDialogo.
	 */
	private final static int ALERTA = 0;
	private final static int CAMBIO_DIA = 1;
	private final static int USO_ALARMA = 2;
	private final static int ALERTA_EN_CURSO = 3;
	private final static int OBRAS = 4;
	/**
	 * Index into Trenes of the long-pressed train; it is stored in establecerAviso and read only
	 * later, when the alert dialog is accepted.
	 */
	private int mPosicion;
	/**
	 * Train numbers for placeholder rows: mostrarTren treats only positive numbers as real trains,
	 * and establecerAviso and getView treat negative numbers as placeholders.
	 */
	private final static int PROXIMOS = -1;
	private final static int PREVIOS  = -2;
	private final static int NO_HAY_MAS = -3;
	private Busqueda mBusqueda;
	private ListView listResultados;
	private TextView textResultados;
	private ResultsArrayAdapter mAdapter;
	private AlarmReceiver mAlarmReceiver;
	private BroadcastReceiver mBroadcastReceiver;
	/**
	 * Rows now shown; each updateUI replaces it with a new list that is also handed to the
	 * adapter, so ListView positions index straight into it.
	 */
	private ArrayList<Tren> Trenes;
	/**
	 * Minutes of warning before departure; set when the ALERTA dialog is built and again on each
	 * choice in it.
	 */
	private int mTiempoAntes;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_results);
		
		textResultados = (TextView)findViewById(R.id.textResultados);
		listResultados = (ListView)findViewById(R.id.listResultados);

		listResultados.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mostrarTren(position);
			}
		});
		
		listResultados.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reminders are only offered for searches made for the current time; returning
				// true consumes the long press so it is not also handled as a tap.
				if (Trenes.get(position).getBusqueda().ahora())
					establecerAviso(position);
				return true;
			}
		});
			
		SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
		settings.getBoolean("usage_dialog", true);
		
		updateUI();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// A new receiver is made on each onStart and unregistered in onStop, so minute ticks
		// refresh the list only while the activity is visible; ACTION_TIME_TICK is delivered once
		// a minute, and only to receivers registered at runtime.
		mBroadcastReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.compareTo(Intent.ACTION_TIME_TICK) == 0) {
					updateUI();	
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateUI();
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
			int id = mAlarmReceiver.getId();
			// An id other than -1 means an alert is still pending, so the user is told by a toast
			// and the receiver is unregistered and its alert cancelled.
			if (id != -1) { // Se destruyo la actividad, pero hay una alarma en curso
				Toast.makeText(this,R.string.servicio_detenido,Toast.LENGTH_LONG).show();
				unregisterReceiver(mAlarmReceiver);
				mAlarmReceiver.cancelarAlerta();
			}
		}
	}
	

	private void mostrarDialogo(int dialogo,Bundle params) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (dialogo) {
		case ALERTA:
			// Parallel arrays: the saved index 0..3 selects 10, 20, 30 or 40 minutes, and the
			// default index 1 gives 20. Setting mTiempoAntes here means accepting without touching
			// the list still uses the saved choice.
			final int [] seleccionMinutos = {10,20,30,40};
			final CharSequence[] items = {"10 minutos antes","20 minutos antes","30 minutos antes","40 minutos antes"};
			/* El 1 pasado en getInt es el valor por defecto de la preferencia */
			SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
			int seleccion = settings.getInt("default_item", 1);
			mTiempoAntes = seleccionMinutos[seleccion];
			builder.setTitle(R.string.titulo_notificacion);

			builder.setSingleChoiceItems(items,seleccion,new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					// The choice is saved at once, even if the dialog is then cancelled, so the
					// next dialog preselects it.
					editor.putInt("default_item", which);
					editor.commit();
					mTiempoAntes = seleccionMinutos[which];
				}
			});
			builder.setPositiveButton(R.string.boton_acceptar, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// If an alert already exists, the ALERTA_EN_CURSO dialog asks first, and its
					// accept button also ends in establecerAlerta2.
					if (Horarios.existeAlertaEnCurso() == false)
						establecerAlerta2();
					else
						mostrarDialogo(ALERTA_EN_CURSO,null);
				}
			});
			builder.setNegativeButton(R.string.boton_cancelar,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Do nothing
				}
			});
			break;
		case CAMBIO_DIA:
			// params must carry string resource ids under "header" and "mensaje", as built in
			// mostrarTren; a null bundle throws here.
			int header = params.getInt("header");
			int mensaje = params.getInt("mensaje");
			builder.setTitle(header)
			.setMessage(mensaje)
			.setPositiveButton(R.string.boton_acceptar, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();	
				}
			});
			break;
		case USO_ALARMA:
			LayoutInflater inflater = (LayoutInflater)HorariosActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View dialogNM = inflater.inflate(R.layout.nm_dialog, null);
			CheckBox mCheckBox = (CheckBox)dialogNM.findViewById(R.id.dialogoNM);
			
			// Any change of the check box, checked or unchecked, stores false for usage_dialog.
			mCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("usage_dialog", false);
					editor.commit();				
				}
			});
			
			builder.setTitle(R.string.titulo_uso_alarma);
			builder.setMessage(R.string.mensaje_uso_alarma)
			.setView(dialogNM)
			.setPositiveButton(R.string.boton_acceptar, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();					
				}
			});
			break;
		case ALERTA_EN_CURSO:
			builder.setTitle(R.string.titulo_alerta_en_curso)
			.setMessage(R.string.mensaje_alerta_en_curso)
			.setPositiveButton(R.string.boton_acceptar, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					establecerAlerta2();
				}
			})
			.setNegativeButton(R.string.boton_cancelar, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			break;
		case OBRAS:
			LayoutInflater inflaterObras = (LayoutInflater)HorariosActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View dialogObras = inflaterObras.inflate(R.layout.nm_dialog, null);
			CheckBox mCheckBoxObras = (CheckBox)dialogObras.findViewById(R.id.dialogoNM);
			// Same pattern as the usage dialog, but it stores false for obras_dialog.
			mCheckBoxObras.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("obras_dialog", false);
					editor.commit();				
				}
			});
			
			builder.setTitle(R.string.titulo_obras);
			builder.setMessage(R.string.mensaje_obras)
			.setView(dialogObras)
			.setPositiveButton(R.string.boton_acceptar, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();					
				}
			});

		default:
			break;
		}
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Actualiza los resultados en la pantalla.
	 */
	private void updateUI() {
		/* Construir una consulta */
		Intent intent = getIntent();
		// The first call reads the Busqueda sent with the intent; later calls refresh that same
		// object with update() before reloading.
		if (mBusqueda == null) { // Se crea por primera vez
			mBusqueda = (Busqueda)intent.getSerializableExtra("com.zenrelix.horariosurquiza.BUSQUEDA");
		} else {    //  Se refresca
			mBusqueda.update();
		}
		
		int origen = mBusqueda.getOrigen();
		int destino = mBusqueda.getDestino();
		MainActivity.Tablas tabla = mBusqueda.getTabla();
		
		boolean ahora = mBusqueda.ahora();
		Calendar fecha = Calendar.getInstance();
		
		
		Trenes= new ArrayList<Tren>();
		// Between 00:00 and 00:59 for a current-time search, yesterday's trains come first. A
		// PREVIOS marker follows them, but only if yesterday gave any, and then today's trains.
		if (ahora && fecha.get(Calendar.HOUR_OF_DAY) == 0) {
			/* 
			 * Si es la hora 00, carga tambien los trenes del dia anterior
			 * antes de los del dia actual
			*/
			Busqueda ayer = mBusqueda.getAyer();
			Horarios horarios = (Horarios)getApplication();
			horarios.cargarHorarios(Trenes, ayer); 
			if (!Trenes.isEmpty())
				Trenes.add(new Tren(PREVIOS,0,null,null,ayer));
			
			horarios.cargarHorarios(Trenes, mBusqueda);
			
		} 
		else if (ahora && fecha.get(Calendar.HOUR_OF_DAY) == 23){
			/* si son las 23:00, carga los trenes que falten hasta el otro día */
			Busqueda mañana = mBusqueda.getMañana();
			// During the 23:00 hour, today's trains come first, or a NO_HAY_MAS marker if there
			// are none. If the list then holds fewer than MAXRESULTADOS entries, a PROXIMOS marker
			// and all of tomorrow's trains are appended.
			Horarios horarios = (Horarios)getApplication();
			horarios.cargarHorarios(Trenes, mBusqueda);
			
			if (Trenes.isEmpty()) 
				Trenes.add(new Tren(NO_HAY_MAS,0,null,null,mBusqueda));
			
			ArrayList<Tren> trenesMañana = new ArrayList<Tren>();
			horarios.cargarHorarios(trenesMañana, mañana);
			// The size counts any NO_HAY_MAS marker added just above.
			if (Trenes.size() < horarios.MAXRESULTADOS) {
				Trenes.add(new Tren(PROXIMOS, 0, null, null, mañana));
				Trenes.addAll(trenesMañana);
			} 
		}
		else {
		/* Carga todos los trenes del horario seleccionado */
			Horarios horarios = (Horarios)getApplication();
			horarios.cargarHorarios(Trenes, mBusqueda);
		}
			
		// origen and destino are ordinals into MainActivity.Estaciones; the title is HTML,
		// rendered later by Html.fromHtml.
		String titulo = 
				String.format("<html><b>Desde:</b> <i>%s</i>" +
							  "<br><b>Hacia :</b> <i>%s</i><br>",
				MainActivity.Estaciones.values()[origen].getNombre(),
				MainActivity.Estaciones.values()[destino].getNombre());
		
		 titulo += 
				String.format("Horario de <i>%s</i></html>",
				tabla.getNombre());

		// An empty result still gets a NO_HAY_MAS row, so the list is never blank and tapping that
		// row explains why.
		if (Trenes.isEmpty()) {
		// No hay trenes para mostrar
			Tren error = new Tren(NO_HAY_MAS, 0, null, null, mBusqueda);
			Trenes.add(error);
		}
		textResultados.setText(Html.fromHtml(titulo));
		/* Se crea un adaptador para que use los elementos del ArrayList de trenes */
		mAdapter = new ResultsArrayAdapter(this, Trenes);
		listResultados.setAdapter(mAdapter);
	}
	private void mostrarTren(int position) {
		Intent intent = new Intent(this, TrenActivity.class);
		int numero = Trenes.get(position).getNumero();
		intent.putExtra("com.zenrelix.horariosurquiza.TREN", Trenes.get(position));
		System.out.println(String.format("mostrarRecorrido(%d), numero = %d",position,numero));
		Bundle dialogo = null;
		
		// Only positive numbers open TrenActivity. Placeholders show the CAMBIO_DIA dialog, with
		// header and message ids chosen by the marker.
		if (numero > 0) // El tren realmente existe
			startActivity(intent);
		else {  // Mostrar un dialogo, es un tren "fantasma"
			dialogo = new Bundle();
			
			switch (numero) {
			case PROXIMOS:
				dialogo.putInt("header",R.string.dialogo_cambio_dia);
				dialogo.putInt("mensaje",R.string.mensaje_cambio_dia_manana);
				break;
			case PREVIOS:
				dialogo.putInt("header",R.string.dialogo_cambio_dia);
				dialogo.putInt("mensaje",R.string.mensaje_cambio_dia_ayer);
				break;
			case NO_HAY_MAS:
				dialogo.putInt("header",R.string.dialogo_no_hay_mas);
				dialogo.putInt("mensaje",R.string.mensaje_no_hay_mas);
				break;
			default:
				break;
			}
		
		mostrarDialogo(CAMBIO_DIA, dialogo);
		}
	}
			
	/**
	 * Permite establecer un aviso para un tren en particular
	 * @param position Posicion del tren en la lista de resultados.
	 */
	private void establecerAviso(int position) {
		// Stored before the placeholder check; establecerAlerta2 reads it after the user accepts
		// the dialog.
		mPosicion = position;
		
		if (Trenes.get(position).getNumero() < 0)  // No puede establecer un aviso para un tren "fantasma"
			return;
		mostrarDialogo(ALERTA,null);
	}

	/**
	 * Establece una alerta usando un servicio independiente, aunque la aplicacion sea eliminada.
	 * La alerta se produce un cierto tiempo antes de la salida del tren.
	 * Para hacer esto se debe pasar al servicio el tiempo de salida del tren elegido.  
	 */
	private void establecerAlerta() {
		// The first time is the departure at the origin, in minutes since midnight, so dividing by
		// 60 logs the hour.
		int tiempoOrigen = Trenes.get(mPosicion).getTiempos().get(0);
		Log.d(TAG,String.format("Hora origen = %d",tiempoOrigen/60));
		
		Intent intent = new Intent(this, AlertService.class);
		intent.setAction("com.zenrelix.horariosurquiza.START");
		intent.putExtra("com.zenrelix.horariosurquiza.TREN", Trenes.get(mPosicion));
		intent.putExtra("com.zenrelix.horariosurquiza.TIEMPO_FINAL", tiempoOrigen);
		intent.putExtra("com.zenrelix.horariosurquiza.TIEMPO_ANTES", mTiempoAntes);
		intent.putExtra("com.zenrelix.horariosurquiza.ESTACION", mBusqueda.getOrigen());
		startService(intent);
	}
	/**
	 * Used by both alert dialogs; it passes the train, its departure minutes, the warning minutes
	 * and the origin station to the application object.
	 */
	private void establecerAlerta2() {
		Tren tren = Trenes.get(mPosicion);
		int tiempoSalida = tren.getTiempos().get(0);
		int estacion = mBusqueda.getOrigen();
		Log.d(TAG,String.format("Hora del tren = %d",tiempoSalida/60));
		
		Horarios horarios = (Horarios)getApplication();
		horarios.establecerAlerta(HorariosActivity.this, tren, tiempoSalida, mTiempoAntes, estacion);
	}
	/**
	 * <code>ResultsArrayAdapter</code> se utiliza para mostrar los 
	 * trenes encontrados.
	 */
	private class ResultsArrayAdapter extends ArrayAdapter<Tren> {
		private final Context context;
		/**
		 * The same list object as Trenes, so adapter positions match the activity's positions.
		 */
		private final ArrayList<Tren> values;
		/**
		 * Crea un nuevo ResultsArrayAdapter.
		 * 
		 * @param context Contexto de la actividad.
		 * @param values Referencia a los trenes encontrados.
		 */
		public ResultsArrayAdapter(Context context, ArrayList<Tren> values) {
			super(context, R.layout.list_result_new, values);
			this.context = context;
			this.values = values;
		}
		/**
		 * Genera e inicializa una fila del <code>ListView</code>. 
		 * 
		 *  @param position Indice de la fila a armar.
		 *  @param convertView Vista de la fila.
		 *  @param parent Vista del <code>ListView</code>.
		 *  
		 *  @return Una vista de la fila.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Tren tren;
		
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Every row is freshly inflated and convertView is not reused, so the gray background
			// set below cannot carry over to another row.
			View rowView = inflater.inflate(R.layout.list_result_new, parent, false);
			TextView result1View = (TextView) rowView.findViewById(R.id.result_text1);
			TextView result2View = (TextView) rowView.findViewById(R.id.result_text2);
			TextView result3View = (TextView) rowView.findViewById(R.id.result_header);
			
			tren = values.get(position);
        	int numero = tren.getNumero();
        	Busqueda busqueda = tren.getBusqueda();
			
        	System.out.printf("tren = %d, busqueda = %d\n",busqueda.getFecha().get(Calendar.DAY_OF_YEAR),mBusqueda.getFecha().get(Calendar.DAY_OF_YEAR));
        	// Rows whose search falls on another day of the year than the activity's search are
        	// shaded, which sets yesterday's and tomorrow's sections apart.
        	if (busqueda.getFecha().get(Calendar.DAY_OF_YEAR) != mBusqueda.getFecha().get(Calendar.DAY_OF_YEAR)) {
        		rowView.setBackgroundColor(Color.LTGRAY);
        	}
        	String resumen = "";
			// For placeholders, the texts come from the marker kind, and the last line shows the
			// timetable name and the HH:mm time of the marker's search.
			if (numero < 0) { // Tren "fantasma", sirve para indicar un cambio de dia
				String mensaje="";
				ImageView mImageView1 = (ImageView)rowView.findViewById(R.id.result_image);
				ImageView mImageView2 = (ImageView)rowView.findViewById(R.id.result_image2);
				mImageView1.setImageResource(R.drawable.alerta);
				mImageView2.setImageResource(R.drawable.calendar);
		
				switch (numero) {
				case PROXIMOS:
					mensaje = "Siguientes resultados de:";
					resumen = "Cambio de dia";
					break;
				case PREVIOS:
					mensaje = "Resultados previos de:";
					resumen = "Cambio de dia";
					break;
				case NO_HAY_MAS:
					resumen = "No hay trenes disponibles";
					mensaje = "En el horario:";
					break;
				default:
					break;
				}
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
				result3View.setText(Html.fromHtml(String.format("<html><b>%s</b></html>",resumen)));
				result1View.setText(Html.fromHtml(String.format("<html>%s</html>", mensaje)));
				result2View.setText(Html.fromHtml(String.format("<html><i>%s</i> a las %s hs.</html>",
							tren.getBusqueda().getTabla().getNombre(),      
							sdf.format(tren.getBusqueda().getFecha().getTime()))));
					
			}
			else { // Tren normal
				// Times are minutes since midnight and can pass 24 hours for trains after
				// midnight; for example, 1505 is 25 h 5 min, shown as 01:05.
				int horaOrigen = tren.getTiempos().get(0);
				int horaDestino = tren.getTiempos().get(1);
				int cambioOrigen = horaOrigen/60;
				int cambioDestino = horaDestino/60;
				boolean ahora = tren.getBusqueda().ahora();
				
				Calendar fecha = Calendar.getInstance();
				// Minutes from now until departure: cambioOrigen*60 plus horaOrigen%60 equals
				// horaOrigen. It is taken before the 24-hour wrap, so a 1505 train at 23:50 (1430)
				// gives 75. At 18:05, a 1110 train (18:30) gives 25.
				int mDelta = cambioOrigen * 60 + horaOrigen % 60 - 
								(fecha.get(Calendar.HOUR_OF_DAY)*60 + fecha.get(Calendar.MINUTE));
				
				// Para el caso de que sean trenes posteriores a las 24:00, ajustar la hora...
				cambioOrigen = (cambioOrigen >= 24) ? (cambioOrigen-24) : cambioOrigen;
				cambioDestino = (cambioDestino >= 24) ? (cambioDestino-24) : cambioDestino;
				
				String horaOrigenString = String.format(Locale.US, "%02d:%02d", cambioOrigen,horaOrigen % 60);
				String horaDestinoString = String.format(Locale.US, "%02d:%02d",cambioDestino,horaDestino % 60);
				String estacionOrigen = MainActivity.Estaciones.values()[busqueda.getOrigen()].getNombre();
				String estacionDestino = MainActivity.Estaciones.values()[busqueda.getDestino()].getNombre();
				String esRapido = "";
				
				if (tren.getTipo() == Tren.RAPIDO)
					esRapido = "<font color=\"green\"><b>(R\u00e1pido)</b></font>";
		
                result3View.setText(
                		Html.fromHtml(String.format("<html>Tren <i>#%d %s</i>%s</html>", numero, esRapido, 
                				(ahora) ? delta2String(mDelta) : "")));
                result1View.setText(Html.fromHtml(String.format("<html><b>%s</b>%s%s</html>",
                		horaOrigenString, "&nbsp;&bull;&nbsp;", estacionOrigen)));
                result2View.setText(Html.fromHtml(String.format("<html>%s%s%s</html>",
                    		horaDestinoString,"&nbsp;&bull;&nbsp;",estacionDestino)));
			}
			return rowView;
		}
		
		/**
		 * delta 0 gives " sale ahora" and a negative delta gives " ya salio". Otherwise hours and
		 * minutes are joined: 125 gives " sale en 2 hs y 5 min." and 60 gives " sale en 1 h".
		 */
		private String delta2String(int delta) {
			if (delta == 0)
				return " sale ahora";
			
			if (delta < 0)
				return " ya salio";
			
			int horas = delta/60;
			int minutos = delta%60;
			String mensaje = " sale en ";
			if (horas > 0) {
				mensaje += String.format("%d h", horas);
				if (horas > 1)
					mensaje += "s";	
			}
			if (minutos > 0) {
				if (horas > 0)
					mensaje += " y ";
				mensaje += String.format("%d min.", minutos);
			}
			return mensaje;
		}
	}
}
