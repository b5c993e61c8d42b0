/*
 * Stand-in for the phone's media store (content authority "media"), which Robolectric doesn't give as
 * the phones do: its own refuses the MIME type "audio/*" that the ringtone code writes. This one keeps
 * the inserted rows, answers each row's MIME type and opens its file, so that RingtoneManager can set
 * the row as the default ringtone and read it back. Tests register it with
 * ShadowContentResolver.registerProviderInternal("media", ...).
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.MediaColumns;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    public final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public String getType(Uri uri) {
        return row(uri).getAsString(MediaColumns.MIME_TYPE);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(row(uri).getAsString(MediaColumns.DATA)),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    private ContentValues row(Uri uri) {
        return rows.get((int) ContentUris.parseId(uri) - 1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every query gives null in this stub, unlike the device media store, which returns a
        // cursor over its matching rows.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates change no row and report zero here, whatever the arguments.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes remove nothing and report zero, so inserted rows stay in the list.
        return 0;
    }
}
