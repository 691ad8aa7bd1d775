/*
 * Static helpers that turn a picked URI into a file the dispute upload can read. getPath resolves
 * a URI to a local path: it tries the media data column first and otherwise copies the content
 * into the cache dir under the name getDisplayName finds. getFileSizeKb, getExtension and
 * readFileBytes then work on that path. Every method handles null input itself, returning null, an
 * empty string or 0, except readFileBytes, which throws.
 */
package com.i2c.mcpcc.dispute.file;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;

/**
 * File helpers for picked attachments: the local path, the name shown to the user, the size in KB,
 * the extension and the bytes of a file.
 */
public class FilePathUtils {

    private FilePathUtils() {
    }

    /**
     * Local path of a picked file; a content URI with no file behind it is copied into the cache
     * dir. Null when the URI can not be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // A file URI already carries its path, so that path is returned without checking that the
        // file exists.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Any scheme other than file or content gives null.
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The data column's path is used only when the file is really there; a missing
                // column, a null value or a path to a missing file falls through to the copy.
                if (index >= 0 && cursor.getString(index) != null && new File(cursor.getString(index)).exists()) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // no data column: the file is copied below
        }
        // getName strips any directory part from the display name, so the copy lands directly in
        // the cache dir, and a later pick with the same name overwrites the earlier copy.
        String name = new File(getDisplayName(context, uri)).getName();
        File copy = new File(context.getCacheDir(), name);
        // Any read or write failure, including a failing provider, returns null instead of the
        // path of a partial copy.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return copy.getAbsolutePath();
    }

    /**
     * Name of the file as the provider shows it, else the last segment of the URI.
     */
    public static String getDisplayName(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        // Only content URIs are queried; file URIs, other schemes and a null context go straight
        // to the last path segment.
        if (context != null && ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0 && cursor.getString(index) != null) {
                        return cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                // falls back to the URI's last segment
            }
        }
        String last = uri.getLastPathSegment();
        // Example: a last segment of "docs/scan.pdf" gives "scan.pdf"; a URI with no path gives
        // "".
        return last == null ? "" : new File(last).getName();
    }

    /**
     * Size of the file at the path in KB (rounded up); 0 when there is no such file.
     */
    public static long getFileSizeKb(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }
        // Adding 1023 before the integer division rounds up: 1 byte gives 1, 1024 gives 1, 1025
        // gives 2, and an existing empty file gives 0.
        return (file.length() + 1023) / 1024;
    }

    /**
     * Extension of a file name or path without the dot, lower case; empty when there is none.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Example: "Scan.PDF" gives "pdf", while "archive." and "README" give "". A dot in a
        // directory name is ignored because only the file name is searched.
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase();
    }

    /**
     * All bytes of the file; an IOException when there is no path or no file.
     */
    public static byte[] readFileBytes(String path) throws IOException {
        if (path == null) {
            throw new IOException("No file path");
        }
        File file = new File(path);
        // The array is sized from file.length() before reading. The loop keeps reading because one
        // read may return fewer bytes than asked, and it stops early at end of stream.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int offset = 0;
            int read;
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += read;
            }
        }
        return bytes;
    }
}
