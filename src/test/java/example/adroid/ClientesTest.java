/*
 * Robolectric tests for AddCliente, VerCliente, EliminarCliente and LlamarCliente over the
 * contacts provider stub. setUp registers Contactos and runs AsyncTasks inline; guardar saves a
 * client through the form, sinTelefono adds a contact with no phone, and elegir clicks a list row
 * and answers its dialog, after which tests read the store, the toasts and the started intents.
 */
package example.adroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.ContactsStub;

@RunWith(RobolectricTestRunner.class)
public class ClientesTest {
	private ContentResolver resolver;

	/** The contacts stand-in, keeping each cursor that it hands out. */
	public static class Contactos extends ContactsStub {
		/**
		 * Static, so it outlives each test and every provider instance; setUp never clears it, so
		 * a test counting cursors clears it first.
		 */
		static final List<Cursor> cursores = new ArrayList<Cursor>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Kept before returning so a test can later check that the app closed every cursor it
			// opened.
			Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
			cursores.add(cursor);
			return cursor;
		}
	}

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(Contactos.class, ContactsContract.AUTHORITY);
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Runs each AsyncTask's work on the calling thread at once, so background work a screen
		// starts has finished when setupActivity returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Fields are filled in the form's order, phone before DNI and email, which differs from
	 * Cliente's constructor; the activity is returned so callers can check isFinishing.
	 */
	private AddCliente guardar(String nombre, String apellidos, String telefono, String dni, String email) {
		AddCliente add = Robolectric.setupActivity(AddCliente.class);
		((EditText) add.findViewById(R.id.menu_addcliente_nombre)).setText(nombre);
		((EditText) add.findViewById(R.id.menu_addcliente_apellido)).setText(apellidos);
		((EditText) add.findViewById(R.id.menu_addcliente_telefono)).setText(telefono);
		((EditText) add.findViewById(R.id.menu_addcliente_dni)).setText(dni);
		((EditText) add.findViewById(R.id.menu_addcliente_email)).setText(email);
		add.findViewById(R.id.Guardar).performClick();
		return add;
	}

	/** A contact with a name and no phone, as another app could leave it. */
	private void sinTelefono(String nombre) {
		// An empty raw contact, whose new id is the last path segment of the returned uri; with a
		// name row and no phone row, its has_phone_number stays 0 in the stub.
		Uri raw = resolver.insert(RawContacts.CONTENT_URI, new ContentValues());
		ContentValues name = new ContentValues();
		name.put(Data.RAW_CONTACT_ID, raw.getLastPathSegment());
		name.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		name.put(StructuredName.DISPLAY_NAME, nombre);
		resolver.insert(Data.CONTENT_URI, name);
	}

	private int contar(Uri uri) {
		try (Cursor c = resolver.query(uri, null, null, null, null)) {
			return c.getCount();
		}
	}

	private static String texto(View fila, int id) {
		return ((TextView) fila.findViewById(id)).getText().toString();
	}

	/** Taps a row of the list and answers the dialog that it opens with SÍ or NO. */
	private static AlertDialog elegir(Activity activity, int lista, int posicion, int boton) {
		((ListView) activity.findViewById(lista)).performItemClick(null, posicion, posicion);
		AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialogo.getButton(boton).performClick();
		// The dialog delivers its button click as a main-thread message, so the listener, and
		// whatever it deletes, shows or starts, runs only once the looper is idled here.
		shadowOf(Looper.getMainLooper()).idle();
		return dialogo;
	}

	@Test
	public void addWritesTheClientAndCloses() {
		AddCliente add = guardar("Ana", "Ruiz", "600111222", "12345678Z", "ana@tienda.es");

		// Sorting by _ID returns the rows in insertion order: name, phone, email, then the DNI
		// stored as a note row.
		try (Cursor c = resolver.query(Data.CONTENT_URI, null, null, null, Data._ID)) {
			String[][] filas = new String[c.getCount()][];
			while (c.moveToNext())
				filas[c.getPosition()] = new String[] { c.getString(c.getColumnIndex(Data.DISPLAY_NAME)),
						c.getString(c.getColumnIndex(Data.MIMETYPE)), c.getString(c.getColumnIndex(Data.DATA1)),
						c.getString(c.getColumnIndex(Data.DATA2)) };
			// DISPLAY_NAME comes from the joined raw contact on every row; DATA1 holds the saved
			// value, and DATA2 the given name on the name row, a type code on phone and email, and
			// nothing on the note.
			assertArrayEquals(new String[][] {
					{ "Ana Ruiz", StructuredName.CONTENT_ITEM_TYPE, "Ana Ruiz", "Ana" },
					{ "Ana Ruiz", "vnd.android.cursor.item/phone_v2", "600111222", "3" },
					{ "Ana Ruiz", "vnd.android.cursor.item/email_v2", "ana@tienda.es", "2" },
					{ "Ana Ruiz", "vnd.android.cursor.item/note", "12345678Z", null } }, filas);
		}
		// One raw contact means all four rows belong to the same client.
		assertEquals(1, contar(RawContacts.CONTENT_URI));
		assertEquals("¡CLIENTE CREADO!", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.guardado, shadowOf(add.findViewById(R.id.Guardar).getBackground()).getCreatedFromResId());
		assertTrue(add.isFinishing());
	}

	/**
	 * The second name, Ana Ruiz, is contained in the saved Ana Ruiz López, which is enough to
	 * refuse it: a toast names it, an error toast follows as the latest, nothing is stored and the
	 * form stays open.
	 */
	@Test
	public void aNameAlreadyContainedIsRefusedAndTheScreenStays() {
		guardar("Ana", "Ruiz López", "600111222", "1", "a@b.es");
		AddCliente add = guardar("Ana", "Ruiz", "600333444", "2", "c@d.es");

		assertTrue(ShadowToast.showedToast("El Cliente : Ana Ruiz ya existe"));
		assertEquals("¡ERROR CREANDO CLIENTE!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, contar(RawContacts.CONTENT_URI));
		assertFalse(add.isFinishing());
	}

	/**
	 * Luis is saved first, yet Ana is row 0, so the list is in name order, not insertion order;
	 * row 1 is then Luis, whose phone and email ride as the extras Telefono and Email.
	 */
	@Test
	public void listShowsClientsAndYesOpensTheCallScreen() {
		guardar("Luis", "Gil", "600999888", "2", "luis@tienda.es");
		guardar("Ana", "Ruiz", "600111222", "12345678Z", "ana@tienda.es");
		VerCliente ver = Robolectric.setupActivity(VerCliente.class);
		ListView lista = ver.findViewById(R.id.lst_contacts);

		View fila = lista.getAdapter().getView(0, null, lista);
		assertEquals("Ana Ruiz", texto(fila, R.id.tv_name));
		assertEquals("600111222", texto(fila, R.id.tv_telefono));
		assertEquals("ana@tienda.es", texto(fila, R.id.tv_email));
		assertEquals("12345678Z", texto(fila, R.id.tv_dni));

		AlertDialog dialogo = elegir(ver, R.id.lst_contacts, 1, AlertDialog.BUTTON_POSITIVE);
		assertEquals("¿Desea enviar un email o llamar al cliente?", shadowOf(dialogo).getMessage().toString());
		Intent intent = shadowOf(ver).getNextStartedActivity();
		assertEquals(LlamarCliente.class.getName(), intent.getComponent().getClassName());
		assertEquals("600999888", intent.getStringExtra("Telefono"));
		assertEquals("luis@tienda.es", intent.getStringExtra("Email"));
	}

	@Test
	public void callAndEmailTheClient() {
		Intent datos = new Intent().putExtra("Telefono", "600111222").putExtra("Email", "ana@tienda.es");
		LlamarCliente llamar = Robolectric.buildActivity(LlamarCliente.class, datos).setup().get();
		assertEquals("ana@tienda.es", ((EditText) llamar.findViewById(R.id.etEmailCliente)).getText().toString());

		llamar.findViewById(R.id.bLLamar).performClick();
		// getNextStartedActivity consumes the intent it returns, so the next call sees the email
		// intent rather than the call again.
		Intent llamada = shadowOf(llamar).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, llamada.getAction());
		assertEquals("tel:600111222", llamada.getDataString());

		((EditText) llamar.findViewById(R.id.etAsuntoCliente)).setText("Pedido");
		((EditText) llamar.findViewById(R.id.etMensajeCliente)).setText("Ya ha llegado");
		llamar.findViewById(R.id.bEmail).performClick();
		Intent email = shadowOf(llamar).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("text/plain", email.getType());
		assertArrayEquals(new String[] { "ana@tienda.es" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Pedido", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Ya ha llegado", email.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Without an Email extra, the email, subject and message fields all keep empty text.
	 */
	@Test
	public void withoutEmailTheFieldsKeepTheirLayoutDefaults() {
		Intent datos = new Intent().putExtra("Telefono", "600111222");
		LlamarCliente llamar = Robolectric.buildActivity(LlamarCliente.class, datos).setup().get();
		for (int id : new int[] { R.id.etEmailCliente, R.id.etAsuntoCliente, R.id.etMensajeCliente })
			assertEquals("", ((EditText) llamar.findViewById(id)).getText().toString());
	}

	/**
	 * Two contacts are named Ana Ruiz, one only a name with no phone, plus Luis Gil: YES on row 0
	 * removes both Ana Ruiz contacts, though the phone-less one is not listed. Data rows drop from
	 * 4 + 4 + 1 = 9 to Luis's 4, as the stub's trigger removes the rows of deleted contacts.
	 */
	@Test
	public void deleteRemovesEveryContactOfThatName() {
		guardar("Ana", "Ruiz", "600111222", "1", "ana@tienda.es");
		guardar("Luis", "Gil", "600999888", "2", "luis@tienda.es");
		sinTelefono("Ana Ruiz");
		EliminarCliente eliminar = Robolectric.setupActivity(EliminarCliente.class);

		elegir(eliminar, R.id.delete_contacts, 0, AlertDialog.BUTTON_POSITIVE);

		try (Cursor c = resolver.query(RawContacts.CONTENT_URI, null, null, null, null)) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			assertEquals("Luis Gil", c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
		}
		assertEquals(4, contar(Data.CONTENT_URI));
		assertEquals("Eliminado el cliente: Ana Ruiz", ShadowToast.getTextOfLatestToast());
		assertTrue(eliminar.isFinishing());
	}
	/**
	 * Beto Paz has a name but no phone, so each list shows only Ana.
	 */
	@Test
	public void bothListsLeaveOutAContactWithoutPhoneAndCloseTheirCursors() {
		guardar("Ana", "Ruiz", "600111222", "1", "ana@tienda.es");
		sinTelefono("Beto Paz");
		// Cleared after saving so that only the two screens' queries are counted; four means two
		// per screen, and every one must end closed.
		Contactos.cursores.clear();

		ListView ver = Robolectric.setupActivity(VerCliente.class).findViewById(R.id.lst_contacts);
		ListView eliminar = Robolectric.setupActivity(EliminarCliente.class).findViewById(R.id.delete_contacts);
		assertEquals(1, ver.getAdapter().getCount());
		assertEquals(1, eliminar.getAdapter().getCount());
		assertEquals(4, Contactos.cursores.size());
		for (Cursor cursor : Contactos.cursores)
			assertTrue(cursor.isClosed());
	}

	/**
	 * NO must dismiss the dialog on VerCliente without starting a screen, and on EliminarCliente
	 * keep the contact and leave the screen open.
	 */
	@Test
	public void noDeletesNothingAndStartsNothing() {
		guardar("Ana", "Ruiz", "600111222", "1", "ana@tienda.es");

		VerCliente ver = Robolectric.setupActivity(VerCliente.class);
		assertFalse(elegir(ver, R.id.lst_contacts, 0, AlertDialog.BUTTON_NEGATIVE).isShowing());
		assertNull(shadowOf(ver).getNextStartedActivity());

		EliminarCliente eliminar = Robolectric.setupActivity(EliminarCliente.class);
		elegir(eliminar, R.id.delete_contacts, 0, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, contar(RawContacts.CONTENT_URI));
		assertFalse(eliminar.isFinishing());
	}
}
