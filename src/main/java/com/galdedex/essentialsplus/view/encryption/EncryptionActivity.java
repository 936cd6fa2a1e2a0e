/*
 * Lets the user pick an image, video, audio or any file and either encrypt it into a file ending
 * in ".awwz" or decrypt such a file back, recording each outcome in Realm and showing those
 * records in a log list. A picker launch leads to onActivityResult, which routes by request code
 * and platform level. On Android Q and later the work goes through DocumentFile URIs beneath a
 * stored document tree root (encryptFileForQPlus, decryptFileForQPlus). Earlier releases resolve a
 * filesystem path and pass PrivifyFile objects to work(), which runs them on a background task.
 * Decryption first reads an 8-byte header to tell an older swap-and-zip format (startDecryption,
 * readZipAndDecrypt, unpackZip) from the cipher format. Mutable fields carry state between these
 * steps (the decrypting flag, the selection lists, the counters, the current paths and the Realm
 * instance), and results are posted to the main thread for dialogs, toasts and Realm writes.
 */
package com.galdedex.essentialsplus.view.encryption;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.encryption.RealmHistoryEncryption;
import com.galdedex.essentialsplus.entity.encryption.RealmObjects;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

import org.apache.commons.io.FilenameUtils;

/**
 * Encryption Class
 * This class can encrypt and decrypt
 * all types of files
 */
public class EncryptionActivity extends AppCompatActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ExternalStoragePermissionFragment.OnFragmentInteractionListener {
    public static final String PREFERENCES_NAME = "privifyAppSettings";
    /**
     * Intent extra key. Intents this activity starts carry it as "yes". checkForAppPassword reads
     * it from this activity's own launching intent and, when it is present, skips the password
     * prompt and removes the extra, so it excuses a single resume.
     */
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    public static boolean HISTORY_ACTIVITY;
    /**
     * Static, so it outlives this instance. onActivityResult sets it before looking at the request
     * code, so the onResume that follows a picker does not prompt. checkForAppPassword clears it
     * after every check, so one result suppresses one prompt.
     */
    public static boolean PASSWORD_ENTERED = false;
    public static boolean isPatternVisible = false;
    /**
     * Set true by the in-app password dialog when the entered password matches the stored one.
     */
    public static boolean passwordEnter;
    /**
     * Request code for the history screen opened from the menu. Its result gets only the shared
     * start-up steps of onActivityResult, such as resetting the counters and marking the password
     * as entered.
     */
    public static final int ACTIVITY_RESULT_CODE = 10;
    /**
     * Request codes for the picker launches. On Q and later the generic-file picker also uses
     * PICK_VIDEO, so its result reaches encryptFileForQPlus through the video branch.
     */
    private static final int PICK_IMAGE = 1234;
    private static final int PICK_VIDEO = 1233;
    private static final int PICK_AUDIO = 1232;
    /**
     * Request code for the device credential screen started by showPasswordPromt. The end of
     * onActivityResult turns its result into PASSWORD_ENTERED.
     */
    private static final int LOCK_REQUEST_CODE = 781;
    private static final int BUFFER = 2048;
    /**
     * Static so that the static show/hide helper can reach it. A show call stores the new dialog
     * here and a hide call dismisses whatever it holds. It is null until the first show.
     */
    private static AlertDialog customDialogue;
    /**
     * Absolute path of the file being decrypted on the pre-Q route. It is also the path written
     * into failure log records, and the failure handlers in work() and decryptFile overwrite it
     * with the file that failed.
     */
    String decryptinFilePath;
    /**
     * Last java.io.File resolved from a pre-Q picker result. The pre-Q decryption branch passes
     * this file's parent folder to work() as the output directory.
     */
    File file;
    @BindView(R.id.activity_encryption_decryption_button)
    Button mDecryptionButton;
    @BindView(R.id.activity_encryption_encryption_button)
    Button mEncryptionButton;
    /**
     * Value of the MediaStore DATA column read for each picked URI on pre-Q routes.
     * imagesEncodedList collects these values for multi-selections.
     */
    String imageEncoded;
    List<String> imagesEncodedList;
    @BindView(R.id.activity_encryption_layout_encryption)
    LinearLayout mLinearLayoutEncryption;
    @BindView(R.id.clearLoglHistory)
    TextView mClearLog;
    @BindView(R.id.activity_encryption_select_files_btn)
    TextView mSelectFilesButton;
    /**
     * Recreated on every readRealmRefreshDB call with reverse layout. The scroll listener reads it
     * to find the last visible position.
     */
    LinearLayoutManager mLayoutManager;
    @BindView(R.id.activity_encryption_keep_original_checkbox)
    AppCompatCheckBox mKeepOriginalCheckBox;
    @BindView(R.id.activity_encryption_recycler_view)
    RecyclerView mLogEncryptionRecyclerView;
    @BindView(R.id.activity_encryption_total_history_count)
    TextView mTotalLogCount;
    /**
     * Opened in onCreate on the main thread. renewRealm swaps it for a fresh instance before some
     * writes, and onDestroy closes whichever instance is current.
     */
    Realm mRealm;
    ProgressDialog mProgressDialog;
    @BindView(R.id.activity_encryption_log_view)
    LinearLayout mLogViewLayout;
    @BindView(R.id.scrl_view_encryption_activity)
    NestedScrollView mScrollView;

    /**
     * Other Declarations
     */
    boolean fileDecreypt = false;
    /**
     * PrivifyFile picked for encryption on pre-Q routes. It is added to mSelectedFilesList and
     * also becomes privifyFileToDelete.
     */
    private PrivifyFile privifyFileToEncrypt;
    private Context context;
    /**
     * Bound to the main looper, so runnables posted from the background task in work() touch
     * views, dialogs and Realm on the main thread. encryptFileForQPlus and decryptFileForQPlus
     * post their whole job to it, so those copies also run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while the in-app password dialog is open. onCreate and onPause write it to the
     * "password_prompt_status" preference, and checkForAppPassword checks it so that a second
     * dialog does not open on top of the first.
     */
    private boolean isDialogBoxVisible = false;
    private boolean isFirstTime = true;
    private LinearLayout mImagelLinearLayout;
    private LinearLayout mVideoLinearLayout;
    private LinearLayout mAudioLinearLayout;
    private LinearLayout mFilesLinearLayout;
    /**
     * Kind of item last picked: 1 is image, 2 video, 3 audio and 4 any file. Each launcher sets
     * it, and on Q and later the decryption chooser also sets 1.
     */
    private int FILE_TYPE = 0;
    /**
     * The Runnable inside work() declares its own totalBytes and processedBytes, so counting
     * progress there leaves these two fields unchanged.
     */
    private long totalBytes = 0;
    /**
     * Document tree root restored in onCreate from the "scoped_storage_main_path" preference. The
     * Q+ encryption and decryption routes create their output folders beneath it. Without that
     * preference it stays null.
     */
    private DocumentFile scopedMainRootDocumentFile = null;
    /**
     * Mode for the next pick. The select-files button sets it true and the encryption button sets
     * it false. onActivityResult and the task in work() branch on it.
     */
    boolean decrypting = false;
    /**
     * True while the storage-permission fragment is shown. While it is set, onResume turns off
     * nested scrolling of the page; onResume clears it once both storage permissions are granted.
     */
    private boolean ENCRYPTION_STORAGE_PERM_FRAGMENT = false;
    private long processedBytes = 0;
    /**
     * When true, a decryption dialog that has only successes shows a fixed prompt text instead of
     * the success count.
     */
    boolean fileChooseFromManager = false;

    /**
     * Starts this activity from any context. The extra is added only when key is non-null, so a
     * null key starts the activity with no extras. The value itself may be null.
     */
    public static void start(Context context, String key, String value) {
        Intent starter = new Intent(context, EncryptionActivity.class);
        if (null != key) {
            starter.putExtra(key, value);
        }
        context.startActivity(starter);
    }

    /**
     * Hands the caller RESULT_OK with an empty "MyData" extra before the normal back handling
     * finishes the activity. The up arrow and any menu item other than history also reach this
     * method through onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MyData", "");
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    /**
     * Opens the file in read-write mode, which creates it if it is missing, then writes data
     * starting at position. Writing past the current end makes the file longer, so
     * decryptBySwaping can build the output chunk by chunk at increasing offsets. For example,
     * chunks written at offsets 0 and 1024 give a file that is 1024 bytes plus the second chunk
     * long.
     */
    private static void writeToFile(String filePath, byte[] data, int position) throws IOException {
        RandomAccessFile accessFile = new RandomAccessFile(filePath, "rw");
        accessFile.seek(position);
        accessFile.write(data);
        accessFile.close();
    }

    /* Reads the bytes at the given position and returns them in reverse order */
    private static byte[] readFromFile(String filePath, int position, int size)
            throws IOException {
        // Fills a buffer of the requested size with a single read call. The loop then swaps each
        // byte in the first half with its mirror, and for an odd size the middle byte stays put:
        // bytes 1,2,3,4,5 become 5,4,3,2,1. Callers compare the result against reversed text, so a
        // file that begins with "WRDWIZAD" reads back as "DAZIWDRW".
        RandomAccessFile file = new RandomAccessFile(filePath, "r");
        file.seek(position);
        byte[] bytes = new byte[size];
        file.read(bytes);
        file.close();

        for (int i = 0; i < bytes.length / 2; i++) {
            byte temp = bytes[i];
            bytes[i] = bytes[bytes.length - 1 - i];
            bytes[bytes.length - 1 - i] = temp;
        }
        return bytes;
    }


    /*Convert file to MD5*/
    public String fileToMD5(String filePath) {
        // Hashes the file in 1 KiB reads and returns the digest as 32 uppercase hex characters
        // through convertHashToString. Any exception, such as a missing file, gives null rather
        // than being thrown. readZipAndDecrypt calls getBytes on the result, so a null here lands
        // in that method's catch block.
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int numRead = 0;
            // A read that returns 0 adds nothing to the digest. The loop ends only when read
            // reports -1 at the end of the stream.
            while (numRead != -1) {
                numRead = inputStream.read(buffer);
                if (numRead > 0)
                    digest.update(buffer, 0, numRead);

            }
            byte[] md5Bytes = digest.digest();
            return convertHashToString(md5Bytes);
        } catch (Exception e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Formats each byte as two hex digits. The byte is masked to 0..255 and 0x100 is added so its
     * hex form always has three digits, then substring(1) drops the leading 1. For example, byte
     * 0x0A gives 10 + 256 = 266, hex "10a", kept as "0a"; byte -1 gives 255 + 256 = 511, hex
     * "1ff", kept as "ff". A 16-byte MD5 therefore gives 32 characters before upper-casing.
     */
    private static String convertHashToString(byte[] md5Bytes) {
        String returnVal = "";
        for (int i = 0; i < md5Bytes.length; i++) {
            returnVal += Integer.toString((md5Bytes[i] & 0xff) + 0x100, 16).substring(1);
        }
        return returnVal.toUpperCase();
    }

    /*
     * Menu Items
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The history item opens the history screen for a result, with FROM_PREVIOUS_ACTIVITY set.
        // Every other item, including the toolbar's up arrow, is handled as back and returns a
        // result to this activity's caller.
        if (menuItem.getItemId() == R.id.actionHistoryOptionMenu) {
            Intent intent = new Intent(EncryptionActivity.this, EncryptionHistoryActivity.class);
            intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
            startActivityForResult(intent, ACTIVITY_RESULT_CODE);
        } else {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private Toolbar toolbar;
    private MenuItem mHistoryMenu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps a reference to the history item after the menu is inflated.
        getMenuInflater().inflate(R.menu.menu_encryption, menu);

        mHistoryMenu = menu.findItem(R.id.actionHistoryOptionMenu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * OnCreate Method
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout and the ButterKnife binding come first because the calls
        // below use the bound views, and the Realm instance must exist before readRealmRefreshDB
        // reads from it. The pickers, mode buttons and log list are wired last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encryption);

        //Butterknife Bind
        ButterKnife.bind(this);

        // Application context, used for preference access, document URIs and other calls that do
        // not need an activity.
        context = getApplicationContext();

        CommonMethods.setLanguage(this);
        try {
            // get the package info
            PackageManager manager = this.getPackageManager();
            // Package info is read here only so that versionCode can be logged.
            pinfo = pinfo = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionCode = pinfo.versionCode;
        Log.d(TAG, "onCreate: versionCode" + versionCode);
        
        String scopedPath = SharedPrefsUtils.getStringPreference(context, "scoped_storage_main_path");
        // The saved tree URI becomes the DocumentFile root for the Q+ output folders. The log line
        // reports whether that root still exists and can be written.
        if (scopedPath != null) {
            scopedMainRootDocumentFile = DocumentFile.fromTreeUri(context, Uri.parse(scopedPath));
            Log.d(TAG, "onPostResume: scopedDocumentFile exists " + scopedMainRootDocumentFile.exists() + "\n" +
                    "scopedDocumentFile writable " + scopedMainRootDocumentFile.canWrite());
        }

        //Design Method 
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));

        //Keep the Screen ON
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Both read and write storage permissions must be granted. If either is missing, the
        // permission fragment is laid over the screen and the toolbar is hidden until onResume
        // sees both granted.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            externalStoragePerm = true;
        } else {
            checkExternalStoragePermission();
        }

        /** Code For Menu**/
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Progress Dialogue
        mProgressDialog = new ProgressDialog(this);
        // Non-cancelable, so the user cannot dismiss it while work is running.
        mProgressDialog.setTitle(getString(R.string.please_wait));
        mProgressDialog.setCancelable(false);

        //Realm Initialize
        mRealm = Realm.getInstance(this);

        // Fills the log list and sets the visibility of the panels from the stored records.
        readRealmRefreshDB();
        Log.d(TAG, "run: readRealmRefreshDB readRealmRefreshDB1110");
        if (mListHistoryEncryption.size() != 0) {
            mTotalLogCount.setText(getString(R.string.total) + " " + mListHistoryEncryption.size());
        }

        mKeepOriginalCheckBox.setOnCheckedChangeListener(this);

        //Encryption
        mEncryptionOrDecryption = "E";

        // Encryption mode starts selected, with its button marked by a white shadow.
        mEncryptionButton.setShadowLayer(16, 3, 3, Color.WHITE);

        mEncryptionButton.setOnClickListener(this);
        mDecryptionButton.setOnClickListener(this);

        mSelectFilesButton = findViewById(R.id.activity_encryption_select_files_btn);
        mSelectFilesButton.setOnClickListener(this);

        mClearLog.setOnClickListener(this);

        if (mListHistoryEncryption.size() == 0) {
            mLogViewLayout.setVisibility(View.GONE);
        } else {
            mLogViewLayout.setVisibility(View.VISIBLE);
        }

        mEncryptionFilePickerLinearLayout = findViewById(R.id.ll_native_file_picker);

        mImagelLinearLayout = findViewById(R.id.images_layout_activity_encryption);
        mVideoLinearLayout = findViewById(R.id.videos_layout_activity_encryption);
        mAudioLinearLayout = findViewById(R.id.audios_layout_activity_encryption);
        mFilesLinearLayout = findViewById(R.id.files_layout_activity_encryption);

        // Stores the starting value false, so a true value left from an earlier run is
        // overwritten.
        SharedPrefsUtils.setBooleanPreference(getApplicationContext(),
                "password_prompt_status", isDialogBoxVisible);

        // Image picker. From Q on it uses ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE, which
        // returns a document URI that can be opened as a stream; earlier releases use ACTION_PICK.
        // Both ask for a single item and return through PICK_IMAGE. Nothing launches unless
        // isStoragePermissionGranted returns true; when it returns false it has already shown the
        // permission fragment instead.
        mImagelLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: ");
                if (isStoragePermissionGranted()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                        intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
                        FILE_TYPE = 1;
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                        intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
                        FILE_TYPE = 1;
                    }
                }
            }
        });
        // Video picker. It follows the same pattern as the image picker, with video types and
        // PICK_VIDEO.
        mVideoLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                    intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                    intent.setType("video/*");
                    startActivityForResult(Intent.createChooser(intent, "Select Video"), PICK_VIDEO);
                    FILE_TYPE = 2;
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                    intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                    intent.setType("video/*");
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_VIDEO);
                    FILE_TYPE = 2;
                }
            }
        });
        // Audio picker. Before Q it uses ACTION_GET_CONTENT with an audio type rather than
        // ACTION_PICK.
        mAudioLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                    intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                    intent.setType("audio/*");
                    startActivityForResult(Intent.createChooser(intent, "Select Audio"), PICK_AUDIO);
                    FILE_TYPE = 3;
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "audio/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                    startActivityForResult(intent, PICK_AUDIO);
                    FILE_TYPE = 3;
                }
            }
        });
        // Generic file picker for encryption. FILE_TYPE is set before the permission check. On Q
        // and later the result arrives as PICK_VIDEO. Before Q it arrives as
        // PICK_DECRYPTION_OR_OTHER_FILES_ENCRYPTION, where the decrypting flag decides whether the
        // file is encrypted or decrypted.
        mFilesLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FILE_TYPE = 4;
                if (isStoragePermissionGranted()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                        intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                        intent.setType("*/*");
                        startActivityForResult(Intent.createChooser(intent, "Select File"), PICK_VIDEO);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        getPackageForGalery();
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                        intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                        intent.setType("*/*");
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_DECRYPTION_OR_OTHER_FILES_ENCRYPTION);
                    }
                }
            }
        });
        // Created here, before any result can arrive, because startDecryption and
        // showFailedTODecryptionDialog call methods on it without a null check.
        mSelectedFilesListOldDecry = new ArrayList<>();
    }

    /**
     * Request code shared by the decryption chooser and the pre-Q generic file chooser.
     * onActivityResult looks at decrypting to tell the two apart.
     */
    private final int PICK_DECRYPTION_OR_OTHER_FILES_ENCRYPTION = 4095;
    private String TAG = "actEncy";

    PackageInfo pinfo;
    int versionCode;
    String packageName;
    private int size;

    /**
     * File deleted after a successful pre-Q encryption when the keep-original box is unchecked.
     * The single-pick branches point it at the picked file.
     */
    private PrivifyFile privifyFileToDelete = null;
    /**
     * State for Q+ decryption: the output folder, the output document, the picked source document,
     * and a plain-file copy of the source in app storage. saveDecryptFailedFile,
     * decryptFileForQPlus, readZipAndDecrypt and unpackZip delete the output document or the copy
     * when they finish or fail.
     */
    private DocumentFile decryptedDirectoryDocumentFile = null;
    private DocumentFile decryptedDocumentFile = null;
    private DocumentFile selectedDocumentFile = null;
    private File copiedFileinAppDirToDecrypt = null;

    /**
     * The mode buttons restyle both halves of the toggle with the drawable call each platform
     * level supports: setBackgroundDrawable below Jelly Bean, Resources.getDrawable below Lollipop
     * MR1, and ContextCompat from then on.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /**Encryption*/
            case R.id.activity_encryption_encryption_button:
                // Choosing encryption clears decrypting at once. Choosing decryption does not set
                // it; that happens only when the select-files button launches a chooser.
                decrypting = false;

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mEncryptionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_round_button_active_shadow));
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                    mEncryptionButton.setBackground(getResources().getDrawable(R.drawable.left_round_button_active_shadow));
                } else {
                    mEncryptionButton.setBackground(ContextCompat.getDrawable(this, R.drawable.left_round_button_active_shadow));
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mDecryptionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_round_button_bg_outline_white));
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                    mDecryptionButton.setBackground(getResources().getDrawable(R.drawable.right_round_button_bg_outline_white));
                } else {
                    mDecryptionButton.setBackground(ContextCompat.getDrawable(this, R.drawable.right_round_button_bg_outline_white));
                }
                mEncryptionButton.setShadowLayer(16, 3, 3, Color.WHITE);
                mDecryptionButton.setShadowLayer(0, 0, 0, Color.TRANSPARENT);

                mKeepOriginalCheckBox.setVisibility(View.VISIBLE);
                mEncryptionOrDecryption = "E";
                mEncryptionFilePickerLinearLayout.setVisibility(View.VISIBLE);
                mSelectFilesButton.setVisibility(View.GONE);
                break;

            /**Decryption**/
            case R.id.activity_encryption_decryption_button:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mEncryptionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_round_button_bg_outline_white));
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                    mEncryptionButton.setBackground(getResources().getDrawable(R.drawable.left_round_button_bg_outline_white));
                } else {
                    mEncryptionButton.setBackground(ContextCompat.getDrawable(this, R.drawable.left_round_button_bg_outline_white));
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mDecryptionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_round_button_active_shadow));
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                    mDecryptionButton.setBackground(getResources().getDrawable(R.drawable.right_round_button_active_shadow));
                } else {
                    mDecryptionButton.setBackground(ContextCompat.getDrawable(this, R.drawable.right_round_button_active_shadow));
                }
                mDecryptionButton.setShadowLayer(16, 3, 3, Color.WHITE);

                mEncryptionButton.setShadowLayer(0, 0, 0, Color.TRANSPARENT);

                // Decryption mode hides the keep-original box and the media picker row, and shows
                // the single select-files button.
                mKeepOriginalCheckBox.setVisibility(View.GONE);
                mEncryptionOrDecryption = "D";
                mEncryptionFilePickerLinearLayout.setVisibility(View.GONE);
                mSelectFilesButton.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_encryption_select_files_btn:
                if (isStoragePermissionGranted()) {
                    // Set before the chooser starts, so that the result in onActivityResult, and
                    // later work(), take the decryption route.
                    decrypting = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                        intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                        intent.setType("*/*");
                        startActivityForResult(Intent.createChooser(intent, "Select File"), PICK_DECRYPTION_OR_OTHER_FILES_ENCRYPTION);
                        FILE_TYPE = 1;
                    } else {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        getPackageForGalery();
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                        intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");
                        intent.setType("*/*");
                        startActivityForResult(Intent.createChooser(intent, "Select File"), PICK_DECRYPTION_OR_OTHER_FILES_ENCRYPTION);
                    }
                }
                break;
            /**Clear Log**/
            case R.id.clearLoglHistory:
                // Removes every RealmObjects record, which is what this screen's log shows.
                // RealmHistoryEncryption records are left in place.
                mRealm.beginTransaction();
                mRealm.clear(RealmObjects.class);
                mRealm.commitTransaction();
                // Emptying the in-memory list makes the size check below hide the log section.
                mListHistoryEncryption.clear();
                if (mListHistoryEncryption.size() == 0) {
                    mLogViewLayout.setVisibility(View.GONE);
                } else {
                    mLogViewLayout.setVisibility(View.VISIBLE);
                }
                CommonMethods.showCustomToast(this, getString(R.string.successfully_cleared_log),
                        "normal");
                break;
        }
    }

    /**
     * @param context:  pass context method; 'this'
     * @param message:  to pass message as a string
     * @param loadCtrl: to control the state; show = 1 and hide = 0
     *                  This method will show hide the progress bar
     */
    public static void showMyCustomProgressBar(Context context, String message, int loadCtrl) {
        // A loadCtrl of 1 builds and shows a new non-cancelable dialog from the custom layout,
        // with a transparent window and the given message. Any other value makes the stored dialog
        // cancelable and dismisses it. Exceptions are caught and printed, so a hide call made
        // before any show, while customDialogue is still null, only prints a stack trace.
        try {
            if (loadCtrl == 1) {
                customDialogue = new AlertDialog.Builder(context).create();
                View layout = LayoutInflater.from(context).inflate(R.layout.custome_progress_bar, null);
                customDialogue = new AlertDialog.Builder(context).create();
                customDialogue.setView(layout);
                customDialogue.setCancelable(false);
                customDialogue.setCanceledOnTouchOutside(false);
                customDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().
                        getColor(android.R.color.transparent)));
                TextView textView = layout.findViewById(R.id.tv_custom_progress_bar);
                textView.setText(message);
                customDialogue.show();
            } else {
                customDialogue.setCancelable(true);
                customDialogue.setCanceledOnTouchOutside(true);
                customDialogue.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mToolbar.setVisibility(View.VISIBLE);
        readRealmRefreshDB();
        Log.d(TAG, "run: readRealmRefreshDB readRealmRefreshDB1115");
        //Master Password
        if (isStoragePermissionGranted()) {
            checkForAppPassword();
        }
        if (ENCRYPTION_STORAGE_PERM_FRAGMENT) {
            mScrollView.setNestedScrollingEnabled(false);
        } else {
            ENCRYPTION_STORAGE_PERM_FRAGMENT = false;
            mScrollView.setNestedScrollingEnabled(true);
        }

        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ENCRYPTION_STORAGE_PERM_FRAGMENT = false;
            mScrollView.setNestedScrollingEnabled(true);
        }
    }

    /**
     * Destroy the realm connection
     * */
    @Override
    public void onDestroy() {
        // Closes the current Realm instance. The progress dialog is dismissed and its reference
        // dropped only when a Realm instance exists.
        super.onDestroy();
        // Close the realm connection.
        if(mRealm != null){
            mRealm.close();
            if(mProgressDialog != null){
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Mirrors the keep-original checkbox. When it is false, both encryption routes delete the
        // source after a successful encryption. It starts as true.
        mKeepOriginal = checked;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the dialog flag, then hands the activity to CommonMethods.onPauseDeviceLock.
        SharedPrefsUtils.setBooleanPreference(getApplicationContext(),
                "password_prompt_status", isDialogBoxVisible);
        CommonMethods.onPauseDeviceLock(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 112 is handled. When permission is granted, the file picker dialog is
        // shown if one exists; when it is denied, a toast is shown.
        switch (requestCode) {
            case 112: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mFilePickerDialog != null) {
                        mFilePickerDialog.show();
                    }
                } else {
                    CommonMethods.showCustomToast(this, getString(R.string.permission_required_to_get_list),
                            "normal");
                }
                // permission was granted
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    if(mFilePickerDialog != null){
                        mFilePickerDialog.show();
                    }
                }

                break;
            }
        }
    }

    public static int countCommas(String s) {
        // Counts the comma characters in s: "a,b,,c" gives 3 and "" gives 0. A null s throws
        // NullPointerException at toCharArray.
        char[] chars = s.toCharArray();
        int commas = 0;
        for (char c : chars) {
            if (c == ',') {
                commas++;
            }
        }
        return commas;
    }

    /**
     * Rebuilds the on-screen log from Realm. Every RealmObjects record is copied into a fresh
     * list, which a new adapter then displays; RealmHistoryEncryption records are loaded into a
     * local list only. A failed query is printed and the earlier results field is used if it is
     * set. The callers in this class run it on the main thread after each write, so the list, the
     * total label and the panel visibility follow the stored data.
     */
    public void readRealmRefreshDB() {
        //Refresh the data
        mListHistoryEncryption = new ArrayList<>();
        try {
            mReadRealmObjectseEncryptions = mRealm.where(RealmObjects.class).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mReadRealmObjectseEncryptions != null) {
            for (RealmObjects realmObjects : mReadRealmObjectseEncryptions) {
                mListHistoryEncryption.add(realmObjects);
            }
        }
        List<RealmHistoryEncryption> mListHistoryEncryptionList = new ArrayList<>();
        try {
            mRealmHistoryEncryptions = mRealm.where(RealmHistoryEncryption.class).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mRealmHistoryEncryptions != null) {
            for (RealmHistoryEncryption realmHistoryEncryption : mRealmHistoryEncryptions) {
                mListHistoryEncryptionList.add(realmHistoryEncryption);
            }
        }

        mLayoutManager = new LinearLayoutManager(this);
        // Reverse layout puts position 0 at the bottom, so the last record in the list is drawn at
        // the top.
        mLayoutManager.setReverseLayout(true);
        mLogEncryptionRecyclerView.setLayoutManager(mLayoutManager);
        mLogEncryptionRecyclerView.setNestedScrollingEnabled(false);

        mAdapterHistoryEncryption = new HistoryEncryptionAdapter(mListHistoryEncryption);
        mLogEncryptionRecyclerView.setAdapter(mAdapterHistoryEncryption);
        // Removing earlier listeners first stops repeated refreshes from stacking up one listener
        // per call.
        mLogEncryptionRecyclerView.clearOnScrollListeners();
        mLogEncryptionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // With reverse layout, the last adapter position is the top row; for 10 records
                // that is position 9. While it is visible, the encryption panel fades in over 400
                // ms and the clear button is shown. Once it scrolls away, the panel fades out and
                // is set to GONE when the animation ends. Below Lollipop, visibility changes
                // without animation.
                if (mLayoutManager.findLastVisibleItemPosition() == mListHistoryEncryption.size() - 1) {
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        mLinearLayoutEncryption.animate()
                                .translationZ(0)
                                .alpha(1)
                                .setDuration(400L)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        mLinearLayoutEncryption.setVisibility(View.VISIBLE);
                                    }
                                });
                    } else {
                        mLinearLayoutEncryption.setVisibility(View.VISIBLE);
                    }
                    mClearLog.setVisibility(View.VISIBLE);
                } else {
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        mLinearLayoutEncryption.animate()
                                .translationZ(mLinearLayoutEncryption.getHeight())
                                .alpha(0)
                                .setDuration(400L)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        mLinearLayoutEncryption.setVisibility(View.GONE);
                                    }
                                });
                    } else {
                        mLinearLayoutEncryption.setVisibility(View.GONE);
                    }
                    mClearLog.setVisibility(View.GONE);
                }
            }
        });

        // With fewer than six records, the panel and the clear button are shown whatever the
        // scroll position.
        if (mListHistoryEncryption.size() < 6) {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mLinearLayoutEncryption.animate()
                        .translationZ(0)
                        .alpha(1)
                        .setDuration(400L)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                mLinearLayoutEncryption.setVisibility(View.VISIBLE);
                            }
                        });
            } else {
                mLinearLayoutEncryption.setVisibility(View.VISIBLE);
            }
            mClearLog.setVisibility(View.VISIBLE);
        }
        if (mListHistoryEncryption.size() == 0) {
            mLogViewLayout.setVisibility(View.GONE);
        } else {
            mLogViewLayout.setVisibility(View.VISIBLE);
        }
        if (mListHistoryEncryption.size() != 0) {
            mTotalLogCount.setText(getString(R.string.total) + " " + mListHistoryEncryption.size());
        }

    }

    /**
     * From API 23, only WRITE_EXTERNAL_STORAGE is checked here. If it is missing, the method shows
     * the permission fragment as a side effect and returns false, so the caller skips its launch.
     * Below API 23 permissions are granted at install time, so it returns true.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                externalStoragePerm = true;
                return true;
            } else {
                checkExternalStoragePermission();
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /*To check if the uri is local */
    public static boolean isExternalStorageDocument(Uri uri) {
        // Matches the external storage documents authority and one other file-manager authority
        // whose document ids getFilePath handles the same way.
        return "com.android.externalstorage.documents".equals(uri.getAuthority()) ||
                "com.coloros.filemanager".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.contentprovider".equals(uri.getAuthority());
    }

    private static boolean isGoogleDriveUri(Uri uri) {
        return "com.google.android.apps.docs.storage".equals(uri.getAuthority())
                || "com.google.android.apps.docs.storage.legacy".equals(uri.getAuthority());
    }

    private boolean isGoogleDrive = false;
    private boolean isGooglePhotos = false;

    /**
     * Turns a picked URI into a filesystem path, or returns null when it cannot. Document URIs are
     * first mapped according to their provider. Content URIs are then looked up through the
     * MediaStore DATA column, and file URIs return their own path. The two flags are reset first,
     * and are set when the URI belongs to the photos or drive providers checked below.
     */
    public String getFilePath(Uri uri) throws URISyntaxException {
        isGoogleDrive = false;
        isGooglePhotos = false;
        final boolean isKitkat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        // DocumentProvider
        String selection = null;
        String[] selectionArgs = null;
        Uri fileUri = uri;
        if (isKitkat && DocumentsContract.isDocumentUri(getApplicationContext(), fileUri)) {
            if (isExternalStorageDocument(fileUri)) {
                // A document id such as "primary:DCIM/a.jpg" splits into "primary" and
                // "DCIM/a.jpg", giving the external storage root plus "/DCIM/a.jpg". The part
                // before the colon is not used.
                final String docId = DocumentsContract.getDocumentId(fileUri);
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(fileUri)) {
                String id = DocumentsContract.getDocumentId(fileUri);
                // A Downloads id of the form "raw:/path" already holds the path. Any other id must
                // be numeric: it is appended to the public downloads URI and resolved by the query
                // below. A non-numeric id returns null here.
                if(id.startsWith("raw:")){
                    return id.replaceFirst("raw:","");
                }
                Log.d(TAG, "getFilePath: " + fileUri);
                try {
                    fileUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else if (isMediaDocument(fileUri)) {
                // A media id such as "image:42" selects the images table and row _id 42 through
                // the selection arguments. For any other type, the document URI itself is queried
                // with that selection.
                final String docId = DocumentsContract.getDocumentId(fileUri);
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("image".equals(type)) {
                    fileUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    fileUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    fileUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        if ("content".equalsIgnoreCase(fileUri.getScheme())) {
            if (isGooglePhotosUri(fileUri)) {
                isGooglePhotos = true;
            }
            if (isGoogleDriveUri(fileUri)) {
                isGoogleDrive = true;
            }
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                // A failed query, a null cursor or a missing column is logged and falls through to
                // the final null. An empty result also ends in null.
                cursor = getContentResolver().query(fileUri, projection, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                Log.d(TAG, "getFilePath: Exception " + e);
            } finally {
                if (cursor != null) cursor.close();
            }
        } else if ("file".equalsIgnoreCase(fileUri.getScheme())) {
            return fileUri.getPath();
        }
        return null;
    }

    /* Encrypts the picked document into the "GaldeDex Encrypted Files" folder of the scoped storage root */
    private void encryptFileForQPlus(Uri docFileUri, String cipherText) throws Exception {
        // Shows progress and resets the counters at once; the copy runs one second later on the
        // main looper. The output is named after the source plus ".awwz", so "photo.jpg" becomes
        // "photo.jpg.awwz". A source that already ends in ".awwz" is counted and reported, and its
        // empty output is deleted. Otherwise the cipher's tag is written in clear, followed by the
        // source streamed through a CipherOutputStream, and two success records are stored
        // afterwards.
        showMyCustomProgressBar(this, getString(R.string.do_not_close_app_while_encrypting_data), 1);
        makeAllCountsZero();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[1024 * 1024];
                Cipher cipher;
                byte[] tag;
                DocumentFile docFile = DocumentFile.fromSingleUri(context, docFileUri);

                // findFile returns null when the folder is missing. A folder that is found but no
                // longer exists is created again.
                DocumentFile encryptedDir = scopedMainRootDocumentFile.findFile("GaldeDex Encrypted Files");
                if (encryptedDir == null) {
                    encryptedDir = scopedMainRootDocumentFile.createDirectory("GaldeDex Encrypted Files");
                }

                if (!encryptedDir.exists()) {
                    encryptedDir = scopedMainRootDocumentFile.createDirectory("GaldeDex Encrypted Files");
                }

                // The output is created under the source's name and renamed at once to add
                // ".awwz", so its final name does not depend on how the provider named the new
                // document.
                DocumentFile encryptedDocFile = encryptedDir.createFile("text/plain", docFile.getName());
                encryptedDocFile.renameTo(docFile.getName() + ".awwz");
                if (FilenameUtils.getExtension(docFile.getName()).equals("awwz")) {
                    mCountAlreadyEncrypted++;
                    saveEncryptFailedFile(docFile.getName());
                    if (encryptedDocFile.exists()) encryptedDocFile.delete();
                } else {
                    try {
                        // newCipher returns a pair: the Cipher used for the stream, and bytes
                        // written in clear before the ciphertext. On decryption, the stream is
                        // passed to Cryptography.getCipher positioned at its start, where those
                        // bytes sit.
                        Pair cipherFor = Cryptography.newCipher(cipherText);
                        cipher = (Cipher) cipherFor.first;
                        tag = (byte[]) cipherFor.second;
                        InputStream inputStream = null;
                        OutputStream outputStream = null;
                        try {
                            inputStream = context.getContentResolver().openInputStream(docFile.getUri());
                            outputStream = context.getContentResolver().openOutputStream(encryptedDocFile.getUri());
                            outputStream.write(tag);
                            outputStream = new CipherOutputStream(outputStream, cipher);
                            int availB = inputStream.read(buffer);
                            while (availB != -1) {
                                outputStream.write(buffer, 0, availB);
                                availB = inputStream.read(buffer);
                            }
                        } finally {
                            if (inputStream != null) inputStream.close();
                            if (outputStream != null) outputStream.close();
                        }
                        // The source is deleted only after the copy succeeds, and only when
                        // keep-original is unchecked.
                        if (!mKeepOriginal && docFile.exists()) {
                            docFile.delete();
                        }

                        //Save details to realm
                        mRealm.beginTransaction();
                        // Two records are stored for each result. RealmObjects feeds this screen's
                        // log and RealmHistoryEncryption is kept separately; clearing the log
                        // removes only the first kind. The file id is a random number as a string,
                        // and the path is the output's folder name plus its file name.
                        mRealmObjects = new RealmObjects();
                        mRealmObjects.setAction(getString(R.string.encryption));
                        mRealmObjects.setFileID(String.valueOf(Math.random()));
                        mRealmObjects.setFilePath(encryptedDocFile.getParentFile().getName() + "/" + encryptedDocFile.getName());
                        mRealmObjects.setSuccess(true);
                        mRealm.copyToRealm(mRealmObjects);
                        mRealm.commitTransaction();

                        mRealm.beginTransaction();
                        mRealmHistoryEncryption = new RealmHistoryEncryption();
                        mRealmHistoryEncryption.setAction(getString(R.string.encryption));
                        mRealmHistoryEncryption.setFileID(String.valueOf(Math.random()));
                        mRealmHistoryEncryption.setFilePath(encryptedDocFile.getParentFile().getName() + "/" + encryptedDocFile.getName());
                        mRealmHistoryEncryption.setSuccess(true);
                        mRealm.copyToRealm(mRealmHistoryEncryption);
                        mRealm.commitTransaction();
                        readRealmRefreshDB();
                        showMyCustomProgressBar(EncryptionActivity.this, getString(R.string.do_not_close_while_decrypting), 0);
                        CommonMethods.showCustomToast(EncryptionActivity.this, getString(R.string.files_encryption_success),
                                "normal");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMyCustomProgressBar(EncryptionActivity.this, getString(R.string.do_not_close_while_decrypting), 0);
                        mCountEncryptionFailed++;
                        saveEncryptFailedFile(docFile.getName());
                        if (encryptedDocFile.exists()) encryptedDocFile.delete();
                    }
                }
            }
        }, 1000);
    }

    /**
     * Opens a fresh instance on the calling thread before closing the old one, so mRealm never
     * points at a closed instance. A Realm instance belongs to the thread that opened it, and the
     * callers in this class run on the main thread.
     */
    private void renewRealm() {
        Realm previousRealm = mRealm;
        mRealm = Realm.getInstance(EncryptionActivity.this);
        if (previousRealm != null) previousRealm.close();
    }

    /**
     * Resets the five per-run counters. mCount is not among them.
     */
    private void makeAllCountsZero() {
        mCountEncryptedFiles = 0;
        mCountAlreadyEncrypted = 0;
        mCountDecryptionFailedFiles = 0;
        mCountDecryptedFiles = 0;
        mCountEncryptionFailed = 0;
    }

    /**
     * Runs one second later on the main looper. A source without the ".awwz" extension is counted
     * and logged as a failure. Otherwise the source stream goes to Cryptography.getCipher before
     * the copy, so any bytes it reads while setting up the cipher are not passed through the
     * decrypting CipherOutputStream. After a complete copy the output is renamed, the app-storage
     * copy and the source document are deleted, and two success records are stored. Any exception
     * is counted, logged and reported in the failure dialog.
     */
    private void decryptFileForQPlus(DocumentFile docFile, DocumentFile decryptedDocFile, String cipherText) throws Exception {
        makeAllCountsZero();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[1024 * 1024];
                Cipher cipher;
                InputStream inputStream = null;
                OutputStream outputStream = null;
                if (!FilenameUtils.getExtension(docFile.getName()).equals("awwz")) {
                    mCountDecryptionFailedFiles++;
                    saveDecryptFailedFile(docFile.getName());
                } else {
                    try {
                        try {
                            inputStream = getContentResolver().openInputStream(docFile.getUri());
                            cipher = Cryptography.getCipher(cipherText, inputStream);
                            outputStream = new CipherOutputStream(getContentResolver().openOutputStream(decryptedDocFile.getUri()), cipher);

                            int availB = inputStream.read(buffer);
                            while (availB != -1) {
                                outputStream.write(buffer, 0, availB);
                                availB = inputStream.read(buffer);
                            }
                        } finally {
                            if (inputStream != null) inputStream.close();
                            if (outputStream != null) outputStream.close();
                        }
                        try {
                            //Replace the extension of the decrypted file with the original one (for example abc.jpg.awwz to abc.jpg)
                            String fileExtension = FilenameUtils.getExtension(decryptedDocFile.getName());
                            // Takes the part of the output's extension before the first space and
                            // attaches it to the source name without ".awwz". If the extension has
                            // no space, indexOf gives -1, substring throws, and the catch leaves
                            // the name that was set when the output was created. A rename that
                            // fails is tried once more with "_copy" before the extension.
                            int fileExtensionPosition = fileExtension.indexOf(" ");
                            boolean renameResult = decryptedDocFile.renameTo(FilenameUtils.removeExtension(docFile.getName()) + "." + fileExtension.substring(0, fileExtensionPosition));
                            if (!renameResult) {
                                decryptedDocFile.renameTo(FilenameUtils.removeExtension(docFile.getName()) + "_copy" + "." + fileExtension.substring(0, fileExtensionPosition));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (copiedFileinAppDirToDecrypt != null && copiedFileinAppDirToDecrypt.exists()) {
                            copiedFileinAppDirToDecrypt.delete();
                        }
                        // The encrypted source document is deleted only after the decrypted copy
                        // is complete.
                        docFile.delete();
                        //Save details to realm
                        renewRealm();
                        mRealm.beginTransaction();
                        RealmObjects mRealmObject = new RealmObjects();
                        mRealmObject.setAction(getString(R.string.decryption));
                        mRealmObject.setFileID(String.valueOf(Math.random()));
                        mRealmObject.setFilePath(decryptedDocFile.getParentFile().getName() + "/" + decryptedDocFile.getName());
                        mRealmObject.setSuccess(true);
                        mRealm.copyToRealm(mRealmObject);
                        mRealm.commitTransaction();

                        mRealm.beginTransaction();
                        RealmHistoryEncryption mRealmHistoryEncryption = new RealmHistoryEncryption();
                        mRealmHistoryEncryption.setAction(getString(R.string.decryption));
                        mRealmHistoryEncryption.setFileID(String.valueOf(Math.random()));
                        mRealmHistoryEncryption.setFilePath(decryptedDocFile.getParentFile().getName() + "/" + decryptedDocFile.getName());
                        mRealmHistoryEncryption.setSuccess(true);
                        mRealm.copyToRealm(mRealmHistoryEncryption);
                        mRealm.commitTransaction();
                        readRealmRefreshDB();
                        mCount++;

                        mCountDecryptedFiles++;
                        readRealmRefreshDB();
                        showMyCustomProgressBar(EncryptionActivity.this, getString(R.string.do_not_close_while_decrypting), 0);
                        CommonMethods.showCustomToast(EncryptionActivity.this, getString(R.string.files_decrypted_successfully),
                                "normal");
                    } catch (Exception e) {
                        e.printStackTrace();
                        mCountDecryptionFailedFiles++;
                        saveDecryptFailedFile(docFile.getName());
                        showFailedTODecryptionDialog();
                    }
                }

            }
        }, 1000);

    }

    /**
     * Decodes the image behind uri into a Bitmap and inserts it into the MediaStore, then returns
     * the new entry's URI as text so that getFilePath can find a real path for it. The caller
     * deletes that entry afterwards. A URI without an authority, or any failure such as a null
     * bitmap, shows a toast and returns null.
     */
    public String getImageUrlWithAuthority(Context context, Uri uri) {
        InputStream is = null;
        if (uri.getAuthority() != null) {
            try {
                is = context.getContentResolver().openInputStream(uri);
                Bitmap selectedImage = BitmapFactory.decodeStream(is);
                return writeToTempImageAndGetPathUri(context, selectedImage).toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        CommonMethods.showCustomToast(this, getString(R.string.could_not_pick), "normal");
        return null;
    }

    /**
     * Shows a toast, then inserts the bitmap into the images collection with the title "Title". If
     * the insert fails, path is null and Uri.parse throws, which the caller's catch absorbs.
     */
    public Uri writeToTempImageAndGetPathUri(Context inContext, Bitmap inImage) {
        CommonMethods.showCustomToast(this, getString(R.string.dont_select_other_file), "normal");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Copies the stream into a "userfiles" folder under the app's external files directory,
     * creating the folder when needed, and returns the new File. Copying stops at the first read
     * that returns 0 or -1, and then both streams are closed. An IOException is printed and gives
     * null.
     */
    private File createFileFromInputStream(InputStream inputStream, String fileName) {
        try {
            File f = new File(getExternalFilesDir(null), "userfiles");
            f.mkdir();
            File file = new File(f.getAbsolutePath(), fileName);
            file.setWritable(true, false);
            OutputStream outputStream = new FileOutputStream(file);
            byte buffer[] = new byte[1024];
            int length = 0;

            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            outputStream.close();
            inputStream.close();

            return file;
        } catch (IOException e) {
            System.out.println("error in creating a file");
            e.printStackTrace();
        }

        return null;
    }

    /**
     * If opening fails, a null stream is passed on. Reading it throws NullPointerException, which
     * createFileFromInputStream does not catch, so the exception reaches this method's caller.
     */
    private File createFileFromDocumentFile(Uri uri, String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return createFileFromInputStream(inputStream, fileName);
    }

    /**
     * Activity result method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result resets the counters, marks the password as entered so the coming onResume
        // skips the prompt, rebuilds mSelectedFilesList, and reads the device id that serves as
        // cipherText in both directions. The request code then selects the image, video, audio or
        // decryption/other-files branch. Within each branch the platform level selects either the
        // Q+ DocumentFile route or the pre-Q path route that feeds work(). A LOCK_REQUEST_CODE
        // result is handled last.
        super.onActivityResult(requestCode, resultCode, data);
        makeAllCountsZero();

        PASSWORD_ENTERED = true;
        String cipherText = getDeviceUniqueID(EncryptionActivity.this);
        Log.d(TAG, "onActivityResult: deviceID read");
        Log.d(TAG, "onActivityResult: Request Code: " + requestCode + "\nResult Code: " +
                       resultCode);
        mSelectedFilesList = new ArrayList<>();
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            // From Q on, the single picked document in data.getData() is encrypted straight from
            // its URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (data.getData() != null) {
                    try {
                        //Encrypt File
                        encryptFileForQPlus(data.getData(), cipherText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                imagesEncodedList = new ArrayList<>();
                if (data.getData() != null) {
                    selectedDocumentFile = DocumentFile.fromSingleUri(getApplicationContext(), data.getData());
                    Log.d(TAG, "onActivityResult: docFile parent exists " + selectedDocumentFile.getName() + "\n" +
                                       "can write " + selectedDocumentFile.canWrite() + "\n" +
                                       "read " + selectedDocumentFile.canRead());
                    Uri mImageUri = data.getData();
                    // Get the cursor
                    Cursor cursor = getContentResolver().query(mImageUri,
                                                               filePathColumn,
                                                               null, null, null);
                    // Move to first row
                    cursor.moveToFirst();
                    try {
                        Log.d(TAG,
                              "onActivityResult: path " + data.getData() + " " + getFilePath(data.getData()));
                        PrivifyFile privifyFile;

                        // A temporary MediaStore copy is made only when the URI has no direct
                        // path; its path is resolved and the copy is deleted at once. Either way,
                        // the file passed on for encryption comes from getFileFromUri on the
                        // original URI.
                        String tempImageUrl = getFilePath(data.getData()) == null ? getImageUrlWithAuthority(getApplicationContext(), mImageUri) : null;
                        File currentfilegetFilePath = tempImageUrl != null ? new File(getFilePath(Uri.parse(tempImageUrl))) : new File(getFilePath(data.getData()));
                        if (tempImageUrl != null) getContentResolver().delete(Uri.parse(tempImageUrl), null, null);
                        privifyFile = getFileFromUri(data.getData());
                        Log.d(TAG, "onActivityResult: Absolute path is " + currentfilegetFilePath.getAbsolutePath());

                        mSelectedFilesList.add(privifyFile);
                        privifyFileToDelete = privifyFile;
                        // work() starts its own background task, so this call returns at once. The
                        // multi-selection branch below calls work() from a new thread instead.
                        work(mSelectedFilesList, cipherText, false, null);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    // Get the column index of MediaStore.Images.Media.DATA
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // Gets the String data from the column
                    imageEncoded = cursor.getString(columnIndex);
                    cursor.close();
                } else if (data.getClipData() != null) {
                    ClipData mClipData = data.getClipData();
                    // For a multi-selection, each clip item becomes a PrivifyFile and its DATA
                    // value is collected. The whole list then goes to work() from a separate
                    // thread.
                    ArrayList mArrayUri = new ArrayList<Uri>();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        ClipData.Item item = mClipData.getItemAt(i);
                        Uri uri = item.getUri();
                        try {
                            Log.d(TAG, "onActivityResult: " + i + " " + getFilePath(uri));
                            PrivifyFile privifyFile = getFileFromUri(uri);
                            mSelectedFilesList.add(privifyFile);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        // Adds URI to the ArrayList by looping through ClipData
                        mArrayUri.add(uri);
                        // Get the cursor for processing on each URI
                        Cursor cursor = getContentResolver().query(uri,
                                                                   filePathColumn,
                                                                   null, null, null);
                        // Move to the first row
                        cursor.moveToFirst();
                        // Get the column index of MediaStore.Images.Media.DATA
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // Gets the String data from the column
                        imageEncoded = cursor.getString(columnIndex);
                        // Adds the path to the list
                        imagesEncodedList.add(imageEncoded);
                        // Close the cursor
                        cursor.close();

                    }
                    Log.v(TAG, "Selected Images" + mArrayUri.size());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            work(mSelectedFilesList, cipherText, false, null);
                        }
                    }).start();
                }
            }
        } else if (requestCode == PICK_VIDEO && resultCode == Activity.RESULT_OK && data != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //Get the video data
                if (data.getData() != null) {
                    try {
                        //Encrypt File
                        encryptFileForQPlus(data.getData(), cipherText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                imagesEncodedList = new ArrayList<>();
                if (data.getData() != null) {
                    selectedDocumentFile = DocumentFile.fromSingleUri(getApplicationContext(), data.getData());
                    Uri mImageUri = data.getData();
                    // Get the cursor
                    Cursor cursor = getContentResolver().query(mImageUri,
                                                               filePathColumn,
                                                               null, null, null);
                    // Move to first row
                    cursor.moveToFirst();
                    try {
                        Log.d(TAG, "onActivityResult: path " + data.getData() + " TO " + getFilePath(data.getData()));
                        Uri fileUriPath = data.getData();
                        Log.d(TAG, "onActivityResult: path is " + fileUriPath.getPath());
                        if (getFilePath(data.getData()) == null) {
                            // Without a direct path, the video is copied to a temporary .mp4 at
                            // the storage root, and that copy is deleted right away; a failed copy
                            // shows a toast. The file to encrypt still comes from getFileFromUri.
                            String mVideoPath = getPathFromInputStreamUri(getApplicationContext(), mImageUri, "video");
                            if (mVideoPath != null) {
                                file = new File(mVideoPath);
                                file.delete();
                            } else {
                                CommonMethods.showCustomToast(this, getString(R.string.could_not_pick),
                                        "normal");
                            }
                        }
                        if (data.getData() != null) privifyFileToEncrypt = getFileFromUri(fileUriPath);
                        privifyFileToDelete = privifyFileToEncrypt;
                        mSelectedFilesList.add(privifyFileToEncrypt);
                        work(mSelectedFilesList, cipherText, false, null);
                    } catch (Exception e) {
                        CommonMethods.showCustomToast(this, getString(R.string.could_not_pick),
                                "normal");
                        e.printStackTrace();
                    }
                    // Get the column index of MediaStore.Images.Media.DATA
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // Gets the String data from the column
                    imageEncoded = cursor.getString(columnIndex);
                    cursor.close();
                } else if (data.getClipData() != null) {
                    ClipData mClipData = data.getClipData();
                    ArrayList mArrayUri = new ArrayList<Uri>();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        ClipData.Item item = mClipData.getItemAt(i);
                        Uri uri = item.getUri();
                        try {
                            privifyFileToEncrypt = getFileFromUri(uri);
                            mSelectedFilesList.add(privifyFileToEncrypt);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Adds URI to the ArrayList by looping through ClipData
                        mArrayUri.add(uri);
                        // Get the cursor for processing on each URI
                        Cursor cursor = getContentResolver().query(uri,
                                                                   filePathColumn,
                                                                   null, null, null);
                        // Move to the first row
                        cursor.moveToFirst();
                        // Get the column index of MediaStore.Images.Media.DATA
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // Gets the String data from the column
                        imageEncoded = cursor.getString(columnIndex);
                        // Adds the path to the list
                        imagesEncodedList.add(imageEncoded);
                        // Close the cursor
                        cursor.close();

                    }
                    Log.v(TAG, "Selected Images" + mArrayUri.size());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            work(mSelectedFilesList, cipherText, false, null);
                        }
                    }).start();
                }
            }
        }
        // This chain starts with a new if, but the request codes all differ, so at most one branch
        // of either chain runs for a given result.
        if (requestCode == PICK_AUDIO && resultCode == Activity.RESULT_OK && data != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (data.getData() != null) {
                    try {
                        //Encrypt File
                        encryptFileForQPlus(data.getData(), cipherText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                imagesEncodedList = new ArrayList<>();
                if (data.getData() != null) {
                    selectedDocumentFile = DocumentFile.fromSingleUri(getApplicationContext(), data.getData());
                    Uri mImageUri = data.getData();
                    // Get the cursor
                    Cursor cursor = getContentResolver().query(mImageUri,
                                                               filePathColumn,
                                                               null, null, null);
                    // Move to first row
                    cursor.moveToFirst();
                    try {
                        // The audio resolves to a real file either directly or through a temporary
                        // .mp3 copy at the storage root, which is not deleted here. Its parent
                        // folder goes to work() as the output directory.
                        if (getFilePath(data.getData()) == null) {
                            String mAudioPath = getPathFromInputStreamUri(getApplicationContext(), mImageUri, "audio");
                            if (mAudioPath != null) {
                                file = new File(mAudioPath);
                            } else {
                                CommonMethods.showCustomToast(this, getString(R.string.could_not_pick),
                                        "normal");
                            }
                        } else {
                            file = new File(getFilePath(data.getData()));
                        }
                        Log.d(TAG,
                              "onActivityResult: Absolute path is " + file.getAbsolutePath());
                        privifyFileToEncrypt = new ConcretePrivifyFile(file.getAbsolutePath());
                        privifyFileToDelete = privifyFileToEncrypt;
                        File directory = new File(file.getParent());
                        mSelectedFilesList.add(privifyFileToEncrypt);
                        work(mSelectedFilesList, cipherText, false,
                             new ConcretePrivifyFile(directory.getAbsolutePath()));
                    } catch (Exception e) {
                        CommonMethods.showCustomToast(this, getString(R.string.could_not_pick),
                                "normal");
                        e.printStackTrace();
                    }
                    // Get the column index of MediaStore.Images.Media.DATA
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // Gets the String data from the column
                    imageEncoded = cursor.getString(columnIndex);
                    cursor.close();
                } else if (data.getClipData() != null) {
                    ClipData mClipData = data.getClipData();
                    ArrayList mArrayUri = new ArrayList<Uri>();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        ClipData.Item item = mClipData.getItemAt(i);
                        Uri uri = item.getUri();
                        try {
                            Log.d(TAG,
                                  "onActivityResult: " + i + " " + getFilePath(uri));
                            // For several audio items, each resolved absolute path is parsed as a
                            // URI and looked up again through getFileFromUri.
                            privifyFileToEncrypt = getFileFromUri(Uri.parse(new File(getFilePath(uri)).getAbsolutePath()));
                            mSelectedFilesList.add(privifyFileToEncrypt);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        // Adds URI to the ArrayList by looping through ClipData
                        mArrayUri.add(uri);
                        // Get the cursor for processing on each URI
                        Cursor cursor = getContentResolver().query(uri,
                                                                   filePathColumn,
                                                                   null, null, null);
                        // Move to the first row
                        cursor.moveToFirst();
                        // Get the column index of MediaStore.Images.Media.DATA
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // Gets the String data from the column
                        imageEncoded = cursor.getString(columnIndex);
                        // Adds the path to the list
                        imagesEncodedList.add(imageEncoded);
                        // Close the cursor
                        cursor.close();

                    }
                    Log.v(TAG, "Selected Images" + mArrayUri.size());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            work(mSelectedFilesList, cipherText, false, null);
                        }
                    }).start();
                }
            }
        } else if (requestCode == PICK_DECRYPTION_OR_OTHER_FILES_ENCRYPTION && resultCode == Activity.RESULT_OK && null != data) {
            //Decryption of a file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (data.getData() != null) {
                    // Q+ decryption: selectedDocumentFile is the picked source, and the job is
                    // posted 200 ms later. When decrypting is false, the same request code
                    // encrypts the picked document instead.
                    selectedDocumentFile = DocumentFile.fromSingleUri(getApplicationContext(), data.getData());
                    showMyCustomProgressBar(this, getString(R.string.do_not_close_while_decrypting), 1);
                    if (decrypting) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                decryptedDirectoryDocumentFile = scopedMainRootDocumentFile.findFile("GaldeDex Decrypted Files");
                                if (decryptedDirectoryDocumentFile == null) {
                                    decryptedDirectoryDocumentFile = scopedMainRootDocumentFile.createDirectory("GaldeDex Decrypted Files");
                                }
                                // The output document takes the source name and then drops its
                                // last extension, so "a.jpg.awwz" becomes "a.jpg".
                                decryptedDocumentFile = decryptedDirectoryDocumentFile.createFile("text/plain", selectedDocumentFile.getName());
                                decryptedDocumentFile.renameTo(FilenameUtils.removeExtension(selectedDocumentFile.getName()));
                                if (!FilenameUtils.getExtension(selectedDocumentFile.getName()).equals("awwz")) {
                                    mCountDecryptionFailedFiles++;
                                    saveDecryptFailedFile(selectedDocumentFile.getName());
                                    showFailedTODecryptionDialog();
                                } else {
                                    try {
                                        // The source is copied into app storage, with spaces
                                        // replaced by underscores, so it can be read by path. Its
                                        // first 8 bytes, reversed by readFromFile, match
                                        // "DAZIWDRW" ignoring case when the file begins with
                                        // "WRDWIZAD". Such files take the older swap-and-zip route
                                        // through startDecryption; all others go to
                                        // decryptFileForQPlus.
                                        File file = createFileFromDocumentFile(selectedDocumentFile.getUri(), selectedDocumentFile.getName().replace(" ", "_"));
                                        copiedFileinAppDirToDecrypt = file;
                                        byte[] md5HashByte;
                                        md5HashByte = readFromFile(file.getAbsolutePath(), 0, 8);
                                        String readMD5FromHeader = new String(md5HashByte);
                                        if (readMD5FromHeader.equalsIgnoreCase("DAZIWDRW")) {
                                            mSelectedFilesListOldDecry.add(file.getAbsolutePath());
                                            startDecryption();

                                        } else {
                                            decryptFileForQPlus(selectedDocumentFile, decryptedDocumentFile, cipherText);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, 200);
                    } else {
                        try {
                            //Encrypt File
                            encryptFileForQPlus(data.getData(), cipherText);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (data.getData() != null) {
                    try {
                        selectedDocumentFile = DocumentFile.fromSingleUri(getApplicationContext(), data.getData());
                        {
                            Uri fileUriPath = data.getData();
                            Log.d(TAG, "onActivityResult: uri  " + fileUriPath);
                            file = new File(fileUriPath.getPath());

                            // URIs from that file manager's file_share path contain the storage
                            // path, so the prefix is replaced by the external storage root:
                            // ".../file_share/storage/emulated/0/Docs/a.awwz" becomes
                            // "<root>/Docs/a.awwz". Other URIs go through getFilePath. A null path
                            // or a missing file raises URISyntaxException, which is caught just
                            // below.
                            if (fileUriPath.toString().contains("content://com.coloros.filemanager/file_share/storage/emulated/0")) {
                                String currentPath = fileUriPath.toString().replace("content://com.coloros.filemanager/file_share/storage/emulated/0/", Environment
                                        .getExternalStorageDirectory().getAbsolutePath() + "/");
                                decryptinFilePath = currentPath;
                                Log.d(TAG, "onActivityResult:  decryptinFilePath " + decryptinFilePath);
                            } else {
                                String currentfilegetFilePath = getFilePath(data.getData());
                                decryptinFilePath = currentfilegetFilePath;
                                Log.d(TAG, "onActivityResult:  decryptinFilePath " + decryptinFilePath);
                                if (decryptinFilePath == null) {
                                    throw new URISyntaxException("No such File", "");
                                } else {
                                    file = new File(currentfilegetFilePath);
                                    if (file.exists()) {
                                        privifyFileToEncrypt = new ConcretePrivifyFile(currentfilegetFilePath);
                                        privifyFileToDelete = privifyFileToEncrypt;
                                    } else {
                                        throw new URISyntaxException("No such File", "");
                                    }
                                }
                            }
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    mSelectedFilesList.add(privifyFileToEncrypt);
                    File directory = new File(file.getAbsolutePath());
                    File fileParent = new File(directory.getParent());
                    if (decrypting) {
                        try {
                            byte[] md5HashByte;
                            // The same header test as on the Q+ route, read from
                            // decryptinFilePath. Old-format files go to startDecryption, and all
                            // others go to work() with the file's folder as the output directory.
                            md5HashByte = readFromFile(decryptinFilePath, 0, 8);
                            Log.d(TAG, "onActivityResult: readMD5FromHeader.... " + md5HashByte);
                            String readMD5FromHeader = new String(md5HashByte);
                            Log.d(TAG, "onActivityResult: readMD5FromHeader " + readMD5FromHeader);
                            if (readMD5FromHeader.equalsIgnoreCase("DAZIWDRW")) {
                                //This file was encrypted with old method of Encryption.
                                mSelectedFilesListOldDecry.add(directory.getAbsolutePath());
                                Log.d(TAG, "onActivityResult: mSelectedFilesListOldDecryPath " +
                                               mSelectedFilesListOldDecry.get(0));
                                startDecryption();
                            } else {
                                work(mSelectedFilesList, cipherText, false,
                                     new ConcretePrivifyFile(fileParent.getAbsolutePath()));
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "onActivityResult: readFileException " + e.toString());
                            e.printStackTrace();
                        }
                    } else {
                        work(mSelectedFilesList, cipherText, false, null);
                    }
                }
            }
        }

        // Credential screen result. OK marks the password as entered. Cancel sends the task to the
        // background but also marks the password as entered, so coming back does not prompt
        // straight away. Any other code clears the flag, so the next onResume prompts.
        if (LOCK_REQUEST_CODE == requestCode) {
            if (RESULT_OK == resultCode) {
                PASSWORD_ENTERED = true;
            } else if (RESULT_CANCELED == resultCode) {
                moveTaskToBack(true);
                PASSWORD_ENTERED = true;
            } else {
                PASSWORD_ENTERED = false;
            }
        }
    }

    /**
     * Copies the content behind uri into a temporary file and returns its path. Returns null when
     * the URI has no authority, or when opening or copying fails with an I/O error.
     */
    public static String getPathFromInputStreamUri(Context context, Uri uri, String type) {
        InputStream inputStream = null;
        String filePath = null;
        if (uri.getAuthority() != null) {
            try {
                inputStream = context.getContentResolver().openInputStream(uri); // context needed
                File photoFile = createTemporalFileFrom(inputStream, type);
                filePath = photoFile.getPath();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return filePath;
    }

    /**
     * A null stream returns null without creating a file. Otherwise the stream is copied in 8 KiB
     * reads, then the output is flushed and closed; the input stream is left for the caller to
     * close.
     */
    public static File createTemporalFileFrom(InputStream inputStream, String type) throws IOException {
        File targetFile = null;
        if (inputStream != null) {
            int read;
            byte[] buffer = new byte[8 * 1024];
            targetFile = createTemporalFile(type);
            OutputStream outputStream = new FileOutputStream(targetFile);
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();

            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return targetFile;
    }

    /**
     * Temporary names are a random UUID at the root of the primary storage path, ending in ".mp4"
     * for type "video" and ".mp3" for anything else.
     */
    private static File createTemporalFile(String type) {
        if (type.equals("video")) {
            return new File("/storage/emulated/0/" + UUID.randomUUID().toString() + ".mp4");
        } else {
            return new File("/storage/emulated/0/" + UUID.randomUUID().toString() + ".mp3");
        }
    }

    /**
     * Required by the permission fragment's listener interface; it does nothing.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Flags the fragment as shown, hides the toolbar, and adds a new
     * ExternalStoragePermissionFragment to its container.
     */
    public void checkExternalStoragePermission() {
        ENCRYPTION_STORAGE_PERM_FRAGMENT = true;
        mToolbar.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.framelayout_external_staorage_perm, new ExternalStoragePermissionFragment());
        ft.commit();
    }

    /**
     * Asks the package manager for the activities that handle an image pick, and returns the
     * process name of the first one, also storing it in packageName. Returns null when there is
     * none.
     */
    public String getPackageForGalery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        PackageManager pm = getApplicationContext().getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_SIGNATURES);

        list.size();
        for (ResolveInfo resolveInfo : list) {
            Log.d(TAG, "getPackageForGalery: " + resolveInfo.activityInfo.processName);
            return packageName = resolveInfo.activityInfo.processName;
        }
        return null;
    }

    public long getSize() {
        return size = Integer.parseInt(MediaStore.Images.Media.SIZE);
    }

    /**
     * Any call throws UnsupportedOperationException.
     */
    public void delete() {
        throw new UnsupportedOperationException();
    }

    private boolean externalStoragePerm = false;
    private boolean isLage = false;

    /**
     * Processes the list on a background thread. One task is submitted to a new pool, and
     * shutdown() lets that task finish and then releases the pool, so the files are handled one
     * after another. For each file the task either decrypts it, requiring the ".awwz" extension,
     * or encrypts it, counting names that contain ".awwz" as already encrypted and missing files
     * as failed. dirEncrypted is the output folder for encryption, and deleteOriginals asks for
     * the source to be zeroed and deleted. Dialogs, toasts and Realm writes are mostly posted to
     * the main thread.
     */
    public void work(final List<PrivifyFile> filesToEncrypt, final String cipherText, final boolean deleteOriginals, final PrivifyFile dirEncrypted) {
        ExecutorService executor = Executors.newFixedThreadPool(10);
        executor.execute(new Runnable() {
            // State for this task: a 1 MiB buffer shared by encryption, decryption and
            // zero-filling, and byte counters kept apart from the activity's fields of the same
            // names.
            private byte buffer[] = new byte[1024 * 1024];
            private long processedBytes = 0;
            private long totalBytes = 0;
            private PrivifyFile currentFile;
            private String fileName;

            public void run() {
                try {
                    //The list of PrivifyFiles to process
                    List<PrivifyFile> filesToProcess = ConcretePrivifyFile.expandDirectories(filesToEncrypt);
                    // ConcretePrivifyFile.expandDirectories gives the list that is actually
                    // processed. Its sizes are summed first so that updateProgress can relate each
                    // chunk to the total.
                    for (PrivifyFile file : filesToProcess) {
                        totalBytes += file.getSize();
                    }
                    //Now start the process of walking through the files and encrypting them one by one.
                    for (PrivifyFile selectedFile : filesToProcess) {
                        currentFile = selectedFile;
                        fileName = currentFile.getName();
                        Log.d(TAG, "run: fileName" + fileName);
                        if (decrypting) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showMyCustomProgressBar(EncryptionActivity.this, getString(R.string.do_not_close_while_decrypting), 1);
                                }
                            });
                            //Only .awwz files are decrypted, anything else is reported as failed
                            try {
                                Log.d(TAG, "run: thread called1 filename " + selectedFile.getName());
                                Log.d(TAG, "run: file exists or not: " + selectedFile.exists());
                                Log.d(TAG, "run: path is " + selectedFile.getPath());
                                Log.d(TAG, "run: extension is " + FilenameUtils.getExtension(selectedFile.getPath()));
                                // The test uses the path's last extension, so "a.jpg.awwz" passes
                                // and "a.awwz.bak" fails. A failure is counted and reported on the
                                // main thread, then logged with decryptinFilePath.
                                if (!FilenameUtils.getExtension(selectedFile.getPath()).equals("awwz")) {
                                    throw new Exception("File Extension Wrong!");
                                } else {
                                    //This file is encrypted and is an .awwz file so need to be decrypted. Calling the decrypt the file.
                                    decryptFile(selectedFile);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCountDecryptionFailedFiles++;
                                        showFailedTODecryptionDialog();
                                    }
                                });
                                saveDecryptFailedFile(decryptinFilePath);
                            }
                        } else if (!decrypting) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d(TAG, "run: ");
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showMyCustomProgressBar(EncryptionActivity.this, getString(R.string.do_not_close_app_while_encrypting_data),  1);
                                        }
                                    });
                                }
                            });
                            // mCurrentOriginal is a shared field that the Realm writes and the
                            // failure dialog read later, so it names the file most recently
                            // started.
                            mCurrentOriginal = selectedFile.getPath();
                            Log.d(TAG, "run: file path " + mCurrentOriginal);
                            String fileToEncrypt = selectedFile.getPath();
                            Log.d(TAG, "run: fileName " + fileToEncrypt);
                            Handler handler = new Handler(Looper.getMainLooper());
                            // This test is a substring match, so "a.awwz.txt" also counts as
                            // already encrypted. The dialog appears two seconds later on the main
                            // thread.
                            if (fileToEncrypt.contains(".awwz")) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //File is already encrypted!
                                        mCountAlreadyEncrypted++;
                                        showFailedTOEncryptDialog();
                                        readRealmRefreshDB();
                                    }
                                }, 2000);
                            } else {
                                // File is not encrypted and ready to encrypt.
                                try {
                                    // A missing source counts as a failure. An exception from
                                    // encryptFile, including the RuntimeException it rethrows, is
                                    // counted the same way.
                                    if (selectedFile.exists()) {
                                        encryptFile(selectedFile);
                                    } else {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mCountEncryptionFailed++;
                                                showFailedTOEncryptDialog();
                                            }
                                        }, 2000);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mCountEncryptionFailed++;
                                            showFailedTOEncryptDialog();
                                        }
                                    }, 2000);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Reached only by failures outside the per-file handlers, such as while
                    // expanding the list. It logs the current file name as a decryption failure,
                    // and the remaining files are not processed.
                    e.printStackTrace();
                    Log.d(TAG, "run: exception11" + fileName + "\n" + e.getMessage());
                    decryptinFilePath = fileName;
                    saveDecryptFailedFile(decryptinFilePath);
                }
            }

            //Function to encrypt a single file.
            private void encryptFile(PrivifyFile file) throws BadPaddingException {
                // asEncrypted(dirEncrypted) gives the output target. As on the Q+ route, the
                // cipher's tag is written in clear first, then the source passes through the
                // CipherOutputStream, and each chunk is reported to updateProgress. After the
                // copy, the source is zeroed and deleted when deleteOriginals is set, and
                // privifyFileToDelete is removed when keep-original is off.
                PrivifyFile encryptedFile = file.asEncrypted(dirEncrypted);
                try {
                    Pair cipherFor = Cryptography.newCipher(cipherText);
                    Cipher cipher = (Cipher) cipherFor.first;
                    byte[] tag = (byte[]) cipherFor.second;
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    try {
                        inputStream = file.getInputStream();
                        outputStream = encryptedFile.getOutputStream();
                        outputStream.write(tag);
                        outputStream = new CipherOutputStream(outputStream, cipher);
                        int availB = inputStream.read(buffer);
                        while (availB != -1) {
                            outputStream.write(buffer, 0, availB);
                            updateProgress(availB);
                            availB = inputStream.read(buffer);
                        }
                    } finally {
                        if (inputStream != null) inputStream.close();
                        if (outputStream != null) outputStream.close();
                    }

                    //Garble the input file and then delete when asked to
                    if (deleteOriginals) {
                        garbleFile(file);
                        file.delete();
                    }
                    if (!mKeepOriginal && privifyFileToDelete.exists()) {
                        privifyFileToDelete.delete();
                    }
                    // The record writes are nested through runOnUiThread and handler.post so that
                    // they end on the main thread, where mRealm was opened, because a Realm
                    // instance may only be used on its own thread. mCurrentOriginal is read there,
                    // after that hop.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "run: ");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showMyCustomProgressBar(EncryptionActivity.this, getString(R.string.do_not_close_app_while_encrypting_data),  0);
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            mRealm.beginTransaction();
                                            mRealmObjects = new RealmObjects();
                                            mRealmObjects.setAction(getString(R.string.encryption));
                                            mRealmObjects.setFileID(String.valueOf(Math.random()));
                                            mRealmObjects.setFilePath(mCurrentOriginal);
                                            mRealmObjects.setSuccess(true);
                                            mRealm.copyToRealm(mRealmObjects);
                                            mRealm.commitTransaction();

                                            mRealm.beginTransaction();
                                            mRealmHistoryEncryption = new RealmHistoryEncryption();
                                            mRealmHistoryEncryption.setAction(getString(R.string.encryption));
                                            mRealmHistoryEncryption.setFileID(String.valueOf(Math.random()));
                                            mRealmHistoryEncryption.setFilePath(mCurrentOriginal);
                                            mRealmHistoryEncryption.setSuccess(true);
                                            mRealm.copyToRealm(mRealmHistoryEncryption);
                                            mRealm.commitTransaction();
                                            readRealmRefreshDB();
                                            Log.d(TAG, "run:encryption  readRealmRefreshDB()");

                                            CommonMethods.showCustomToast(EncryptionActivity.this, getString(R.string.files_encryption_success),
                                                    "normal");
                                        }
                                    });
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    // On failure the partial output is removed with delete(true); if that removal
                    // fails too, showFailedTODecryptionDialog is called. The error is rethrown so
                    // that the caller counts it.
                    try {
                        encryptedFile.delete(true);
                    } catch (Exception e1) {
                        showFailedTODecryptionDialog();
                        e1.printStackTrace();
                    }
                    throw new RuntimeException(e);
                }
            }

            //Function to decrypt a single file.
            private void decryptFile(PrivifyFile encryptedFile) {
                //Get the plain file from the encrypted file.
                PrivifyFile decryptedFile = encryptedFile.asPlain();
                Log.d(TAG, "decryptFile: encrypted file name: " + FilenameUtils.getBaseName(encryptedFile.getPath()) + "\n" +
                               "plainfile name: " + FilenameUtils.getName(decryptedFile.getPath()));
                // asPlain gives the target path. Before writing, the target's folder is scanned.
                // If a file there already has the source's name without ".awwz", the target
                // becomes that path plus "_decrypted." and the extension, so "/d/a.jpg" becomes
                // "/d/a.jpg_decrypted.jpg". The copy then runs through the cipher that
                // Cryptography.getCipher builds from the start of the source stream. Afterwards
                // the source is deleted and two success records are written on the main thread.
                try {
                    //If a file with the plain name already exists, write to a "_decrypted" copy instead
                    List<PrivifyFile> savedFiles = decryptedFile.getParent().getFiles();
                    for (PrivifyFile file : savedFiles) {
                        String fileName = FilenameUtils.getBaseName(encryptedFile.getPath());
                        String decryptFileName = FilenameUtils.getName(file.getPath());
                        if (fileName.equals(decryptFileName)) {
                            String fileExtension = FilenameUtils.getExtension(decryptedFile.getPath());
                            File decryptedFileOriginal = new File(decryptedFile.getPath() + "_decrypted." + fileExtension);
                            decryptedFile = new ConcretePrivifyFile(decryptedFileOriginal.getAbsolutePath());
                        }
                    }
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    // The encrypted source is deleted only after this copy completes without an
                    // exception.
                    try {
                        inputStream = encryptedFile.getInputStream();
                        Cipher cipher = Cryptography.getCipher(cipherText, inputStream);
                        outputStream = new CipherOutputStream(decryptedFile.getOutputStream(), cipher);
                        int availB = inputStream.read(buffer);
                        while (availB != -1) {
                            outputStream.write(buffer, 0, availB);
                            updateProgress(availB);
                            availB = inputStream.read(buffer);
                        }
                    } finally {
                        if (inputStream != null) inputStream.close();
                        if (outputStream != null) outputStream.close();
                    }

                    //Delete the encrypted file.
                    encryptedFile.delete();
                    //Writing into database once the file is read completely
                    runOnUiThread(new Runnable() {
                        // Realm writes happen on the main thread with a fresh instance from
                        // renewRealm. The record path is the encrypted file's path.
                        @Override
                        public void run() {
                            renewRealm();
                            mRealm.beginTransaction();
                            RealmObjects mRealmObject = new RealmObjects();
                            mRealmObject.setAction(getString(R.string.decryption));
                            mRealmObject.setFileID(String.valueOf(Math.random()));
                            mRealmObject.setFilePath(encryptedFile.getPath());
                            mRealmObject.setSuccess(true);
                            mRealm.copyToRealm(mRealmObject);
                            mRealm.commitTransaction();

                            mRealm.beginTransaction();
                            RealmHistoryEncryption mRealmHistoryEncryption = new RealmHistoryEncryption();
                            mRealmHistoryEncryption.setAction(getString(R.string.decryption));
                            mRealmHistoryEncryption.setFileID(String.valueOf(Math.random()));
                            mRealmHistoryEncryption.setFilePath(encryptedFile.getPath());
                            mRealmHistoryEncryption.setSuccess(true);
                            mRealm.copyToRealm(mRealmHistoryEncryption);
                            mRealm.commitTransaction();
                            readRealmRefreshDB();
                            Log.d(TAG, "run: readRealmRefreshDB readRealmRefreshDB1");
                            mCount++;

                            showMyCustomProgressBar(EncryptionActivity.this, getString(R.string.do_not_close_while_decrypting), 0);
                            CommonMethods.showCustomToast(EncryptionActivity.this, getString(R.string.files_decrypted_successfully),
                                    "normal");
                        }
                    });
                } catch (Exception e) {
                    // A failure is counted, its path is kept for the log, the decryption dialog is
                    // shown on the main thread, and a failed record is stored through
                    // saveDecryptFailedFile.
                    e.printStackTrace();
                    Log.d(TAG, "decryptFile: exception111" + e.getMessage());
                    mCountDecryptionFailedFiles++;
                    decryptinFilePath = encryptedFile.getPath();
                    Log.d(TAG, "decryptFile: " + decryptinFilePath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFailedTODecryptionDialog();
                        }
                    });
                    saveDecryptFailedFile(decryptinFilePath);
                }
            }

            //Function to overwrite the given file with zeros.
            private void garbleFile(PrivifyFile file) throws IOException {
                /*
                 * Overwrite the input file with zeros; for files larger than 5 MB
                 * only the first 10% is overwritten.
                 */
                long graveSize = file.getSize();

                // 5,242,880 bytes is 5 MiB. A 10 MiB file (10,485,760 bytes) is cut to 1,048,576
                // bytes, which one buffer write zeroes. A file of exactly 5 MiB keeps its full
                // size and takes five writes. The buffer is filled with zeros first, so it no
                // longer holds any file data.
                if (graveSize > 5242880) {
                    graveSize *= .10d;
                }
                Arrays.fill(buffer, (byte) 0);
                OutputStream outputStream = null;
                try {
                    outputStream = file.getOutputStream();
                    for (long p = 0; p < graveSize; ) {
                        int nBytes = (graveSize > buffer.length) ? buffer.length : (int) graveSize;
                        outputStream.write(buffer, 0, nBytes);
                        p += nBytes;
                    }
                } finally {
                    if (outputStream != null) outputStream.close();
                }
            }

            // Adds the chunk to the running total and works out its percentage of totalBytes:
            // 524,288 bytes processed of 2,097,152 gives 25.
            private void updateProgress(int increment) {
                processedBytes += increment;
                int percentage = (int) ((processedBytes * 100) / totalBytes);
            }
        });
        executor.shutdown();

    }

    /**
     * Files chosen in the latest result. onActivityResult replaces this list, and startDecryption
     * and the decryption dialog clear it.
     */
    private List<PrivifyFile> mSelectedFilesList;
    /**
     * Absolute paths of files in the older swap-and-zip format. onActivityResult fills the list,
     * and startDecryption processes and clears it.
     */
    private List<String> mSelectedFilesListOldDecry;

    /**
     * Queries the display name, DATA path and size of the URI. A non-null DATA path gives a
     * ConcretePrivifyFile for that path; otherwise a VirtualPrivifyFile wraps the name, size and
     * an open input stream of the URI. A FileNotFoundException is rethrown as unchecked, and a
     * null cursor or an empty result also ends in an exception.
     */
    private PrivifyFile getFileFromUri(Uri uri) {
        String[] globalProjection = {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA, OpenableColumns.SIZE};
        try {
            Cursor cursor = getContentResolver()
                    .query(uri, globalProjection, null, null, null);
            cursor.moveToFirst();
            String fileName = cursor.getString(0);
            String path = cursor.getString(1);
            int size = cursor.getInt(2);
            cursor.close();
            if (path != null) {
                return new ConcretePrivifyFile(path);
            }
            return new VirtualPrivifyFile(fileName, size, getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The parameter hides the field of the same name. The app-storage copy and the Q+ output
     * document are deleted at once. 500 ms later, on the main thread, the progress is hidden and
     * two failed records with the given path are stored using a fresh Realm instance.
     */
    public void saveDecryptFailedFile(final String decryptinFilePath) {
        if (copiedFileinAppDirToDecrypt != null && copiedFileinAppDirToDecrypt.exists()) {
            copiedFileinAppDirToDecrypt.delete();
        }
        if (decryptedDocumentFile != null && decryptedDocumentFile.exists()) {
            decryptedDocumentFile.delete();
        }
        Log.d(TAG, "saveDecryptFailedFile: methodCalled: methodCalledsaveDecryptFailedFile");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showMyCustomProgressBar(EncryptionActivity.this, getString(R.string.do_not_close_while_decrypting), 0);
                renewRealm();
                mRealm.beginTransaction();
                RealmObjects mRealmObject = new RealmObjects();
                mRealmObject.setAction(getString(R.string.decryption));
                mRealmObject.setFileID(String.valueOf(Math.random()));
                mRealmObject.setFilePath(decryptinFilePath);
                mRealmObject.setSuccess(false);
                mRealm.copyToRealm(mRealmObject);
                mRealm.commitTransaction();

                readRealmRefreshDB();
                mRealm.beginTransaction();
                mRealmHistoryEncryption = new RealmHistoryEncryption();
                mRealmHistoryEncryption.setAction(getString(R.string.decryption));
                mRealmHistoryEncryption.setFileID(String.valueOf(Math.random()));
                mRealmHistoryEncryption.setFilePath(decryptinFilePath);
                mRealmHistoryEncryption.setSuccess(false);
                mRealm.copyToRealm(mRealmHistoryEncryption);
                mRealm.commitTransaction();
                readRealmRefreshDB();
                mCountEncryptionFailed++;
            }
        }, 500);
    }

    /**
     * Handles the older format. It shows progress, then checks that the part of each listed name
     * after the last dot is "awwz". A mismatch gets two failed records and a failure toast. A
     * match goes to readZipAndDecrypt, which uses pendingFile instead when that is set and still
     * exists. Afterwards the log is refreshed, the progress is hidden and both lists are cleared.
     * An IOException from decryption dismisses the dialogs and shows an error toast.
     */
    private void startDecryption() {
        mCountEncryptedFiles = 0;
        mCountEncryptionFailed = 0;
        mCountAlreadyEncrypted = 0;
        mCountDecryptedFiles = 0;
        mCount = 0;
        try {
            // onActivityResult creates mSelectedFilesList on every result, so this check passes
            // for the calls made from there.
            if (mSelectedFilesList != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "run: ");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showMyCustomProgressBar(EncryptionActivity.this, getString(R.string.do_not_close_while_decrypting), 1);
                            }
                        });
                    }
                });
                for (String filePathFor : mSelectedFilesListOldDecry) {
                    final File file = new File(filePathFor);
                    String fileOnly = file.getName();
                    // "a.jpg.awwz" splits into "a", "jpg" and "awwz". A name with no dots gives
                    // one piece, which is compared as a whole.
                    String[] splittedString = fileOnly.split("\\.");
                    if (!splittedString[splittedString.length - 1].equals("awwz")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mRealm.beginTransaction();
                                RealmObjects mRealmObject = new RealmObjects();
                                mRealmObject.setAction(getString(R.string.decryption));
                                mRealmObject.setFileID(String.valueOf(Math.random()));
                                mRealmObject.setFilePath(file.getAbsolutePath());
                                mRealmObject.setSuccess(false);
                                mRealm.copyToRealm(mRealmObject);
                                mRealm.commitTransaction();


                                mRealm.beginTransaction();
                                RealmHistoryEncryption mRealmHistoryEncryption = new RealmHistoryEncryption();
                                mRealmHistoryEncryption.setAction(getString(R.string.decryption));
                                mRealmHistoryEncryption.setFileID(String.valueOf(Math.random()));
                                mRealmHistoryEncryption.setFilePath(file.getAbsolutePath());
                                mRealmHistoryEncryption.setSuccess(false);
                                mRealm.copyToRealm(mRealmHistoryEncryption);
                                mRealm.commitTransaction();

                                CommonMethods.showCustomToast(EncryptionActivity.this.context, getString(R.string.failed_to_decrypt_files_title),
                                        "failure");
                            }
                        });
                        mCount++;
                        mCountDecryptionFailedFiles++;
                    } else {
                        if (pendingFile != null) {
                            if (pendingFile.exists()) {
                                readZipAndDecrypt(pendingFile);
                            } else {
                                readZipAndDecrypt(file);
                            }
                        } else {
                            readZipAndDecrypt(file);
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "run: ");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                readRealmRefreshDB();
                                showMyCustomProgressBar(EncryptionActivity.this, getString(R.string.do_not_close_while_decrypting), 0);
                            }
                        });
                    }
                });
                if (mSelectedFilesList != null) {
                    mSelectedFilesList.clear();
                }
                if (!mSelectedFilesListOldDecry.isEmpty()) {
                    mSelectedFilesListOldDecry.clear();
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "run: ");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showMyCustomProgressBar(EncryptionActivity.this, getString(R.string.do_not_close_while_decrypting), 0);
                            }
                        });
                    }
                });
            }
        } catch (IOException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.dismiss();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showMyCustomProgressBar(EncryptionActivity.this, getString(R.string.do_not_close_while_decrypting), 0);
                            CommonMethods.showCustomToast(EncryptionActivity.this,
                                                          getString(R.string.error_something_went_wrong),
                                                          "normal");
                        }
                    });
                }
            });
            e.printStackTrace();
        }
    }

    /* Decrypts a file made by the old encryption format: writes the content after the header to a file without
     * the .awwz extension, checks its MD5 against the header and unpacks it. */
    private void readZipAndDecrypt(final File readFile) throws IOException {
        // Waits one second on the calling thread. It reads the file as this code lays it out:
        // bytes 0 to 23 are checked by isFileValid, bytes 24 to 55 hold an MD5 as hex text, and
        // the content follows. The content is written to the file's name without ".awwz", its MD5
        // is compared with the stored one, and on a match the result is unpacked as a zip. The
        // header check can fail the file only below Q.
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int arraySize;
        byte[] mdBytes;
        File zip;
        final String filePathAbs = readFile.getAbsolutePath();
        byte[] md5HashByte;

        arraySize = (int) readFile.length();
        md5HashByte = new byte[24];

        /*get file Path of encrypted file*/
        mCurrentEncrypted = readFile.getAbsolutePath();

        //fail if galdedex is not found
        if (!isFileValid(readFile) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below Q a header mismatch stores two failed records and shows the failure dialog.
            // The method still goes on to the MD5 step further down.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRealm.beginTransaction();
                    RealmObjects mRealmObject = new RealmObjects();
                    mRealmObject.setAction(getString(R.string.decryption));
                    mRealmObject.setFileID(String.valueOf(Math.random()));
                    mRealmObject.setFilePath(readFile.getAbsolutePath());
                    mRealmObject.setSuccess(false);
                    mRealm.copyToRealm(mRealmObject);
                    mRealm.commitTransaction();

                    mRealm.beginTransaction();
                    mRealmHistoryEncryption = new RealmHistoryEncryption();
                    mRealmHistoryEncryption.setAction(getString(R.string.decryption));
                    mRealmHistoryEncryption.setFileID(String.valueOf(Math.random()));
                    mRealmHistoryEncryption.setFilePath(readFile.getAbsolutePath());
                    mRealmHistoryEncryption.setSuccess(false);
                    mRealm.copyToRealm(mRealmHistoryEncryption);
                    mRealm.commitTransaction();
                    mCountDecryptionFailedFiles++;
                    showFailedTODecryptionDialog();
                    readRealmRefreshDB();
                }
            });
        } else {
            // The content starts after a 56 byte header
            if (arraySize < 1024) {
                // A file under 1024 bytes is copied in one piece. For 500 bytes, the 444 bytes
                // from offset 56 onward land at offset 0, reversed as a whole by readFromFile.
                decryptBySwaping(readFromFile(filePathAbs, 56,
                                              arraySize - 56), 0, readFile);
                mCountDecryptedFiles++;
            } else if (arraySize >= 1024) {
                mCountDecryptedFiles++;
                int bytesRead = 0;
                int totalBytesRead = 56;
                int writePosition = 0;
                // Larger files go in blocks of up to 1024 bytes, each reversed on its own. For
                // 2,100 bytes the content is 2,044 bytes: one block of 1024 from offset 56 is
                // written at 0, then 1020 from offset 1080 is written at 1024, after which
                // totalBytesRead reaches 2,100 and the loop ends. The success counter is raised
                // before any block is written.
                int remainingBytes = arraySize - 56;
                while (totalBytesRead < arraySize) {
                    bytesRead = (remainingBytes >= 1024) ? 1024 : (remainingBytes);
                    byte myArray[] = readFromFile(filePathAbs, totalBytesRead,
                                                  bytesRead);
                    decryptBySwaping(myArray, writePosition, readFile);
                    remainingBytes -= bytesRead;
                    totalBytesRead += bytesRead;
                    writePosition += bytesRead;
                }
            }
        }
        Log.d(TAG, "readZipAndDecrypt: readfile " + readFile.exists());
        // The intermediate file sits next to the source with the last extension dropped, so
        // "/s/a.jpg.awwz" gives "/s/a.jpg".
        zip = new File(readFile.getParent() + "/" + FilenameUtils.removeExtension(readFile.getName()));
        mCurrentZip = zip.getAbsolutePath();

        try {
            String mdFiletoString = "";
            mdBytes = fileToMD5(zip.getAbsolutePath()).getBytes();
            for (byte mdByte : mdBytes) {
                mdFiletoString += mdByte;
            }

            String galdeDexInByte = "";

            try {
                // The stored hash is read from bytes 24 to 55 in reverse, and the loop below
                // reverses it back, so it is compared in the order it was written. It must equal
                // the ASCII bytes of the 32-character uppercase hex MD5 from fileToMD5.
                md5HashByte = readFromFile(readFile.getAbsolutePath(), 24, 32);
            } catch (IOException e) {
                e.printStackTrace();
            }
            for (byte mdByte : md5HashByte) {
                galdeDexInByte += mdByte;
            }

            for (int i = 0; i < md5HashByte.length / 2; i++) {
                byte temp = md5HashByte[i];
                md5HashByte[i] = md5HashByte[md5HashByte.length - 1 - i];
                md5HashByte[md5HashByte.length - 1 - i] = temp;
            }
            //Check MD5 of the decrypted content against the one stored in the header
            if (Arrays.equals(fileToMD5(zip.getAbsolutePath()).getBytes(), md5HashByte)) {
                // On a match, the intermediate file is unpacked as a zip into its own folder.
                unpackZip(zip.getParent() + "/", zip.getName());
            } else {
                // On a mismatch, two failed records are stored, the dialog is shown and the
                // progress is hidden. On Q and later, the app-storage copy and the output document
                // are also deleted.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRealm.beginTransaction();
                        RealmObjects mRealmObject = new RealmObjects();
                        mRealmObject.setAction(getString(R.string.decryption));
                        mRealmObject.setFileID(String.valueOf(Math.random()));
                        mRealmObject.setFilePath(readFile.getAbsolutePath());
                        mRealmObject.setSuccess(false);
                        mRealm.copyToRealm(mRealmObject);
                        mRealm.commitTransaction();
                        readRealmRefreshDB();

                        mRealm.beginTransaction();
                        mRealmHistoryEncryption = new RealmHistoryEncryption();
                        mRealmHistoryEncryption.setAction(getString(R.string.decryption));
                        mRealmHistoryEncryption.setFileID(String.valueOf(Math.random()));
                        mRealmHistoryEncryption.setFilePath(readFile.getAbsolutePath());
                        mRealmHistoryEncryption.setSuccess(false);
                        mRealm.copyToRealm(mRealmHistoryEncryption);
                        mRealm.commitTransaction();
                        readRealmRefreshDB();

                        mCountDecryptionFailedFiles++;
                        showFailedTODecryptionDialog();
                        showMyCustomProgressBar(EncryptionActivity.this, getString(R.string.do_not_close_app_while_encrypting_data), 0);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (readFile.exists()) readFile.delete();
                            if (decryptedDocumentFile != null && decryptedDocumentFile.exists()) {
                                decryptedDocumentFile.delete();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception thrown in this block, such as a null hash from fileToMD5, only
            // dismisses the old progress dialog and counts the file.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mProgressDialog != null) mProgressDialog.dismiss();
                }
            });
            mCount++;
        }
    }

    /* Checks that the header holds "WRDWIZAD" followed by this device's id */
    private boolean isFileValid(File file) {
        // Reads the first 24 bytes, reverses them back to file order, and compares them with
        // "WRDWIZAD" followed by this device's ANDROID_ID bytes, with zeros after that. A
        // 16-character id fills bytes 8 to 23 exactly. A shorter id leaves trailing zeros that the
        // file must match, and an id longer than 16 runs past the array and throws. A failed read
        // leaves an all-zero header, which cannot match the magic text.
        byte[] fileHeader, expectedHeader;
        fileHeader = new byte[24];
        expectedHeader = new byte[24];
        try {
            fileHeader = readFromFile(file.getAbsolutePath(), 0, 24);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < fileHeader.length / 2; i++) {
            byte temp = fileHeader[i];
            fileHeader[i] = fileHeader[fileHeader.length - 1 - i];
            fileHeader[fileHeader.length - 1 - i] = temp;
        }

        byte[] magicBytes = mWRDWIZAD.getBytes();
        for (int i = 0; i < magicBytes.length; i++) {
            expectedHeader[i] = magicBytes[i];
        }

        byte[] bytes = getDeviceUniqueID(EncryptionActivity.this).getBytes();
        for (int i = 0; i < bytes.length; i++) {
            expectedHeader[i + 8] = bytes[i];
        }

        boolean isGaldeDex = Arrays.equals(fileHeader, expectedHeader);
        Log.d(TAG, "isFileValid: isGaldeDex: " + isGaldeDex);
        return isGaldeDex;
    }

    /**
     * Magic text expected at the start of an older-format file.
     */
    private String mWRDWIZAD = "WRDWIZAD";

    /**
     * Returns Settings.Secure.ANDROID_ID. It serves as cipherText on both encryption routes and as
     * the id that isFileValid expects in older-format headers.
     */
    public static String
    getDeviceUniqueID(Context activity) {
        String device_unique_id = Settings.Secure.getString(activity.getContentResolver(),
                                                            Settings.Secure.ANDROID_ID);
        return device_unique_id;
    }

    /**
     * Hides the progress and builds a one-button dialog whose text comes from the two decryption
     * counters. Successes and failures together give both counts and the log hint. Failures alone
     * give the failure count. Successes alone give the success count, or a fixed prompt when
     * fileChooseFromManager is set. With both counters at zero, the first text set below stays. OK
     * resets the counters, and the selection lists are cleared as soon as the dialog shows.
     */
    private void showFailedTODecryptionDialog() {
        try {
            showMyCustomProgressBar(EncryptionActivity.this, getString(R.string.do_not_close_while_decrypting), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();

        LayoutInflater myLayout;
        myLayout = LayoutInflater.from(this);
        View view;
        view = myLayout.inflate(R.layout.custom_dialog_layout, null);
        mAlertDialog.setView(view);
        mAlertDialog.setCancelable(false);
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().
                getColor(android.R.color.transparent)));

        TextView mCustomTitle;
        TextView mCustomDescription;
        mCustomTitle = view.findViewById(R.id.custom_dialogue_title);
        mCustomDescription = view.findViewById(R.id.custom_dialog_description);
        mCustomTitle.setText(R.string.decryption_status);
        Button mDialogCancelButton = view.findViewById(R.id.custom_dialog_btn_1);
        mDialogCancelButton.setText(R.string.no);
        Button mDialogSaveButton = view.findViewById(R.id.custom_dialog_btn_2);
        mDialogSaveButton.setText(R.string.ok);

        mDialogCancelButton.setVisibility(View.INVISIBLE);

        mDialogSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                mCountEncryptedFiles = 0;
                mCountAlreadyEncrypted = 0;
                mCountDecryptionFailedFiles = 0;
                mCountDecryptedFiles = 0;
                mCountEncryptionFailed = 0;
            }
        });

        mDialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeAllCountsZero();
                mAlertDialog.dismiss();
            }
        });
        // For example, 2 decrypted and 1 failed gives "2" and the success text, then "1" and the
        // failure text, then the log hint, each on its own line.
        mCustomDescription.setText(mCountDecryptedFiles + "..." +
                mCountDecryptionFailedFiles +
                getString(R.string.decryption_failed_dialog));

        if (mCountDecryptedFiles != 0 && mCountDecryptionFailedFiles != 0) {
            mCustomDescription.setText(mCountDecryptedFiles + " " + getString(R.string
                                                                                      .filesDecryptedSuccessfully) + ".\n" +
                                               ((mCountDecryptionFailedFiles + " " + getString(R.string.filesFailedDecryption)) + ".\n"
                                                       + getString(R.string.checkLog)));

        } else if (mCountDecryptedFiles == 0 && mCountDecryptionFailedFiles != 0) {
            mCustomDescription.setText(mCountDecryptionFailedFiles + " " + getString(R.string
                                                                                             .filesFailedDecryption)
                                               + ".\n" + getString(R.string.checkLog));

        } else if (mCountDecryptedFiles != 0 && mCountDecryptionFailedFiles == 0) {
            String decryptionDiloguemessage = mCountDecryptedFiles + " " + getString(R.string
                                                                                             .filesDecryptedSuccessfully) + ".\n" +
                    getString(R.string.checkLog);
            if (fileChooseFromManager) {
                mCustomDescription.setText("choose file from device");
            } else {
                mCustomDescription.setText(decryptionDiloguemessage);
            }
        }

        mAlertDialog.show();
        if (mSelectedFilesList != null) {
            mSelectedFilesList.clear();
        }
        if (!mSelectedFilesListOldDecry.isEmpty()) {
            mSelectedFilesListOldDecry.clear();
        }
    }

    /**
     * Extracts each entry of path + zipName into path, which must end with a separator. A name
     * that already exists goes into a "<name without extension> Wwz" subfolder instead, so an
     * existing "a.jpg" is written to "a Wwz/a.jpg", and directory entries only create folders.
     * After each file entry, success records are posted to the main thread. Returns false on an
     * IOException and true otherwise.
     */
    private boolean unpackZip(String path, String zipName) {
        InputStream is = null;
        ZipInputStream zis = null;
        FileOutputStream fout = null;
        try {
            String filename;
            is = new FileInputStream(path + zipName);

            zis = new ZipInputStream(new BufferedInputStream(is));

            ZipEntry ze;
            int count;
            byte[] buffer = new byte[1024];
            while ((ze = zis.getNextEntry()) != null) {
                filename = ze.getName();
                // Skip entries that would be written outside the target folder
                if (!new File(path + filename).getCanonicalPath()
                        .startsWith(new File(path).getCanonicalPath() + File.separator)) {
                    zis.closeEntry();
                    continue;
                }
                fout = null;
                if (new File(path + filename).exists()) {
                    String copyPath = path + FilenameUtils.removeExtension(filename) + " Wwz" + "/";
                    File file = new File(copyPath, filename);
                    File dir = null;
                    dir = ze.isDirectory() ? file : file.getParentFile();
                    if (!dir.isDirectory() && !dir.mkdirs())
                        throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath
                                ());
                    if (ze.isDirectory())
                        continue;
                    fout = new FileOutputStream(file);
                    // mDecryptedFilePath is a shared field that the runnable posted below reads,
                    // so each record shows the path held at the moment that runnable runs.
                    mDecryptedFilePath = file.getPath();

                } else {
                    // Need to create directories if not exists, or it will will generate an exception...
                    if (ze.isDirectory()) {
                        new File(path + filename).mkdirs();
                        continue;
                    }
                    fout = new FileOutputStream(path + filename);
                    mDecryptedFilePath = path + filename;
                }

                while ((count = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, count);
                }

                fout.close();
                zis.closeEntry();
                //Delete the encrypted file and the intermediate zip file.
                File encryptedFileToCurrent = new File(mCurrentEncrypted);
                File encryFile = new File(mCurrentZip);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMyCustomProgressBar(EncryptionActivity.this, getString(R.string.do_not_close_while_decrypting), 0);
                        // On Q and later, the picked source document and the created output
                        // document are deleted here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (selectedDocumentFile != null && selectedDocumentFile.exists()) {
                                selectedDocumentFile.delete();

                            }
                            if (decryptedDocumentFile != null && decryptedDocumentFile.exists()) {
                                decryptedDocumentFile.delete();
                            }
                        }
                        CommonMethods.showCustomToast(EncryptionActivity.this, getString(R.string.files_decrypted_successfully),
                                "normal");
                        mRealm.beginTransaction();
                        RealmObjects mRealmObject = new RealmObjects();
                        mRealmObject.setAction(getString(R.string.decryption));
                        mRealmObject.setFileID(String.valueOf(Math.random()));
                        mRealmObject.setFilePath(mDecryptedFilePath);
                        mRealmObject.setSuccess(true);
                        mRealm.copyToRealm(mRealmObject);
                        mRealm.commitTransaction();
                        readRealmRefreshDB();
                        Log.d(TAG, "run: readRealmRefreshDB readRealmRefreshDB118");
                        mRealm.beginTransaction();
                        mRealmHistoryEncryption = new RealmHistoryEncryption();
                        mRealmHistoryEncryption.setAction(getString(R.string.decryption));
                        mRealmHistoryEncryption.setFileID(String.valueOf(Math.random()));
                        mRealmHistoryEncryption.setFilePath(mDecryptedFilePath);
                        mRealmHistoryEncryption.setSuccess(true);
                        mRealm.copyToRealm(mRealmHistoryEncryption);
                        mRealm.commitTransaction();
                        readRealmRefreshDB();
                        Log.d(TAG, "run: readRealmRefreshDB readRealmRefreshDB119");
                    }
                });

                if (encryptedFileToCurrent.isFile()) {
                    encryptedFileToCurrent.delete();
                }
                if (encryFile.isFile()) {
                    encryFile.delete();
                }
            }
            zis.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fout != null) fout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (zis != null) zis.close();
                else if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;

    }

    /* Writes the bytes to the file named like readFile without its extension, at the given position */
    private void decryptBySwaping(byte[] newArray, int length, File readFile) throws IOException {
        // The bytes arrive already reversed by readFromFile. They are written at offset length
        // into the file in the same folder that is named like readFile without its last extension,
        // so "a.jpg.awwz" feeds "a.jpg".
        String outputFileName = FilenameUtils.removeExtension(readFile.getName());
        writeToFile(readFile.getParent() + "/" + outputFileName,
                    newArray, length);
    }

    /*Getting file to Save Data into DataBase*/
    private void saveEncryptFailedFile(final String fileName) {
        // Hides the progress and shows a one-button failure dialog. The two failed records for
        // fileName are stored only when OK is pressed, which also resets the encryption counters.
        // The message depends on which of the encrypted, failed and already-encrypted counters are
        // non-zero: for example, 0, 0 and 1 gives "1" with the already-encrypted text plus the log
        // hint.
        showMyCustomProgressBar(EncryptionActivity.this, getString(R.string.do_not_close_app_while_encrypting_data), 0);
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();

        LayoutInflater myLayout;
        myLayout = LayoutInflater.from(this);
        View view;
        view = myLayout.inflate(R.layout.custom_dialog_layout, null);
        mAlertDialog.setView(view);
        mAlertDialog.setCancelable(false);
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().
                getColor(android.R.color.transparent)));

        TextView mCustomTitle;
        TextView mCustomDescription;
        mCustomTitle = view.findViewById(R.id.custom_dialogue_title);
        mCustomTitle.setText(R.string.failed_to_encrypt_files_title);
        mCustomDescription = view.findViewById(R.id.custom_dialog_description);
        Button mDialogCancelButton = view.findViewById(R.id.custom_dialog_btn_1);
        mDialogCancelButton.setText(R.string.no);
        Button mDialogSaveButton = view.findViewById(R.id.custom_dialog_btn_2);
        mDialogSaveButton.setText(R.string.ok);

        mDialogCancelButton.setVisibility(View.INVISIBLE);

        mDialogSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                mRealm.beginTransaction();
                mRealmObjects = new RealmObjects();
                mRealmObjects.setAction(getString(R.string.encryption));
                mRealmObjects.setFileID(String.valueOf(Math.random()));
                mRealmObjects.setFilePath(fileName);
                mRealmObjects.setSuccess(false);
                mRealm.copyToRealm(mRealmObjects);
                mRealm.commitTransaction();

                mRealm.beginTransaction();
                mRealmHistoryEncryption = new RealmHistoryEncryption();
                mRealmHistoryEncryption.setAction(getString(R.string.encryption));
                mRealmHistoryEncryption.setFileID(String.valueOf(Math.random()));
                mRealmHistoryEncryption.setFilePath(fileName);
                mRealmHistoryEncryption.setSuccess(false);
                mRealm.copyToRealm(mRealmHistoryEncryption);
                mRealm.commitTransaction();
                readRealmRefreshDB();

                mCountEncryptedFiles = 0;
                mCountAlreadyEncrypted = 0;
                mCountEncryptionFailed = 0;
            }
        });

        mDialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        // The first chain covers the cases where at least two counters are non-zero. The two
        // checks after it cover a single non-zero failed or already-encrypted count. A run with
        // only successes keeps the layout's own text, and several branches reset
        // mCountAlreadyEncrypted after using it.
        if (mCountEncryptedFiles != 0 && mCountEncryptionFailed != 0 && mCountAlreadyEncrypted != 0) {
            mCustomDescription.setText(mCountEncryptedFiles + " " + getString(R.string.files_encryption_success) + ".\n"
                                               + mCountEncryptionFailed + " " + getString(R.string.failed_to_encrypt_files_title) + ".\n"
                                               + mCountAlreadyEncrypted + " " + getString(R.string.alreadyEncreypted) + "." + "\n" + getString(R
                                                                                                                                                       .string.checkLog));
            mCountAlreadyEncrypted = 0;
        } else if (mCountEncryptedFiles == 0 && mCountEncryptionFailed != 0 && mCountAlreadyEncrypted != 0) {
            mCustomDescription.setText(mCountEncryptionFailed + " " + getString(R.string.failed_to_encrypt_files_title) + ".\n"
                                               + mCountAlreadyEncrypted + " " + getString(R.string.alreadyEncreypted) + "." + "\n" + getString(R.string.checkLog));
            mCountAlreadyEncrypted = 0;
        } else if (mCountEncryptedFiles != 0 && mCountEncryptionFailed == 0 && mCountAlreadyEncrypted != 0) {
            mCustomDescription.setText(mCountEncryptedFiles + " " + getString(R.string.files_encryption_success) + ".\n"
                                               + mCountAlreadyEncrypted + " " + getString(R.string.alreadyEncreypted) + "." + "\n" + getString(R
                                                                                                                                                       .string.checkLog));
        } else if (mCountEncryptedFiles != 0 && mCountEncryptionFailed != 0 && mCountAlreadyEncrypted == 0) {
            mCustomDescription.setText(mCountEncryptedFiles + " " + getString(R.string.files_encryption_success) + ".\n"
                                               + mCountEncryptionFailed + " " + getString(R.string.failed_to_encrypt_files_title) + ".\n" + getString(R
                                                                                                                                                               .string.checkLog));
        }
        if (mCountEncryptedFiles == 0 && mCountEncryptionFailed == 0 && mCountAlreadyEncrypted != 0) {
            mCustomDescription.setText(mCountAlreadyEncrypted + " " + getString(R.string.alreadyEncreypted) + ".\n" + getString(R.string.checkLog));
            mCountAlreadyEncrypted = 0;
        }
        if (mCountEncryptedFiles == 0 && mCountEncryptionFailed != 0 && mCountAlreadyEncrypted == 0) {
            mCustomDescription.setText(mCountEncryptionFailed + " " + getString(R.string.failed_to_encrypt_files_title) + ".\n" + getString(R.string.checkLog));
        }

        mAlertDialog.show();
    }


    /*Show File Failed To Ecnrypt */
    private void showFailedTOEncryptDialog() {
        // Uses the same dialog and message rules as saveEncryptFailedFile, except that the failed
        // records stored on OK use mCurrentOriginal, the file most recently started in work().
        showMyCustomProgressBar(EncryptionActivity.this, getString(R.string.do_not_close_app_while_encrypting_data), 0);
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();

        LayoutInflater myLayout;
        myLayout = LayoutInflater.from(this);
        View view;
        view = myLayout.inflate(R.layout.custom_dialog_layout, null);
        mAlertDialog.setView(view);
        mAlertDialog.setCancelable(false);
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().
                getColor(android.R.color.transparent)));

        TextView mCustomTitle;
        TextView mCustomDescription;
        mCustomTitle = view.findViewById(R.id.custom_dialogue_title);
        mCustomTitle.setText(R.string.failed_to_encrypt_files_title);
        mCustomDescription = view.findViewById(R.id.custom_dialog_description);
        Button mDialogCancelButton = view.findViewById(R.id.custom_dialog_btn_1);
        mDialogCancelButton.setText(R.string.no);
        Button mDialogSaveButton = view.findViewById(R.id.custom_dialog_btn_2);
        mDialogSaveButton.setText(R.string.ok);

        mDialogCancelButton.setVisibility(View.INVISIBLE);

        mDialogSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                mRealm.beginTransaction();
                mRealmObjects = new RealmObjects();
                mRealmObjects.setAction(getString(R.string.encryption));
                mRealmObjects.setFileID(String.valueOf(Math.random()));
                mRealmObjects.setFilePath(mCurrentOriginal);
                mRealmObjects.setSuccess(false);
                mRealm.copyToRealm(mRealmObjects);
                mRealm.commitTransaction();

                mRealm.beginTransaction();
                mRealmHistoryEncryption = new RealmHistoryEncryption();
                mRealmHistoryEncryption.setAction(getString(R.string.encryption));
                mRealmHistoryEncryption.setFileID(String.valueOf(Math.random()));
                mRealmHistoryEncryption.setFilePath(mCurrentOriginal);
                mRealmHistoryEncryption.setSuccess(false);
                mRealm.copyToRealm(mRealmHistoryEncryption);
                mRealm.commitTransaction();
                readRealmRefreshDB();

                mCountEncryptedFiles = 0;
                mCountAlreadyEncrypted = 0;
                mCountEncryptionFailed = 0;
            }
        });

        mDialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        Log.d(TAG,
              "showFailedTOEncryptDialog: mCountEncryptedFiles: " + mCountEncryptedFiles + " mCountEncryptionFailed = " +
                      mCountEncryptionFailed
                      + " mCountAlreadyEncrypted = " + mCountAlreadyEncrypted);

        if (mCountEncryptedFiles != 0 && mCountEncryptionFailed != 0 && mCountAlreadyEncrypted != 0) {
            mCustomDescription.setText(mCountEncryptedFiles + " " + getString(R.string.files_encryption_success) + ".\n"
                                               + mCountEncryptionFailed + " " + getString(R.string.failed_to_encrypt_files_title) + ".\n"
                                               + mCountAlreadyEncrypted + " " + getString(R.string.alreadyEncreypted) + "." + "\n" + getString(R
                                                                                                                                                       .string.checkLog));
            mCountAlreadyEncrypted = 0;
        } else if (mCountEncryptedFiles == 0 && mCountEncryptionFailed != 0 && mCountAlreadyEncrypted != 0) {
            mCustomDescription.setText(mCountEncryptionFailed + " " + getString(R.string.failed_to_encrypt_files_title) + ".\n"
                                               + mCountAlreadyEncrypted + " " + getString(R.string.alreadyEncreypted) + "." + "\n" + getString(R.string.checkLog));
            mCountAlreadyEncrypted = 0;
        } else if (mCountEncryptedFiles != 0 && mCountEncryptionFailed == 0 && mCountAlreadyEncrypted != 0) {
            mCustomDescription.setText(mCountEncryptedFiles + " " + getString(R.string.files_encryption_success) + ".\n"
                                               + mCountAlreadyEncrypted + " " + getString(R.string.alreadyEncreypted) + "." + "\n" + getString(R
                                                                                                                                                       .string.checkLog));
        } else if (mCountEncryptedFiles != 0 && mCountEncryptionFailed != 0 && mCountAlreadyEncrypted == 0) {
            mCustomDescription.setText(mCountEncryptedFiles + " " + getString(R.string.files_encryption_success) + ".\n"
                                               + mCountEncryptionFailed + " " + getString(R.string.failed_to_encrypt_files_title) + ".\n" + getString(R
                                                                                                                                                               .string.checkLog));
        }
        if (mCountEncryptedFiles == 0 && mCountEncryptionFailed == 0 && mCountAlreadyEncrypted != 0) {
            mCustomDescription.setText(mCountAlreadyEncrypted + " " + getString(R.string.alreadyEncreypted) + ".\n" + getString(R.string.checkLog));
            mCountAlreadyEncrypted = 0;
        }
        if (mCountEncryptedFiles == 0 && mCountEncryptionFailed != 0 && mCountAlreadyEncrypted == 0) {
            mCustomDescription.setText(mCountEncryptionFailed + " " + getString(R.string.failed_to_encrypt_files_title) + ".\n" + getString(R.string.checkLog));
        }

        mAlertDialog.show();
    }

    /**
     * Called from onResume. When PASSWORD_ENTERED is false it shows the prompt, unless this
     * activity was opened with FROM_PREVIOUS_ACTIVITY or a password dialog is already open; in
     * that case the extra is removed. The flag is cleared at the end, so a later resume asks again
     * unless a result sets it first.
     */
    private void checkForAppPassword() {

        String getFromPreviousActivity = getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY);
        Log.d(TAG, "checkForAppPassword: " + getFromPreviousActivity + " " + PASSWORD_ENTERED);
        if (!PASSWORD_ENTERED) {
            if (getFromPreviousActivity == null && !isDialogBoxVisible) {
                showPasswordPromt();
            } else {
                getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
            }

        }
        PASSWORD_ENTERED = false;
    }

    /**
     * With the "keyguard_security" preference on, the device credential screen is started for
     * LOCK_REQUEST_CODE. Below Lollipop the intent is null. If starting the screen fails for that
     * or any other reason, the in-app password dialog is shown together with a toast about setting
     * a device lock. With the preference off, the in-app dialog is used directly.
     */
    private void showPasswordPromt() {
        if (SharedPrefsUtils.getBooleanPreference(this, "keyguard_security",
                false)) {
            try {
                KeyguardManager km = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
                final Intent i;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    i = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                } else {
                    i = null;
                }

                isPatternVisible = true;
                startActivityForResult(i, LOCK_REQUEST_CODE);
            } catch (Exception e) {
                if (enterPasswordPrompt(EncryptionActivity.this, this)) {
                    PASSWORD_ENTERED = true;
                }
                CommonMethods.showCustomToast(EncryptionActivity.this, ""
                                + getString(R.string.pin_password_pattern_set_in_your_phones_setting),
                        "error");
            }
        } else {
            if (enterPasswordPrompt(EncryptionActivity.this, this)) {
                PASSWORD_ENTERED = true;
            }
        }
    }

    /*enterPasswordPrompt*/
    private boolean mPasswordVerified;
    private EditText mPasswordInputText;

    /**
     * Builds and shows a non-cancelable password dialog, with autofill excluded on O and later,
     * and returns mPasswordVerified. show() does not wait for input, so the value returned is the
     * false set before the dialog is shown. The submit listener records success through
     * passwordEnter and CommonMethods.
     */
    public boolean enterPasswordPrompt(final Context context, final AppCompatActivity appCompatActivity) {
        SharedPrefsUtils.setBooleanPreference(getApplicationContext(),
                                              "password_prompt_show",
                                              true);
        isDialogBoxVisible = true;
        @SuppressLint("InflateParams") View addPasswordView = LayoutInflater.from(context).inflate(R.layout
                                                                                                            .enter_password_dialog_layout, null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(context)
                .create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            addPasswordView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().
                getColor(android.R.color.transparent)));
        alertBuilder.setView(addPasswordView);
        alertBuilder.setCancelable(false);
        mPasswordVerified = false;

        /**
         * Edit texts
         */
        final EditText mPasswordInputText = addPasswordView.findViewById(R.id.edit_password);

        //Buttons:
        final Button mPasswordDialogSubmitButton = addPasswordView.findViewById(R.id.password_dialog_submit_btn);
        // The EditText local just above hides the field of the same name; the listeners read that
        // local.
        Button mPasswordDialogCancelButton = addPasswordView.findViewById(R.id.password_dialog_cancel_btn);

        //Other Dialogue Title
        final TextInputLayout mPasswordLayout = addPasswordView.findViewById(R.id.password_layout);
        addPasswordView.findViewById(R.id.window_password_note_text);


        //Set Text
        mPasswordDialogSubmitButton.setText(context.getString(R.string.continue_));
        mPasswordLayout.setErrorEnabled(true);

        alertBuilder.setCancelable(false);
        /***
         * Check Password
         */
        mPasswordDialogSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                isDialogBoxVisible = false;
                try {
                    Log.d("enter password prompt", "onClick: ");
                    // Compares the entry with the stored user password. A match dismisses the
                    // dialog. A non-empty mismatch shows the incorrect-password error and reports
                    // the attempt. An empty entry asks for input. With no stored password,
                    // finalPass is null, and the resulting NullPointerException is logged while
                    // the dialog stays open.
                    String finalPass = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);

                    String enteredPass = mPasswordInputText.getText().toString();
                    if (finalPass.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        passwordEnter = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        alertBuilder.dismiss();

                    } else if (!enteredPass.isEmpty() && !enteredPass.equals("") && !enteredPass.equals(null)) {
                        mPasswordLayout.setError(context.getString(R.string.incorrect_password_error));
                        CommonMethods.onGaldedexWrongPasswordAttempts(context);
                    } else {
                        mPasswordLayout.setError(getString(R.string.please_enter_password));
                    }

                } catch (NullPointerException e) {
                    Log.e("enter password prompt", "onClick: ", e);
                }
            }
        });

        mPasswordDialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the whole activity, so the screen cannot be used without the
                // password.
                isDialogBoxVisible = false;
                finish();
                alertBuilder.dismiss();
            }
        });

        alertBuilder.show();

        return mPasswordVerified;

    }

    /**
     * Bound to the same toolbar view as toolbar. onResume shows it and
     * checkExternalStoragePermission hides it.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Defaults to true, so sources are kept unless the user unchecks the box.
     */
    private boolean mKeepOriginal = true;
    private LinearLayout mEncryptionFilePickerLinearLayout;

    /**
     * Path of the file most recently extracted by unpackZip, used in its success records.
     */
    private String mDecryptedFilePath = "";
    /**
     * Backing list of the log adapter, replaced on every readRealmRefreshDB call.
     */
    private List<RealmObjects> mListHistoryEncryption;
    RealmResults<RealmObjects> mReadRealmObjectseEncryptions;

    RecyclerView.Adapter mAdapterHistoryEncryption;
    String mEncryptionOrDecryption = "";

    /**
     * When it is set and still exists, startDecryption decrypts this file in place of the listed
     * path.
     */
    private File pendingFile;
    RealmResults<RealmHistoryEncryption> mRealmHistoryEncryptions;
    private RealmObjects mRealmObjects;
    private RealmHistoryEncryption mRealmHistoryEncryption;

    /**
     * Encryption And Decryption counters
     */
    int mCountEncryptedFiles = 0, mCountEncryptionFailed = 0, mCountAlreadyEncrypted = 0,
            mCountDecryptedFiles = 0, mCountDecryptionFailedFiles = 0;

    /**
     * Log Details
     */
    String mCurrentZip = "", mCurrentOriginal = "", mCurrentEncrypted = "";
    /**
     * Running count of handled files. startDecryption resets it, and it is raised on successes and
     * on some failures.
     */
    private int mCount = 0;

    /**
     * Adapter Class for custom recycler View
     */
    class HistoryEncryptionAdapter extends RecyclerView.Adapter<HistoryEncryptionAdapter.ViewHolder> {
        //Adapter Variables
        List<RealmObjects> realmObjectsHistoryencryptionList = new ArrayList<>();

        /**
         * @param realmObjectsHistoryencryptionList:
         *                                           Realm Objects used for adding and saving
         *                                           the data to the custom List.
         */
        public HistoryEncryptionAdapter(List<RealmObjects> realmObjectsHistoryencryptionList) {
            // Keeps the given list itself rather than a copy, so the adapter shows exactly what
            // readRealmRefreshDB collected.
            this.realmObjectsHistoryencryptionList = realmObjectsHistoryencryptionList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // Rows are inflated from the history row layout without being attached to the parent;
            // the RecyclerView attaches them.
            LinearLayout contactView = (LinearLayout) layoutInflater.inflate(R.layout.row_history_encryption_adapter, parent, false);
            return new ViewHolder(contactView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Row text comes from the record at the holder's adapter position: the path, the
            // action name, and a status that depends only on isSuccess.
            String setTextAction = realmObjectsHistoryencryptionList.get(holder.getAdapterPosition()).getAction();
            Log.d(TAG, "onBindViewHolder: action" + setTextAction);
            holder.tvFileLocation.setText(realmObjectsHistoryencryptionList.get(holder.getAdapterPosition()).getFilePath());
            holder.tvAction.setText(realmObjectsHistoryencryptionList.get(holder.getAdapterPosition()).getAction());
            if (realmObjectsHistoryencryptionList.get(holder.getAdapterPosition()).isSuccess()) {
                if (holder.tvAction.getText().toString().equalsIgnoreCase("Encryption") || holder.tvAction.getText().toString().equalsIgnoreCase("Decryption")) {
                    holder.tvStatus.setText(R.string.successfull);
                } else {
                    holder.tvStatus.setText(R.string.successfull);
                }
            } else {
                if (holder.tvAction.getText().equals("Decryption") || holder.tvAction.getText().equals("Encryption")) {
                    holder.tvStatus.setText(R.string.failed);
                } else {
                    holder.tvStatus.setText(R.string.failed);
                }
            }
        }

        @Override
        public int getItemCount() {
            return realmObjectsHistoryencryptionList.size();
        }

        /**
         * Holds the three text views of a history row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvFileLocation;
            TextView tvAction;
            TextView tvStatus;

            public ViewHolder(View itemView) {
                super(itemView);
                tvAction = itemView.findViewById(R.id.actionHistoryEncryption);
                tvFileLocation = itemView.findViewById(R.id.fileLocationHistoryEncryption);
                tvStatus = itemView.findViewById(R.id.statusrHistoryEncryption);
            }

        }

    }

    /**
     * Picker dialog that onRequestPermissionsResult shows after a storage grant, if it has been
     * created.
     */
    private FilePickerDialog mFilePickerDialog;

}
