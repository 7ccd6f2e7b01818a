/*
 * Screen that reads a client's name, surnames, DNI, phone and email from form fields and stores
 * them as a new entry in the device contacts. Tapping the save button runs SaveContact.
 * SaveContact first scans the existing contacts for a matching full name. It then inserts a raw
 * contact plus name, phone, email and note rows in one batch. On success the button image changes,
 * a toast confirms and the screen closes; on failure an error toast is shown and the screen stays
 * open.
 */
package example.adroid;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

public class AddCliente extends Activity implements OnClickListener {
	Button guardar;
	final static String LOG_TAG = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window is made fullscreen before the layout is set, so the form is shown without the
		// status bar.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.addcliente);
		
		guardar = (Button) findViewById(R.id.Guardar);
		guardar.setOnClickListener(this);		
		
	}
	@Override
	public void onClick(View v) {
		int id= v.getId();
		// The button is looked up by id so its background can be switched to the saved image just
		// before finish() closes the screen.
		Button botonguardar = (Button) findViewById(R.id.Guardar);
		if (id == R.id.Guardar) {
			if(SaveContact()){
				botonguardar.setBackgroundResource(R.drawable.guardado);
				Toast.makeText(getBaseContext(),"¡CLIENTE CREADO!", Toast.LENGTH_LONG).show();
				finish();				
			}			
			else
				Toast.makeText(getBaseContext(),"¡ERROR CREANDO CLIENTE!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Returns true only when the batch insert gives back a URI for the new raw contact. It returns
	 * false when a contact with the same full name already exists and when the provider rejects
	 * the batch. The DNI has no column of its own in the contacts store, so it is saved as the
	 * contact's note.
	 */
	public boolean SaveContact()
	{
		// Objeto Cliente para Guardar los datos.
		Cliente mNewClient = new Cliente(null,null,null,null,null);

		EditText viewApellidos = (EditText) findViewById(R.id.menu_addcliente_apellido);

		mNewClient.setApellidos(viewApellidos.getText().toString());

		EditText viewNombre = (EditText) findViewById(R.id.menu_addcliente_nombre);
		mNewClient.setNombre(viewNombre.getText().toString());

		EditText viewDni = (EditText)findViewById(R.id.menu_addcliente_dni);
		mNewClient.setDni(viewDni.getText().toString());

		EditText viewTelefono = (EditText)findViewById(R.id.menu_addcliente_telefono);
		mNewClient.setTelefono(viewTelefono.getText().toString());

		EditText viewEmail = (EditText) findViewById(R.id.menu_addcliente_email);
		mNewClient.setEmail(viewEmail.getText().toString());

		String szNombre = mNewClient.getNombre();
		String szApellidos = mNewClient.getApellidos();
		String szTelefono = mNewClient.getTelefono();
		String szEmail = mNewClient.getEmail();
		// szNota carries the DNI read from the form, which goes into the note row below.
		String szNota = mNewClient.getDni();

		// First name, a space, then surnames; e.g. "Ana" and "Ruiz Gil" give "Ana Ruiz Gil". This
		// string is used both for the duplicate check and as the stored display name.
		String szNombreCompleto = szNombre + " " + szApellidos;


		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// Taken while ops is still empty, so it is 0. This is the index of the raw-contact insert,
		// which each data row below back-references to get its RAW_CONTACT_ID when the batch runs.
		int rawContactInsertIndex = ops.size();

		ContentResolver cr = getContentResolver();

		// Comprobar si el cliente a añadir existe

		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		// Every contact is scanned with a substring test, so an existing "Ana Ruiz Gil López" also
		// blocks adding "Ana Ruiz Gil". The cursor is closed on both the early return and the
		// normal path.
		if (cur.getCount() > 0)
		{ 
			while (cur.moveToNext()) 
			{
				String existName = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

				if(existName.contains(szNombreCompleto)){
					Toast.makeText(this, "El Cliente : " + szNombreCompleto + " ya existe", Toast.LENGTH_SHORT).show();
					cur.close();
					return false;

				}
			}
		}
		cur.close();

		// Null account type and name create the raw contact with no account. This insert must stay
		// first, because every back-reference below points at index 0.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null)
				
				.build());
		//---------------Name--------------------------
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(StructuredName.RAW_CONTACT_ID,rawContactInsertIndex)
				.withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, szNombreCompleto)
				.withValue(StructuredName.FAMILY_NAME, szApellidos)
				.withValue(StructuredName.GIVEN_NAME, szNombre)
				.build());

		//-----------------Phone----------------------
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(Phone.RAW_CONTACT_ID,rawContactInsertIndex)
				.withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
				.withValue(Phone.NUMBER, szTelefono)
				.withValue(Phone.TYPE, Phone.TYPE_WORK)
				.build());
		//------------------Email----------------------
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(Email.RAW_CONTACT_ID,rawContactInsertIndex)
				.withValue(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
				.withValue(Email.DATA, szEmail)
				.withValue(Email.TYPE, Email.TYPE_WORK)
				.build());
		//------------------Nota----------------------
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(Note.RAW_CONTACT_ID,rawContactInsertIndex)
				.withValue(ContactsContract.Data.MIMETYPE, Note.CONTENT_ITEM_TYPE)
				.withValue(Note.NOTE, szNota)
				.build());


		// Añadir registro en la base de datos
		Uri newContactUri = null;
		// Crear registro
		try 
		{
			// applyBatch runs all five inserts together and returns results in the same order as
			// ops, so res[0] belongs to the raw contact.
			ContentProviderResult[] res = getContentResolver().applyBatch(ContactsContract.AUTHORITY,ops);

			if ((res != null) && (res[0] != null))
			{
				newContactUri = res[0].uri;
				Log.d(LOG_TAG, "URI Cliente creado:" + newContactUri);
			}
			else
				Log.e(LOG_TAG, "Cliente no creado.");
		} 
		catch (RemoteException e) 
		{		
			// Either exception leaves newContactUri null, which the check below turns into a false
			// result.
			Log.e(LOG_TAG, "Error (1) creando cliente.");
			newContactUri = null;
		} 
		catch (OperationApplicationException e) 
		{
			Log.e(LOG_TAG, "Error (2) creando cliente.");
			newContactUri = null;
		}	

		Log.d(LOG_TAG, "Cliente creado en el sistema.");	

		if (newContactUri == null) 
		{
			Log.e(LOG_TAG, "Error creando cliente");
			return false; 
		} 
		else 
		{			
			return true;
		}
	}
}
