/*
 * Keeps calendar events in an in-memory SQLite table, opened through ContactsStub.open, and
 * accepts only Events.CONTENT_URI.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract.Events;

/**
 * Stand-in for the phone's calendar provider (CalendarContract.AUTHORITY), which Robolectric
 * lacks: an in-memory SQLite table of events that other apps insert and VerCita queries.
 */
public class CalendarStub extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = ContactsStub.open(getContext(), "CREATE TABLE events (_id INTEGER PRIMARY KEY, title TEXT,"
				+ " dtstart INTEGER, description TEXT, dtend INTEGER, eventLocation TEXT)");
		return true;
	}

	private static void check(Uri uri) {
		if (!uri.equals(Events.CONTENT_URI))
			throw new IllegalArgumentException("Unknown uri " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		check(uri);
		return db.query("events", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		check(uri);
		return ContentUris.withAppendedId(uri, db.insert("events", null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Throws, unlike Android's calendar provider, which deletes events.
		throw new UnsupportedOperationException("The app deletes no event");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("The app updates no event");
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
