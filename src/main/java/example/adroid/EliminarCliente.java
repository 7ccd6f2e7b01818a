/*
 * Lists the contacts that have a phone number and lets the user delete one by tapping it. onCreate
 * starts a background task that reads the contacts into the shared clientes list and then sets an
 * adapter on the list view. A tap takes the client at that position and asks for confirmation. On
 * yes, every raw contact with that display name is deleted and the screen closes.
 */
package example.adroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class EliminarCliente extends Activity implements AdapterView.OnItemClickListener {
	
	/**
	 * Static, so these are shared by the task, the click handler and every instance of this
	 * screen. clientes is filled on the background thread and read by onItemClick.
	 */
	private static ListView lista;
	private static ArrayList<Cliente>clientes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.eliminarcliente);
		// The task starts before lista is looked up. This works because onPostExecute runs on the
		// main thread, which cannot reach it until onCreate has returned and lista is set.
		new miTarea().execute();		
		  
		lista = (ListView) findViewById(R.id.delete_contacts);
		lista.setOnItemClickListener(this);		
		

	}
	
	
	
	/**
	 * Builds one Cliente per contact that has a phone number, in display-name order. For each such
	 * contact a second query fetches all of its data rows, and each row's MIME type decides which
	 * field its value fills. A contact with no data rows still yields a Cliente whose name, DNI,
	 * email and phone are empty strings.
	 */
	public ArrayList<Cliente> consultaAgenda()
    {
        ArrayList<Cliente> resultado=new ArrayList<Cliente>();
        
        //Obtiene los Contactos de la Agenda
        Uri contactsUri = Contacts.CONTENT_URI;

        ContentResolver contentresolver = getContentResolver();

        // Sorted by display name ascending, so the list appears in alphabetical order.
        Cursor contactsCursor = contentresolver.query(contactsUri, null, null, null, "display_name ASC ");

        if (contactsCursor.getCount() > 0)
        {
            while (contactsCursor.moveToNext())
            {
                Uri dataUri = ContactsContract.Data.CONTENT_URI;

                String id = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID));

                String hasPhone = contactsCursor.getString(contactsCursor.getColumnIndex( ContactsContract.Contacts.HAS_PHONE_NUMBER ));

                // HAS_PHONE_NUMBER holds "0" or "1", so contacts without any number are skipped
                // entirely.
                if (Integer.parseInt(hasPhone) > 0)
                {             

                    //Obtiene la información extra de cada Contacto.
                    Cursor dataCursor = contentresolver.query(dataUri,null, Data.CONTACT_ID + "= " + id,null, null);
                    // Every field starts empty, so a kind missing from the rows ends up as an
                    // empty string rather than null.
                    String displayName = "";
                    String nickName = "";
                    String homePhone = "";
                    String mobilePhone = "";
                    String Telefono = "";
                    String homeEmail = "";
                    String Email = "";
                    String dni = "";
                    String title = "";

                    //Organiza la información del Contacto.
                    if (dataCursor.moveToFirst())
                    {                                               
                        // The display name is read once, from the first data row.
                        displayName = dataCursor.getString(dataCursor.getColumnIndex( ContactsContract.Contacts.DISPLAY_NAME ));

                        do 
                        {                    
                            if(dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE)).equals(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE))
                            {
                                nickName =dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA1));
                            }
                            if(dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE)).equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE))
                            {
                                // Home and work numbers both go into Telefono, so when a contact
                                // has several, the row read last wins; e.g. home 111 followed by
                                // work 222 gives 222. Mobile numbers go to mobilePhone, which is
                                // not passed to Cliente.
                                switch (dataCursor.getInt(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)))
                                {
                                    case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                                        Telefono = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA1));
                                        break;                       
                                    case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                        mobilePhone =dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA1));
                                        break;
                                    case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                                        Telefono =dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA1));
                                        break;
                                }
                            }
                            if(dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE)).equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE))
                            {
                                // The same rule applies to email: home and work addresses share
                                // Email, the last row read wins, and other email types are
                                // ignored.
                                switch (dataCursor.getInt(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE)))
                                {
                                    case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                                        Email = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA1));
                                        break;                       
                                    case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                                        Email =dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA1));
                                        break;
                                }
                            }   
                            if(dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE)).equals(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE))
                            { 

                                // A note row supplies the DNI, matching how AddCliente stores it;
                                // DATA4 of the same row is read as the title.
                                dni = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
                                title = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA4));
                            }
                        }while (dataCursor.moveToNext());

                        // Collects the non-empty fields as labelled lines; e.g. a contact with
                        // only work phone 222 and DNI X gives "Teléfono : 222\nDNI : X\n".
                        String details = "";

                        if(homePhone != null && !homePhone.equals(""))
                            details = "HomePhone : " + homePhone + "\n";

                        if(mobilePhone != null && !mobilePhone.equals(""))
                            details += "MobilePhone : " + mobilePhone + "\n";

                        if(Telefono != null && !Telefono.equals(""))
                            details += "Teléfono : " + Telefono + "\n";

                        if(nickName != null && !nickName.equals(""))
                            details += "NickName : " + nickName + "\n"; 

                        if(homeEmail != null && !homeEmail.equals(""))
                            details += "HomeEmail : " + homeEmail + "\n";

                        if(Email != null && !Email.equals(""))
                            details += "Email : " + Email + "\n";

                        if(dni != null && !dni.equals(""))
                            details += "DNI : " + dni + "\n";

                        if(title != null && !title.equals(""))
                            details += "Title : " + title + "\n";                
                    }
                    dataCursor.close();

                    // displayName is passed as both of the first two constructor arguments.
                    Cliente contacto = new Cliente(displayName, displayName, dni, Email, Telefono);                     
                    resultado.add(contacto);
                }
            }
            contactsCursor.close();
            return resultado;
        }
        // Reached when the query returned no contacts: the cursor is closed and an empty list is
        // returned.
        contactsCursor.close();
        return resultado;
    }
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		
	
		// position indexes the same list the adapter was built from, because the adapter was given
		// the task's result, which is also stored in clientes.
		Cliente clientesel = clientes.get(position);
    	String nombre = clientesel.getNombre();

			// deleteContact later matches this name exactly against contact display names.
			confirmacion("OPCIONES", "¿Desea eliminar un cliente?",nombre);
    }


	private void confirmacion(String title, String message, final String nombre) {

		// The dialog cannot be dismissed by back or outside taps, so the user must choose: SÍ
		// deletes and closes the screen, NO only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(title)
		.setMessage(message)
		.setCancelable(false)
		.setPositiveButton("SÍ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

				deleteContact(nombre);
				finish();
			}
		})
		.setNegativeButton("NO",	new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	

	/**
	 * Reads the contacts off the main thread; onPostExecute then binds the result to the list on
	 * the main thread.
	 */
	private class miTarea extends AsyncTask<Void, Void, ArrayList<Cliente>> {

		@Override
		protected ArrayList<Cliente> doInBackground(Void... params) {
			
			clientes = consultaAgenda();
			return clientes;

		}

		// La lista se muestra cuando la agenda ya se ha leído.
		@Override
		protected void onPostExecute(ArrayList<Cliente> result) {
			lista.setAdapter(new MiAdaptadorCliente (EliminarCliente.this,result));
		}
		
	}
	
	/**
	 * Deletes every raw contact whose display name equals name exactly, so contacts sharing a name
	 * are removed together. Provider errors are only printed, and the toast shows only on success.
	 */
	private void deleteContact(String name)
	{
		ContentResolver cr=getContentResolver();

		String where = ContactsContract.Data.DISPLAY_NAME + " = ? ";
		// The name goes in as a selection argument, so quotes or other characters in it are
		// matched literally.
		String[] params = new String[] {name};

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI).withSelection(where, params).build());
		try 
		{
			cr.applyBatch(ContactsContract.AUTHORITY, ops);
			Toast.makeText(this,"Eliminado el cliente: " + name, Toast.LENGTH_LONG).show();
		} 
		catch (RemoteException e) 
		{			
			e.printStackTrace();
		} 
		catch (OperationApplicationException e) 
		{
			e.printStackTrace();
		}
	}
}
