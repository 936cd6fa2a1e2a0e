package com.galdedex.essentialsplus.view.duplicatefinder;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test stand-in for the system's ExternalStorageProvider: serves the tree
 * content://com.android.externalstorage.documents/tree/primary%3A from the test's external
 * storage directory, with document ids "primary:" + relative path.
 */
public class ExternalStorageDocuments extends ContentProvider {

    public static final String AUTHORITY = "com.android.externalstorage.documents";
    public static final String ROOT = "primary:";
    private static final Uri TREE = DocumentsContract.buildTreeDocumentUri(AUTHORITY, ROOT);
    private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS};

    /** Registers the provider, and lists it as a documents provider as the system does. */
    public static void install(Context context) {
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.packageName = context.getPackageName();
        info.name = ExternalStorageDocuments.class.getName();
        Robolectric.buildContentProvider(ExternalStorageDocuments.class).create(info);
        Shadows.shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
        Shadows.shadowOf(context.getPackageManager()).addIntentFilterForProvider(
                new ComponentName(context.getPackageName(), info.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    }

    /** Writes a file below external storage and serves its document. */
    public static File write(Context context, String path, String content) throws IOException {
        return write(context, path, content.getBytes());
    }

    public static File write(Context context, String path, byte[] content) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        serve(context, ROOT + path);
        return file;
    }

    /**
     * Lets the resolver open the document (by its tree and its plain URI) through the stream
     * registries, since Robolectric cannot close a provider's ParcelFileDescriptor on Java 17.
     */
    private static void serve(Context context, String documentId) {
        File file = file(documentId);
        ShadowContentResolver resolver = Shadows.shadowOf(context.getContentResolver());
        for (Uri uri : new Uri[] {DocumentsContract.buildDocumentUriUsingTree(TREE, documentId),
                DocumentsContract.buildDocumentUri(AUTHORITY, documentId)}) {
            resolver.registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            resolver.registerOutputStreamSupplier(uri, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    private static String childId(String parentId, String name) {
        return (parentId.endsWith(":") ? parentId : parentId + "/") + name;
    }

    private static File file(String documentId) {
        return new File(Environment.getExternalStorageDirectory(), documentId.substring(ROOT.length()));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** A document's own row, or with a ".../children" URI the rows of its children. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String documentId = DocumentsContract.getDocumentId(uri);
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        if (!"children".equals(uri.getLastPathSegment())) {
            addRow(cursor, documentId);
            return cursor;
        }
        File[] children = file(documentId).listFiles();
        for (File child : children != null ? children : new File[0]) {
            addRow(cursor, childId(documentId, child.getName()));
        }
        return cursor;
    }

    private static void addRow(MatrixCursor cursor, String documentId) {
        File file = file(documentId);
        if (!file.exists()) {
            return;
        }
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, documentId)
                .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
                .add(Document.COLUMN_SIZE, file.length())
                .add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
                .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_WRITE);
    }

    /** DocumentsContract's createDocument, renameDocument and deleteDocument arrive here as "android:..." methods. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        String documentId = DocumentsContract.getDocumentId(extras.getParcelable("uri"));
        String name = extras.getString(Document.COLUMN_DISPLAY_NAME);
        String result = null;
        try {
            if ("android:createDocument".equals(method)) {
                result = childId(documentId, name);
                boolean created = Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE))
                        ? file(result).mkdir() : file(result).createNewFile();
                result = created ? result : null;
            } else if ("android:renameDocument".equals(method)) {
                result = documentId.substring(0, Math.max(documentId.lastIndexOf('/'), documentId.indexOf(':')) + 1) + name;
                result = file(documentId).renameTo(file(result)) ? result : null;
            } else if ("android:deleteDocument".equals(method) && !documentId.equals(ROOT) && file(documentId).delete()) {
                return null;
            }
        } catch (IOException e) {
            result = null;
        }
        if (result == null) {
            throw new IllegalStateException("cannot " + method + " " + documentId);
        }
        serve(getContext(), result);
        Bundle out = new Bundle();
        out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(TREE, result));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
}
