/*
 * Scans storage for files with identical content and keeps each group of copies in static lists.
 * startDuplicateFinder starts an AsyncTask whose worker thread collects candidate files. Before
 * Android Q it reads external storage through java.io.File; from Q on it reads a document tree
 * chosen earlier. Each file gets a type, a size and an MD5 hash, and pairs with equal size and
 * hash are merged into groups, each kept as its first file with a path set naming every copy. The
 * groups are sorted into image, audio, video and other lists, and the listener gets one count per
 * type. While a scan runs, a Timer publishes the shared percentage every second, and a
 * notification with id 115 stays up (in the foreground from Android N); stopScan and onDestroy
 * cancel the task by interrupting it.
 */
package com.galdedex.essentialsplus.services.duplicatefinder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.documentfile.provider.DocumentFile;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.duplicatefilesfinder.DuplicateFilesCollector;
import com.galdedex.essentialsplus.entity.duplicatefilesfinder.DuplicateFilesCollectorForQPlus;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.duplicatefinder.DuplicateFilesFinderNewActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

/**
 * Results live in static fields, so they outlive a bound instance and can be read without binding.
 * Each scan assigns fresh list objects instead of clearing the old ones, so a caller holding an
 * earlier reference keeps the earlier contents.
 */
public class DuplicateFinderService extends Service {
    private String TAG = "DuplicateFinderService";
    /**
     * Returned to every client from onBind; its getService hands back this same service object,
     * which only works for clients in the same process.
     */
    private final IBinder duplicateFileBinder = new DuplicateFilesBinder();
    /**
     * Task of the latest startDuplicateFinder call, kept so stopScan can cancel it; it stays null
     * until the first scan starts.
     */
    FindDuplicates findDuplicates;


    /**
     * Result of the latest pre-Q comparison: one entry per group of identical files, assigned from
     * findDuplicateNow's return value.
     */
    public static List<DuplicateFilesCollector> allDuplicateFileList = new ArrayList<>();
    /**
     * Result of the latest document-tree comparison used from Android Q on, assigned from
     * findDuplicateNowForQPlus.
     */
    public static List<DuplicateFilesCollectorForQPlus> allDuplicateFileListForQPlus = new ArrayList<>();
    private int curentDuplicateFinder;
    /**
     * Saved by sendScanningInProgressNotification so the static sendScanPauseOrSuccessNotification
     * can later cancel notification 115; it stays null until the first such call.
     */
    private static NotificationManager mScanningInProgressNotificationManager;
    /**
     * Comparison progress in whole percent. The comparison loops write it on the worker thread,
     * and the Timer thread reads it once a second.
     */
    public static int percentage;
    /**
     * True from startDuplicateFinder until onPostExecute or stopScan resets it; being static,
     * isScanning reports the same value on any instance.
     */
    public static boolean scanning = false;
    /**
     * Set through setOnDuplicateFindListener. The task calls it without a null check from
     * onPreExecute onward, so it has to be set before startDuplicateFinder.
     */
    private DuplicateFindListener duplicateFindListener;
    public static ArrayList<DuplicateFilesCollector> mAudioPathList, mVideoPathList, mImagePathList;

    /**
     * Hashes that already head a group in the current comparison run; a matching pair whose hash
     * is in here extends that group instead of starting a new one.
     */
    private HashSet<String> mHashCheckHashSet;
    /**
     * Each entry is the first file of a group, and its filePath set carries the paths of all
     * identical copies.
     */
    public static List<DuplicateFilesCollector> onlyDuplicateFilesList = new ArrayList<>(); /*final arraylist which stores duplicate files*/
    public static List<DuplicateFilesCollectorForQPlus> onlyDuplicateFilesListForQPlus = new ArrayList<>(); /*final arraylist which stores duplicate files*/

    /**
     * Each flag is set true when the comparison publishes that category's list, whether or not the
     * list has any group.
     */
    public static boolean isImagesDuplicate = false;
    public static boolean isAudiosDuplicate = false;
    public static boolean isVideosDuplicate = false;
    public static boolean isOthersDuplicate = false;

    public static List<DuplicateFilesCollector> imagePathList, videosList, audioList, otherFIlesList;
    /**
     * Per-category group lists of the last pre-Q run, assigned at the end of findDuplicateNow. The
     * image, audio and video lists are also read by checkIfFileAlreadyExist during the next pre-Q
     * walk.
     */
    public static List<DuplicateFilesCollector> onlyDuplicateFilesListAudio = new ArrayList<>(),
            onlyDuplicateFilesListImages = new ArrayList<>(),
            onlyDuplicateFilesListOther = new ArrayList<>(), onlyDuplicateFilesListVideo = new ArrayList<>();

    /**
     * The same per-category group lists for the document-tree scan.
     */
    public static ArrayList<DuplicateFilesCollectorForQPlus> onlyDuplicateFilesListAudioForQPlus = new ArrayList<>(),
            onlyDuplicateFilesListImagesForQPlus = new ArrayList<>(),
            onlyDuplicateFilesListOtherForQPlus = new ArrayList<>(), onlyDuplicateFilesListVideoForQPlus = new ArrayList<>();

    /**
     * Candidates collected in onScanDuplicateButtonClicked, one list per category.
     * allDuplicateFiles merges them and is the list handed to findDuplicateNow.
     */
    public static List<DuplicateFilesCollector> allDuplicateFiles = new ArrayList<>(),
            allimageList = new ArrayList<>(),
            allaudioList = new ArrayList<>(),
            allvideoList = new ArrayList<>(),
            allotherFilesList = new ArrayList<>();

    /**
     * Document-tree counterparts of the candidate lists; allDuplicateFilesForQPlus is the merged
     * input to findDuplicateNowForQPlus.
     */
    public static List<DuplicateFilesCollectorForQPlus> allDuplicateFilesForQPlus = new ArrayList<>(),
            allimageListForQPlus = new ArrayList<>(),
            allaudioListForQPlus = new ArrayList<>(),
            allvideoListForQPlus = new ArrayList<>(),
            allotherFilesListForQPlus = new ArrayList<>();

    /**
     * Buckets filled from onlyDuplicateFilesList by file type; the matching
     * onlyDuplicateFilesList... fields end up pointing at these same list objects.
     */
    public static List<DuplicateFilesCollector>
            duplicateImageList = new ArrayList<>(),
            duplicateAudioList = new ArrayList<>(),
            duplicateVideoList = new ArrayList<>(),
            duplicateOtherList = new ArrayList<>();

    /**
     * Buckets for the document-tree result, shared in the same way with the
     * onlyDuplicateFilesList...ForQPlus fields.
     */
    public static ArrayList<DuplicateFilesCollectorForQPlus>
            duplicateImageListForQPlus = new ArrayList<>(),
            duplicateAudioListForQPlus = new ArrayList<>(),
            duplicateVideoListForQPlus = new ArrayList<>(),
            duplicateOtherListForQPlus = new ArrayList<>();

    /**
     * Accumulator for getOtherFIlesList's recursion. The walk only appends, so callers reset it
     * before each walk.
     */
    private ArrayList<File> mAllFilesList = new ArrayList<>();
    /**
     * Accumulator for getOtherFilesListForQPlus, with the same rule: reset it before each walk.
     */
    private ArrayList<DocumentFile> mAllDocumentFilesList = new ArrayList<>();

    /**
     * Filled by getOtherFIles with every file under the walked root that is not already in a
     * stored image, audio or video group, each typed other.
     */
    private ArrayList<DuplicateFilesCollector> mOtherFilesPathList = new ArrayList<>();
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    private boolean isDuplicateAvailable = false;
    /*timer for duplicate finder percentage calculation*/
    private Timer timer;
    public boolean isPaused = false;
    private int previousProgress = 0;
    public boolean onPauseButtonClicked = false;
    /**
     * Root of the document tree scanned from Android Q on. onScanDuplicateButtonClicked sets it
     * before any getAll...ForQPlus call, and each of those walks from it.
     */
    private DocumentFile selectedDirectoryDocumentFile=null;
    /**
     * Number of candidates in the list passed to the latest comparison run.
     */
    public int deviceFileCount = 0;
    public int tempFileCount = 0;
    public int obtainedProgress = 1;
    /**
     * Created with count 1 in doInBackground; the comparison loops use it as a stop point.
     */
    private CountDownLatch countDownLatch;

    public int getmCurrentScanType() {
        return curentDuplicateFinder;
    }


    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * Bound clients receive the local binder and use the service it returns to set the listener
     * and to start or stop scans.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return duplicateFileBinder;
    }

    /**
     * Replaces any earlier listener; each service instance holds one.
     */
    public void setOnDuplicateFindListener(DuplicateFindListener duplicateFindListener){
        this.duplicateFindListener = duplicateFindListener;
    }

    /**
     * Threads used for the callbacks: duplicateFinderStarted runs on the main thread inside
     * execute, and duplicateFinderProgressUpdated runs on the main thread once a second.
     * duplicateFinderCompleted fires four times on the worker thread. onPosExecution runs on the
     * main thread after a scan that was not cancelled.
     */
    public interface DuplicateFindListener {
        void duplicateFinderStarted();

        void duplicateFinderResumed();
        void duplicateFinderPaused();
        void duplicateFinderCanceled();
        /**
         * fileType is image, audio, video or other; duplicateCount counts groups of identical
         * files, not individual copies.
         */
        void duplicateFinderCompleted(String fileType, int duplicateCount);
        void onPosExecution();
        /**
         * Receives the percentage as a decimal string such as "42".
         */
        void duplicateFinderProgressUpdated(String progressObtained);
    }

    public class DuplicateFilesBinder extends Binder{
        public DuplicateFinderService getService(){
            return DuplicateFinderService.this;
        }
    }

    /**
     * Reads the static flag, so it reports a scan started through any instance.
     */
    public boolean isScanning() {
        return scanning;
    }

    /**
     * Walks the whole selected tree and keeps documents whose name maps to an image MIME type,
     * hashing each one, so the cost grows with file count and image bytes. Each entry starts as a
     * one-path group; the comparison later widens the path sets of group heads.
     */
    public ArrayList<DuplicateFilesCollectorForQPlus> getAllImagesPathForQPlus() {
        // getOtherFilesListForQPlus appends to this field, so it is reset first; otherwise
        // documents collected by an earlier category walk would be listed again.
        mAllDocumentFilesList = new ArrayList<>();
        ArrayList<DuplicateFilesCollectorForQPlus> imageList = new ArrayList<>();
        for (DocumentFile documentFile : getOtherFilesListForQPlus(selectedDirectoryDocumentFile)) {
            DuplicateFilesCollectorForQPlus duplicateFilesCollectorForQPlus = new DuplicateFilesCollectorForQPlus();
            // The type comes from the display name's extension, not from the document's declared
            // MIME type.
            if (DuplicateFinderService.isImageFile(documentFile.getName())) {
                duplicateFilesCollectorForQPlus.setFile(documentFile);
                duplicateFilesCollectorForQPlus.setFileType("image");
                // A document that can't be opened or read gets an empty hash, and the comparison
                // never groups it.
                duplicateFilesCollectorForQPlus.setFileHash(getFIleHashValueForQPlus(documentFile));
                duplicateFilesCollectorForQPlus.setFileSize(documentFile.length());
                duplicateFilesCollectorForQPlus.setDelete(true);
                // Tree documents are identified by their content URI string, since they have no
                // file-system path here.
                HashSet<String> set = new HashSet<>();
                set.add(documentFile.getUri().toString());
                duplicateFilesCollectorForQPlus.setFilePath(set);
                imageList.add(duplicateFilesCollectorForQPlus);
            }
        }
        return imageList;
    }

    /**
     * Same walk as the image variant, keeping names that map to an audio MIME type and tagging
     * them audio.
     */
    public ArrayList<DuplicateFilesCollectorForQPlus> getAllAudiossPathForQPlus() {
        mAllDocumentFilesList = new ArrayList<>();
        ArrayList<DuplicateFilesCollectorForQPlus> audioList = new ArrayList<>();
        for (DocumentFile documentFile : getOtherFilesListForQPlus(selectedDirectoryDocumentFile)) {
            DuplicateFilesCollectorForQPlus duplicateFilesCollectorForQPlus = new DuplicateFilesCollectorForQPlus();
            if (DuplicateFinderService.isAudioFile(documentFile.getName())) {
                duplicateFilesCollectorForQPlus.setFile(documentFile);
                duplicateFilesCollectorForQPlus.setFileType("audio");
                duplicateFilesCollectorForQPlus.setFileHash(getFIleHashValueForQPlus(documentFile));
                duplicateFilesCollectorForQPlus.setFileSize(documentFile.length());
                duplicateFilesCollectorForQPlus.setDelete(true);
                HashSet<String> set = new HashSet<>();
                set.add(documentFile.getUri().toString());
                duplicateFilesCollectorForQPlus.setFilePath(set);
                audioList.add(duplicateFilesCollectorForQPlus);
            }
        }
        return audioList;
    }

    /**
     * Same walk again, keeping names that map to a video MIME type and tagging them video.
     */
    public ArrayList<DuplicateFilesCollectorForQPlus> getAllVideosPathForQPlus() {
        mAllDocumentFilesList = new ArrayList<>();
        ArrayList<DuplicateFilesCollectorForQPlus> videoList = new ArrayList<>();
        for (DocumentFile documentFile : getOtherFilesListForQPlus(selectedDirectoryDocumentFile)) {
            DuplicateFilesCollectorForQPlus duplicateFilesCollectorForQPlus = new DuplicateFilesCollectorForQPlus();
            if (DuplicateFinderService.isVideoFile(documentFile.getName())) {
                duplicateFilesCollectorForQPlus.setFile(documentFile);
                duplicateFilesCollectorForQPlus.setFileType("video");
                duplicateFilesCollectorForQPlus.setFileHash(getFIleHashValueForQPlus(documentFile));
                duplicateFilesCollectorForQPlus.setFileSize(documentFile.length());
                duplicateFilesCollectorForQPlus.setDelete(true);
                HashSet<String> set = new HashSet<>();
                set.add(documentFile.getUri().toString());
                duplicateFilesCollectorForQPlus.setFilePath(set);
                videoList.add(duplicateFilesCollectorForQPlus);
            }
        }
        return videoList;
    }

    /**
     * Keeps every document whose name maps to none of the three media types, including names with
     * no known extension. In the document-tree scan each document therefore lands in exactly one
     * category.
     */
    public ArrayList<DuplicateFilesCollectorForQPlus> getAllOthersPathForQPlus() {
        mAllDocumentFilesList = new ArrayList<>();
        ArrayList<DuplicateFilesCollectorForQPlus> othersList = new ArrayList<>();
        for (DocumentFile documentFile : getOtherFilesListForQPlus(selectedDirectoryDocumentFile)) {
            DuplicateFilesCollectorForQPlus duplicateFilesCollectorForQPlus = new DuplicateFilesCollectorForQPlus();
            if (!DuplicateFinderService.isImageFile(documentFile.getName()) && !DuplicateFinderService.isAudioFile(documentFile.getName()) && !DuplicateFinderService.isVideoFile(documentFile.getName())) {
                duplicateFilesCollectorForQPlus.setFile(documentFile);
                duplicateFilesCollectorForQPlus.setFileType("other");
                duplicateFilesCollectorForQPlus.setFileHash(getFIleHashValueForQPlus(documentFile));
                duplicateFilesCollectorForQPlus.setFileSize(documentFile.length());
                duplicateFilesCollectorForQPlus.setDelete(true);
                HashSet<String> set = new HashSet<>();
                set.add(documentFile.getUri().toString());
                duplicateFilesCollectorForQPlus.setFilePath(set);
                othersList.add(duplicateFilesCollectorForQPlus);
            }
        }
        return othersList;
    }

    /**
     * Pre-Q counterpart: walks everything under external storage with java.io.File and keeps files
     * whose absolute path maps to an image MIME type. The whole tree is walked even though most
     * files are filtered out, and onScanDuplicateButtonClicked repeats the walk for each category.
     */
    public ArrayList<DuplicateFilesCollector> getAllImagesPath() {
        // The recursive walk appends to this field, so it starts empty to keep files from an
        // earlier walk out of this one.
        mAllFilesList = new ArrayList<>();

        ArrayList<DuplicateFilesCollector> imageList = new ArrayList<>();

        for (File file : getOtherFIlesList(Environment.getExternalStorageDirectory())) {
            DuplicateFilesCollector duplicateFilesCollector = new DuplicateFilesCollector();
            if (DuplicateFinderService.isImageFile(file.getAbsolutePath())){
                duplicateFilesCollector.setFile(file);
                duplicateFilesCollector.setFileType("image");
                // Hashing reads the whole file; a file that can't be opened or read gets an empty
                // hash and drops out of grouping.
                duplicateFilesCollector.setFileHash(getFIleHashValue(file));
                duplicateFilesCollector.setFileSize(file.length());
                duplicateFilesCollector.setDelete(true);
                HashSet<String> set = new HashSet<>();
                // Absolute paths are the identities later stored in group path sets and checked by
                // checkIfFileAlreadyExist.
                set.add(file.getAbsolutePath());
                duplicateFilesCollector.setFilePath(set);
                imageList.add(duplicateFilesCollector);
            }
        }
        return imageList;
    }

    /**
     * Same pre-Q walk, keeping paths that map to an audio MIME type and tagging them audio.
     */
    public ArrayList<DuplicateFilesCollector> getAllAudiosPath() {
        mAllFilesList = new ArrayList<>();

        ArrayList<DuplicateFilesCollector> audioList = new ArrayList<>();

        for (File file : getOtherFIlesList(Environment.getExternalStorageDirectory())) {
            DuplicateFilesCollector duplicateFilesCollector = new DuplicateFilesCollector();
            if (DuplicateFinderService.isAudioFile(file.getAbsolutePath())){
                duplicateFilesCollector.setFile(file);
                duplicateFilesCollector.setFileType("audio");
                duplicateFilesCollector.setFileHash(getFIleHashValue(file));
                duplicateFilesCollector.setFileSize(file.length());
                duplicateFilesCollector.setDelete(true);
                HashSet<String> set = new HashSet<>();
                set.add(file.getAbsolutePath());
                duplicateFilesCollector.setFilePath(set);
                audioList.add(duplicateFilesCollector);
            }
        }
        return audioList;
    }

    /**
     * Same pre-Q walk, keeping paths that map to a video MIME type and tagging them video.
     */
    public ArrayList<DuplicateFilesCollector> getAllVideosPath() {
        mAllFilesList = new ArrayList<>();

        ArrayList<DuplicateFilesCollector> videoList = new ArrayList<>();

        for (File file : getOtherFIlesList(Environment.getExternalStorageDirectory())) {
            DuplicateFilesCollector duplicateFilesCollector = new DuplicateFilesCollector();
            if (DuplicateFinderService.isVideoFile(file.getAbsolutePath())){
                duplicateFilesCollector.setFile(file);
                duplicateFilesCollector.setFileType("video");
                duplicateFilesCollector.setFileHash(getFIleHashValue(file));
                duplicateFilesCollector.setFileSize(file.length());
                duplicateFilesCollector.setDelete(true);
                HashSet<String> set = new HashSet<>();
                set.add(file.getAbsolutePath());
                duplicateFilesCollector.setFilePath(set);
                videoList.add(duplicateFilesCollector);
            }
        }
        return videoList;
    }

    /**
     * guessContentTypeFromName looks only at the name's extension. An unknown extension gives
     * null, which counts as not an image; a name ending in .png gives a type starting with image,
     * and a name with no dot gives null.
     */
    public static boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    /**
     * Same extension-based test as isImageFile, for types starting with audio.
     */
    public static boolean isAudioFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("audio");
    }

    /**
     * Same extension-based test, for types starting with video.
     */
    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * MD5 of the document, read through the content resolver. Returns an empty string when no
     * digest or stream is available, or when reading fails.
     */
    private String getFIleHashValueForQPlus(DocumentFile documentFile) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e){
            Log.e("calculateMD5", "Exception while getting Digest", e);
            return "";
        }
        InputStream is = null;
        try {
            is = getContentResolver().openInputStream(documentFile.getUri());
        } catch (FileNotFoundException e) {
            Log.e("calculateMD5", "Exception while getting FileInputStream", e);
            return "";
        }
        // Reads in 8 KiB chunks, so a large document is never held in memory at once.
        byte[] buffer = new byte[8192];
        int read;
        try {
            // read returns -1 at end of stream, which ends the loop; an IOException during reading
            // returns an empty hash instead.
            while((read = is.read(buffer)) > 0){
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 makes the digest a non-negative number, so toString(16) never adds a minus
            // sign.
            BigInteger bi = new BigInteger(1, md5sum);
            String hashText = bi.toString(16);
            // toString(16) drops leading zero digits; padding to 32 places and turning the spaces
            // into zeros restores them. A digest whose first byte is 0x0f gives 31 hex digits, and
            // one leading 0 is added back.
            hashText = String.format("%32s", hashText).replace(' ', '0');
            return hashText;
        } catch(IOException e) {
            Log.e("calculateMD5", "Unable to process file for MD5", e);
            return "";
        } finally {
            // Runs on every path once the stream is open, the successful return included.
            try {
                is.close();
            } catch (IOException e){
                Log.e("calculateMD5", "Exception on closing MD5 input stream", e);
            }
        }
    }

    /**
     * Same MD5 procedure as the document variant, reading through a FileInputStream. The result is
     * either 32 lowercase hex digits or an empty string when the digest, the open or a read fails.
     */
    private String getFIleHashValue(File file) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e){
            Log.e("calculateMD5", "Exception while getting Digest", e);
            return "";
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Log.e("calculateMD5", "Exception while getting FileInputStream", e);
            return "";
        }
        byte[] buffer = new byte[8192];
        int read;
        try {
            while((read = is.read(buffer)) > 0){
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            BigInteger bi = new BigInteger(1, md5sum);
            String hashText = bi.toString(16);
            hashText = String.format("%32s", hashText).replace(' ', '0');
            return hashText;
        } catch(IOException e) {
            Log.e("calculateMD5", "Unable to process file for MD5", e);
            return "";
        } finally {
            try {
                is.close();
            } catch (IOException e){
                Log.e("calculateMD5", "Exception on closing MD5 input stream", e);
            }
        }
    }

    /**
     * Collects the other category before Q: every file under path, of any type, whose absolute
     * path is not in the stored image, audio or video groups of the last finished comparison. A
     * media file that was not in such a group is therefore listed again here, typed other, beside
     * its typed entry.
     */
    public ArrayList<DuplicateFilesCollector> getOtherFIles(File path){
        // Both accumulators start empty so repeated calls don't carry files over.
        mAllFilesList = new ArrayList<>();
        mOtherFilesPathList = new ArrayList<>();
        for (File file : getOtherFIlesList(path)) {

            DuplicateFilesCollector get = new DuplicateFilesCollector();
            // checkIfFileAlreadyExist answers true when the path is in no stored group, so true
            // means keep the file.
            if(checkIfFileAlreadyExist(file)) {
                Log.d(TAG, "getOtherFIles::::: " + file.getAbsolutePath());
                get.setFile(file);
                get.setFileType("other");
                get.setFileHash(getFIleHashValue(file));
                get.setFileSize(file.length());
                get.setDelete(true);
                HashSet<String> set = new HashSet<>();
                set.add(file.getAbsolutePath());
                get.setFilePath(set);
                mOtherFilesPathList.add(get);
            }
        }
        Log.d(TAG, "getOtherFIles:.. " + mOtherFilesPathList.size());
        return mOtherFilesPathList;

    }
    /**
     * Depth-first walk that appends every non-directory file to mAllFilesList and returns that
     * same field. The recursive call's return value is ignored because it is the same list.
     */
    private ArrayList<File> getOtherFIlesList(File sdDir) {

        File[] files = sdDir.listFiles();
        // listFiles() returns null for unreadable directories
        if (files == null) {
            return mAllFilesList;
        }
        for (File file : files) {

            if ( file.isDirectory())
            {
                getOtherFIlesList(file);
            }
            else
            {
                mAllFilesList.add(file);

            }

        }
        return mAllFilesList;
    }

    /**
     * Document-tree walk with the same append-to-field rule as the File version; callers reset
     * mAllDocumentFilesList first.
     */
    private ArrayList<DocumentFile> getOtherFilesListForQPlus(DocumentFile documentFile){
        for(DocumentFile df : documentFile.listFiles()){
            if(df.isDirectory()){
                getOtherFilesListForQPlus(df);
            } else {
                mAllDocumentFilesList.add(df);
            }
        }
        return mAllDocumentFilesList;

    }

    /**
     * Linear search through each group's path set in the stored image, audio and video lists;
     * returns false at the first group containing the path and true if none does. Other groups are
     * not consulted, and on the first run these lists are empty, so every file passes.
     */
    private boolean checkIfFileAlreadyExist(File file) {
        String filePath = file.getAbsolutePath();
        if(onlyDuplicateFilesListImages!=null) {
            for (int p = 0; p < onlyDuplicateFilesListImages.size(); p++) {
                if (onlyDuplicateFilesListImages.get(p).getFilePath().contains(filePath)) {
                    Log.d(TAG, "checkIfFileAlreadyExist: found in images"+file.getAbsolutePath());
                    return false;
                }
            }
        }
        if(onlyDuplicateFilesListAudio!=null) {
            for (int p = 0; p < onlyDuplicateFilesListAudio.size(); p++) {
                if (onlyDuplicateFilesListAudio.get(p).getFilePath().contains(filePath)) {
                    Log.d(TAG, "checkIfFileAlreadyExist: found in audio");
                    return false;
                }
            }
        }
        if(onlyDuplicateFilesListVideo!=null) {
            for (int p = 0; p < onlyDuplicateFilesListVideo.size(); p++) {
                if (onlyDuplicateFilesListVideo.get(p).getFilePath().contains(filePath)) {
                    Log.d(TAG, "checkIfFileAlreadyExist: found in images");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Must be called on the main thread: AsyncTask.execute requires it, and it runs onPreExecute,
     * with the listener's started callback, before returning. A new task is built each time
     * because an AsyncTask instance executes only once.
     */
    public void startDuplicateFinder(){
        scanning = true;
        findDuplicates = new FindDuplicates();
        findDuplicates.execute();
        // From Android N the service moves itself to the foreground under notification id 115,
        // using the notification built by getNotification.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            startForeground(115,
                    getNotification(getString(R.string.duplicate_finder_heading) + ": " +
                            getString(R.string.scanning_in_progress)));
        } else {
            // Before N the service is also started, so it keeps running after clients unbind, and
            // the in-progress notification goes up under the same id 115 without foreground
            // status.
            startService(new Intent(getApplicationContext(), DuplicateFinderService.class));
            sendScanningInProgressNotification(getApplicationContext(), getString(R.string.duplicate_finder_heading));

        }
    }

    /**
     * cancel(true) interrupts the worker, so its next latch await throws and the comparison
     * returns early. AsyncTask then skips onPostExecute, so scanCompleted and onPosExecution are
     * not triggered.
     */
    public void stopScan(){
        scanning = false;
        if(findDuplicates !=null) {
            findDuplicates.cancel(true);
            isPaused = false;
            // stopForeground(true) also removes the foreground notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
                stopSelf();
            }
        }
        // Runs whether or not a task existed, ending the started state set by startService or
        // startForeground.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // A destroyed service cancels any running scan through the same path as an explicit stop.
        stopScan();
    }

    /**
     * Runs one scan: collection and comparison on the worker thread, progress through a Timer, and
     * completion on the main thread.
     */
    class FindDuplicates extends AsyncTask<String, Object, String> {
        @Override
        protected void onPreExecute() {
            Log.d(TAG, "onPreExecute: ");
            // Clearing the stop flag here lets onPostExecute and
            // sendScanPauseOrSuccessNotification tell a finished run from a stopped one.
            DuplicateFilesFinderNewActivity.isStoppedClicked = false;
            duplicateFindListener.duplicateFinderStarted();
        }

        @Override
        protected String doInBackground(String... strings) {
            Log.d(TAG, "doInBackground: ");
            // A fresh latch for each run; its count reaches zero at the first countDown in the
            // comparison loop.
            countDownLatch = new CountDownLatch(1);
            Log.d(TAG, "doInBackground: "+isCancelled());
            while (isCancelled()){
                if (isCancelled()) {
                    Log.d(TAG, "doInBackground1: "+isCancelled());
                    break;
                }
            }
            // The timer starts before the file walk, so progress is published during collection as
            // well. percentage is reset first, so it shows 0 until the comparison loop writes it.
            percentage = 0;
            updateProgressByTimer();
            // Collection and comparison both run here, on the worker thread; the task's return
            // value is unused.
            onScanDuplicateButtonClicked();
            return null;
        }

        @Override
        protected void onProgressUpdate(Object... progress) {
            // The Timer always passes a String, so this cast holds.
            duplicateFindListener.duplicateFinderProgressUpdated((String) progress[0]);
        }


        @Override
        protected void onPostExecute(String s) {
            // Stops the once-a-second updates; without it the Timer thread would keep publishing
            // after the scan ends.
            if (timer != null) {
                timer.cancel();
            }
            // scanCompleted is set only when stop was not pressed during this run, the flag having
            // been cleared in onPreExecute.
            if(!DuplicateFilesFinderNewActivity.isStoppedClicked) {
                DuplicateFilesFinderNewActivity.scanCompleted = true;
            }

            // Reset before the listener is told, so isScanning already reads false inside
            // onPosExecution.
            scanning = false;
            duplicateFindListener.onPosExecution();
        }

        /**
         * Pairwise comparison: for each index i, every later index j with an equal non-null size
         * and an equal non-empty hash joins i's group. With identical files A, B and C at indexes
         * 0 to 2, pair (0,1) starts group A with paths {A,B}, pair (0,2) adds C, and pair (1,2)
         * adds C again with no change. The work grows with the square of the candidate count.
         */
        public List<DuplicateFilesCollector> findDuplicateNow(List<DuplicateFilesCollector> imList){
            deviceFileCount = imList.size();
            // Rebuilt per run so hashes and groups from an earlier scan can't merge into this one.
            mHashCheckHashSet = new HashSet<>();
            onlyDuplicateFilesList = new ArrayList<>();
            Log.d(TAG, "findDuplicateNow: walk.size()= "+imList.size());
            for (int twoSizeCompirision = 0; twoSizeCompirision < imList.size(); twoSizeCompirision++) {
                // An entry without a size is skipped as the first member of a pair.
                if (imList.get(twoSizeCompirision).getFileSize() == null) {
                    continue;
                }

                for (int oneSizeComparision = twoSizeCompirision + 1; oneSizeComparision < imList.size(); oneSizeComparision++) {
                    if(imList.get(oneSizeComparision).getFileSize()!=null){
                        Log.d(TAG, "findDuplicateNow: fileSize"+ imList.get(oneSizeComparision).getFileSize());
                    }
                    // Size is compared first because it is cheap; the hash decides only among
                    // files of equal length.
                    if (imList.get(twoSizeCompirision).getFileSize().equals(imList.get(oneSizeComparision).getFileSize())) {
                        if (imList.get(twoSizeCompirision).getFileHash().equals(imList.get(oneSizeComparision).getFileHash())) {
                            Log.d(TAG, "findDuplicateNow: file is "+imList.get(twoSizeCompirision).getFilePath()  + "\nduplicate file: " + imList.get(oneSizeComparision).getFilePath());
                            // An empty hash marks a file that couldn't be read, so two unreadable
                            // files of the same size are never reported as copies.
                            if (!imList.get(oneSizeComparision).getFileHash().isEmpty() && !onlyDuplicateFilesList.contains(imList.get(oneSizeComparision))) {
                                Log.d(TAG, "findDuplicateNow: checking file======" + imList.get(oneSizeComparision).getFile().getAbsolutePath());

                                // A hash not seen yet starts a new group headed by i; otherwise j
                                // joins the group that already holds that hash.
                                if(!mHashCheckHashSet.contains(imList.get(oneSizeComparision).getFileHash())){
                                    //here file i.e oneSizeComparision is coming first time.
                                    HashSet<String> set = new HashSet<>();
                                    set.add(imList.get(twoSizeCompirision).getFile().getAbsolutePath());
                                    set.add(imList.get(oneSizeComparision).getFile().getAbsolutePath());
                                    // i's single-path set is replaced by a set holding both paths.
                                    imList.get(twoSizeCompirision).setFilePath(set);
                                    // The set holds one path when i and j are the same file listed
                                    // twice, such as a pre-Q image that getOtherFIles also listed
                                    // as other; such a pair is not reported as a group.
                                    if(set.size()>1) {
                                        mHashCheckHashSet.add(imList.get(oneSizeComparision).getFileHash());
                                        onlyDuplicateFilesList.add(imList.get(twoSizeCompirision));
                                    }

                                    Log.d(TAG, "Both Files  first time found ---------------------: "
                                            + imList.get(twoSizeCompirision).getFile().getAbsolutePath() + "\ntype of file is " + imList.get(twoSizeCompirision).getFileType() + " ?? " + imList.get(oneSizeComparision).getFile().getAbsolutePath() + twoSizeCompirision + " < " + oneSizeComparision);
                                }else{
                                    //here file imList.get(oneSizeComparision) is already in the list
                                    for (int p = 0; p < onlyDuplicateFilesList.size(); p++) {
                                        // Matches on hash, so j joins the right group even when
                                        // that group is headed by an index earlier than i.
                                        if(onlyDuplicateFilesList.get(p).getFileHash().equals(imList.get(oneSizeComparision).getFileHash())){
                                            HashSet<String> set = new HashSet<>();
                                            // Takes the group's own set object and changes it in
                                            // place; setFilePath stores the same object back.
                                            set = onlyDuplicateFilesList.get(p).getFilePath();
                                            Log.d(TAG, "Both Files multiple time found ---------------------: " +p +" -- "+ imList.get(twoSizeCompirision).getFile().getAbsolutePath()  +" ?? " + imList.get(oneSizeComparision).getFile().getAbsolutePath() + twoSizeCompirision + " < " + oneSizeComparision);
                                            set.add(imList.get(oneSizeComparision).getFile().getAbsolutePath());
                                            onlyDuplicateFilesList.get(p).setFilePath(set);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The inner loop runs only with at least two candidates, so maxLimit is at
                    // least 1 here. With 5 candidates and i = 2, percentage is 2 * 100 / 4 = 50;
                    // the last inner iterations happen at i = 3, giving 75.
                    int maxLimit = (imList.size()) - 1;
                    if(imList.size()>0) {
                        percentage = (twoSizeCompirision * 100) / maxLimit;
                        Log.d(TAG, "findDuplicateNowPer: "+percentage);
                    }
                    Log.d(TAG, "findDuplicateNow: "+percentage);
                    // With count 1, this countDown opens the latch and later calls do nothing, so
                    // await returns at once. await still throws InterruptedException when the
                    // thread's interrupt flag is set, as stopScan's cancel(true) does, which makes
                    // each inner iteration a stop point.
                    countDownLatch.countDown();
                    try {
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // A stopped run returns the static result list of the previous completed
                        // run and skips the category callbacks below.
                        return allDuplicateFileList;
                    }
                    Log.d(TAG, "findDuplicateNow: percentage"+percentage);
                }
            }

            Log.d(TAG, "walk: duplicate file count " + onlyDuplicateFilesList.size());

            // Each group is bucketed by the type of its head, the first of its files in list
            // order.
            duplicateImageList = new ArrayList<>();
            duplicateAudioList  = new ArrayList<>();
            duplicateVideoList = new ArrayList<>();
            duplicateOtherList = new ArrayList<>();
            for(int w = 0; w<onlyDuplicateFilesList.size(); w++){
                if(onlyDuplicateFilesList.get(w).getFileType().equals("image") ){
                    duplicateImageList.add(onlyDuplicateFilesList.get(w));
                }
                if(onlyDuplicateFilesList.get(w).getFileType().equals("audio") ){
                    duplicateAudioList.add(onlyDuplicateFilesList.get(w));
                }
                if(onlyDuplicateFilesList.get(w).getFileType().equals("video") ){
                    duplicateVideoList.add(onlyDuplicateFilesList.get(w));
                }
                if(onlyDuplicateFilesList.get(w).getFileType().equals("other") ){
                    duplicateOtherList.add(onlyDuplicateFilesList.get(w));
                }
            }

            onlyDuplicateFilesListImages = new ArrayList<>();
            onlyDuplicateFilesListAudio  = new ArrayList<>();
            onlyDuplicateFilesListVideo = new ArrayList<>();
            onlyDuplicateFilesListOther = new ArrayList<>();

            Log.d(TAG, "walk: duplicate file count " + onlyDuplicateFilesList.size());

            // The listener hears four completions in a fixed order (image, audio, video, other),
            // each with its group count, all on the worker thread. A listener that updates views
            // therefore has to pass that work to the main thread.
            String fileType = null;
            isImagesDuplicate = true;
            onlyDuplicateFilesListImages = duplicateImageList;
            fileType = "image";
            duplicateFindListener.duplicateFinderCompleted(fileType, duplicateImageList.size());
            isAudiosDuplicate = true;
            onlyDuplicateFilesListAudio =duplicateAudioList;
            fileType = "audio";
            duplicateFindListener.duplicateFinderCompleted(fileType, duplicateAudioList.size());
            isVideosDuplicate = true;
            onlyDuplicateFilesListVideo =duplicateVideoList;
            fileType = "video";
            duplicateFindListener.duplicateFinderCompleted(fileType, duplicateVideoList.size());


            Log.d(TAG, "findDuplicateNow: type outother");
            isOthersDuplicate = true;
            onlyDuplicateFilesListOther = duplicateOtherList;
            fileType = "other";
            duplicateFindListener.duplicateFinderCompleted(fileType, duplicateOtherList.size());

            // Returns the same list object stored in onlyDuplicateFilesList.
            return onlyDuplicateFilesList;
        }

        /**
         * Same pairwise algorithm as findDuplicateNow over document entries, keyed by content URI
         * strings instead of absolute paths, and writing the ...ForQPlus result fields.
         */
        public List<DuplicateFilesCollectorForQPlus> findDuplicateNowForQPlus(List<DuplicateFilesCollectorForQPlus> imList){
            deviceFileCount = imList.size();
            mHashCheckHashSet = new HashSet<>();
            onlyDuplicateFilesListForQPlus = new ArrayList<>();
            Log.d(TAG, "findDuplicateNow: walk.size()= "+imList.size());
            for (int twoSizeCompirision = 0; twoSizeCompirision < imList.size(); twoSizeCompirision++) {
                if (imList.get(twoSizeCompirision).getFileSize() == null) {
                    continue;
                }

                for (int oneSizeComparision = twoSizeCompirision + 1; oneSizeComparision < imList.size(); oneSizeComparision++) {
                    if(imList.get(oneSizeComparision).getFileSize()!=null){
                        Log.d(TAG, "findDuplicateNow: fileSize"+ imList.get(oneSizeComparision).getFileSize());
                    }
                    if (imList.get(twoSizeCompirision).getFileSize().equals(imList.get(oneSizeComparision).getFileSize())) {
                        if (imList.get(twoSizeCompirision).getFileHash().equals(imList.get(oneSizeComparision).getFileHash())) {
                            Log.d(TAG, "findDuplicateNow: file is "+imList.get(twoSizeCompirision).getFilePath()  + "\nduplicate file: " + imList.get(oneSizeComparision).getFilePath());
                            // As in the pre-Q version, an empty hash marks an unreadable document,
                            // which never forms a group.
                            if (!imList.get(oneSizeComparision).getFileHash().isEmpty() && !onlyDuplicateFilesListForQPlus.contains(imList.get(oneSizeComparision))) {
                                Log.d(TAG, "findDuplicateNow: checking file======" + imList.get(oneSizeComparision).getFile().getUri());

                                if(!mHashCheckHashSet.contains(imList.get(oneSizeComparision).getFileHash())){
                                    //here file i.e oneSizeComparision is coming first time.
                                    HashSet<String> set = new HashSet<>();
                                    set.add(imList.get(twoSizeCompirision).getFile().getUri().toString());
                                    set.add(imList.get(oneSizeComparision).getFile().getUri().toString());
                                    imList.get(twoSizeCompirision).setFilePath(set);
                                    if(set.size()>1) {
                                        mHashCheckHashSet.add(imList.get(oneSizeComparision).getFileHash());
                                        onlyDuplicateFilesListForQPlus.add(imList.get(twoSizeCompirision));
                                    }

                                    Log.d(TAG, "Both Files  first time found ---------------------: "
                                            + imList.get(twoSizeCompirision).getFile().getUri() + "\ntype of file is " + imList.get(twoSizeCompirision).getFileType() + " ?? " + imList.get(oneSizeComparision).getFile().getUri() + twoSizeCompirision + " < " + oneSizeComparision);
                                }else{
                                    //here file imList.get(oneSizeComparision) is already in the list
                                    for (int p = 0; p < onlyDuplicateFilesListForQPlus.size(); p++) {
                                        if(onlyDuplicateFilesListForQPlus.get(p).getFileHash().equals(imList.get(oneSizeComparision).getFileHash())){
                                            HashSet<String> set = new HashSet<>();
                                            set = onlyDuplicateFilesListForQPlus.get(p).getFilePath();
                                            Log.d(TAG, "Both Files multiple time found ---------------------: " +p +" -- "+ imList.get(twoSizeCompirision).getFile().getUri()  +" ?? " + imList.get(oneSizeComparision).getFile().getUri() + twoSizeCompirision + " < " + oneSizeComparision);
                                            set.add(imList.get(oneSizeComparision).getFile().getUri().toString());
                                            onlyDuplicateFilesListForQPlus.get(p).setFilePath(set);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Same percentage arithmetic and latch stop point as the pre-Q loop.
                    int maxLimit = (imList.size()) - 1;
                    if(imList.size()>0) {
                        percentage = (twoSizeCompirision * 100) / maxLimit;
                        Log.d(TAG, "findDuplicateNowPer: "+percentage);
                    }
                    Log.d(TAG, "findDuplicateNow: "+percentage);
                    countDownLatch.countDown();
                    try {
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return allDuplicateFileListForQPlus;
                    }
                    Log.d(TAG, "findDuplicateNow: percentage"+percentage);
                }
            }

            Log.d(TAG, "walk: duplicate file count " + onlyDuplicateFilesList.size());

            duplicateImageListForQPlus = new ArrayList<>();
            duplicateAudioListForQPlus  = new ArrayList<>();
            duplicateVideoListForQPlus = new ArrayList<>();
            duplicateOtherListForQPlus = new ArrayList<>();

            Log.d(TAG, "findDuplicateNowForQPlus: size is "+onlyDuplicateFilesListForQPlus.size());
            for(int w = 0; w<onlyDuplicateFilesListForQPlus.size(); w++){
                if(onlyDuplicateFilesListForQPlus.get(w).getFileType().equals("image") ){
                    duplicateImageListForQPlus.add(onlyDuplicateFilesListForQPlus.get(w));
                }
                if(onlyDuplicateFilesListForQPlus.get(w).getFileType().equals("audio") ){
                    duplicateAudioListForQPlus.add(onlyDuplicateFilesListForQPlus.get(w));
                }
                if(onlyDuplicateFilesListForQPlus.get(w).getFileType().equals("video") ){
                    duplicateVideoListForQPlus.add(onlyDuplicateFilesListForQPlus.get(w));
                }
                if(onlyDuplicateFilesListForQPlus.get(w).getFileType().equals("other") ){
                    duplicateOtherListForQPlus.add(onlyDuplicateFilesListForQPlus.get(w));
                }
            }

            onlyDuplicateFilesListImagesForQPlus = new ArrayList<>();
            onlyDuplicateFilesListAudioForQPlus = new ArrayList<>();
            onlyDuplicateFilesListVideoForQPlus = new ArrayList<>();
            onlyDuplicateFilesListOtherForQPlus = new ArrayList<>();

            Log.d(TAG, "walk: duplicate file count " + onlyDuplicateFilesListForQPlus.size());

            // The same four completion callbacks, image first and other last, fired on the worker
            // thread.
            String fileType = null;
            isImagesDuplicate = true;
            onlyDuplicateFilesListImagesForQPlus = duplicateImageListForQPlus;
            fileType = "image";
            duplicateFindListener.duplicateFinderCompleted(fileType, duplicateImageListForQPlus.size());


            isAudiosDuplicate = true;
            onlyDuplicateFilesListAudioForQPlus =duplicateAudioListForQPlus;
            fileType = "audio";
            duplicateFindListener.duplicateFinderCompleted(fileType, duplicateAudioListForQPlus.size());

            isVideosDuplicate = true;
            onlyDuplicateFilesListVideoForQPlus =duplicateVideoListForQPlus;
            fileType = "video";
            duplicateFindListener.duplicateFinderCompleted(fileType, duplicateVideoListForQPlus.size());


            Log.d(TAG, "findDuplicateNow: type outother");
            isOthersDuplicate = true;
            onlyDuplicateFilesListOtherForQPlus = duplicateOtherListForQPlus;
            fileType = "other";
            duplicateFindListener.duplicateFinderCompleted(fileType, duplicateOtherListForQPlus.size());

            return onlyDuplicateFilesListForQPlus;
        }

        /**
         * Runs on the worker thread: picks the storage route by API level, collects candidates and
         * runs the comparison.
         */
        private void onScanDuplicateButtonClicked() {
            Log.d(TAG, "onScanDuplicateButtonClicked: picture: "+DuplicateFilesFinderNewActivity.mPictureScanCheck+"\n" +
                    "audio: "+DuplicateFilesFinderNewActivity.mAudioScanCheck+"\n" +
                    "video: "+DuplicateFilesFinderNewActivity.mVideoScanCheck+"\n" +
                    "other: "+DuplicateFilesFinderNewActivity.mFullScanCheck);

               // From Android Q the scan reads the document tree whose URI is saved in shared
               // preferences under scoped_storage_duplicates_finder_path, instead of using direct
               // file access.
               if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q){
                   // Has to be assigned before the getAll...ForQPlus calls below, since each of
                   // them walks from this root.
                   selectedDirectoryDocumentFile = DocumentFile.fromTreeUri(getApplicationContext(),
                           Uri.parse(SharedPrefsUtils.getStringPreference(getApplicationContext(),"scoped_storage_duplicates_finder_path")));
                   // Unselected categories stay as empty lists and add nothing to the merged list.
                   allimageListForQPlus = new ArrayList<>();
                   allaudioListForQPlus = new ArrayList<>();
                   allvideoListForQPlus = new ArrayList<>();
                   allotherFilesListForQPlus = new ArrayList<>();
                   // Each selected category walks the whole tree again and hashes its matching
                   // documents.
                   if(DuplicateFilesFinderNewActivity.mPictureScanCheck) {
                       allimageListForQPlus = getAllImagesPathForQPlus();
                   }


                   if(DuplicateFilesFinderNewActivity.mAudioScanCheck) {
                       allaudioListForQPlus = getAllAudiossPathForQPlus();
                   }

                   if(DuplicateFilesFinderNewActivity.mVideoScanCheck) {
                       allvideoListForQPlus = getAllVideosPathForQPlus();
                   }

                   // The full-scan flag selects the other category, whose filter excludes all
                   // three media types.
                   if(DuplicateFilesFinderNewActivity.mFullScanCheck) {
                       allotherFilesListForQPlus = getAllOthersPathForQPlus();
                   }

                   // Concatenation order decides which entry heads a group: when an image matches
                   // an other document, the image heads the group and it is counted as image.
                   allDuplicateFilesForQPlus = new ArrayList<>();
                   allDuplicateFilesForQPlus.addAll(allimageListForQPlus);
                   allDuplicateFilesForQPlus.addAll(allaudioListForQPlus);
                   allDuplicateFilesForQPlus.addAll(allvideoListForQPlus);
                   allDuplicateFilesForQPlus.addAll(allotherFilesListForQPlus);
                   allDuplicateFileListForQPlus = findDuplicateNowForQPlus(allDuplicateFilesForQPlus);





               } else {
                   // Before Q all four categories are collected whatever the check flags say, each
                   // with its own walk of external storage.
                   allimageList = getAllImagesPath();
                   allaudioList = getAllAudiosPath();
                   allvideoList = getAllVideosPath();
                   // Runs after the media walks, but the stored group lists it reads still hold
                   // the previous run's results, because the comparison below is what replaces
                   // them.
                   allotherFilesList = getOtherFIles(Environment.getExternalStorageDirectory());

                   allDuplicateFiles = new ArrayList<>();
                   allDuplicateFiles.addAll(allimageList);
                   allDuplicateFiles.addAll(allaudioList);
                   allDuplicateFiles.addAll(allvideoList);
                   allDuplicateFiles.addAll(allotherFilesList);



                   allDuplicateFileList = findDuplicateNow(allDuplicateFiles);

                   Log.d(TAG, "onScanDuplicateButtonClicked: allDuplicateFIles"+allDuplicateFiles.size()+"\n" +
                           "allDuplicateFileList: "+allDuplicateFileList.size());
               }


        }

        /**
         * Schedules a Timer that publishes percentage at once and then every 1000 ms.
         * publishProgress hands the value to the main thread, where onProgressUpdate passes it to
         * the listener; onPostExecute cancels the timer.
         */
        void updateProgressByTimer() {

            timer = new Timer();

            TimerTask t = new TimerTask() {
                @Override
                public void run() {
                    // Publish the current percentage once per second
                    publishProgress(String.valueOf(percentage));
                }
            };
            timer.scheduleAtFixedRate(t, 0, 1_000);

        }
    }

    /**
     * Creates the channel for the foreground notification and returns its ID, which is the same
     * string as the name variable. Only getNotification calls it, and only on API 26 and above, so
     * every version check inside holds there. When no NotificationManager is available the service
     * stops itself but still returns the ID.
     */
    private synchronized String createChannel() {
        NotificationManager mNotificationManager =(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String name = "GaldeDex Scanning";
        int importance = 0;
        if (Build.VERSION.SDK_INT >= 26) {
            importance = NotificationManager.IMPORTANCE_HIGH;
        }

        NotificationChannel mChannel = null;
        if (Build.VERSION.SDK_INT >= 26) {
            mChannel = new NotificationChannel(name, "Acme Scanning Service", importance);
        }

        if (Build.VERSION.SDK_INT >= 26) {
            mChannel.enableLights(true);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            mChannel.setLightColor(Color.BLUE);
        }
        if (mNotificationManager != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        } else {
            stopSelf();

        }
        return name;
    }

    /**
     * Builds the notification passed to startForeground. Below Android O the channel ID stays
     * empty, which NotificationCompat ignores on those versions.
     */
    public Notification getNotification(String title) {
        CommonMethods.setLanguage(this);
        Log.d(TAG, "getNotification: ");
        String NOTIFICATION_CHANNEL_ID = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NOTIFICATION_CHANNEL_ID = createChannel();
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_galdedex_shield);
        builder.setContentTitle(title);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        Notification notification = builder.build();
        // Tapping opens the finder screen with the open_from_notification extra;
        // FLAG_UPDATE_CURRENT makes a reused PendingIntent with request code 1 carry the current
        // extras.
        notification.contentIntent = PendingIntent.getActivity(getApplicationContext(), 1,
                new Intent(getApplicationContext(), DuplicateFilesFinderNewActivity.class).putExtra("open_from_notification","open_from_notification"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        return notification;

    }

    /**
     * Static, so it can be called with any Context and no service instance. It removes the pre-N
     * in-progress notification if one was posted, then posts a tap-to-open notice whose extra
     * open_from_scan_completed_notification is false after a stop and true otherwise.
     */
    public static void sendScanPauseOrSuccessNotification(Context context, String text) {
        if(mScanningInProgressNotificationManager!=null){
            mScanningInProgressNotificationManager.cancel(115);
        }
        Intent i;
        if(DuplicateFilesFinderNewActivity.isStoppedClicked){
            i = new Intent(context, DuplicateFilesFinderNewActivity.class).putExtra("open_from_scan_completed_notification",false);
            DuplicateFilesFinderNewActivity.isStoppedClicked = true;
        }else {
            i = new Intent(context, DuplicateFilesFinderNewActivity.class).putExtra("open_from_scan_completed_notification", true);
        }

        // The Intent comparison behind PendingIntent ignores extras, so with request code 0 this
        // shares its slot with the in-progress notification's PendingIntent, and
        // FLAG_UPDATE_CURRENT lets the latest extras win.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel ID and name match those in sendScanningInProgressNotification, so both
        // notices use one channel.
        String NOTIFICATION_CHANNEL_ID = "Notification Channel";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName = "Acme Notification Channel";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }


        // The later setSound(null) replaces the default-sound setting made earlier in the same
        // chain.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.app_logo)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentTitle(context.getString(R.string.duplicate_finder_heading))
                .setContentText(text)
                .setContentIntent(pIntent)
                .setAutoCancel(true).setSound(null);
        NotificationManager notificationManagerNew = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Posted only when the PURCHASE_STATUS preference is true. Both posts use id 115, so the
        // second replaces the first, and either replaces a notification still showing under that
        // id.
        if(SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false)){
            if (notificationManager != null) {
                notificationManager.notify(115, notificationBuilder.build());
            } else{
                Log.d("duplicatefinderservice","sendAntiTheftNotification: notification manager null found");
            }
        }
        if (SharedPrefsUtils.getBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false)) {
            notificationManagerNew.notify(115, notificationBuilder.build());
        }
    }

    /**
     * Posts an ongoing notification with id 115 that opens the finder screen; it is used before N,
     * where the service does not run in the foreground.
     */
    public static void sendScanningInProgressNotification(Context context, String title) {
        Intent i = new Intent(context, DuplicateFilesFinderNewActivity.class);

        PendingIntent pIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        // Kept in a static field so sendScanPauseOrSuccessNotification can cancel id 115 later.
        mScanningInProgressNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "Notification Channel";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName = "Acme Notification Channel";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
            if (mScanningInProgressNotificationManager != null) {
                mScanningInProgressNotificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // setOngoing(true) with setAutoCancel(false) keeps the notice from being swiped away
        // during the scan, and the final setSound(null) again overrides the default sound.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.app_logo).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentTitle(title).setContentText(context.getString(R.string.scanning_in_progress)).setOngoing(true)
                .setContentIntent(pIntent).setAutoCancel(false).setSound(null);

        NotificationManager notificationManagerNew = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (mScanningInProgressNotificationManager != null) {
            mScanningInProgressNotificationManager.notify(115, notificationBuilder.build());
        }
    }

}
