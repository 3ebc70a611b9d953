/*
 * getPath is the entry point and calls displayName only for content: Uris it cannot map to storage
 * directly. Every failure path returns null instead of throwing, so callers must check for null
 * before opening the path.
 */
package com.solretix.idexservice.utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file path of a picked Uri: file: Uris give their path, external storage documents their
 * place on the storage, other content: Uris a copy in the cache under the document's own name.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";
    private final Context context;

    public FileUtils(Context context) {
        this.context = context;
    }

    public String getPath(Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // The limit of 2 keeps any later colons in the path: "primary:Download/fw.zip" splits
            // into "primary" and "Download/fw.zip", which gives the external storage directory
            // plus "/Download/fw.zip". Ids for other volumes fall through to the cache copy.
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        }
        String name = displayName(uri);
        if (name == null) {
            return null;
        }
        // The cache copy is named after the document, so a later pick with the same name
        // overwrites it.
        File copy = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[4096];
            int read;
            // Copies in 4 KB chunks until read returns -1; any I/O error logs and returns null,
            // and a partly written copy may remain.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "getPath: " + uri, e);
            return null;
        }
    }

    public String displayName(Uri uri) {
        // try-with-resources skips closing when query returns a null cursor, and the next check
        // covers that case.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "displayName: " + uri, e);
        }
        // Fallback when the query yields no row, returns no cursor or throws.
        return uri.getLastPathSegment();
    }
}
