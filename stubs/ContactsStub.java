/*
 * Keeps data, raw_contacts and view_data in an in-memory SQLite database; view_data gives each
 * data row its raw contact id as contact_id plus its display name, and deleting raw contacts
 * cascades by trigger to their data rows.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

/**
 * Stand-in for the phone's contacts provider (ContactsContract.AUTHORITY), which Robolectric
 * lacks: an in-memory SQLite store with only what the app calls. Each raw contact is its own
 * contact; its display name comes from its name row and has_phone_number from its phone rows.
 */
public class ContactsStub extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT");
		for (int i = 1; i <= 15; i++)
			data.append(", data").append(i);
		db = open(getContext(), data.append(")").toString(),
				"CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_type TEXT, account_name TEXT,"
						+ " display_name TEXT, has_phone_number INTEGER DEFAULT 0)",
				"CREATE TRIGGER raw_contact_deleted AFTER DELETE ON raw_contacts"
						+ " BEGIN DELETE FROM data WHERE raw_contact_id = OLD._id; END",
				"CREATE VIEW view_data AS SELECT data.*, raw_contact_id AS contact_id, display_name"
						+ " FROM data JOIN raw_contacts ON raw_contacts._id = raw_contact_id");
		return true;
	}

	/** An in-memory database made by the given statements; the calendar stand-in uses it too. */
	static SQLiteDatabase open(Context context, final String... schema) {
		return new SQLiteOpenHelper(context, null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (String sql : schema)
					db.execSQL(sql);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
		}.getWritableDatabase();
	}

	/** The table or view behind a uri of the app. */
	private static String table(Uri uri) {
		if (uri.equals(Data.CONTENT_URI)) return "view_data";
		if (uri.equals(RawContacts.CONTENT_URI) || uri.equals(Contacts.CONTENT_URI)) return "raw_contacts";
		throw new IllegalArgumentException("Unknown uri " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (!uri.equals(Data.CONTENT_URI))
			return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
		long id = db.insert("data", null, values);
		ContentValues contact = new ContentValues();
		String mimetype = values.getAsString(Data.MIMETYPE);
		if (StructuredName.CONTENT_ITEM_TYPE.equals(mimetype))
			contact.put(Contacts.DISPLAY_NAME, values.getAsString(StructuredName.DISPLAY_NAME));
		else if (Phone.CONTENT_ITEM_TYPE.equals(mimetype))
			contact.put(Contacts.HAS_PHONE_NUMBER, 1);
		if (contact.size() > 0)
			db.update("raw_contacts", contact, "_id = ?", new String[] { values.getAsString(Data.RAW_CONTACT_ID) });
		return ContentUris.withAppendedId(uri, id);
	}

	/** Deleting raw contacts deletes their data rows too. */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Throws, unlike Android's contacts provider, which updates rows.
		throw new UnsupportedOperationException("The app updates no contact");
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
