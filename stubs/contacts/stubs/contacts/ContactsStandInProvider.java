// Stand-in (tests and runs only) for the device's contacts provider, ContactsContract.AUTHORITY, which
// Robolectric lacks. A harness registers it with
// Robolectric.setupContentProvider(ContactsStandInProvider.class, ContactsContract.AUTHORITY); the app never does.
// In-memory SQLite: raw_contacts (insert, query, delete), data (insert, query), contacts (query; one contact
// per raw contact). A raw contact's display_name is its StructuredName row's data1.
package stubs.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsStandInProvider extends ContentProvider {
    private static final int RAW_CONTACTS = 1, DATA = 2, CONTACTS = 3;
    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        matcher.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
        matcher.addURI(ContactsContract.AUTHORITY, "data", DATA);
        matcher.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT, account_name TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT)");
        db.execSQL("CREATE VIEW raw_contacts_v AS SELECT r._id AS _id, r._id AS contact_id, account_type, account_name,"
                + " (SELECT data1 FROM data d WHERE d.raw_contact_id = r._id AND d.mimetype = '"
                + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "' ORDER BY d._id LIMIT 1) AS display_name"
                + " FROM raw_contacts r");
        db.execSQL("CREATE VIEW data_v AS SELECT d.*, v.contact_id AS contact_id, v.display_name AS display_name"
                + " FROM data d JOIN raw_contacts_v v ON v._id = d.raw_contact_id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = matcher.match(uri);
        if (match != RAW_CONTACTS && match != DATA && match != CONTACTS) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return db.query(match == DATA ? "data_v" : "raw_contacts_v", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = matcher.match(uri);
        if (match != RAW_CONTACTS && match != DATA) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        long id = db.insert(match == DATA ? "data" : "raw_contacts", null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (matcher.match(uri) != RAW_CONTACTS) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        // The raw contacts and their data rows go at once, while the platform provider, for a
        // caller that is not a sync adapter, only sets the raw contact's deleted flag.
        int count = db.delete("raw_contacts", "_id IN (SELECT _id FROM raw_contacts_v"
                + (selection == null ? "" : " WHERE " + selection) + ")", selectionArgs);
        db.delete("data", "raw_contact_id NOT IN (SELECT _id FROM raw_contacts)", null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Every update throws here, whereas the platform provider updates raw contacts and data
        // rows.
        throw new UnsupportedOperationException("Not supported by the stand-in: " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every uri, while the platform provider returns the contacts MIME types.
        return null;
    }
}
