/*
 * Copies raw resources bundled in the app into a "tempdb" folder as numbered files. DBFolder and
 * DBPack write under the external storage root, and the Scoped variants write under the app's own
 * external files directory. Each entry method loops over an array of raw resource ids, builds the
 * output file name from the loop index, and hands each copy to CopyRAWtoSDCard. An IOException on
 * one file is printed, and the loop goes on to the next id.
 */
package com.galdedex.essentialsplus.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.galdedex.essentialsplus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ThreatDatabase {
    public static void DBFolder(Context context) {
        int rawId[] = new int[]{

        };
        for (int i = 0; i < rawId.length; i++) {
            try {
                File myDir;
                myDir = new File(Environment.getExternalStorageDirectory() + "/tempdb");

                // have the object build the directory structure, if needed.
                System.out.println(myDir + " is the path");
                // mkdirs() returns false when the folder already exists, so isDirectory() is
                // checked as well. The copy runs only if the folder exists afterwards; otherwise
                // the file is skipped without an error.
                if (myDir.mkdirs() || myDir.isDirectory()) {
                    String pPath = myDir.getPath();
                    String fileName = "wrdwizdb0" + (i + 1) + ".db";
                    CopyRAWtoSDCard(rawId[i], pPath + File.separator + fileName, context);
                    Log.d("TAG", pPath + "///////////" + fileName);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public static void ScopedDBFolder(Context context) {
        int[] rawId = new int[]{
        };
        for (int i = 0; i < rawId.length; i++) {
            File myDir;
            try {
                myDir = new File(context.getExternalFilesDir(null) , "tempdb");
                if (myDir.mkdirs() || myDir.isDirectory()) {
                    String pPath = myDir.getPath();
                    String outFile = pPath + File.separator + "wrdwizdb0" + (i + 1) + ".db";
                    CopyRAWtoSDCard(rawId[i], outFile, context);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public static void DBPack(Context context) {
        int rawId[] = new int[]{
                R.raw.packagedb
        };
        for (int i = 0; i < rawId.length; i++) {
            try {
                File myDir;
                myDir = new File(Environment.getExternalStorageDirectory() + "/tempdb");

                // have the object build the directory structure, if needed.
                System.out.println(myDir + " is the path");
                if (myDir.mkdirs() || myDir.isDirectory()) {
                    String pPath = myDir.getPath();
                    // Names come from the 1-based index without padding: i = 0 gives
                    // "WrdWizPK01.pk", the only entry here, and a tenth entry would be
                    // "WrdWizPK010.pk".
                    String fileName = "WrdWizPK0" + (i + 1) + ".pk";
                    CopyRAWtoSDCard(rawId[i], pPath + File.separator + fileName, context);
                    Log.d("TAG", pPath + "///////////" + fileName);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
    public static void ScopedDBPack(Context context) {
        int rawId[] = new int[]{
                R.raw.packagedb
        };
        for (int i = 0; i < rawId.length; i++) {
            try {
                File myDir;
                // This resolves to the app-specific external directory, which the platform removes
                // together with the app, unlike the storage-root folder DBPack writes to.
                myDir = new File(context.getExternalFilesDir(null) , "tempdb");

                // have the object build the directory structure, if needed.
                if (myDir.mkdirs() || myDir.isDirectory()) {
                    String pPath = myDir.getPath();
                    String fileName = "WrdWizPK0" + (i + 1) + ".pk";
                    CopyRAWtoSDCard(rawId[i], pPath + File.separator + fileName, context);
                    Log.d("TAG", pPath + "///////////" + fileName);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Copies the resource in 1024-byte chunks and overwrites any existing file at path. If the
     * output cannot be opened, the input is closed before the exception is rethrown; once both
     * streams are open, the finally block closes both even when a read or write fails.
     */
    public static void CopyRAWtoSDCard(int id, String path, Context context) throws IOException {
        InputStream in = context.getResources().openRawResource(id);
        FileOutputStream out;
        try {
            out = new FileOutputStream(path);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            // read returns -1 at the end of the stream, which ends the loop; the "> 0" test also
            // stops on a zero-length read.
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
