/*
 * Lists the device contacts that have a phone number, sorted by display name, and lets the user
 * pick one to contact. consultaAgenda walks the contacts table and runs one Data query per
 * contact. It keeps the nickname, phone, email and note fields selected by MIME type, and writes
 * each contact photo as a PNG into the cache directory. The resulting list is stored in a static
 * field, handed to the list adapter and indexed again by onItemClick. Tapping a row opens a
 * confirmation dialog, and only its positive button starts LlamarCliente with the phone and email
 * as extras.
 */
package example.adroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class VerCliente extends Activity implements AdapterView.OnItemClickListener
{
	/**
	 * onItemClick indexes this list by the tapped row position, so it must be the same list the
	 * adapter shows.
	 */
	private static ArrayList<Cliente> clientes;
	private static ListView lista;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.vercliente);

		clientes=consultaAgenda();

		lista=(ListView)findViewById(R.id.lst_contacts); 
		lista.setAdapter(new MiAdaptadorCliente(this, clientes)); 
		lista.setOnItemClickListener(this);
	}

	public ArrayList<Cliente> consultaAgenda() {

		ArrayList<Cliente> resultado=new ArrayList<Cliente>();
		// Run query
		Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;
		ContentResolver contentresolver = getContentResolver();
		String sort = "display_name ASC ";
		// The null projection returns every contact column, and rows come back ordered by
		// display_name.
		Cursor contactsCursor = contentresolver.query(contactsUri, null, null, null,  sort);
		// Loop for every contact in the phone
		if (contactsCursor.getCount() > 0)
		{
			// The cursor starts before the first row, so moveToNext visits each contact exactly
			// once.
			while (contactsCursor.moveToNext())
			{
				Uri dataUri = ContactsContract.Data.CONTENT_URI;
				// GET contact ID
				String id = contactsCursor.getString(contactsCursor
						.getColumnIndex(ContactsContract.Contacts._ID));

				String hasPhone = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

				// The flag is parsed as an integer, and a contact whose value is 0 is never added
				// to the result.
				int rphoneCount = Integer.parseInt(hasPhone);
				if (rphoneCount > 0) 
				{

					// Each returned row is one data item of this contact, such as a phone, email,
					// note or photo, told apart by its MIME type.
					Cursor dCursor = contentresolver.query(dataUri, null,
							ContactsContract.Data.CONTACT_ID + "= " + id,
							null, null);

					// These stay empty when no matching row exists, so a contact with no data rows
					// is still added with empty fields.
					String displayName = "";

					// GET Nick Name
					String nickName = "";

					String homePhone = "";

					String mobilePhone = "";

					String Telefono = "";

					String homeEmail = "";
					String Email = "";
					String dni = "";
					String title = "";

					if (dCursor.moveToFirst()) 
					{

						// The display name is read once from the first data row.
						displayName = dCursor
								.getString(dCursor
										.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));

						do 
						{
							// GET NICKNAME
							if (dCursor
									.getString(
											dCursor.getColumnIndex(ContactsContract.Data.MIMETYPE))
											.equals(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) 
								nickName = dCursor
								.getString(dCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.DATA ));

							// GET PHONE
							if (dCursor
									.getString(
											dCursor.getColumnIndex(ContactsContract.Data.MIMETYPE))
											.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE))
								switch ( dCursor.getInt( dCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE) ) ) 
								{
								// Mobile, work, home and other phones all fill the same field, and
								// any other type is ignored. When several rows match, the last one
								// read wins.
								case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
								Telefono = dCursor.getString(dCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
								break;

								case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
								Telefono = dCursor.getString(dCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
								break;
								
								case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
								Telefono = dCursor.getString(dCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
								break;

								case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
								Telefono = dCursor.getString(dCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
								break;
								
								}
							

							if (dCursor
									.getString(
											dCursor.getColumnIndex(ContactsContract.Data.MIMETYPE))
											.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) 
								switch ( dCursor.getInt( dCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE) ) ) 
								{
								// Only home and work emails are kept, and the last matching row
								// wins.
								case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
								Email = dCursor.getString(dCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
								break;

								case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
								Email = dCursor.getString(dCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
								break;
								}

							// For a note row, the note text is kept as dni and the DATA4 column of
							// that same row as title; a later note row overwrites both.
							if (dCursor
									.getString(
											dCursor.getColumnIndex(ContactsContract.Data.MIMETYPE))
											.equals(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE))
							{
								dni = dCursor
								.getString(dCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE ));

								title = dCursor
								.getString(dCursor
										.getColumnIndex(ContactsContract.Data.DATA4 ));
							}

							if (dCursor
									.getString(
											dCursor.getColumnIndex(ContactsContract.Data.MIMETYPE))
											.equals(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) 
							{
								// The photo bytes are decoded and saved as wpta_<id>.png in the
								// cache directory, so a second photo row for the same contact
								// overwrites the file.
								byte [] photoByte = dCursor.getBlob(dCursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
								if(photoByte != null) 
								{
									Bitmap bitmap = BitmapFactory.decodeByteArray(photoByte, 0, photoByte.length);
									File cacheDirectory = getBaseContext().getCacheDir();
									File tmpFile = new File(cacheDirectory.getPath() + "/wpta_" + id + ".png");
									try {
										FileOutputStream fOutStream = new FileOutputStream(tmpFile);
										bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutStream);
										fOutStream.flush();
										fOutStream.close();
									}
									catch (Exception e) {
										e.printStackTrace();
									}
								}
							}

						} while (dCursor.moveToNext());
						// Each non-empty field adds one labelled line, e.g. a phone of 555 and dni
						// X give "Teléfono : 555\nDNI : X\n".
						String details = "";

						if (homePhone != null && !homePhone.equals(""))
							details = "HomePhone : " + homePhone + "\n";

						if (mobilePhone != null && !mobilePhone.equals(""))
							details += "MobilePhone : " + mobilePhone + "\n";

						if (Telefono != null && !Telefono.equals(""))
							details += "Teléfono : " + Telefono + "\n";

						if (nickName != null && !nickName.equals(""))
							details += "NickName : " + nickName + "\n";

						if (homeEmail != null && !homeEmail.equals(""))
							details += "HomeEmail : " + homeEmail + "\n";

						if (Email != null && !Email.equals(""))
							details += "Email : " + Email + "\n";
						
						if (dni != null && !dni.equals(""))
							details += "DNI : " + dni + "\n";
						
						if (title != null && !title.equals(""))
							details += "Title : " + title + "\n";
					}
					dCursor.close();

					// displayName fills both of the first two arguments, followed by dni, Email
					// and Telefono in that order.
					Cliente contacto=new Cliente(displayName, displayName, dni, Email, Telefono);
					resultado.add(contacto);
				} 
			}
		} 
		contactsCursor.close();

		return resultado;
	}

	public void onItemClick(AdapterView<?> adapter, View v, int posicion,long id)
	{
		// posicion is the adapter position, which maps directly onto clientes because the adapter
		// was built from it.
		Cliente clientesel=clientes.get(posicion);
		final Intent data= new Intent(VerCliente.this, LlamarCliente.class);
		Bundle bundTelefono=new Bundle();
		bundTelefono.putString("Telefono", clientesel.getTelefono());
		// putExtras merges bundles, so after both calls the intent carries both the "Telefono" and
		// the "Email" keys.
		data.putExtras(bundTelefono);
		Bundle bundEmail=new Bundle();
		bundEmail.putString("Email", clientesel.getEmail());
		data.putExtras(bundEmail);
		// The intent is only built here, and the activity starts only if the user answers yes.
		confirmacion("OPCIONES", "¿Desea enviar un email o llamar al cliente?",data);
	}

	private void confirmacion(String title,String message, final Intent i) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Because the dialog is not cancelable, back or outside taps do not close it, and the user
		// must choose SÍ or NO.
		builder.setTitle(title)
		.setMessage(message)
		.setCancelable(false)
		.setPositiveButton("SÍ",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				startActivity(i);
			}
		})
		.setNegativeButton("NO",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				// Choosing NO closes the dialog without starting anything.
				dialog.cancel();
			}
		});

		AlertDialog alertConfirmacion = builder.create();
		alertConfirmacion.show();
	}
}
