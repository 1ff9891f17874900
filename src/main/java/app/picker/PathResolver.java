/*
 * getPath tries three steps, each falling through to the next. A file Uri gives its own path
 * directly. A content Uri is asked for its DATA column. If that path is missing or unreadable, the
 * stream is copied into the cache folder. Each copy is a new file named by the current millisecond
 * plus the MIME type's extension, and nothing here removes it afterwards.
 */
package app.picker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Resolves a picked or recorded media Uri to a file path: a file Uri's own path, else the media
 * store's DATA column, else a copy of the content in the app's cache folder. Null when the content
 * can't be read.
 */
public class PathResolver {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = queryDataColumn(context, uri);
        // A DATA path that exists but cannot be read is not returned, which forces the copy below.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String queryDataColumn(Context context, Uri uri) {
        String[] columns = {MediaStore.MediaColumns.DATA};
        // A provider that throws on the query, instead of returning null, is caught below and
        // treated as having no path.
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(columns[0]);
                // getColumnIndex gives -1 when the cursor lacks the column, which is also treated
                // as no path.
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            // the provider has no such column
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File file = new File(context.getCacheDir(), "media_" + System.currentTimeMillis()
                + (extension != null ? "." + extension : ""));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            // Any failure, including openInputStream returning null, deletes the half-written file
            // and yields null.
            file.delete();
            return null;
        }
    }

    private PathResolver() {
    }
}
