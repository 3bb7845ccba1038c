/*
 * Fills the information screen's three text views with HTML built from the app name, the installed
 * version name, a fixed validity date for the timetables and contact details for complaints. It
 * then makes the two contact views respond to their links.
 */
package com.zenrelix.horariosurquiza;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class InfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		
		TextView infoGeneral = (TextView)findViewById(R.id.infoGeneral);
		TextView infoEmpresa = (TextView)findViewById(R.id.reclamoEmpresa);
		TextView infoCNRT = (TextView)findViewById(R.id.reclamoCNRT);
		
		String appName = getString(R.string.app_name);
		
		// If the package lookup fails, the version stays empty and only a stack trace is printed,
		// so the screen still loads.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException nnf) {
			nnf.printStackTrace();
		}
		String fechaVigencia = "15 de Julio de 2024";
		
		// Only this string uses format arguments; the other two go through String.format with
		// none.
		String textoInfoGeneral = String.format(
						"<b>%s</b><br>" +
							"<b>Versi\u00f3n:</b> <i>%s</i><br>" +
							"<b>Horarios vigentes a partir de:<br></b>%s",
							appName,
							versionName,
							fechaVigencia);
		
		String textoInfoEmpresa = String.format(
						"<b>Tel\u00e9fono para reclamos:</b><br>" +
							"<a href='tel:0800-555-1616'>0800-555-1616</a><br>" +
						"(<i>Horario de atenci\u00f3n:</i><br>" +
								"Lunes a Viernes de 8 a 20)<br>" +
							"<a href='http://www.metrovias.com.ar/Ferrocarriles/StaticPage/Contacto/Centro-de-Atencion-al-Usuario-(CAU)/3445'>Centro de Atencion al Usuario</a>");
		
		String textoCNRT = String.format(
						"<b>Tel\u00e9fono de CNRT:</b><br>" +
							"<a href='tel:0800-333-0300'>0800-333-0300</a><br>" +
						"(<i>Horario de atenci\u00f3n:</i><br>" +
							"Lunes a Sabados de 8 a 20)<br>" +
							"<a href='https://www.cnrt.gob.ar/content/denuncias/instructivo'>Instructivo CNRT</a><br>");
		
		Spanned infoGeneralSpanned = Html.fromHtml(textoInfoGeneral);
		Spanned infoEmpresaSpanned = Html.fromHtml(textoInfoEmpresa);
		Spanned infoCNRTSpanned = Html.fromHtml(textoCNRT);
		
		infoGeneral.setText(infoGeneralSpanned);
		infoEmpresa.setText(infoEmpresaSpanned);
		infoCNRT.setText(infoCNRTSpanned);
		
		// LinkMovementMethod makes the tel: and web anchors tappable; the general text has no
		// links, so it is left without one.
		infoEmpresa.setMovementMethod(LinkMovementMethod.getInstance());
		infoCNRT.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
