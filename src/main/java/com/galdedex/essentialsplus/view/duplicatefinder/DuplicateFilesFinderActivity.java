/*
 * Finds files on shared storage with identical contents, lists them by category and deletes the
 * extra copies the user leaves selected. A background scan builds one record per file (file, MD5
 * hex, size, type string) for MediaStore images, audio and video, and for every file found by a
 * recursive walk. findDuplicateNow then groups the records by size and hash into per-category list
 * fields. Media must be grouped before the walk, because the walk skips paths already in a media
 * group. Nested RecyclerView adapters show the groups and toggle their delete flags; deletion
 * reads those fields and the category flags, then restarts the activity.
 */
package com.galdedex.essentialsplus.view.duplicatefinder;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.icu.text.DecimalFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.view.booster.duplicatefilesfinder.CustomLinearLayoutManager;
import com.galdedex.essentialsplus.entity.duplicatefilesfinder.DuplicateFilesCollector;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.encryption.ExternalStoragePermissionFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Implements the fragment listener so ExternalStoragePermissionFragment can be hosted; the
 * callback body is empty. Scanning, grouping, deletion and the lock checks all live in this
 * activity. The two RecyclerView adapters are inner classes that read and write its fields
 * directly.
 */
public class DuplicateFilesFinderActivity extends AppCompatActivity implements View.OnClickListener,
        ExternalStoragePermissionFragment.OnFragmentInteractionListener {

    /**
     * Request code for both openContainingFolder and the relaunch after deletion. Any result
     * carrying it sets PASSWORD_ENTERED in onActivityResult, which runs before onResume, so coming
     * back from the folder viewer does not bring up the lock prompt.
     */
    public static final int ACTIVITY_RESULT_CODE = 10;
    private static final String TAG = DuplicateFilesFinderActivity.class.getSimpleName();
    /**
     * Intent extra key. When the launching intent carries it, checkForAppPassword removes it and
     * skips the lock prompt once; DeleteAsyncTask sets it on the relaunch of this activity.
     */
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    /**
     * Request code for the system confirm-credential screen started by showPasswordPromt;
     * onActivityResult maps its result code onto PASSWORD_ENTERED.
     */
    private static final int LOCK_REQUEST_CODE = 781;
    /**
     * Static, so every instance of this activity shares it, including the one DeleteAsyncTask
     * relaunches. onActivityResult sets it to true. checkForAppPassword consumes it and resets it
     * to false on every resume that has storage permission, so a true value skips exactly one
     * prompt.
     */
    public static boolean PASSWORD_ENTERED = false;
    /**
     * Written by the password dialog's submit button when the typed text equals the stored
     * password; enterPasswordPrompt resets it to false each time it builds a dialog.
     */
    private boolean mPasswordVerified;
    /**
     * True while the app password dialog is on screen, so checkForAppPassword will not open a
     * second one; either dialog button clears it.
     */
    private boolean isDialogBoxVisible = false;
    private boolean isAllChecked;
    List<DuplicateFilesCollector> duplicateFilesDataObjectList;
    RecyclerView.Adapter mAdapterParentImageList;
    RecyclerView.LayoutManager mLayoutManagerParent;
    /**
     * Raw per-type record lists, rebuilt on every call of getImagePath, getAudioPath, getVideoPath
     * and getOtherFIles; they hold every existing file, not only duplicates.
     */
    List<DuplicateFilesCollector> mImagePathList;
    private List<DuplicateFilesCollector> mAudioPathList, mVideoPathList, mOtherFilesPathList;
    /**
     * Grouped results, assigned by onScanDuplicateButtonClicked on the background thread and read
     * by onPostExecute on the main thread. When non-empty, each is the same list object
     * findDuplicateNow stores in its onlyDuplicateFilesList field, so edits made through the
     * adapters reach deletion.
     */
    private List<DuplicateFilesCollector> imagePathList, audioList, videosList, otherFIlesList;
    private boolean isFirstTime = true;
    /**
     * Set when the storage permission fragment is added. While it is true, onResume disables
     * nested scrolling of the results scroll view; it is cleared once both read and write
     * permissions are granted.
     */
    private boolean DUPLICATE_FILE_FINDER_STORAGE_PERM_FRAGMENT = false;
    private LottieAnimationView mAnimationView;
    @BindView(R.id.checkbox_full_scan_find_duplicate)
    AppCompatCheckBox mAppCompatCheckBoxFullScan;
    @BindView(R.id.checkbox_pict_scan_find_duplicate)
    AppCompatCheckBox mAppCompatCheckBoxPictureScan;
    @BindView(R.id.checkbox_audio_scan_find_duplicate)
    AppCompatCheckBox mAppCompatCheckBoxAudioScan;
    @BindView(R.id.checkbox_video_scan_find_duplicate)
    AppCompatCheckBox mAppCompatCheckBoxVideoScan;
    @BindView(R.id.activity_duplicate_files_button_scan_duplicate)
    Button mButtonScanDuplicate;
    @BindView(R.id.activity_duplicate_files_delete_tvBtn)
    TextView mTextViewDelete;
    @BindView(R.id.layout_activity_duplicate_files_finder)
    LinearLayout mLinearLayoutDuplicateFilesFInderLayoutMain;
    @BindView(R.id.duplicateFilesFoundLayout)
    LinearLayout mLinearLayoutDuplicateFilesFound;
    @BindView(R.id.duplicateFilesFinderAnimationLayout)
    LinearLayout mLinearLayoutLottielayout;
    /**
     * Category flags, all starting true. The picture, audio and video flags cover their own types,
     * and mFullScanCheck covers the other-files category. They decide which result cards
     * onPostExecute shows and which categories deleteDuplicateFilesNow collects; both the
     * scan-option and the found-section checkboxes write them.
     */
    Boolean mFullScanCheck = true;
    Boolean mPictureScanCheck = true;
    Boolean mAudioScanCheck = true;
    Boolean mVideoScanCheck = true;

    @BindView(R.id.imageList_parentRecyclerView_activityDuplicateFilesFinder)
    RecyclerView mParentImageListRecyclerView;
    @BindView(R.id.audioList_parentRecyclerView_activityDuplicateFilesFinder)
    RecyclerView mRecyclerViewParentAudioList;
    @BindView(R.id.videoList_parentRecyclerView_activityDuplicateFilesFinder)
    RecyclerView mRecyclerViewParentVideoList;
    @BindView(R.id.otherList_parentRecyclerView_activityDuplicateFilesFinder)
    RecyclerView mRecyclerViewParentOtherList;

    @BindView(R.id.videoCardViewDuplicateFilesLayout)
    CardView mCardViewVideolayout;
    @BindView(R.id.pictureCardViewDuplicateFilesLayout)
    CardView mCardViewPicturelayout;
    @BindView(R.id.audioCardViewDuplicateFilesLayout)
    CardView mCardViewAudiolayout;
    @BindView(R.id.otherCardViewDuplicateFilesLayout)
    CardView mCardViewOtherFileslayout;

    @BindView(R.id.duplicateImagesDetailsLinearLayout)
    LinearLayout mLinearLayoutImagesDetails;
    @BindView(R.id.duplicateAudioDetailsLinearLayout)
    LinearLayout mLinearLayoutAudioDetails;
    @BindView(R.id.duplicateVideoDetailsLinearLayout)
    LinearLayout mLinearLayoutVideoDetails;
    @BindView(R.id.duplicateOtherDetailsLinearLayout)
    LinearLayout mLinearLayoutOtherDetails;

    @BindView(R.id.down_arrow_video_duplicate_files_activity)
    ImageView mImageViewDownArrowVideoDuplicates;
    @BindView(R.id.down_arrow_pictures_duplicate_files_activity)
    ImageView mImageViewDownArrowImageDuplicates;
    @BindView(R.id.down_arrow_audio_duplicate_files_activity)
    ImageView mImageViewDownArrowAudioDuplicates;
    @BindView(R.id.down_arrow_other_files_duplicate_files_activity)
    ImageView mImageViewDownArrowOtherFilesDuplicates;

    @BindView(R.id.appCompatCheckBoxImagesFoundMain)
    AppCompatCheckBox mAppCompatCheckBoxFoundImagesMain;
    @BindView(R.id.appCompatCheckBoxAudioFoundMain)
    AppCompatCheckBox mAppCompatCheckBoxFoundAudioMain;
    @BindView(R.id.appCompatCheckBoxVideoFoundMain)
    AppCompatCheckBox mAppCompatCheckBoxFoundVideoMain;
    @BindView(R.id.appCompatCheckBoxOtherFoundMain)
    AppCompatCheckBox mAppCompatCheckBoxFoundOtherMain;
    @BindView(R.id.ImageDuplicateFoundCOuntMain)
    TextView mTextViewFileCountImagesMain;
    @BindView(R.id.AudioDuplicateFoundCOuntMain)
    TextView mTextViewFileCountAudioMain;
    @BindView(R.id.videoDuplicateFoundCOuntMain)
    TextView mTextViewFileCountVideosMain;
    @BindView(R.id.otherFilesDuplicateFoundCOuntMain)
    TextView mTextViewFileCountOtherFilesMain;
    @BindView(R.id.duplicateImagesNotFoundTV)
    TextView mTextViewImagesDuplicateFilesNotFount;
    @BindView(R.id.duplicateAudioNotFoundTV)
    TextView mTextViewAudioDuplicateFilesNotFount;
    @BindView(R.id.duplicateVideosNotFoundTV)
    TextView mTextViewVideosDuplicateFilesNotFount;
    @BindView(R.id.duplicateOtherNotFoundTV)
    TextView mTextViewOtherDuplicateFilesNotFount;


    private Toolbar toolbar;
    private SweetAlertDialog pDialog;
    private boolean isDeleteClicked = false;
    private boolean isImagesDuplicate = false;
    private boolean isAudiosDuplicate = false;
    private boolean isVideosDuplicate = false;
    private boolean isOthersDuplicate = false;
    private boolean isDuplicateAvailable = false;
    private boolean isFileDeleted = false;
    /**
     * Result list of the latest findDuplicateNow call; each call creates a new list, while the
     * category fields below keep references to the earlier ones.
     */
    private List<DuplicateFilesCollector> onlyDuplicateFilesList;
    /**
     * Per-category duplicate groups: one record per distinct content, whose path set lists every
     * copy. Each stays null until a scan finds at least one group of that type.
     * checkIfFileAlreadyExist reads the image, audio and video lists; deleteDuplicateFilesNow
     * reads all four; the parent adapter re-points them when a checkbox changes.
     */
    private List<DuplicateFilesCollector> onlyDuplicateFilesListImages, onlyDuplicateFilesListAudio, onlyDuplicateFilesListVideo, onlyDuplicateFilesListOther;
    /**
     * Accumulator for the recursive directory walk; getOtherFIles must replace it with an empty
     * list before calling getOtherFIlesList, which only appends.
     */
    private ArrayList<File> mAllFilesList;
    /**
     * Hashes that already have a group in the current findDuplicateNow call; reset at the start of
     * each call so categories never share entries.
     */
    private HashSet<String> mHashCheckHashSet;

    /**
     * Launches the activity without FROM_PREVIOUS_ACTIVITY, so the first resume goes through the
     * lock prompt unless PASSWORD_ENTERED is already set.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DuplicateFilesFinderActivity.class);
        context.startActivity(intent);
    }

    /**
     * ButterKnife.bind must run after setContentView and before setActionListeners, because the
     * listeners attach to bound views that are null until binding. The keep-screen-on flag stops
     * the display from sleeping during a scan that hashes every file on storage.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_files_finder);
        ButterKnife.bind(this);
        mAnimationView = findViewById(R.id.animation_view_duplicate_files_finder);
        duplicateFilesDataObjectList = new ArrayList<>();
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setTitle(getString(R.string.duplicates_finder));
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setActionListeners();
        initToolbar();

    }

    /**
     * setSupportActionBar must come first so getSupportActionBar returns this toolbar; the
     * home-as-up arrow is routed through onOptionsItemSelected to the exit dialog.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.duplicates_finder));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Queries MediaStore's external video table for each row's file path, ordered by _ID, and
     * builds a record for each path whose file still exists. Each record gets type "video", its
     * MD5 hex, its length, a one-path set holding its absolute path, and a delete flag of true, so
     * groups start selected. It runs on the scan's background thread and reads every byte of every
     * video, so its time grows with total video size.
     */
    public List<DuplicateFilesCollector> getVideoPath() {
        mVideoPathList = new ArrayList<>();
        Log.d(TAG, "getVideoPath: ");

        Cursor cursor;
        String[] videoLocation;

        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Video.Media._ID};

        cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null,
                null, MediaStore.Video.Media._ID);

        // Rows are read by index from 0 to count-1 with moveToPosition. The path array has one
        // slot per row, including rows later skipped because their file is gone.
        int imageCount = cursor.getCount();
        videoLocation = new String[imageCount];
        for (int i = 0; i < imageCount; i++) {
            DuplicateFilesCollector duplicateFilesCollector = new DuplicateFilesCollector();
            cursor.moveToPosition(i);
            videoLocation[i] = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            Log.i(TAG, "creating image path list : " + videoLocation[i]);
            File file = new File(videoLocation[i]);
            // MediaStore can still list a path after its file has been removed; the exists check
            // keeps such rows from being hashed or grouped.
            if (file.exists()) {
                duplicateFilesCollector.setFile(file);
                duplicateFilesCollector.setFileType("video");
                duplicateFilesCollector.setFileHash(getFIleHashValue(file));
                duplicateFilesCollector.setFileSize(file.length());
                // New records start marked for deletion; only unchecking the group's parent
                // checkbox in ImageListParentAdapter clears this flag.
                duplicateFilesCollector.setDelete(true);
                HashSet<String> paths = new HashSet<>();
                paths.add(file.getAbsolutePath());
                // findDuplicateNow later widens this set into a group: the first record of a
                // duplicate pair gets both paths, and further copies are added to it.
                duplicateFilesCollector.setFilePath(paths);
                mVideoPathList.add(duplicateFilesCollector);
            }


        }
        return mVideoPathList;
    }

    /**
     * Same steps as getVideoPath, run on MediaStore's external audio table. The type string
     * "audio" is what findDuplicateNow, the parent adapter and the details dialog compare against.
     */
    public List<DuplicateFilesCollector> getAudioPath() {
        mAudioPathList = new ArrayList<>();
        Log.d(TAG, "getAudioPath: ");
        Cursor cursor;
        String[] audioLocation;

        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Audio.Media._ID};

        cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null,
                null, MediaStore.Audio.Media._ID);

        int imageCount = cursor.getCount();
        audioLocation = new String[imageCount];
        for (int i = 0; i < imageCount; i++) {
            DuplicateFilesCollector duplicateFilesCollector = new DuplicateFilesCollector();
            cursor.moveToPosition(i);
            audioLocation[i] = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            Log.i(TAG, "creating image path list : " + audioLocation[i]);
            File file = new File(audioLocation[i]);
            if (file.exists()) {
                duplicateFilesCollector.setFile(file);
                duplicateFilesCollector.setFileType("audio");
                duplicateFilesCollector.setFileHash(getFIleHashValue(file));
                duplicateFilesCollector.setFileSize(file.length());
                duplicateFilesCollector.setDelete(true);
                HashSet<String> paths = new HashSet<>();
                paths.add(file.getAbsolutePath());
                duplicateFilesCollector.setFilePath(paths);
                mAudioPathList.add(duplicateFilesCollector);
            }


        }
        return mAudioPathList;
    }

    /**
     * Same steps as getVideoPath, run on MediaStore's external images table and tagging records
     * "image". onScanDuplicateButtonClicked calls it first, so image groups exist before the
     * other-files walk checks them.
     */
    public List<DuplicateFilesCollector> getImagePath() {

        mImagePathList = new ArrayList<>();
        Cursor cursor;
        String[] imgLocation;

        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media._ID};

        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                null, MediaStore.Images.Media._ID);

        int imageCount = cursor.getCount();
        imgLocation = new String[imageCount];
        for (int i = 0; i < imageCount; i++) {
            DuplicateFilesCollector duplicateFilesCollector = new DuplicateFilesCollector();
            cursor.moveToPosition(i);
            imgLocation[i] = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            Log.i(TAG, "creating image path list : " + imgLocation[i]);
            File file = new File(imgLocation[i]);
            if (file.exists()) {
                duplicateFilesCollector.setFile(file);
                duplicateFilesCollector.setFileType("image");
                duplicateFilesCollector.setFileHash(getFIleHashValue(file));
                duplicateFilesCollector.setFileSize(file.length());
                duplicateFilesCollector.setDelete(true);
                HashSet<String> paths = new HashSet<>();
                paths.add(file.getAbsolutePath());
                duplicateFilesCollector.setFilePath(paths);
                mImagePathList.add(duplicateFilesCollector);
            }


        }
        return mImagePathList;

    }

    /**
     * Returns false when the path is already listed in an image, audio or video duplicate group,
     * and true otherwise; getOtherFIles keeps only files for which it returns true. Example: an
     * image group with /a.jpg and /b.jpg makes the walk skip both, while a media file with no copy
     * is still hashed again as an other file. Category fields that are still null are skipped.
     * Each call scans every group of three lists, so the walk's cost grows with files times
     * groups.
     */
    private boolean checkIfFileAlreadyExist(File file) {
        String absolutePath = file.getAbsolutePath();
        if (onlyDuplicateFilesListImages != null) {
            for (int i = 0; i < onlyDuplicateFilesListImages.size(); i++) {
                if (onlyDuplicateFilesListImages.get(i).getFilePath().contains(absolutePath)) {
                    Log.d(TAG, "checkIfFileAlreadyExist: found in images" + file.getAbsolutePath());
                    return false;
                }
            }
        }
        if (onlyDuplicateFilesListAudio != null) {
            for (int i = 0; i < onlyDuplicateFilesListAudio.size(); i++) {
                if (onlyDuplicateFilesListAudio.get(i).getFilePath().contains(absolutePath)) {
                    Log.d(TAG, "checkIfFileAlreadyExist: found in audio");
                    return false;
                }
            }
        }
        if (onlyDuplicateFilesListVideo != null) {
            for (int i = 0; i < onlyDuplicateFilesListVideo.size(); i++) {
                if (onlyDuplicateFilesListVideo.get(i).getFilePath().contains(absolutePath)) {
                    Log.d(TAG, "checkIfFileAlreadyExist: found in images");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Streams the file through MD5 in 8 KB chunks and returns the digest as 32 lowercase hex
     * digits. Returns null when MD5 is unavailable or the file cannot be opened, and throws
     * RuntimeException when a read fails. Once the stream is open, the finally block closes it on
     * both paths.
     */
    private String getFIleHashValue(File filePath) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e("calculateMD5", "Exception while getting Digest", e);
            return null;
        }

        InputStream is;
        try {
            is = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            Log.e("calculateMD5", "Exception while getting FileInputStream", e);
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        try {
            // read returns -1 at end of file, which ends the loop. Only the bytes actually read in
            // each pass reach the digest, so a short last chunk adds no stale buffer bytes.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 treats the 16 digest bytes as a non-negative number, so toString(16) yields
            // no minus sign.
            BigInteger bigInt = new BigInteger(1, md5sum);
            // toString(16) drops leading zero digits, so a digest starting with byte 0x0f gives 31
            // characters. %32s left-pads it with a space, and replace turns the padding into
            // zeros, keeping every hash 32 characters long for comparison.
            String formattedhashString = String.format("%32s", bigInt.toString(16)).replace(' ', '0');
            return formattedhashString;

        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e("calculateMD5", "Exception on closing MD5 input stream", e);
            }
        }
    }

    /**
     * Groups records of equal size and MD5 by comparing every pair i < j, which is quadratic in
     * list size. The earlier record of the first matching pair becomes the group's representative
     * and its path set is widened; later matches add their path to that group. Example: A, B, C at
     * indices 0, 1, 2 share content. (0,1) creates group A {A, B}, (0,2) adds C, and (1,2) adds C
     * again, which the set ignores, leaving one group of three paths. Records whose size is null
     * are never compared.
     */
    public List<DuplicateFilesCollector> findDuplicateNow(List<DuplicateFilesCollector> walk) {
        mHashCheckHashSet = new HashSet<>();
        onlyDuplicateFilesList = new ArrayList<>();
        Log.d(TAG, "findDuplicateNow: walk.size()= " + walk.size());
        for (int i = 0; i < walk.size(); i++) {
            if (walk.get(i).getFileSize() != null) {
                for (int j = i + 1; j < walk.size(); j++) {
                    if (walk.get(j).getFileSize() != null) {

                        // Size is compared before the hash string, so pairs of different length
                        // are skipped without a string comparison.
                        if (walk.get(i).getFileSize().equals(walk.get(j).getFileSize())) {
                            if (walk.get(i).getFileHash().equals(walk.get(j).getFileHash())) {
                                if (!onlyDuplicateFilesList.contains(walk.get(j))) {
                                    Log.d(TAG, "findDuplicateNow: checking file======" + walk.get(j).getFile().getAbsolutePath());
                                    // A hash not yet seen means this pair is the first copy found
                                    // for that content, so record i becomes a new group's
                                    // representative.
                                    if (!mHashCheckHashSet.contains(walk.get(j).getFileHash())) {
                                        HashSet<String> listSet = new HashSet<>();
                                        mHashCheckHashSet.add(walk.get(j).getFileHash());
                                        listSet.add(walk.get(i).getFile().getAbsolutePath());
                                        listSet.add(walk.get(j).getFile().getAbsolutePath());
                                        // The representative's one-path set is replaced by a new
                                        // set holding both paths; later copies are added to this
                                        // set through the branch below.
                                        walk.get(i).setFilePath(listSet);
                                        onlyDuplicateFilesList.add(walk.get(i));
                                        Log.d(TAG, "Both Files  first time found ---------------------: " + walk.get(i).getFile().getAbsolutePath() + " ?? " + walk.get(j).getFile().getAbsolutePath() + i + " < " + j);

                                    } else {
                                        // Hash already grouped: add this path to the existing group
                                        for (int k = 0; k < onlyDuplicateFilesList.size(); k++) {
                                            // Finds the group by hash. mHashCheckHashSet admits a
                                            // hash once per call, so at most one group matches,
                                            // and the set ignores a path it already holds.
                                            if (onlyDuplicateFilesList.get(k).getFileHash().equals(walk.get(j).getFileHash())) {
                                                HashSet<String> listSet = new HashSet<>();
                                                listSet = onlyDuplicateFilesList.get(k).getFilePath();
                                                Log.d(TAG, "Both Files multiple time found ---------------------: " + k + " -- " + walk.get(i).getFile().getAbsolutePath() + " ?? " + walk.get(j).getFile().getAbsolutePath() + i + " < " + j);
                                                listSet.add(walk.get(j).getFile().getAbsolutePath());
                                                onlyDuplicateFilesList.get(k).setFilePath(listSet);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Log.d(TAG, "walk: duplicate file count " + onlyDuplicateFilesList.size());

        // The first group's type decides which category field, count label and found flag are set.
        // Every record in one input list has the same type because each getter tags all its
        // records alike. An empty result changes none of them.
        if (onlyDuplicateFilesList.size() > 0) {
            if (onlyDuplicateFilesList.get(0).getFileType().equals("image")) {
                isImagesDuplicate = true;
                onlyDuplicateFilesListImages = onlyDuplicateFilesList;
                // The label shows the number of groups, not the number of duplicate files.
                mTextViewFileCountImagesMain.setText("" + onlyDuplicateFilesList.size());
                return onlyDuplicateFilesList;
            } else if (onlyDuplicateFilesList.get(0).getFileType().equals("audio")) {
                isAudiosDuplicate = true;
                onlyDuplicateFilesListAudio = onlyDuplicateFilesList;
                mTextViewFileCountAudioMain.setText("" + onlyDuplicateFilesList.size());
                return onlyDuplicateFilesList;
            } else if (onlyDuplicateFilesList.get(0).getFileType().equals("video")) {
                isVideosDuplicate = true;
                onlyDuplicateFilesListVideo = onlyDuplicateFilesList;
                mTextViewFileCountVideosMain.setText("" + onlyDuplicateFilesList.size());
                return onlyDuplicateFilesList;
            } else {
                isOthersDuplicate = true;
                onlyDuplicateFilesListOther = onlyDuplicateFilesList;

                mTextViewFileCountOtherFilesMain.setText("" + onlyDuplicateFilesList.size());
                return onlyDuplicateFilesList;
            }
        }
        return onlyDuplicateFilesList;
    }


    public void findDuplicateNoww(List<DuplicateFilesCollector> walk) {
        mHashCheckHashSet = new HashSet<>();
        onlyDuplicateFilesList = new ArrayList<>();
        Log.d(TAG, "findDuplicateNow: duplicateFilesDataObjectList.size()= " + duplicateFilesDataObjectList.size());
        for (int i = 0; i < duplicateFilesDataObjectList.size(); i++) {
            if (duplicateFilesDataObjectList.get(i).getFileSize() != null) {
                for (int j = i + 1; j < duplicateFilesDataObjectList.size(); j++) {
                    if (duplicateFilesDataObjectList.get(j).getFileSize() != null) {

                        if (duplicateFilesDataObjectList.get(i).getFileSize().equals(duplicateFilesDataObjectList.get(j).getFileSize())) {
                            Log.d(TAG, "walk: duplicate file count " + onlyDuplicateFilesList.size() + " same file size " + duplicateFilesDataObjectList.get(i).getFileSize());
                            if (duplicateFilesDataObjectList.get(i).getFileHash().equals(duplicateFilesDataObjectList.get(j).getFileHash())) {
                                if (!onlyDuplicateFilesList.contains(duplicateFilesDataObjectList.get(j))) {
                                    Log.d(TAG, "findDuplicateNow: checking file======" + duplicateFilesDataObjectList.get(j).getFile().getAbsolutePath());
                                    if (!mHashCheckHashSet.contains(duplicateFilesDataObjectList.get(j).getFileHash())) {
                                        mHashCheckHashSet.add(duplicateFilesDataObjectList.get(j).getFileHash());
                                        onlyDuplicateFilesList.add(duplicateFilesDataObjectList.get(j));
                                        Log.d(TAG, "  HAsh not mached " + duplicateFilesDataObjectList.get(j).getFileHash() + "  " + duplicateFilesDataObjectList.get(j).getFile().getAbsolutePath());
                                    } else {
                                        for (int k = 0; k < onlyDuplicateFilesList.size(); k++) {
                                            if (onlyDuplicateFilesList.get(k).getFileHash().equals(duplicateFilesDataObjectList.get(j).getFileHash())) {
                                                HashSet<String> listSet = new HashSet<>();
                                                listSet = onlyDuplicateFilesList.get(k).getFilePath();
                                                Log.d(TAG, "hash mached : ----------------------" + onlyDuplicateFilesList.get(k).getFilePath().size());
                                                listSet.add(duplicateFilesDataObjectList.get(j).getFile().getAbsolutePath());
                                                onlyDuplicateFilesList.get(k).setFilePath(listSet);
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Log.d(TAG, "walk: duplicate file count " + onlyDuplicateFilesList.size());
    }

    /**
     * Registers the activity as click handler for the scan button, the delete text and the four
     * category cards, all dispatched by onClick. Each checkbox listener fires only on a change and
     * overwrites one category flag.
     */
    private void setActionListeners() {
        mButtonScanDuplicate.setOnClickListener(this);
        mTextViewDelete.setOnClickListener(this);

        mCardViewAudiolayout.setOnClickListener(this);
        mCardViewOtherFileslayout.setOnClickListener(this);
        mCardViewPicturelayout.setOnClickListener(this);
        mCardViewVideolayout.setOnClickListener(this);

        mAppCompatCheckBoxPictureScan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d(TAG, "onCheckedChanged: ps");
                mPictureScanCheck = b;
            }
        });
        mAppCompatCheckBoxAudioScan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d(TAG, "onCheckedChanged: as");
                mAudioScanCheck = b;
            }
        });
        mAppCompatCheckBoxVideoScan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d(TAG, "onCheckedChanged: vs");
                mVideoScanCheck = b;
            }
        });

        mAppCompatCheckBoxFullScan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.d(TAG, "onCheckedChanged: fs");
                mFullScanCheck = isChecked;
            }
        });

        // The found-section checkboxes write the same flags as the scan options, so unchecking one
        // removes its category from deletion without rescanning. The other-files box writes
        // mFullScanCheck; each box also sets isDeleteClicked.
        mAppCompatCheckBoxFoundImagesMain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d(TAG, "onCheckedChanged: ps");
                mPictureScanCheck = b;
                isDeleteClicked = true;
            }
        });
        mAppCompatCheckBoxFoundAudioMain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d(TAG, "onCheckedChanged: as");
                mAudioScanCheck = b;
                isDeleteClicked = true;
            }
        });
        mAppCompatCheckBoxFoundVideoMain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d(TAG, "onCheckedChanged: vs");
                mVideoScanCheck = b;
                isDeleteClicked = true;
            }
        });
        mAppCompatCheckBoxFoundOtherMain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isDeleteClicked = true;
                Log.d(TAG, "onCheckedChanged: fs");
                mFullScanCheck = b;
            }
        });


    }


    /**
     * Every item, including the home-as-up arrow, leads to onBackPressed and so to the exit dialog
     * rather than an immediate finish.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Single click handler for the views registered in setActionListeners, told apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_duplicate_files_button_scan_duplicate:

                // A scan needs at least one category flag set. doInBackground still scans all four
                // categories; the flags only decide which result cards are shown afterwards.
                if (mPictureScanCheck || mAudioScanCheck || mVideoScanCheck || mFullScanCheck) {


                    mLinearLayoutDuplicateFilesFInderLayoutMain.setVisibility(View.GONE);
                    mLinearLayoutLottielayout.setVisibility(View.VISIBLE);
                    mAnimationView.setAnimation("scanning_duplicate_files.json");
                    mAnimationView.playAnimation();
                    mAnimationView.loop(true);
                    mAnimationView.setVisibility(View.VISIBLE);


                    // The scan runs in doInBackground so the MediaStore queries, the directory
                    // walk and hashing stay off the main thread while the Lottie animation loops.
                    new AsyncTask<String, String, String>() {

                        @Override
                        protected void onPreExecute() {
                            Log.d(TAG, "onPreExecute: ");
                            // onPreExecute already runs on the main thread, so this runnable runs
                            // at once; it then posts the same visibility and animation setup again
                            // 10 seconds later.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d(TAG, "run: ");
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            mLinearLayoutDuplicateFilesFInderLayoutMain.setVisibility(View.GONE);
                                            mLinearLayoutLottielayout.setVisibility(View.VISIBLE);
                                            mAnimationView.setAnimation("scanning_duplicate_files.json");
                                            mAnimationView.playAnimation();
                                            mAnimationView.loop(true);
                                            mAnimationView.setVisibility(View.VISIBLE);


                                        }
                                    }, 10000);

                                }
                            });

                        }

                        @Override
                        protected String doInBackground(String... params) {
                            Log.d(TAG, "doInBackground: ");
                            // Fills imagePathList, audioList, videosList and otherFIlesList;
                            // onPostExecute relies on all four being non-null.
                            onScanDuplicateButtonClicked();

                            return null;
                        }

                        @Override
                        protected void onProgressUpdate(String... values) {
                            super.onProgressUpdate(values);
                            Log.d(TAG, "onProgressUpdate: " + values);
                        }

                        @Override
                        protected void onPostExecute(String feed) {
                            // Results appear only after a further 10-second delay on the main
                            // looper, so the animation stays up at least that long after the scan
                            // ends.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d(TAG, "run: ");
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            mAnimationView.setVisibility(View.GONE);

                                            // Each RecyclerView gets its own new
                                            // LinearLayoutManager, since a layout manager can be
                                            // attached to only one RecyclerView. The same steps
                                            // repeat for images, audio, video and other files:
                                            // show the not-found text for an empty list, attach a
                                            // parent adapter, and show the card only if its
                                            // category flag is set.
                                            mLayoutManagerParent = new LinearLayoutManager(getApplicationContext());
                                            mLayoutManagerParent.setAutoMeasureEnabled(true);
                                            mParentImageListRecyclerView.setLayoutManager(mLayoutManagerParent);

                                            if (imagePathList.size() < 1) {
                                                mTextViewImagesDuplicateFilesNotFount.setVisibility(View.VISIBLE);
                                            }

                                            mAdapterParentImageList = new ImageListParentAdapter(imagePathList);
                                            mParentImageListRecyclerView.setAdapter(mAdapterParentImageList);

                                            if (mPictureScanCheck) {
                                                mCardViewPicturelayout.setVisibility(View.VISIBLE);
                                            } else {
                                                mCardViewPicturelayout.setVisibility(View.GONE);
                                            }

                                            mLayoutManagerParent = new LinearLayoutManager(getApplicationContext());
                                            mRecyclerViewParentAudioList.setLayoutManager(mLayoutManagerParent);
                                            if (audioList.size() < 1) {
                                                mTextViewAudioDuplicateFilesNotFount.setVisibility(View.VISIBLE);
                                            }
                                            mAdapterParentImageList = new ImageListParentAdapter(audioList);
                                            mRecyclerViewParentAudioList.setAdapter(mAdapterParentImageList);

                                            if (mAudioScanCheck) {
                                                mCardViewAudiolayout.setVisibility(View.VISIBLE);
                                            } else {
                                                mCardViewAudiolayout.setVisibility(View.GONE);
                                            }


                                            mLayoutManagerParent = new LinearLayoutManager(getApplicationContext());
                                            mRecyclerViewParentVideoList.setLayoutManager(mLayoutManagerParent);
                                            if (videosList.size() < 1) {
                                                mTextViewVideosDuplicateFilesNotFount.setVisibility(View.VISIBLE);
                                            }
                                            mAdapterParentImageList = new ImageListParentAdapter(videosList);
                                            mRecyclerViewParentVideoList.setAdapter(mAdapterParentImageList);

                                            if (mVideoScanCheck) {
                                                mCardViewVideolayout.setVisibility(View.VISIBLE);
                                            } else {
                                                mCardViewVideolayout.setVisibility(View.GONE);
                                            }


                                            mLayoutManagerParent = new LinearLayoutManager(getApplicationContext());
                                            mRecyclerViewParentOtherList.setLayoutManager(mLayoutManagerParent);
                                            if (otherFIlesList.size() < 1) {
                                                mTextViewOtherDuplicateFilesNotFount.setVisibility(View.VISIBLE);
                                            }
                                            mAdapterParentImageList = new ImageListParentAdapter(otherFIlesList);
                                            mRecyclerViewParentOtherList.setAdapter(mAdapterParentImageList);

                                            if (mFullScanCheck) {
                                                mCardViewOtherFileslayout.setVisibility(View.VISIBLE);
                                            } else {
                                                mCardViewOtherFileslayout.setVisibility(View.GONE);
                                            }

                                            mLinearLayoutLottielayout.setVisibility(View.GONE);
                                            mLinearLayoutDuplicateFilesFound.setVisibility(View.VISIBLE);



                                            mLinearLayoutLottielayout.setVisibility(View.GONE);
                                            mLinearLayoutDuplicateFilesFound.setVisibility(View.VISIBLE);

                                            // The delete text is hidden only when all four
                                            // categories are empty, whatever the flags.
                                            if (imagePathList.size() == 0 && audioList.size() == 0 && videosList.size() == 0 && otherFIlesList.size() == 0) {
                                                mTextViewDelete.setVisibility(View.GONE);
                                            } else {
                                                mTextViewDelete.setVisibility(View.VISIBLE);

                                            }
                                        }
                                    }, 10000);

                                }
                            });

                        }
                    }.execute();


                } else {
                    CommonMethods.showCustomToast(this, getString(R.string.please_select_atleast_one_catgory), "normal");
                }

                break;
            case R.id.activity_duplicate_files_delete_tvBtn:

                // Deletion is offered when any category both found groups and is still selected;
                // isDuplicateAvailable carries that to showDeleteConfirmationDialog. The single &
                // on booleans evaluates both sides and gives the same result as && here.
                if ((isImagesDuplicate && mPictureScanCheck) || (isVideosDuplicate && mVideoScanCheck) || (isAudiosDuplicate && mAudioScanCheck) || (isOthersDuplicate & mFullScanCheck)) {
                    isDuplicateAvailable = true;

                } else {
                    isDuplicateAvailable = false;
                }

                showDeleteConfirmationDialog(getResources().getString(R.string.delete_file_dialog_title),
                        getResources().getString(R.string.delete_file_dilog_msg_confirm));

                break;
            // Each card click toggles its details layout between GONE and VISIBLE and swaps the
            // arrow icon to match.
            case R.id.audioCardViewDuplicateFilesLayout:
                if (mLinearLayoutAudioDetails.getVisibility() == View.VISIBLE) {
                    mLinearLayoutAudioDetails.setVisibility(View.GONE);
                    mImageViewDownArrowAudioDuplicates.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                } else {
                    mLinearLayoutAudioDetails.setVisibility(View.VISIBLE);
                    mImageViewDownArrowAudioDuplicates.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                }
                break;
            case R.id.otherCardViewDuplicateFilesLayout:
                if (mLinearLayoutOtherDetails.getVisibility() == View.VISIBLE) {
                    mLinearLayoutOtherDetails.setVisibility(View.GONE);
                    mImageViewDownArrowOtherFilesDuplicates.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                } else {
                    mLinearLayoutOtherDetails.setVisibility(View.VISIBLE);
                    mImageViewDownArrowOtherFilesDuplicates.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                }
                break;
            case R.id.pictureCardViewDuplicateFilesLayout:
                if (mLinearLayoutImagesDetails.getVisibility() == View.VISIBLE) {
                    mLinearLayoutImagesDetails.setVisibility(View.GONE);
                    mImageViewDownArrowImageDuplicates.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                } else {
                    mImageViewDownArrowImageDuplicates.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                    mLinearLayoutImagesDetails.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.videoCardViewDuplicateFilesLayout:
                if (mLinearLayoutVideoDetails.getVisibility() == View.VISIBLE) {
                    mLinearLayoutVideoDetails.setVisibility(View.GONE);
                    mImageViewDownArrowVideoDuplicates.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                } else {
                    mLinearLayoutVideoDetails.setVisibility(View.VISIBLE);
                    mImageViewDownArrowVideoDuplicates.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                }
                break;

        }
    }

    private void showProgress(String title) {
        final SweetAlertDialog successDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        pDialog.setTitleText(title);
        pDialog.setCancelable(false);

        successDialog.setTitleText(getString(R.string.deleted));
        successDialog.setConfirmText(getString(R.string.ok));
        successDialog.setContentText(getString(R.string.duplicate_files_successfully_deleted));


        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.are_you_sure))
                .setContentText(getString(R.string.wont_be_able_torecover_these_files))
                .setConfirmText(getString(R.string.yes) + ", " + getString(R.string.delete))

                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        sDialog.dismissWithAnimation();
                        pDialog.show();
                        new Handler().postDelayed(new Runnable() {

                            public void run() {
                                pDialog.dismiss();
                                deleteDuplicateFilesNow();
                                successDialog.show();
                            }
                        }, 1000);
                    }
                });
        sweetAlertDialog.show();
    }

    /**
     * Returns true when at least one category flag is set, so showDeleteConfirmationDialog
     * proceeds if any category remains selected.
     */
    public boolean isAllCheckboxesChecked() {
        return mPictureScanCheck || mAudioScanCheck || mVideoScanCheck || mFullScanCheck;
    }

    /**
     * Runs on the scan task's background thread, and the order matters. Image, audio and video
     * groups are stored in their category fields before getOtherFIles runs, because the walk skips
     * paths that checkIfFileAlreadyExist finds in those groups.
     */
    private void onScanDuplicateButtonClicked() {

        imagePathList = findDuplicateNow(getImagePath());
        audioList = findDuplicateNow(getAudioPath());
        videosList = findDuplicateNow(getVideoPath());
        // The walk starts at the root of shared external storage and descends into every
        // subdirectory it can list.
        otherFIlesList = findDuplicateNow(getOtherFIles(Environment.getExternalStorageDirectory()));
    }

    private void setUIAfterScan() {
        mLayoutManagerParent = new LinearLayoutManager(this);
        mLayoutManagerParent.setAutoMeasureEnabled(true);
        mParentImageListRecyclerView.setLayoutManager(mLayoutManagerParent);

        if (imagePathList.size() < 1) {
            mTextViewImagesDuplicateFilesNotFount.setVisibility(View.VISIBLE);
        }

        mAdapterParentImageList = new ImageListParentAdapter(imagePathList);
        mParentImageListRecyclerView.setAdapter(mAdapterParentImageList);

        if (mPictureScanCheck) {
            mCardViewPicturelayout.setVisibility(View.VISIBLE);
        } else {
            mCardViewPicturelayout.setVisibility(View.GONE);
        }

        mLayoutManagerParent = new LinearLayoutManager(this);
        mRecyclerViewParentAudioList.setLayoutManager(mLayoutManagerParent);
        if (audioList.size() < 1) {
            mTextViewAudioDuplicateFilesNotFount.setVisibility(View.VISIBLE);
        }
        mAdapterParentImageList = new ImageListParentAdapter(audioList);
        mRecyclerViewParentAudioList.setAdapter(mAdapterParentImageList);

        if (mAudioScanCheck) {
            mCardViewAudiolayout.setVisibility(View.VISIBLE);
        } else {
            mCardViewAudiolayout.setVisibility(View.GONE);
        }

        mLayoutManagerParent = new LinearLayoutManager(this);
        mRecyclerViewParentVideoList.setLayoutManager(mLayoutManagerParent);
        if (videosList.size() < 1) {
            mTextViewVideosDuplicateFilesNotFount.setVisibility(View.VISIBLE);
        }
        mAdapterParentImageList = new ImageListParentAdapter(videosList);
        mRecyclerViewParentVideoList.setAdapter(mAdapterParentImageList);

        if (mVideoScanCheck) {
            mCardViewVideolayout.setVisibility(View.VISIBLE);
        } else {
            mCardViewVideolayout.setVisibility(View.GONE);
        }

        mLayoutManagerParent = new LinearLayoutManager(this);
        mRecyclerViewParentOtherList.setLayoutManager(mLayoutManagerParent);
        if (otherFIlesList.size() < 1) {
            mTextViewOtherDuplicateFilesNotFount.setVisibility(View.VISIBLE);
        }
        mAdapterParentImageList = new ImageListParentAdapter(otherFIlesList);
        mRecyclerViewParentOtherList.setAdapter(mAdapterParentImageList);

        if (mFullScanCheck) {
            mCardViewOtherFileslayout.setVisibility(View.VISIBLE);
        } else {
            mCardViewOtherFileslayout.setVisibility(View.GONE);
        }

    }

    //File list
    private ArrayList<File> getOtherFIlesList(File folder) {
        // Recursively appends every regular file below folder to mAllFilesList and returns that
        // same list. The recursive call's return value is not needed, because the call appends to
        // the shared list. listFiles returns null for an unreadable or non-directory path, which
        // ends that branch with the list unchanged.
        File[] files = folder.listFiles();
        if (files == null) {
            return mAllFilesList;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                getOtherFIlesList(file);
            } else {
                mAllFilesList.add(file);
            }
        }
        Log.d(TAG, "getOtherFIlesList: " + mAllFilesList.size());
        return mAllFilesList;
    }

    //all other files collector
    public List<DuplicateFilesCollector> getOtherFIles(File folder) {
        // Resets the accumulator first, since getOtherFIlesList only appends. Every file not
        // already in a media duplicate group becomes a record typed "other" with hash, size, a
        // one-path set and the delete flag, and is hashed in full.
        mAllFilesList = new ArrayList<>();
        mOtherFilesPathList = new ArrayList<>();
        for (File file : getOtherFIlesList(folder)) {

            DuplicateFilesCollector duplicateFilesCollector = new DuplicateFilesCollector();
            if (checkIfFileAlreadyExist(file)) {
                Log.d(TAG, "getOtherFIles::::: " + file.getAbsolutePath());
                duplicateFilesCollector.setFile(file);
                duplicateFilesCollector.setFileType("other");
                duplicateFilesCollector.setFileHash(getFIleHashValue(file));
                duplicateFilesCollector.setFileSize(file.length());
                duplicateFilesCollector.setDelete(true);
                HashSet<String> paths = new HashSet<>();
                paths.add(file.getAbsolutePath());
                duplicateFilesCollector.setFilePath(paths);
                mOtherFilesPathList.add(duplicateFilesCollector);
            }

        }
        Log.d(TAG, "getOtherFIles:.. " + mOtherFilesPathList.size());
        return mOtherFilesPathList;
    }

    private void deleteDuplicateFilesNow() {
        // Collects the paths to delete from all four categories into one set, then deletes them in
        // a final pass. A category counts only if a scan set its field and its flag is still true;
        // within it, only groups whose delete flag is set contribute.
        HashSet<String> pathList = new HashSet<>();
        if (onlyDuplicateFilesListImages != null && mPictureScanCheck) {
            for (DuplicateFilesCollector duplicateFilesCollector : onlyDuplicateFilesListImages) {
                Log.d(TAG, "deleteDuplicateFilesNow: " + duplicateFilesCollector.getFile().getName());
                if (duplicateFilesCollector.isDelete()) {
                    // toArray fills this array when it is at least as long as the group, so if
                    // pathList already holds more paths than the group, the tail stays null.
                    // Example: pathList has 5 paths and the group {p, q} gives [p, q, null, null,
                    // null]; indices 1 to 4 add q and null. Index 0 is the first path in the set's
                    // iteration order.
                    String _path[] = new String[pathList.size()];
                    _path = duplicateFilesCollector.getFilePath().toArray(_path);

                    // Keep the first path of each group, collect the rest for deletion
                    for (int k = 1; k < _path.length; k++) {
                        pathList.add(_path[k]);
                    }
                }
            }
        }
        if (onlyDuplicateFilesListAudio != null && mAudioScanCheck) {
            for (DuplicateFilesCollector duplicateFilesCollector : onlyDuplicateFilesListAudio) {
                Log.d(TAG, "deleteDuplicateFilesNow: " + duplicateFilesCollector.getFile().getName());
                if (duplicateFilesCollector.isDelete()) {
                    String _path[] = new String[pathList.size()];
                    _path = duplicateFilesCollector.getFilePath().toArray(_path);

                    for (int k = 1; k < _path.length; k++) {
                        pathList.add(_path[k]);
                    }
                }
            }
        }
        if (onlyDuplicateFilesListVideo != null && mVideoScanCheck) {
            for (DuplicateFilesCollector duplicateFilesCollector : onlyDuplicateFilesListVideo) {
                Log.d(TAG, "deleteDuplicateFilesNow: " + duplicateFilesCollector.getFile().getName());
                if (duplicateFilesCollector.isDelete()) {
                    String _path[] = new String[pathList.size()];
                    _path = duplicateFilesCollector.getFilePath().toArray(_path);

                    for (int k = 1; k < _path.length; k++) {
                        pathList.add(_path[k]);
                    }
                }
            }
        }
        if (onlyDuplicateFilesListOther != null && mFullScanCheck) {
            for (DuplicateFilesCollector duplicateFilesCollector : onlyDuplicateFilesListOther) {
                Log.d(TAG, "deleteDuplicateFilesNow: " + duplicateFilesCollector.getFile().getName());
                if (duplicateFilesCollector.isDelete()) {
                    String _path[] = new String[pathList.size()];
                    _path = duplicateFilesCollector.getFilePath().toArray(_path);

                    for (int k = 1; k < _path.length; k++) {
                        pathList.add(_path[k]);
                    }
                }
            }
        }

        // Deletes each collected path whose file still exists. The set drops paths collected
        // twice, and the null check skips the padding entries added from oversized arrays.
        for (String path : pathList) {
            Log.d(TAG, "deleteDuplicateFilesNow:**" + path);
            if (path != null) {
                // isFileDeleted is set for every non-null collected path, before the existence
                // check; DeleteAsyncTask reads it to choose its toast and then clears it.
                isFileDeleted = true;
                File f = new File(path);
                if (f.exists()) {
                    f.delete();

                }
            }
        }
    }

    private void handleCheckBoxFUllScan() {
        Log.d(TAG, "handleCheckBoxFUllScan: ");
        if (mPictureScanCheck) {
            if (mAudioScanCheck) {
                if (mVideoScanCheck) {
                    mFullScanCheck = true;
                    mAppCompatCheckBoxFullScan.setChecked(true);
                } else {
                    mFullScanCheck = false;
                    mAppCompatCheckBoxFullScan.setChecked(false);
                }
            } else {
                mFullScanCheck = false;
                mAppCompatCheckBoxFullScan.setChecked(false);
            }
        } else {
            mFullScanCheck = false;
            mAppCompatCheckBoxFullScan.setChecked(false);
        }
    }

    /**
     * Inflates the duplicate-files context menu only for the inner rows' path text views; any
     * other view gets only what super adds.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        int viewId = v.getId();

        if (viewId == R.id.inner_files_tv_row) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.context_ment_long_press_duplicate_files, menu);
        }

    }

    /**
     * Each of the three menu actions is logged and reported as handled by returning true; any
     * other item falls through to super.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId()) {
            case R.id.delete_action_duplicate_files:
                Log.d(TAG, "onContextItemSelected: delete");
                return true;
            case R.id.open_folder_action_duplicate_files:
                Log.d(TAG, "onContextItemSelected: open");
                return true;
            case R.id.properties_duplicate_files_context_menu:
                Log.d(TAG, "onContextItemSelected: properties");
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Builds a VIEW intent with MIME type "resource/folder" for the file's parent directory,
     * parsed from the plain path, and starts it only if some installed activity resolves it;
     * otherwise a toast reports failure. Because it starts for a result with ACTIVITY_RESULT_CODE,
     * onActivityResult sets PASSWORD_ENTERED, and returning skips the lock prompt once.
     */
    private void openContainingFolder(String selectedFolderPath) {

        File selectedFile = new File(selectedFolderPath);
        String path = selectedFile.getParent();
        Uri filePath = Uri.parse(path);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(filePath, "resource/folder");


        if (intent.resolveActivityInfo(getPackageManager(), 0) != null) {
            startActivityForResult(intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes"), ACTIVITY_RESULT_CODE);
        } else {
            CommonMethods.showCustomToast(this, getString(R.string.failed_to_open_file_path), "normal");
        }


    }

    /**
     * Back does not finish directly; only the exit dialog's OK button does.
     */
    @Override
    public void onBackPressed() {
        showDuplicateFinderExitDialog();
    }

    /**
     * Runs before onResume on the way back, so the flag it sets is consumed by checkForAppPassword
     * in that same resume. A confirmed credential sets it. A cancelled credential screen moves the
     * whole task to the background and also sets it, so the next resume does not prompt again at
     * once. Any other result clears it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (LOCK_REQUEST_CODE == requestCode) {

            if (resultCode == RESULT_OK) {
                Log.d(TAG, "onActivityResult: OK");
                PASSWORD_ENTERED = true;
            } else if (resultCode == RESULT_CANCELED) {

                moveTaskToBack(true);
                PASSWORD_ENTERED = true;
            } else
                PASSWORD_ENTERED = false;

        }
        if (ACTIVITY_RESULT_CODE == requestCode) {
            PASSWORD_ENTERED = true;
        }
    }

    /**
     * Shows the custom exit dialog on a transparent window, so the layout's own background gives
     * its shape. The OK button (custom_dialog_btn_2) dismisses, returns RESULT_OK with an empty
     * "MyData" extra and finishes; the cancel button (custom_dialog_btn_1) only dismisses.
     */
    public void showDuplicateFinderExitDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.dialog_exit_duplicate_finder, null);

        final AlertDialog customDialogue = new AlertDialog.Builder(this).create();
        customDialogue.setView(view);
        customDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        Button button1 = view.findViewById(R.id.custom_dialog_btn_2);
        button1.setText(getString(R.string.ok));

        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (customDialogue != null && customDialogue.isShowing())
                    customDialogue.dismiss();

                Intent intent = new Intent();
                intent.putExtra("MyData", "");
                setResult(RESULT_OK, intent);
                finish();

            }
        });

        Button button2 = view.findViewById(R.id.custom_dialog_btn_1);
        button2.setText(getString(R.string.cancel));
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                customDialogue.dismiss();
            }
        });

        customDialogue.show();

    }

    @Override
    protected void onPause() {
        super.onPause();

        CommonMethods.onPauseDeviceLock(this);

    }

    /**
     * Without both storage permissions, the permission fragment is added instead of running the
     * lock check; with them, checkForAppPassword decides whether to prompt. Nested scrolling is
     * disabled while the permission fragment is flagged and re-enabled once both permissions are
     * granted. The toolbar is made visible on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (checkPermission()) {
            checkForAppPassword();
        } else {
            checkExternalStoragePermission();
        }


        NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollDuplicateFinder);

        if (DUPLICATE_FILE_FINDER_STORAGE_PERM_FRAGMENT) {
            nestedScrollView.setNestedScrollingEnabled(false);
        } else {
            DUPLICATE_FILE_FINDER_STORAGE_PERM_FRAGMENT = false;
            nestedScrollView.setNestedScrollingEnabled(true);
        }

        if ((ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            DUPLICATE_FILE_FINDER_STORAGE_PERM_FRAGMENT = false;
            nestedScrollView.setNestedScrollingEnabled(true);
        }

        toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Prompts only when PASSWORD_ENTERED is false, the intent has no FROM_PREVIOUS_ACTIVITY extra
     * and no password dialog is open. When the extra skips a prompt it is removed, and the flag is
     * reset to false at the end, so each skip lasts one resume. Example: the relaunch after
     * deletion carries the extra and skips the prompt on its first resume; a later resume, with
     * the extra gone and the flag false, prompts again.
     */
    private void checkForAppPassword() {
        Intent intent = getIntent();
        String receiveData = intent.getStringExtra(FROM_PREVIOUS_ACTIVITY);
        Log.d(TAG, "checkForAppPassword: " + receiveData + " " + PASSWORD_ENTERED);

        if (!(PASSWORD_ENTERED)) {
            if (receiveData == null && !isDialogBoxVisible) {
                showPasswordPromt();
            } else
                getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
        }
        PASSWORD_ENTERED = false;

    }

    /**
     * The "keyguard_security" preference chooses the device lock screen over the app's own
     * password dialog. createConfirmDeviceCredentialIntent returns null when the device has no
     * secure lock, and lockIntent also stays null below Lollipop. In either case starting it
     * throws, and the catch falls back to the app password dialog plus a toast.
     */
    private void showPasswordPromt() {
        boolean passBoolean = SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false);
        if (passBoolean) {
            try {
                KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                Intent lockIntent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    lockIntent = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }
                startActivityForResult(lockIntent, LOCK_REQUEST_CODE);


            } catch (Exception e) {
                if (enterPasswordPrompt(this, this)) {
                    PASSWORD_ENTERED = true;
                }


                CommonMethods.showCustomToast(this, getString(R.string.pin_password_pattern_set_in_your_phones_setting), "normal");

            }
        } else {
            if (enterPasswordPrompt(this, this)) {
                PASSWORD_ENTERED = true;
            }

        }
    }

    /**
     * Shows a non-cancelable password dialog whose buttons decide the outcome: a match sets
     * mPasswordVerified and dismisses it, and cancel finishes the activity. Autofill is excluded
     * for the whole view tree on API 26 and above, so the password field is neither filled nor
     * saved.
     */
    public boolean enterPasswordPrompt(final Context context, final AppCompatActivity activity) {
        isDialogBoxVisible = true;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();

        if (Build.VERSION.SDK_INT >= 26) {
            view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        alertBuilder.setView(view);
        alertBuilder.setCancelable(false);
        mPasswordVerified = false;

        final EditText mPasswordInputText = view.findViewById(R.id.edit_password);
        Button mPasswordSubmitButton = view.findViewById(R.id.password_dialog_submit_btn);
        Button mPasswordCancelButton = view.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout textInputLayout = view.findViewById(R.id.password_layout);
        textInputLayout.setErrorEnabled(true);

        view.findViewById(R.id.window_password_note_text);
        mPasswordSubmitButton.setText(context.getString(R.string.continue_));
        textInputLayout.setErrorEnabled(true);

        alertBuilder.setCancelable(false);


        mPasswordSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    String storedUserPassword = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);
                    String enteredPassword = mPasswordInputText.getText().toString();
                    // The typed text is compared with the password stored under
                    // SharedPrefsUtils.USER_PASSWORD. A NullPointerException during the check is
                    // logged by the catch below, and the dialog stays open.
                    if (storedUserPassword.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;

                        alertBuilder.dismiss();
                    } else {
                        // An empty entry shows the please-enter error; a wrong non-empty entry
                        // clears the field and shows the incorrect-password error.
                        if (enteredPassword.isEmpty() || enteredPassword.equals("") || enteredPassword.equals(null)) {
                            textInputLayout.setError(getString(R.string.please_enter_password));
                        } else {
                            mPasswordInputText.setText("");
                            textInputLayout.setError(context.getString(R.string.incorrect_password_error));

                        }
                    }
                } catch (NullPointerException npe) {
                    Log.e("enter password prompt", "onClick: ", npe);
                }


            }
        });

        mPasswordCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling finishes the activity, so the duplicate finder cannot be used without
                // passing this dialog.
                isDialogBoxVisible = false;
                finish();
                alertBuilder.dismiss();
            }
        });
        alertBuilder.show();
        return mPasswordVerified;
    }

    /**
     * Has three outcomes. No category selected shows a toast. No selected category with groups
     * shows another toast and clears both flags. Otherwise the custom confirmation dialog opens,
     * where custom_dialog_btn_1 dismisses and starts DeleteAsyncTask and custom_dialog_btn_2 only
     * dismisses. The roles are the reverse of those buttons' roles in the exit dialog.
     */
    public void showDeleteConfirmationDialog(String title, String message) {
        if (!(isAllCheckboxesChecked())) {
            CommonMethods.showCustomToast(this, getString(R.string.no_checkboxes_checked), "normal");
        } else if (!isDuplicateAvailable) {
            CommonMethods.showCustomToast(this, getString(R.string.no_duplicate_files_found), "normal");
            isDeleteClicked = false;
            isDuplicateAvailable = false;
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View view = layoutInflater.inflate(R.layout.dialog_exit_duplicate_finder, null);
            final AlertDialog customDialogue = new AlertDialog.Builder(this).create();
            customDialogue.setView(view);
            customDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            TextView titleTv = view.findViewById(R.id.custom_dialogue_title);
            titleTv.setText(title);

            TextView descriptionTv = view.findViewById(R.id.custom_dialog_description);
            descriptionTv.setText(message);

            Button dialogEnableButton = view.findViewById(R.id.custom_dialog_btn_2);
            dialogEnableButton = view.findViewById(R.id.custom_dialog_btn_2);
            dialogEnableButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    customDialogue.dismiss();
                }
            });

            Button dialogRejectButton = view.findViewById(R.id.custom_dialog_btn_1);
            dialogRejectButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    customDialogue.dismiss();
                    new DeleteAsyncTask().execute(null, null, null);

                }
            });

            customDialogue.show();
        }
    }

    /**
     * Flags the permission fragment as shown, which makes onResume disable nested scrolling, and
     * adds a new ExternalStoragePermissionFragment into the framelayout_external_staorage_perm
     * container.
     */
    public void checkExternalStoragePermission() {
        DUPLICATE_FILE_FINDER_STORAGE_PERM_FRAGMENT = true;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        ExternalStoragePermissionFragment externalStoragePermissionFragment = new ExternalStoragePermissionFragment();

        fragmentTransaction.add(R.id.framelayout_external_staorage_perm, externalStoragePermissionFragment);

        fragmentTransaction.commit();
    }

    /**
     * Both read and write external storage permissions are required: the scan reads every file and
     * deletion removes files.
     */
    private boolean checkPermission() {
        int readPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Required by the fragment's listener interface; this activity takes no action on it.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Runs deleteDuplicateFilesNow off the main thread between showing and hiding the custom
     * progress bar, then reports the outcome and restarts the activity.
     */
    public class DeleteAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "onPreExecute: ");
            // CommonMethods.showMyCustomProgressBar is called with 1 here and with 0 in
            // onPostExecute, bracketing the deletion.
            CommonMethods.showMyCustomProgressBar(DuplicateFilesFinderActivity.this, getString(R.string.deleting_duplicate_files), 1);

        }

        @Override
        protected String doInBackground(String... params) {
            deleteDuplicateFilesNow();
            return null;
        }

        @Override
        protected void onPostExecute(String feed) {
            // isFileDeleted picks the success or warning toast and is cleared, so a later run
            // starts from false.
            if (isFileDeleted) {
                CommonMethods.showCustomToast(DuplicateFilesFinderActivity.this, getString(R.string.File_deleted_Successfully), "normal");
                isFileDeleted = false;
            } else {
                CommonMethods.showCustomToast(DuplicateFilesFinderActivity.this, getString(R.string.duplicate_no_delete_msg), "warning");
            }
            CommonMethods.showMyCustomProgressBar(DuplicateFilesFinderActivity.this, getString(R.string.deleting_duplicate_files), 0);
            // After reporting, this instance finishes with RESULT_OK and a fresh one starts
            // carrying FROM_PREVIOUS_ACTIVITY, so it opens without a lock prompt. The old results,
            // built from files that may now be deleted, are discarded with this instance.
            Intent intent = new Intent();
            intent.putExtra("MyData", "");
            setResult(RESULT_OK, intent);
            finish();
            Intent intents = new Intent(getApplicationContext(), DuplicateFilesFinderActivity.class);
            intents.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
            startActivityForResult(intents, ACTIVITY_RESULT_CODE);
        }

    }


    //Parent Adapters
    private class ImageListParentAdapter extends RecyclerView.Adapter<ImageListParentAdapter.ImageParentViewHolder> {
        /**
         * Parent adapter used for all four categories. Each row is one duplicate group, showing
         * the representative's file name, the number of paths, a collapsible inner list of those
         * paths and a checkbox bound to the group's delete flag. The list is the one
         * findDuplicateNow returned, which is also the matching category field, so flag changes
         * reach deleteDuplicateFilesNow.
         */
        private List<DuplicateFilesCollector> duplicateImagesParentList;
        /**
         * Overwritten on every bind; each row keeps its own inner adapter and layout manager
         * through its inner RecyclerView, not through these fields.
         */
        RecyclerView.Adapter innerAdapterImage;
        RecyclerView.LayoutManager innerLayoutManagerImage;

        public ImageListParentAdapter(List<DuplicateFilesCollector> duplicateImagesParentList) {
            this.duplicateImagesParentList = duplicateImagesParentList;
            Log.d(TAG, "ImageListParentAdapter: " + duplicateImagesParentList.size());
        }

        @Override
        public ImageParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row layout's root must be a LinearLayout or this cast throws; attachToRoot is
            // false because RecyclerView adds the view itself.
            LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image_list_parent_adapter, parent, false);
            return new ImageParentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ImageParentViewHolder holder, final int position) {
            Log.d(TAG, "onBindViewHolder: " + position);
            // getAdapterPosition is read instead of the position parameter, here and in the
            // listeners, so each callback acts on the holder's current row.
            holder.parentFileNameTv.setText(duplicateImagesParentList.get(holder.getAdapterPosition()).getFile().getName());
            holder.parentDupliFIleCountTv.setText("" + duplicateImagesParentList.get(holder.getAdapterPosition()).getFilePath().size());


            //To check if child items are visible or not
            holder.parentFileNameTv.setOnClickListener(new View.OnClickListener() {
                // Tapping the file name toggles the inner path list and flips the arrow icon;
                // tapping the arrow forwards to this same handler through callOnClick.
                @Override
                public void onClick(View view) {
                    if (holder.innerRecyclerViewImage.getVisibility() == View.VISIBLE) {
                        holder.imageViewArrow.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                        holder.innerRecyclerViewImage.setVisibility(View.GONE);
                    } else {
                        holder.imageViewArrow.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                        holder.innerRecyclerViewImage.setVisibility(View.VISIBLE);
                    }
                }
            });
            holder.imageViewArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.parentFileNameTv.callOnClick();
                }
            });

            //Child Recycler View
            //To set LayoutManager for Inner Recycler Adapter
            innerLayoutManagerImage = new CustomLinearLayoutManager(DuplicateFilesFinderActivity.this);
            // A new layout manager and inner adapter are made on every bind, because a recycled
            // holder may have shown another group and a layout manager can belong to only one
            // RecyclerView.
            innerLayoutManagerImage.setAutoMeasureEnabled(true);
            holder.innerRecyclerViewImage.setLayoutManager(innerLayoutManagerImage);

            //To set Adapter for Inner Recycler Adapter
            innerAdapterImage = new ImageListInnerAdapter(duplicateImagesParentList.get(holder.getAdapterPosition()).getFilePath(), duplicateImagesParentList.get(holder.getAdapterPosition()).getFileType());
            holder.innerRecyclerViewImage.setAdapter(innerAdapterImage);

            // Setting the listener on each bind replaces the one left from the holder's previous
            // row. A change sets or clears the group's delete flag, then points the category field
            // named by the record's type at this adapter's list, so deleteDuplicateFilesNow sees
            // the new flags.
            holder.parentAppCompatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        duplicateImagesParentList.get(holder.getAdapterPosition()).setDelete(true);
                    } else {
                        duplicateImagesParentList.get(holder.getAdapterPosition()).setDelete(false);
                    }

                    if (duplicateImagesParentList.get(holder.getAdapterPosition()).getFileType().equals("image")) {
                        onlyDuplicateFilesListImages = duplicateImagesParentList;
                    } else if (duplicateImagesParentList.get(holder.getAdapterPosition()).getFileType().equals("audio")) {
                        onlyDuplicateFilesListAudio = duplicateImagesParentList;
                    } else if (duplicateImagesParentList.get(holder.getAdapterPosition()).getFileType().equals("video")) {
                        onlyDuplicateFilesListVideo = duplicateImagesParentList;
                    } else if (duplicateImagesParentList.get(holder.getAdapterPosition()).getFileType().equals("other")) {
                        onlyDuplicateFilesListOther = duplicateImagesParentList;
                    }

                }
            });


        }

        @Override
        public int getItemCount() {
            return duplicateImagesParentList.size();
        }

        //Parent View Holder (For Images)
        public class ImageParentViewHolder extends RecyclerView.ViewHolder{
            /**
             * Views of one parent row: the inner path list, the representative's name, the path
             * count, the delete checkbox and the expand arrow.
             */
            RecyclerView innerRecyclerViewImage;
            TextView parentFileNameTv;
            TextView parentDupliFIleCountTv;
            AppCompatCheckBox parentAppCompatCheckBox;
            ImageView imageViewArrow;

            public ImageParentViewHolder(View itemView) {
                super(itemView);
                innerRecyclerViewImage = itemView.findViewById(R.id.innerRecyclerImageAdapter);
                parentDupliFIleCountTv = itemView.findViewById(R.id.tvParentDUplicateImageCountRow);
                parentFileNameTv = itemView.findViewById(R.id.tvParentDUplicateImageNameRow);
                parentAppCompatCheckBox = itemView.findViewById(R.id.cbParentDUplicateImageCountRow);
                imageViewArrow = itemView.findViewById(R.id.arrow_down_file_name_duplicate_files_row);
            }
        }
    }

    //image List INner adapter
    private class ImageListInnerAdapter extends RecyclerView.Adapter<ImageListInnerAdapter.ViewHolderInnerImageList> {
        /**
         * Paths copied out of the group's set into a list so rows can be addressed by index; their
         * order is the set's iteration order.
         */
        private ArrayList<String> innerImageList = new ArrayList<>();
        private boolean longTouched;
        /**
         * Type string of the group, passed to the details dialog to choose its image, audio or
         * video preview.
         */
        private final String fType;

        //Adapter Class Constructer
        public ImageListInnerAdapter(HashSet<String> matchedItems, String fileType) {
            for (String item : matchedItems) {
                innerImageList.add(item);
            }
            this.fType = fileType;
            Log.d(TAG, "ImageListInnerAdapter: " + matchedItems.size());
            Log.d(TAG, "ImageListInnerAdapter: " + innerImageList.size());
        }

        //Return view of inner recycler view
        @Override
        public ViewHolderInnerImageList onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inner row layout's root must also be a LinearLayout for this cast to succeed.
            LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_inner_image_list_duplicate_files, parent, false);
            return new ViewHolderInnerImageList(view);
        }

        //Set Values to inner view of recycler view
        @Override
        public void onBindViewHolder(final ViewHolderInnerImageList holder, int position) {
            // The open button shows the containing folder through openContainingFolder, and a long
            // press on the path opens the details dialog. The long-click handler returns false, so
            // the event is not consumed and other long-press handling on the view, such as a
            // registered context menu, still runs.
            Log.d(TAG, "onBindViewHolder: position " + position);
            holder.tvInnerFilesPath.setText(innerImageList.get(holder.getAdapterPosition()));
            holder.ibOpenSelectedFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick: " + innerImageList.get(holder.getAdapterPosition()));
                    openContainingFolder(innerImageList.get(holder.getAdapterPosition()));
                }
            });

            holder.tvInnerFilesPath.setOnLongClickListener(new View.OnLongClickListener(){

                @Override
                public boolean onLongClick(View v) {
                    Log.d(TAG, "onClick: " + innerImageList.get(holder.getAdapterPosition()));
                    showFileDetailsOfRecyclerView(innerImageList.get(holder.getAdapterPosition()), fType);
                    return false;
                }
            });
        }

        /**
         * Shows a dialog with the file's name, path, formatted size, modification time and read,
         * write and hidden flags, then a preview chosen by type. Images are decoded, audio and
         * video get playing panels, and other files get none. The type is compared with ==, which
         * matches because fType holds one of the string literals set in the getters, and Java
         * interns equal literals. A type string built at runtime would match no branch.
         */
        private void showFileDetailsOfRecyclerView(String currentFilePath, String fileType) {
            File file = new File(currentFilePath);
            String name = file.getName();

            final Dialog dialog = new Dialog(DuplicateFilesFinderActivity.this);
            dialog.setContentView(R.layout.custom_layout_selected_file_properties);
            dialog.setTitle("Custom Dialog");
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView tvFileName = dialog.findViewById(R.id.fileName_dialoge_TextView_duplicate_files);
            TextView tvFileSize = dialog.findViewById(R.id.file_size_dialoge_TextView_duplicate_files);
            TextView tvLastAccessed = dialog.findViewById(R.id.last_modified_date_dialoge_TextView_duplicate_files);
            TextView tvCurrentPath = dialog.findViewById(R.id.file_path_dialoge_TextView_duplicate_files);
            TextView tvReadable = dialog.findViewById(R.id.readable_dialoge_TextView_duplicate_files);
            TextView tvWritable = dialog.findViewById(R.id.writable_dialoge_TextView_duplicate_files);
            TextView tvIsHidden = dialog.findViewById(R.id.is_hidden_dialoge_TextView_duplicate_files);

            tvFileName.setText(getString(R.string.name) + ": " + name);
            tvCurrentPath.setText(getString(R.string.file_path) + " " + currentFilePath);
            tvFileSize.setText(getString(R.string.file_size) + " " + calculateSize(file.length()));
            // lastModified gives milliseconds since the epoch, turned into a decimal string that
            // convertDate parses back.
            tvLastAccessed.setText(getString(R.string.last_accessed_date) + " " + convertDate(String.valueOf(file.lastModified())));

            if (file.canRead()) {
                tvReadable.setText(getString(R.string.readable) + " " + getString(R.string.yes));
            } else {
                tvReadable.setText(getString(R.string.readable) + " " + getString(R.string.no));
            }
            if (file.canWrite()) {
                tvWritable.setText(getString(R.string.writable) + " " + getString(R.string.yes));
            } else {
                tvWritable.setText(getString(R.string.writable) + " " + getString(R.string.no));
            }
            if (file.isHidden()) {
                tvIsHidden.setText(getString(R.string.hidden) + " " + getString(R.string.yes));
            } else {
                tvIsHidden.setText(getString(R.string.hidden) + " " + getString(R.string.no));
            }


            ImageView imageView = dialog.findViewById(R.id.dialoge_imageView_duplicate_files);
            LinearLayout audioLinearLayout = dialog.findViewById(R.id.layout_audio_file_details_duplicate_file_activity);
            LinearLayout videoLinearLayout = dialog.findViewById(R.id.layout_video_file_details_duplicate_file_activity);

            if (fileType == "image") {
                imageView.setVisibility(View.VISIBLE);
                audioLinearLayout.setVisibility(View.GONE);
                videoLinearLayout.setVisibility(View.GONE);
                if (file.exists()) {
                    // decodeFile loads the image at full resolution straight into the dialog's
                    // ImageView.
                    Bitmap mBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    imageView.setImageBitmap(mBitmap);
                }
            } else if (fileType == "audio") {
                imageView.setVisibility(View.GONE);
                audioLinearLayout.setVisibility(View.VISIBLE);
                videoLinearLayout.setVisibility(View.GONE);
                showAudioFileDetails(currentFilePath, dialog);
            } else if (fileType == "video") {
                audioLinearLayout.setVisibility(View.GONE);
                videoLinearLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                showVideoFileDetails(currentFilePath, dialog);
            } else if (fileType == "other") {
                imageView.setVisibility(View.GONE);
                audioLinearLayout.setVisibility(View.GONE);
                videoLinearLayout.setVisibility(View.GONE);
            }


            dialog.show();

        }

        /**
         * Plays the video in the dialog's VideoView as soon as the dialog opens. The play/pause
         * button flips playVideo: pausing saves the position, and resuming seeks back to it before
         * starting. The one-element arrays let the anonymous listener change state captured from
         * this method.
         */
        private void showVideoFileDetails(String currentFilePath, Dialog dialog) {

            final boolean[] playVideo = {true};
            final double[] timeWhenStopped = {0};
            final VideoView videoView = dialog.findViewById(R.id.video_file_video_view_duplicate_file_finder_activity);
            final ImageButton playPauseImageButton = dialog.findViewById(R.id.video_file_pausePlayIB_duplicate_file_finder_activity);

            videoView.setVideoURI(Uri.parse(currentFilePath));
            videoView.start();

            playPauseImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (playVideo[0]) {
                        playVideo[0] = false;
                        videoView.pause();
                        timeWhenStopped[0] = videoView.getCurrentPosition();
                        playPauseImageButton.setImageResource(R.drawable.ic_play_circle_outline_white_24dp);
                    } else {
                        playVideo[0] = true;
                        videoView.seekTo((int) timeWhenStopped[0]);
                        videoView.start();
                        playPauseImageButton.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
                    }
                }
            });
        }

        /**
         * Creates a looping MediaPlayer for the file, shows embedded cover art when present,
         * starts playback and drives a SeekBar from the player's position; dismissing the dialog
         * stops the player.
         */
        private void showAudioFileDetails(String currentFilePath, Dialog dialog) {
            final boolean[] playAudio = {true};
            final double[] timeWhenStopped = {0};
            final ImageButton playPauseImageButton = dialog.findViewById(R.id.audio_file_pausePlayIB_duplicate_file_finder_activity);
            final SeekBar seekBar = dialog.findViewById(R.id.audio_file_seekbar_duplicate_file_finder_activity);
            ImageView audioFileImage = dialog.findViewById(R.id.audio_file_image_view_duplicate_file_finder_activity);

            final MediaPlayer mpintro = MediaPlayer.create(DuplicateFilesFinderActivity.this, Uri.parse(currentFilePath));
            mpintro.setLooping(true);

            MediaMetadataRetriever mmr = new MediaMetadataRetriever();

            mmr.setDataSource(currentFilePath);

            Bitmap songImage = null;
            try {
                // getEmbeddedPicture returns null when the file has no cover art, so data.length
                // then throws. The empty catch leaves songImage null, and the layout's image
                // stays.
                byte[] data = mmr.getEmbeddedPicture();
                songImage = BitmapFactory.decodeByteArray(data, 0, data.length);

            } catch (Exception e) {

            }
            if (songImage != null) {
                audioFileImage.setImageBitmap(songImage);
            }
            mpintro.start();

            final Handler mHandler = new Handler();
            // The seek bar's range is the track duration in milliseconds, the same unit
            // getCurrentPosition and seekTo use.
            seekBar.setMax(mpintro.getDuration());

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user move the player; the refresh runnable's setProgress
                    // calls arrive with fromUser false, so they do not seek. The seek target is
                    // also stored, so a later resume starts there.
                    if (fromUser) {
                        mpintro.seekTo(progress);
                        timeWhenStopped[0] = progress;
                        seekBar.setProgress(mpintro.getCurrentPosition());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // Refresh the seek bar position every second
            mHandler.postDelayed(new Runnable() {
                // The runnable reposts itself on the same handler after each run, so the bar keeps
                // following playback at one-second intervals.
                @Override
                public void run() {
                    seekBar.setProgress(mpintro.getCurrentPosition());
                    mHandler.postDelayed(this, 1000);
                }
            }, 1000);

            // Same play/pause scheme as the video panel: pausing stores the position, and resuming
            // seeks to it and restarts.
            playPauseImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (playAudio[0]) {
                        playAudio[0] = false;
                        mpintro.pause();
                        timeWhenStopped[0] = mpintro.getCurrentPosition();
                        playPauseImageButton.setImageResource(R.drawable.ic_play_circle_outline_white_24dp);
                    } else {
                        playAudio[0] = true;
                        mpintro.seekTo((int) timeWhenStopped[0]);
                        mpintro.start();
                        playPauseImageButton.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    mpintro.stop();
                }
            });

        }

        public String convertDate(String date) {
            // Formats milliseconds since the epoch as day/month/year and time in the device time
            // zone; hh is the 12-hour clock field, and no AM/PM marker is added.
            return DateFormat.format("dd/MM/yyyy hh:mm:ss", Long.parseLong(date)).toString();
        }

        /**
         * Scales a byte count to the largest unit from B to TB that keeps the value at least 1,
         * with at most one decimal; digitGroups is the integer part of log base 1024. Example:
         * 1536 gives a ratio of 1.06, so group 1 and 1536/1024 = "1.5 kB"; 1023 gives group 0 and
         * "1,023 B". Zero or negative sizes return "0" with no unit.
         */
        public String calculateSize(long size) {
            if (size <= 0) return "0";
            final String[] bytesUnits = new String[]{"B", "kB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + bytesUnits[digitGroups];
        }

        //return size of inner array
        @Override
        public int getItemCount() {
            return innerImageList.size();
        }

        /**
         * Inner row views: the path text, which also takes the long press, and the button that
         * opens the containing folder.
         */
        public class ViewHolderInnerImageList extends RecyclerView.ViewHolder {
            TextView tvInnerFilesPath;
            ImageButton ibOpenSelectedFile;

            public ViewHolderInnerImageList(View itemView) {
                super(itemView);
                ibOpenSelectedFile = itemView.findViewById(R.id.openSelectedFile);
                tvInnerFilesPath = itemView.findViewById(R.id.inner_files_tv_row);
            }

        }
    }
}
