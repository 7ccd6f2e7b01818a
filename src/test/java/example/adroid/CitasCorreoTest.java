/*
 * Robolectric tests for the appointment screen VerCita, which reads events from the calendar
 * provider, and for the mail browser Correo. Each test registers CalendarStub under the calendar
 * authority, inserts events timed against the current clock through cita, starts the activity and
 * reads its text views.
 */
package example.adroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.text.Format;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubs.CalendarStub;

@RunWith(RobolectricTestRunner.class)
public class CitasCorreoTest {
	/**
	 * One day in milliseconds, 86,400,000; events sit whole days from now so the activity's later
	 * clock reading cannot move one of them across the present.
	 */
	private static final long DIA = 24 * 60 * 60 * 1000L;
	private final long ahora = Calendar.getInstance().getTimeInMillis();

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(CalendarStub.class, CalendarContract.AUTHORITY);
	}

	/**
	 * Each event lasts one hour, 3,600,000 ms, which the HORA FIN check adds back, and carries the
	 * client name in its description, shown as CLIENTE.
	 */
	private void cita(String titulo, long inicio, String cliente) {
		ContentValues values = new ContentValues();
		values.put(Events.TITLE, titulo);
		values.put(Events.DTSTART, inicio);
		values.put(Events.DTEND, inicio + 3600000L);
		values.put(Events.DESCRIPTION, cliente);
		values.put(Events.EVENT_LOCATION, "Tienda");
		RuntimeEnvironment.getApplication().getContentResolver().insert(Events.CONTENT_URI, values);
	}

	private static String texto(VerCita vercita, int id) {
		return ((TextView) vercita.findViewById(id)).getText().toString();
	}

	/**
	 * Events go in out of start order with one in the past: the first shown is Entrega at one day
	 * ahead, skipping Pasada, and next moves to Revisión at two days, so only future events
	 * appear, sorted by start.
	 */
	@Test
	public void appointmentsShowTheNextEventsInOrder() {
		cita("Revisión", ahora + 2 * DIA, "Luis Gil");
		cita("Pasada", ahora - DIA, "Nadie");
		cita("Entrega", ahora + DIA, "Ana Ruiz");
		VerCita vercita = Robolectric.setupActivity(VerCita.class);

		// The formats come from the activity's context, so the expected strings follow the
		// device's date and time settings.
		Format df = DateFormat.getDateFormat(vercita);
		Format tf = DateFormat.getTimeFormat(vercita);
		long inicio = ahora + DIA;
		assertEquals("Entrega    día " + df.format(inicio), texto(vercita, R.id.data));
		assertEquals("DÍA: " + df.format(inicio), texto(vercita, R.id.data2));
		assertEquals("HORA INICIO: " + tf.format(inicio) + "H", texto(vercita, R.id.data3));
		assertEquals("HORA FIN: " + tf.format(inicio + 3600000L) + "H", texto(vercita, R.id.data4));
		assertEquals("ASUNTO: Entrega", texto(vercita, R.id.data5));
		assertEquals("CLIENTE: Ana Ruiz", texto(vercita, R.id.data6));

		vercita.findViewById(R.id.next).performClick();
		assertEquals("ASUNTO: Revisión", texto(vercita, R.id.data5));
		assertEquals("CLIENTE: Luis Gil", texto(vercita, R.id.data6));
	}

	/**
	 * Previous on the first event keeps it, and two nexts from it stop on the last of the two.
	 */
	@Test
	public void previousAndNextStopAtEitherEnd() {
		cita("Entrega", ahora + DIA, "Ana Ruiz");
		cita("Revisión", ahora + 2 * DIA, "Luis Gil");
		VerCita vercita = Robolectric.setupActivity(VerCita.class);

		vercita.findViewById(R.id.previous).performClick();
		assertEquals("ASUNTO: Entrega", texto(vercita, R.id.data5));
		vercita.findViewById(R.id.next).performClick();
		vercita.findViewById(R.id.next).performClick();
		assertEquals("ASUNTO: Revisión", texto(vercita, R.id.data5));
	}

	/**
	 * A lone past event counts as none, so every field falls back to N/A.
	 */
	@Test
	public void withoutFutureEventsTheFieldsShowNA() {
		cita("Pasada", ahora - DIA, "Nadie");
		VerCita vercita = Robolectric.setupActivity(VerCita.class);

		assertEquals("ASUNTO: N/A", texto(vercita, R.id.data5));
		assertEquals("CLIENTE: N/A", texto(vercita, R.id.data6));
	}

	@Test
	public void mailBrowserLoadsTheTypedAddress() {
		Correo correo = Robolectric.setupActivity(Correo.class);
		EditText direccion = correo.findViewById(R.id.direccion);
		ShadowWebView web = shadowOf((WebView) correo.findViewById(R.id.webview));
		assertEquals("http://www.gmail.com", direccion.getText().toString());

		direccion.setText("http://localhost/bandeja");
		correo.findViewById(R.id.botonir_a).performClick();
		assertEquals("http://localhost/bandeja", web.getLastLoadedUrl());
		// The PopupMenu only supplies an empty Menu to pass to onCreateOptionsMenu.
		Menu menu = new PopupMenu(correo, direccion).getMenu();
		correo.onCreateOptionsMenu(menu);
		assertEquals("Ajustes", menu.getItem(0).getTitle().toString());
	}

	@Test
	public void enterLoadsTheAddressAndOtherKeysDoNot() {
		Correo correo = Robolectric.setupActivity(Correo.class);
		EditText direccion = correo.findViewById(R.id.direccion);
		ShadowWebView web = shadowOf((WebView) correo.findViewById(R.id.webview));

		direccion.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
		assertNull(web.getLastLoadedUrl());
		direccion.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// The space typed by the first key event stays in the field, hence the trailing space in
		// the loaded address.
		assertEquals("http://www.gmail.com ", web.getLastLoadedUrl());
	}
}
