/*
 * Builds the lookup data for app scanning and runs the scan. Threat hashes come from numbered .db
 * files and package names from .pk files. These are read either from a tempdb folder in shared
 * external storage or from the app's own external files folder. Both sources land in static sets
 * that are only ever added to, so every call returns the same growing set. realTimeScanner checks
 * an APK's package name against the package set first, and only then extracts classes.dex and
 * hands it, with the hash set, to Scanner.
 */
package com.galdedex.essentialsplus.utils.scan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class ScannerHelper {
    private static PackageManager mPackageManager;
    /**
     * Raw database lines plus built-in entries; only its size is used, in a log.
     */
    private static HashSet<String> hashSet = new HashSet<>();
    /**
     * CRC32 values handed to Scanner, shared by both getHashFromRawStoredFile overloads.
     */
    private static HashSet<Long> hashSet_long = new HashSet<>();
    /**
     * Shared by both createPackageDb overloads, so names read from either folder stay in it.
     */
    private static HashSet<String> packageDatabase = new HashSet<>();
    String TAG = "SAssss";

    /**
     * CRC32 of the string's bytes in the default charset; for 32-character hex text this matches
     * Scanner.createMD5CheckSum.
     */
    private static long crcOf(String s) {
        byte[] bytes = s.getBytes();
        Checksum crc32 = new CRC32();
        crc32.update(bytes, 0, bytes.length);
        return crc32.getValue();
    }

    /**
     * Reads wrdwizdb0<n>.db for n from 1 up to the number of .db files in the folder, so names
     * must be numbered from 1 without gaps; with 10 files the last name is wrdwizdb010.db.
     * fileCount is called again on each loop check, so files added meanwhile change the number of
     * passes.
     */
    public static HashSet<Long> getHashFromRawStoredFile() {
        File DBpath= Environment.getExternalStorageDirectory();
        DBpath = new File(DBpath.getAbsolutePath()+"/tempdb");

        int a = 0;
        while (a < fileCount()) {
            Log.d("Called -", fileCount()+ "a="+a+" GetHashFromRawStoredFile calledf....");
            String line;
            File file = null;
            ++a;
            file = new File(DBpath.getAbsolutePath()+"/wrdwizdb0" + a + ".db");
            Log.d("Dbpath",DBpath.getAbsolutePath()+"/wrdwizdb0" + a + ".db");
            try {
                // Built-in entries are added again on each pass, which the sets ignore. They are
                // added only when the loop runs, so with no .db files the returned set holds none
                // of them.
                hashSet.add("44d88612fea8a8f36de82e1278abb02f");
                hashSet.add("44d88612fea8a8f36de82e1278abb02f");
                hashSet.add("6ce6f415d8475545be5ba114f208b0ff");
                hashSet.add("e4968ef99266df7c9a1f0637d2389dab");
                hashSet_long.add(crcOf("44d88612fea8a8f36de82e1278abb02f"));
                hashSet_long.add(crcOf("6ce6f415d8475545be5ba114f208b0ff"));
                hashSet_long.add(crcOf("e4968ef99266df7c9a1f0637d2389dab"));

                try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                while ((line = reader.readLine()) != null) {
                    // 32-char lines are MD5 strings, others are already CRC values
                    if(line.length()==32) {
                        byte[] bytes = line.getBytes();
                        Checksum crc32 = new CRC32();
                        crc32.update(bytes, 0, bytes.length);
                        long crc32Value = crc32.getValue();
                        hashSet_long.add(crc32Value);
                    }
                    else {
                        try {
                            // Other lines must be decimal numbers; anything else, such as a blank
                            // line, is printed and skipped.
                            hashSet_long.add(Long.valueOf(line));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    hashSet.add(line);
                }
                }
            } catch (IOException e) {
                // A missing or unreadable file is logged, and the loop moves on to the next
                // number.
                e.printStackTrace();
                Log.d("Called -", fileCount()+ " GetHashFromRawStoredFile calledf....exception");
            }
            Log.d("Called -", fileCount()+ "a="+(a - 1)+" GetHashFromRawStoredFile calledf....");

        }
        Log.d("HashSize", String.valueOf(hashSet.size()));
        return hashSet_long;
    }

    /**
     * Reads the same way as the no-argument overload, but from tempdb under the app's external
     * files folder; this is the set that extractAndCheckDex passes to Scanner.
     */
    public static HashSet<Long> getHashFromRawStoredFile(Context context) {
        File DBpath = new File(context.getExternalFilesDir(null), "tempdb");

        int a = 0;
        while (a < fileCount(context)) {
            Log.d("Called -", fileCount(context)+ "a="+a+" GetHashFromRawStoredFile calledf....");
            String line;
            File file = null;
            ++a;
            file = new File(DBpath.getAbsolutePath()+"/wrdwizdb0" + a + ".db");
            Log.d("Dbpath",DBpath.getAbsolutePath()+"/wrdwizdb0" + a + ".db");
            try {
                hashSet.add("44d88612fea8a8f36de82e1278abb02f");
                hashSet.add("44d88612fea8a8f36de82e1278abb02f");
                hashSet.add("6ce6f415d8475545be5ba114f208b0ff");
                hashSet.add("e4968ef99266df7c9a1f0637d2389dab");
                hashSet_long.add(crcOf("44d88612fea8a8f36de82e1278abb02f"));
                hashSet_long.add(crcOf("6ce6f415d8475545be5ba114f208b0ff"));
                hashSet_long.add(crcOf("e4968ef99266df7c9a1f0637d2389dab"));

                try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                while ((line = reader.readLine()) != null) {
                    // 32-char lines are MD5 strings, others are already CRC values
                    if(line.length()==32) {
                        byte[] bytes = line.getBytes();
                        Checksum crc32 = new CRC32();
                        crc32.update(bytes, 0, bytes.length);
                        long crc32Value = crc32.getValue();
                        hashSet_long.add(crc32Value);
                    }
                    else {
                        try {
                            hashSet_long.add(Long.valueOf(line));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    hashSet.add(line);
                }
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Called -", fileCount(context)+ " GetHashFromRawStoredFile calledf....exception");
            }
            Log.d("Called -", fileCount(context)+ "a="+(a - 1)+" GetHashFromRawStoredFile calledf....");

        }
        Log.d("HashSize", String.valueOf(hashSet.size()));
        return hashSet_long;
    }

    /**
     * Counts names ending in .db. A missing folder, where listFiles gives null, counts as zero, so
     * the reader loop does not run.
     */
    private static int fileCount(Context context) {
        File DBpath = new File(context.getExternalFilesDir(null), "tempdb");
         DBpath = new File(DBpath.getAbsolutePath());
        final File[] files = DBpath.listFiles();
        int n;
        if (files != null) {
            n = 0;
            for (File file : files) {
                if (file.getName().endsWith(".db")) // ends with
                    n++;
            }
        } else {
            n = 0;
        }
        return n;
    }

    /**
     * Same count for the tempdb folder in shared external storage.
     */
    private static int fileCount() {
        File DBpath= Environment.getExternalStorageDirectory();
        DBpath = new File(DBpath.getAbsolutePath()+"/tempdb");
        final File[] files = DBpath.listFiles();
        int n;
        if (files != null) {
            n = 0;
            for (File file : files) {
                if (file.getName().endsWith(".db")) // ends with
                    n++;
            }
        } else {
            n = 0;
        }
        return n;
    }

    /**
     * Reads WrdWizPK<n>.pk for n from 1 to the number of .pk files, with a zero pad below 10: n =
     * 9 gives WrdWizPK09.pk and n = 10 gives WrdWizPK10.pk. Lines are stored whole, without
     * trimming.
     */
    public static HashSet<String> createPackageDb() {
        File DBpath= Environment.getExternalStorageDirectory();
        DBpath = new File(DBpath.getAbsolutePath()+"/tempdb");

        int a = 0;
        while (a < fileCountPack()) {
            String line = null;
            File file = null;
            if (++a < 10) {
                file = new File(DBpath.getAbsolutePath()+"/WrdWizPK0" + a + ".pk");
            } else {
                file = new File(DBpath.getAbsolutePath()+"/WrdWizPK" + a + ".pk");
            }
            try {
                try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                while ((line = reader.readLine()) != null) {
                    Log.d("", "createPackageDb: "+line + " 999999-----" + a);
                    packageDatabase.add(line);

                }
                }
            } catch (IOException e) {
                // An unreadable file is printed and skipped, and the next number is tried.
                e.printStackTrace();
            }
        }
            Log.d("$DATE LOG", "createPackageDb: "+packageDatabase.size());
        return packageDatabase;
    }

    /**
     * Counts .pk names in the shared tempdb folder; a null listing counts as zero.
     */
    private static int fileCountPack() {
        File DBpath= Environment.getExternalStorageDirectory();
        DBpath = new File(DBpath.getAbsolutePath()+"/tempdb");
        final File[] files = DBpath.listFiles();
        Log.d("Scanner Helper class", "fileCountPack: ");
        int n;
        if (files != null) {
            n = 0;
            for (File file : files) {
                if (file.getName().endsWith(".pk")) // ends with
                    n++;
            }
        } else {
            n = 0;
        }
        return n;
    }

    /* The package list as the app copies it (ThreatDatabase.ScopedDBPack): <app external files>/tempdb/*.pk */
    public static HashSet<String> createPackageDb(Context context) {
        // Unlike the numbered overload, this reads every .pk file whatever its name, in listing
        // order.
        File[] files = new File(context.getExternalFilesDir(null), "tempdb").listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.getName().endsWith(".pk")) continue;
                try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        packageDatabase.add(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return packageDatabase;
    }

    public static Boolean scanAppPackageName(String apkName) {
        // Rebuilds the set from shared storage on each call, and compares whole lines, so a .pk
        // line with trailing spaces does not match.
        return createPackageDb().contains(apkName);
    }

    /**
     * Returns true when the package name is listed or when a dex chunk checksum matches. Any
     * exception, including a null PackageInfo when the archive cannot be parsed, is caught and
     * gives false, the same as a clean result.
     */
    public static Boolean realTimeScanner(File rwzipFile, Context context) {
        boolean scandone = false;
        try {
            Log.d("apkname", "realTimeScanner: ..");
            mPackageManager = context.getPackageManager();
            PackageInfo packageInfo = mPackageManager.getPackageArchiveInfo(rwzipFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            Log.d("apkname", "realTimeScanner: ");
            // The name lookup runs first because it needs no extraction.
            if (createPackageDb(context).contains(packageInfo.packageName)) {
                Log.d("apkname", "realTimeScanner: package true");
                return true;
            } else {
                scandone = extractAndCheckDex(rwzipFile, context);
                Log.d("apkname", "realTimeScanner: hash " + scandone);
                return scandone;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Extracts only the classes.dex entry, into ApkFiles/<apk file name> in shared external
     * storage. mkdir creates only that last folder, not its parents.
     */
    private static Boolean extractAndCheckDex(File apkfile, Context context) throws IOException, NoSuchAlgorithmException, ZipException {

        String unzipApkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ApkFiles/" + apkfile.getName();
        File unzipApkFolder = new File(unzipApkPath);
        if (!unzipApkFolder.exists()) {
            unzipApkFolder.mkdir();

        }
        ZipFile zipFile = new ZipFile(apkfile);
        zipFile.extractFile("classes.dex", unzipApkFolder.getAbsolutePath());
        File dexfile = new File(unzipApkFolder.getAbsolutePath() + "/classes.dex");
        // The hash set comes from the app's own folder, while scanAppPackageName reads shared
        // storage.
        Scanner scanner = new Scanner(dexfile, getHashFromRawStoredFile(context));
        return scanner.checkDexForMaliciousChunks();
    }
}
