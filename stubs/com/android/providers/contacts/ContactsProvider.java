// Stand-in for the device's contacts provider (com.android.contacts): serves the contacts list and each contact's vCard from contacts added with add().
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ContactsProvider extends ContentProvider {
    private static final String ID = "_id";
    private static final String[] ALL_COLUMNS = {
            ID, ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME};
    private static final int CONTACTS = 1;
    private static final int CONTACT_VCARD = 2;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        URI_MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/as_vcard/*", CONTACT_VCARD);
    }

    /** Contacts by lookup key, in insertion order. */
    private final Map<String, Contact> contacts = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Adds a contact. Adding a lookup key again replaces that contact's name and vCard and keeps
     * its place and id.
     */
    public synchronized void add(String lookupKey, String displayName, String vCardText) {
        Contact old = contacts.get(lookupKey);
        long id = old != null ? old.id : nextId++;
        contacts.put(lookupKey, new Contact(id, lookupKey, displayName, vCardText));
    }

    /**
     * Lists the contacts for ContactsContract.Contacts.CONTENT_URI; selection and sort order are
     * ignored. Other URIs give null.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        if (URI_MATCHER.match(uri) != CONTACTS) {
            return null;
        }
        String[] columns = projection != null ? projection : ALL_COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Contact contact : contacts.values()) {
            Object[] row = new Object[columns.length];
            for (int n = 0; n < columns.length; n++) {
                row[n] = contact.column(columns[n]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /** Opens the vCard of the contact whose lookup key is the URI's last path segment. */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (URI_MATCHER.match(uri) != CONTACT_VCARD) {
            throw new FileNotFoundException("No file at " + uri);
        }
        Contact contact;
        synchronized (this) {
            contact = contacts.get(uri.getLastPathSegment());
        }
        if (contact == null) {
            throw new FileNotFoundException("No contact for " + uri);
        }
        byte[] bytes = contact.vCard.getBytes(StandardCharsets.UTF_8);
        File file;
        try {
            file = File.createTempFile("vcard", ".vcf", getContext().getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new FileNotFoundException("Cannot write the vCard for " + uri + ": " + e);
        }
        ParcelFileDescriptor descriptor =
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        return new AssetFileDescriptor(descriptor, 0, bytes.length);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for either URI in this stub, where the platform contacts
        // provider gives the contacts directory type for the list and the vCard type for as_vcard
        // URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserting through a resolver quietly gives null here; the platform provider rejects
        // inserts on the contacts URI with UnsupportedOperationException, and this stub only gains
        // contacts through add().
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static final class Contact {
        final long id;
        final String lookupKey;
        final String displayName;
        final String vCard;

        Contact(long id, String lookupKey, String displayName, String vCard) {
            this.id = id;
            this.lookupKey = lookupKey;
            this.displayName = displayName;
            this.vCard = vCard;
        }

        Object column(String name) {
            if (ID.equals(name)) {
                return id;
            }
            if (ContactsContract.Contacts.LOOKUP_KEY.equals(name)) {
                return lookupKey;
            }
            if (ContactsContract.Contacts.DISPLAY_NAME.equals(name)) {
                return displayName;
            }
            throw new IllegalArgumentException("Invalid column " + name);
        }
    }
}
