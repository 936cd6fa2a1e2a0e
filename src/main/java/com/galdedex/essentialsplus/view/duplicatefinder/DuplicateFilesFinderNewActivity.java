/*
 * Runs the duplicate-file finder screen. The user picks categories, starts a scan in
 * DuplicateFinderService, watches its progress, and then reviews and deletes duplicate groups. The
 * activity starts and binds the service in onCreate and again before each scan starts. Once
 * connected, the service reports through the DuplicateFindListener methods, which move the screen
 * from the option layout to the scanning animation and then to the result cards built in
 * onPosExecution. Results come from static lists on the service, with separate collector types and
 * adapters on Android Q and later, where files are reached through document-tree URIs instead of
 * plain paths. Static category flags are shared by the scan options, the result checkboxes and the
 * delete routines, and a one-shot static PASSWORD_ENTERED flag decides whether onResume asks for
 * the app password.
 */
package com.galdedex.essentialsplus.view.duplicatefinder;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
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
import com.galdedex.essentialsplus.adapter.DuplicateFInder.ImageListParentAdapter;
import com.galdedex.essentialsplus.adapter.DuplicateFInder.ImageListParentAdapterForQPlus;
import com.galdedex.essentialsplus.entity.duplicatefilesfinder.DuplicateFilesCollector;
import com.galdedex.essentialsplus.entity.duplicatefilesfinder.DuplicateFilesCollectorForQPlus;
import com.galdedex.essentialsplus.services.duplicatefinder.DuplicateFinderService;
import com.galdedex.essentialsplus.services.scan.ScanningService;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.encryption.ExternalStoragePermissionFragment;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The activity is its own click listener, the permission fragment's callback and the service's
 * scan listener, so button clicks, fragment events and scan events all reach this one instance and
 * share its fields.
 */
public class DuplicateFilesFinderNewActivity extends AppCompatActivity implements View.OnClickListener, ExternalStoragePermissionFragment.OnFragmentInteractionListener, DuplicateFinderService.DuplicateFindListener {

  /**
   * Created empty in onCreate. The result screens read the service's static lists, not this one.
   */
  List<DuplicateFilesCollector> duplicateFilesDataObjectList;
  List<DuplicateFilesCollector> mImagePathList;
  Context context;
  @BindView(R.id.btn_pause)
  TextView buttonPause;
  @BindView(R.id.layout_activity_duplicate_files_finder)
  LinearLayout mLinearLayoutDuplicateFilesFInderLayoutMain;
  @BindView(R.id.checkbox_pict_scan_find_duplicate)
  AppCompatCheckBox mAppCompatCheckBoxPictureScan;
  @BindView(R.id.checkbox_audio_scan_find_duplicate)
  AppCompatCheckBox mAppCompatCheckBoxAudioScan;
  @BindView(R.id.checkbox_video_scan_find_duplicate)
  AppCompatCheckBox mAppCompatCheckBoxVideoScan;
  @BindView(R.id.checkbox_full_scan_find_duplicate)
  AppCompatCheckBox mAppCompatCheckBoxFullScan;
  @BindView(R.id.duplicateFilesFoundLayout)
  LinearLayout mLinearLayoutDuplicateFilesFound;
  @BindView(R.id.duplicateFilesFinderAnimationLayout)
  LinearLayout mLinearLayoutLottielayout;
  @BindView(R.id.activity_duplicate_files_button_scan_duplicate)
  Button mButtonScanDuplicate;
  @BindView(R.id.activity_duplicate_files_delete_tvBtn)
  TextView mTextViewDelete;
  @BindView(R.id.imageList_parentRecyclerView_activityDuplicateFilesFinder)
  RecyclerView mParentImageListRecyclerView;
  @BindView(R.id.audioList_parentRecyclerView_activityDuplicateFilesFinder)

  RecyclerView mRecyclerViewParentAudioList;

  @BindView(R.id.videoList_parentRecyclerView_activityDuplicateFilesFinder)

  RecyclerView mRecyclerViewParentVideoList;

  @BindView(R.id.otherList_parentRecyclerView_activityDuplicateFilesFinder)

  RecyclerView mRecyclerViewParentOtherList;
  /**
   * One adapter per category. onPosExecution builds a new one for each non-empty list every time
   * results are shown, so adapters never carry rows from an earlier scan.
   */
  RecyclerView.Adapter mAdapterParentImageList;
  RecyclerView.Adapter mAdapterParentAudioList;
  RecyclerView.Adapter mAdapterParentVideoList;
  RecyclerView.Adapter mAdapterParentOtherList;
  /**
   * This field is given a new LinearLayoutManager for each category RecyclerView in
   * onPosExecution, because a LayoutManager can be attached to only one RecyclerView at a time.
   */
  RecyclerView.LayoutManager mLayoutManagerParent;
  @BindView(R.id.pictureCardViewDuplicateFilesLayout)
  CardView mCardViewPicturelayout;
  @BindView(R.id.audioCardViewDuplicateFilesLayout)
  CardView mCardViewAudiolayout;
  @BindView(R.id.videoCardViewDuplicateFilesLayout)
  CardView mCardViewVideolayout;
  @BindView(R.id.otherCardViewDuplicateFilesLayout)
  CardView mCardViewOtherFileslayout;
  @BindView(R.id.down_arrow_pictures_duplicate_files_activity)
  ImageView mImageViewDownArrowImageDuplicates;
  @BindView(R.id.down_arrow_audio_duplicate_files_activity)
  ImageView mImageViewDownArrowAudioDuplicates;
  @BindView(R.id.down_arrow_video_duplicate_files_activity)
  ImageView mImageViewDownArrowVideoDuplicates;
  @BindView(R.id.down_arrow_other_files_duplicate_files_activity)
  ImageView mImageViewDownArrowOtherFilesDuplicates;
  @BindView(R.id.duplicateImagesDetailsLinearLayout)
  LinearLayout mLinearLayoutImagesDetails;
  @BindView(R.id.duplicateAudioDetailsLinearLayout)
  LinearLayout mLinearLayoutAudioDetails;
  @BindView(R.id.duplicateVideoDetailsLinearLayout)
  LinearLayout mLinearLayoutVideoDetails;
  @BindView(R.id.duplicateOtherDetailsLinearLayout)
  LinearLayout mLinearLayoutOtherDetails;
  @BindView(R.id.duplicateImagesNotFoundTV)
  TextView mTextViewImagesDuplicateFilesNotFount;
  @BindView(R.id.duplicateAudioNotFoundTV)
  TextView mTextViewAudioDuplicateFilesNotFount;
  @BindView(R.id.duplicateVideosNotFoundTV)
  TextView mTextViewVideosDuplicateFilesNotFount;
  @BindView(R.id.duplicateOtherNotFoundTV)
  TextView mTextViewOtherDuplicateFilesNotFount;

  @BindView(R.id.ImageDuplicateFoundCOuntMain)
  TextView mTextViewFileCountImagesMain;
  @BindView(R.id.AudioDuplicateFoundCOuntMain)
  TextView mTextViewFileCountAudioMain;
  @BindView(R.id.videoDuplicateFoundCOuntMain)
  TextView mTextViewFileCountVideosMain;
  @BindView(R.id.otherFilesDuplicateFoundCOuntMain)
  TextView mTextViewFileCountOtherFilesMain;


  /**
   * Checkboxes on the result cards. Toggling one rewrites the same static category flag that the
   * scan options use, and that flag decides which categories the delete routines collect.
   */
  @BindView(R.id.appCompatCheckBoxImagesFoundMain)
  AppCompatCheckBox mAppCompatCheckBoxFoundImagesMain;
  @BindView(R.id.appCompatCheckBoxAudioFoundMain)
  AppCompatCheckBox mAppCompatCheckBoxFoundAudioMain;
  @BindView(R.id.appCompatCheckBoxVideoFoundMain)
  AppCompatCheckBox mAppCompatCheckBoxFoundVideoMain;
  @BindView(R.id.appCompatCheckBoxOtherFoundMain)
  AppCompatCheckBox mAppCompatCheckBoxFoundOtherMain;

  /**
   * Shown from duplicateFinderStarted and duplicateFinderProgressUpdated, hidden before a new scan
   * is requested and made invisible on pause.
   */
  @BindView(R.id.duplicate_finder_progress_bar)
  ProgressBar progressBar;
  @BindView(R.id.textView_progress_bar_percentage)
  TextView textViewProgressBarPercentage;
  private Chronometer chronometer;
  /**
   * Assigned in onServiceConnected and null until then. Code that can run before the binding
   * completes, such as the delayed task in onCreate and onActivityResult, checks it first.
   */
  public DuplicateFinderService duplicateFinderService;
  private boolean isAllChecked;
  /**
   * True while the app password dialog is open, so checkForAppPassword does not open a second
   * dialog on another resume.
   */
  private boolean isDialogBoxVisible = false;
  private boolean isFirstTime = true;
  private boolean mPasswordVerified;
  boolean focustate;
  /**
   * Highest progress value seen so far. A lower report is still shown, but it does not lower this
   * value.
   */
  int tempprogress = 0;
  private boolean DUPLICATE_FILE_FINDER_STORAGE_PERM_FRAGMENT = false;
  boolean stopScan = false;
  /**
   * Holds "1" and is not read anywhere in this class.
   */
  String stringPassword = "1";
  boolean isFinding = false;
  int i;
  private LottieAnimationView mAnimationView;
  public static final int ACTIVITY_RESULT_CODE = 10;
  public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";

  private static final String TAG = DuplicateFilesFinderNewActivity.class.getSimpleName();
  private HashSet<String> mHashCheckHashSet;
  /**
   * One-shot pass for the password check. It is set true before a resume that should not prompt,
   * such as after the folder picker, the lock screen or a good password. checkForAppPassword
   * resets it to false on each resume that passes the permission check.
   */
  public static boolean PASSWORD_ENTERED = false;
  /**
   * Request code for the device-credential screen started by showPasswordPromt. onActivityResult
   * matches it to set the password flag.
   */
  private static final int LOCK_REQUEST_CODE = 781;
  private List<DuplicateFilesCollector> videosList;
  private List<DuplicateFilesCollector> otherFIlesList;
  private ArrayList<File> mAllFilesList;
  private List<DuplicateFilesCollector> mVideoPathList;
  private List<DuplicateFilesCollector> mAudioPathList;
  private List<DuplicateFilesCollector> audioList;
  private List<DuplicateFilesCollector> imagePathList;
  /**
   * Static category flags. They keep their values across activity instances until
   * setActionListeners reloads them from preferences. mFullScanCheck governs the other-files
   * category, which matches its preference key "duplicate_others_checkbox".
   */
  public static Boolean mFullScanCheck = true;
  public static Boolean mPictureScanCheck = true;
  public static Boolean mAudioScanCheck = true;
  public static Boolean mVideoScanCheck = true;
  boolean scanstate = true;
  /**
   * Read and then cleared by onPosExecution to pick the notification text. isStoppedClicked is set
   * when the user confirms cancellation in confirmCancellation.
   */
  public static boolean scanCompleted = false;
  public static boolean isStoppedClicked = false;
  public static boolean passwordEnter = false;
  private List<DuplicateFilesCollector> onlyDuplicateFilesList;
  private List<DuplicateFilesCollector> onlyDuplicateFilesListImages;
  private List<DuplicateFilesCollector> onlyDuplicateFilesListAudio;
  private List<DuplicateFilesCollector> onlyDuplicateFilesListVideo;
  private List<DuplicateFilesCollector> onlyDuplicateFilesListOther;

  private SweetAlertDialog pDialog;
  Intent service;
  /**
   * Bound to the main looper, so work posted from the service's worker thread, such as
   * duplicateFinderCompleted, runs where views may be touched.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Set in onServiceConnected from the service's current scan type. An unmatched type leaves it as
   * the empty string.
   */
  String duplicateFinderScan = "";
  private boolean isDeleteClicked = false;
  private boolean isImagesDuplicate = false;
  private boolean isAudiosDuplicate = false;
  private boolean isVideosDuplicate = false;
  private boolean isOthersDuplicate = false;
  /**
   * Computed by the delete button click just before showDeleteConfirmationDialog reads it.
   */
  private boolean isDuplicateAvailable = false;
  /**
   * Set by the delete routines as soon as a non-null path is handled.
   * DeleteAsyncTask.onPostExecute reads it and clears it to pick its toast.
   */
  private boolean isFileDeleted = false;
  public static boolean isPatternVisible = false;
  String openFrom = "";
  /**
   * Comes from the launching intent. When true, the delayed task in onCreate shows the finished
   * results from the service's lists without starting a scan.
   */
  private boolean openFromScanCompletedNotification = false;
  /**
   * Set when the folder picker returns before the service is bound. onServiceConnected then starts
   * the scan and clears the flag.
   */
  private boolean startScanOnConnect;


  /**
   * Request code for the document-tree picker opened by the scan button on Q and later. The
   * matching branch in onActivityResult stores the picked URI.
   */
  private int PICK_SCOPED_DUPLICATE_FOLDER = 1;

  /**
   * Convenience launcher. It adds no extras, so the activity opens with no notification flags and
   * no "from_previous_activity" marker.
   */
  public static void start(Context context) {
    context.startActivity(new Intent(context, DuplicateFilesFinderNewActivity.class));
  }

  /**
   * Registers this activity as the scan listener once connected and picks the label for the
   * current scan type. A type of 5 maps to the custom-scan label; any unmatched type leaves the
   * label empty. A scan that a picked folder left waiting starts here.
   */
  private ServiceConnection duplicateFinderServiceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      // The cast holds because this connection is only ever bound with the service intent built in
      // onCreate, which targets DuplicateFinderService.
      DuplicateFinderService.DuplicateFilesBinder duplicateServiceBinder = (DuplicateFinderService.DuplicateFilesBinder) service;
      duplicateFinderService = duplicateServiceBinder.getService();
      duplicateFinderService.setOnDuplicateFindListener(DuplicateFilesFinderNewActivity.this);
      if (duplicateFinderService.getmCurrentScanType() == ScanningService.SCAN_TYPE_FULL) {
        duplicateFinderScan = getString(R.string.full_scan);
      } else if (duplicateFinderService.getmCurrentScanType() == ScanningService.SCAN_TYPE_QUICK) {
        duplicateFinderScan = getString(R.string.quick_scan);
      } else if (duplicateFinderService.getmCurrentScanType() == 5) {
        duplicateFinderScan = getString(R.string.custom_scan);
      }
      // The flag is cleared before the scan starts, so a later reconnect of the same connection
      // does not start a second scan.
      if (startScanOnConnect) {
        startScanOnConnect = false;
        duplicateFinderService.startDuplicateFinder();
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      Log.d(TAG, "onServiceDisconnected: ");
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_duplicate_files_finder);
    context = this;
    ButterKnife.bind(this);

    // On Q and later, the first run copies the app-wide scoped path into the finder's own key. The
    // scan button can then go straight to scanning if that path matches the root URI it checks
    // for.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      if (SharedPrefsUtils.getStringPreference(context, "scoped_storage_duplicates_finder_path") == null ) {
        SharedPrefsUtils.setStringPreference(context, "scoped_storage_duplicates_finder_path", SharedPrefsUtils.getStringPreference(context, "scoped_storage_main_path"));
      }
    }
    // Only stored here and not read again in this class.
    openFrom = getIntent().getStringExtra("open_from_notification");
    openFromScanCompletedNotification = getIntent().getBooleanExtra("open_from_scan_completed_notification",false);

    // Built on the application context and reused for every startService and bindService call, so
    // all of them target the same service.
    service = new Intent(getApplicationContext(), DuplicateFinderService.class);
    mAnimationView = findViewById(R.id.animation_view_duplicate_files_finder);

    duplicateFilesDataObjectList = new ArrayList<>();
    CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
    collapsingToolbarLayout.setTitle(getString(R.string.duplicate_finder));
    collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(DuplicateFilesFinderNewActivity.this, R.color.colorGreyLight));
    collapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(DuplicateFilesFinderNewActivity.this, R.color.colorGreyLight));
    // Keeps the display awake while this activity is in front, so a long scan is not cut short by
    // screen-off.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    setActionListeners();
    initToolbar();

    // Started as well as bound, so the service keeps running when this activity unbinds or is
    // destroyed, until stopService is called in confirmCancellation.
    startService(service);
    bindService(service, duplicateFinderServiceConnection, BIND_AUTO_CREATE);
    // The 100 ms delay gives the binding time to connect. It then restores the scanning view if a
    // scan is already running, for example when the screen is reopened mid-scan.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // If the connection has not arrived within the delay, this restore step is skipped and the
        // option layout stays on screen.
        if (duplicateFinderService != null) {
          if (duplicateFinderService.isScanning()) {
            progressBar.setVisibility(View.VISIBLE);
            buttonPause.setVisibility(View.VISIBLE);
            mLinearLayoutLottielayout.setVisibility(View.VISIBLE);
            mAnimationView.setAnimation("scanning_duplicate_files.json");
            mAnimationView.playAnimation();
            mAnimationView.loop(true);
            mAnimationView.setVisibility(View.VISIBLE);
            mLinearLayoutDuplicateFilesFInderLayoutMain.setVisibility(View.GONE);
          }
        }
        // Opened from the scan-completed notification: the per-category counts and the result
        // cards are rebuilt from the service's static lists, with the Q+ lists on Android Q and
        // later.
        if(openFromScanCompletedNotification ){
          Log.d(TAG, "run: allfiles " + DuplicateFinderService.allDuplicateFileList.size() + "\nonlydupli " + DuplicateFinderService.onlyDuplicateFilesList.size());

          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            duplicateFinderCompleted("image",DuplicateFinderService.duplicateImageListForQPlus.size());
            duplicateFinderCompleted("audio",DuplicateFinderService.duplicateAudioListForQPlus.size());
            duplicateFinderCompleted("video",DuplicateFinderService.duplicateVideoListForQPlus.size());
            duplicateFinderCompleted("other",DuplicateFinderService.duplicateOtherListForQPlus.size());
          } else {
            duplicateFinderCompleted("image",DuplicateFinderService.duplicateImageList.size());
            duplicateFinderCompleted("audio",DuplicateFinderService.duplicateAudioList.size());
            duplicateFinderCompleted("video",DuplicateFinderService.duplicateVideoList.size());
            duplicateFinderCompleted("other",DuplicateFinderService.duplicateOtherList.size());
          }
          // Runs the same result rendering that the service triggers when a scan finishes, so a
          // screen opened from the notification matches one that watched the scan.
          onPosExecution();
        }
      }
    }, 100);
  }

  /**
   * getSupportActionBar is non-null here only because setSupportActionBar has just installed the
   * toolbar.
   */
  private void initToolbar() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle(getString(R.string.duplicate_finder));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  /**
   * Must run after ButterKnife.bind and after the context field is set, since it touches the bound
   * checkboxes and reads preferences through context.
   */
  private void setActionListeners() {
    mButtonScanDuplicate.setOnClickListener(this);
    mTextViewDelete.setOnClickListener(this);
    mCardViewAudiolayout.setOnClickListener(this);
    mCardViewOtherFileslayout.setOnClickListener(this);
    mCardViewPicturelayout.setOnClickListener(this);
    mCardViewVideolayout.setOnClickListener(this);
    buttonPause.setOnClickListener(this);
    // Each category defaults to true when no preference has been saved yet, so a first run scans
    // all four categories.
    mPictureScanCheck = SharedPrefsUtils.getBooleanPreference(context, "duplicate_pictures_checkbox", true);
    mAudioScanCheck = SharedPrefsUtils.getBooleanPreference(context, "duplicate_audio_checkbox", true);
    mVideoScanCheck = SharedPrefsUtils.getBooleanPreference(context, "duplicate_video_checkbox", true);
    mFullScanCheck = SharedPrefsUtils.getBooleanPreference(context, "duplicate_others_checkbox", true);
    mAppCompatCheckBoxPictureScan.setChecked(mPictureScanCheck);
    mAppCompatCheckBoxAudioScan.setChecked(mAudioScanCheck);
    mAppCompatCheckBoxVideoScan.setChecked(mVideoScanCheck);
    mAppCompatCheckBoxFullScan.setChecked(mFullScanCheck);

    // The four scan-option listeners persist each change, so the choice survives the next launch.
    // The result-card listeners below do not persist.
    mAppCompatCheckBoxPictureScan.setOnCheckedChangeListener((buttonView, isChecked) -> {
      mPictureScanCheck = isChecked;
      SharedPrefsUtils.setBooleanPreference(context, "duplicate_pictures_checkbox", isChecked);
    });
    mAppCompatCheckBoxAudioScan.setOnCheckedChangeListener((buttonView, isChecked) -> {
      mAudioScanCheck = isChecked;
      SharedPrefsUtils.setBooleanPreference(context, "duplicate_audio_checkbox", isChecked);
    });
    mAppCompatCheckBoxVideoScan.setOnCheckedChangeListener((buttonView, isChecked) -> {
      mVideoScanCheck = isChecked;
      SharedPrefsUtils.setBooleanPreference(context, "duplicate_video_checkbox", isChecked);
    });
    mAppCompatCheckBoxFullScan.setOnCheckedChangeListener((buttonView, isChecked) -> {
      mFullScanCheck = isChecked;
      SharedPrefsUtils.setBooleanPreference(context, "duplicate_others_checkbox", isChecked);
    });
    // The result checkboxes change only the in-memory flag, which the delete routines read to
    // decide which categories to collect from.
    mAppCompatCheckBoxFoundImagesMain.setOnCheckedChangeListener((buttonView, isChecked) -> {
      mPictureScanCheck = isChecked;
      isDeleteClicked = true;
    });

    mAppCompatCheckBoxFoundAudioMain.setOnCheckedChangeListener((buttonView, isChecked) -> {
      Log.d(TAG, "onCheckedChanged: as");
      mAudioScanCheck = isChecked;
      isDeleteClicked = true;
    });
    mAppCompatCheckBoxFoundVideoMain.setOnCheckedChangeListener((buttonView, isChecked) -> {
      Log.d(TAG, "onCheckedChanged: vs");
      mVideoScanCheck = isChecked;
      isDeleteClicked = true;
    });
    mAppCompatCheckBoxFoundOtherMain.setOnCheckedChangeListener((buttonView, isChecked) -> {
      mFullScanCheck = isChecked;
      isDeleteClicked = true;
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Every menu item, including the home-as-up arrow, is treated as back navigation.
    onBackPressed();
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_pause:
        confirmCancellation();
        break;
      case R.id.activity_duplicate_files_button_scan_duplicate:
        // The service is used directly here, so the scan button needs onServiceConnected to have
        // run already.
        duplicateFinderService.percentage = 0;
        progressBar.setVisibility(View.GONE);
        // With every category off, no scan is started and only a toast is shown.
        if (!mPictureScanCheck && !mAudioScanCheck && !mVideoScanCheck && !mFullScanCheck) {
          CommonMethods.showCustomToast(DuplicateFilesFinderNewActivity.this, getString(R.string.please_select_atleast_one_catgory), "normal");

        } else {
          if ((duplicateFinderService.percentage > 0) && (duplicateFinderService.percentage < 99) && !(SharedPrefsUtils.getBooleanPreference(context, "duplicate finder stop", false))) {
            mLinearLayoutDuplicateFilesFInderLayoutMain.setVisibility(View.GONE);
            mLinearLayoutLottielayout.setVisibility(View.VISIBLE);
            mAnimationView.setAnimation("scanning_duplicate_files.json");
            mAnimationView.playAnimation();
            mAnimationView.loop(true);
            mAnimationView.setVisibility(View.VISIBLE);
          }
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // The scan goes ahead at once only when one of the two stored tree paths equals this
            // fixed root URI. The finder path is then pinned to it. Otherwise the user is sent to
            // the folder picker.
            if ("content://com.android.externalstorage.documents/tree/primary%3A".equals(SharedPrefsUtils.getStringPreference(getApplicationContext(), "scoped_storage_main_path")) || "content://com.android.externalstorage.documents/tree/primary%3A".equals(SharedPrefsUtils.getStringPreference(getApplicationContext(), "scoped_storage_duplicates_finder_path"))) {
              SharedPrefsUtils.setStringPreference(getApplicationContext(), "scoped_storage_duplicates_finder_path", "content://com.android.externalstorage.documents/tree/primary%3A");

              // Starting and binding again puts the service back into the started state after
              // confirmCancellation has called stopService on it.
              startService(service);
              bindService(service, duplicateFinderServiceConnection, BIND_AUTO_CREATE);

              // The scan options are copied into the shared flags and mirrored onto the result
              // checkboxes, so the result cards open with the scanned categories already selected
              // for deletion.
              mPictureScanCheck = mAppCompatCheckBoxPictureScan.isChecked();
              mAudioScanCheck = mAppCompatCheckBoxAudioScan.isChecked();
              mVideoScanCheck = mAppCompatCheckBoxVideoScan.isChecked();
              mFullScanCheck = mAppCompatCheckBoxFullScan.isChecked();
              mAppCompatCheckBoxFoundImagesMain.setChecked(mPictureScanCheck);
              mAppCompatCheckBoxFoundAudioMain.setChecked(mAudioScanCheck);
              mAppCompatCheckBoxFoundVideoMain.setChecked(mVideoScanCheck);
              mAppCompatCheckBoxFoundOtherMain.setChecked(mFullScanCheck);
              duplicateFinderService.startDuplicateFinder();
            } else {
              CommonMethods.showCustomToast(context, getString(R.string.select_main_storage_directory), "normal");

              // Opens the system tree picker with read and write grants. The result returns to
              // onActivityResult under PICK_SCOPED_DUPLICATE_FOLDER, which stores the URI and
              // starts the scan.
              Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
              intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
              intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
              // Extra set on the picker intent, under the same key that checkForAppPassword reads
              // from this activity's own intent.
              intent.putExtra(FROM_PREVIOUS_ACTIVITY, "yes");

              startActivityForResult(intent, PICK_SCOPED_DUPLICATE_FOLDER);
            }
          } else {
            // Before Q, plain file paths are used, so the scan starts without any folder choice.
            startService(service);
            bindService(service, duplicateFinderServiceConnection, BIND_AUTO_CREATE);

            mPictureScanCheck = mAppCompatCheckBoxPictureScan.isChecked();
            mAudioScanCheck = mAppCompatCheckBoxAudioScan.isChecked();
            mVideoScanCheck = mAppCompatCheckBoxVideoScan.isChecked();
            mFullScanCheck = mAppCompatCheckBoxFullScan.isChecked();
            mAppCompatCheckBoxFoundImagesMain.setChecked(mPictureScanCheck);
            mAppCompatCheckBoxFoundAudioMain.setChecked(mAudioScanCheck);
            mAppCompatCheckBoxFoundVideoMain.setChecked(mVideoScanCheck);
            mAppCompatCheckBoxFoundOtherMain.setChecked(mFullScanCheck);
            duplicateFinderService.startDuplicateFinder();
          }

        }
        break;
      case R.id.activity_duplicate_files_delete_tvBtn:
        // A category counts only when the service found duplicates in it and its flag is on. For
        // example, if only images have duplicates and the pictures box is unchecked, the result is
        // false and the dialog shows the no-duplicates toast.
        isDuplicateAvailable = (DuplicateFinderService.isImagesDuplicate && mPictureScanCheck) || (DuplicateFinderService.isVideosDuplicate && mVideoScanCheck) || (DuplicateFinderService.isAudiosDuplicate && mAudioScanCheck) || (DuplicateFinderService.isOthersDuplicate & (mFullScanCheck));
        showDeleteConfirmationDialog(getResources().getString(R.string.delete_file_dialog_title), getResources().getString(R.string.delete_file_dilog_msg_confirm));
        break;
      case R.id.audioCardViewDuplicateFilesLayout:
        // Opening the audio card also forces the card and the whole results layout visible,
        // besides expanding its details.
        try {
          if (mLinearLayoutAudioDetails.getVisibility() == View.VISIBLE) {
            mLinearLayoutAudioDetails.setVisibility(View.GONE);
            mImageViewDownArrowAudioDuplicates.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
          } else {
            mCardViewAudiolayout.setVisibility(View.VISIBLE);
            mLinearLayoutAudioDetails.setVisibility(View.VISIBLE);
            mImageViewDownArrowAudioDuplicates.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
            mLinearLayoutDuplicateFilesFound.setVisibility(View.VISIBLE);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case R.id.pictureCardViewDuplicateFilesLayout:
        // Each card toggles its own details section and swaps the arrow icon between down
        // (collapsed) and up (expanded).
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
      case R.id.otherCardViewDuplicateFilesLayout:
        if (mLinearLayoutOtherDetails.getVisibility() == View.VISIBLE) {
          mLinearLayoutOtherDetails.setVisibility(View.GONE);
          mImageViewDownArrowOtherFilesDuplicates.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
        } else {
          mLinearLayoutOtherDetails.setVisibility(View.VISIBLE);
          mImageViewDownArrowOtherFilesDuplicates.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
        }
        break;
    }
  }

  /**
   * Returns true when at least one category flag is set. showDeleteConfirmationDialog uses it to
   * refuse deletion when every category is off.
   */
  public boolean isAllCheckboxesChecked() {
    return mPictureScanCheck || mAudioScanCheck || mVideoScanCheck || mFullScanCheck;
  }

  /**
   * The Q and later delete path, run from DeleteAsyncTask on a background thread. It collects the
   * non-kept paths of every group marked for deletion in the enabled categories, then deletes each
   * one through a DocumentFile.
   */
  private void deleteDuplicateFilesNowForQPlus() {
    HashSet<String> hashSet = new HashSet<>();

    // A category is read only if its service list exists and its flag is on. The HashSet merges
    // paths from all four categories, so a path listed more than once is deleted only once.
    if (DuplicateFinderService.onlyDuplicateFilesListImagesForQPlus != null && mPictureScanCheck) {
      for (DuplicateFilesCollectorForQPlus duplicateFilesCollectorForQPlus : DuplicateFinderService.onlyDuplicateFilesListImagesForQPlus) {
        Log.d(TAG, "deleteDuplicateFilesNow: " + duplicateFilesCollectorForQPlus.getFile().getName());
        if (duplicateFilesCollectorForQPlus.isDelete()) {
          String[] dataArrayPaths = duplicateFilesCollectorForQPlus.getFilePath().toArray(new String[hashSet.size()]);
          // the first path of each group is kept, the rest are marked for deletion
          for (int i = 1; i < dataArrayPaths.length; i++) {
            hashSet.add(dataArrayPaths[i]);
          }

        }
      }
    }
    //     for AudioList
    if (DuplicateFinderService.onlyDuplicateFilesListAudioForQPlus != null && mAudioScanCheck) {
      for (DuplicateFilesCollectorForQPlus duplicateFilesCollectorForQPlus : DuplicateFinderService.onlyDuplicateFilesListAudioForQPlus) {
        Log.d(TAG, "deleteDuplicateFilesNow: " + duplicateFilesCollectorForQPlus.getFile().getName());
        if (duplicateFilesCollectorForQPlus.isDelete()) {
          String[] dataArrayPaths = duplicateFilesCollectorForQPlus.getFilePath().toArray(new String[hashSet.size()]);
          for (int i = 1; i < dataArrayPaths.length; i++) {
            hashSet.add(dataArrayPaths[i]);

          }
        }
      }
    }//     for VideoList
    if (DuplicateFinderService.onlyDuplicateFilesListVideoForQPlus != null && mVideoScanCheck) {
      for (DuplicateFilesCollectorForQPlus duplicateFilesCollectorForQPlus : DuplicateFinderService.onlyDuplicateFilesListVideoForQPlus) {
        if (duplicateFilesCollectorForQPlus.isDelete()) {
          String[] dataArrayPaths = duplicateFilesCollectorForQPlus.getFilePath().toArray(new String[hashSet.size()]);
          for (int i = 1; i < dataArrayPaths.length; i++) {
            hashSet.add(dataArrayPaths[i]);

          }
        }
      }
    }//     for otherList
    if (DuplicateFinderService.onlyDuplicateFilesListOtherForQPlus != null && mFullScanCheck) {
      for (DuplicateFilesCollectorForQPlus duplicateFilesCollectorForQPlus : DuplicateFinderService.onlyDuplicateFilesListOtherForQPlus) {
        Log.d(TAG, "deleteDuplicateFilesNow: " + duplicateFilesCollectorForQPlus.getFile().getName());
        if (duplicateFilesCollectorForQPlus.isDelete()) {
          String[] dataArrayPaths = duplicateFilesCollectorForQPlus.getFilePath().toArray(new String[hashSet.size()]);
          for (int i = 1; i < dataArrayPaths.length; i++) {
            hashSet.add(dataArrayPaths[i]);
          }
        }
      }
    }
   Log.d(TAG, "deleteDuplicateFilesNow: count is " + hashSet.size());

    Uri uri;
      // Each entry is handled as a URI string, and removal goes through the storage provider via
      // DocumentFile rather than java.io.File.
      for (String path : hashSet) {
        Log.d(TAG, "deleteDuplicateFilesNow:**" + path);
        if (path != null) {
          // Set before the delete is attempted, so it records that a path was handled, not that
          // the removal succeeded.
          isFileDeleted = true;
          uri = Uri.parse(path);
          DocumentFile photoFile = DocumentFile.fromTreeUri(getApplicationContext(), uri);
          if (photoFile.exists())
            photoFile.delete();

          // Logs whether the document still exists after the attempt; true here means the delete
          // did not take effect.
          Log.d(TAG, "deleteDuplicateFilesNowForQPlus: deleted? not if true " + photoFile.exists());
        }
}


  }

  /**
   * The pre-Q delete path. It uses the same collection rules as the Q+ variant, but over plain
   * file paths deleted with java.io.File, and it is also run from DeleteAsyncTask's background
   * thread.
   */
  private void deleteDuplicateFilesNow() {
    HashSet<String> hashSet = new HashSet<>();


    if (DuplicateFinderService.onlyDuplicateFilesListImages != null && mPictureScanCheck) {
      for (DuplicateFilesCollector duplicateFilesCollector : DuplicateFinderService.onlyDuplicateFilesListImages) {
        Log.d(TAG, "deleteDuplicateFilesNow: " + duplicateFilesCollector.getFile().getName());
        if (duplicateFilesCollector.isDelete()) {
          String[] dataArrayPaths = duplicateFilesCollector.getFilePath().toArray(new String[hashSet.size()]);
          // the first path of each group is kept, the rest are marked for deletion
          for (int i = 1; i < dataArrayPaths.length; i++) {
            hashSet.add(dataArrayPaths[i]);

          }
        }
      }
    }
    //     for AudioList
    if (DuplicateFinderService.onlyDuplicateFilesListAudio != null && mAudioScanCheck) {
      for (DuplicateFilesCollector duplicateFilesCollector : DuplicateFinderService.onlyDuplicateFilesListAudio) {
        Log.d(TAG, "deleteDuplicateFilesNow: " + duplicateFilesCollector.getFile().getName());
        if (duplicateFilesCollector.isDelete()) {
          String[] dataArrayPaths = duplicateFilesCollector.getFilePath().toArray(new String[hashSet.size()]);
          for (int i = 1; i < dataArrayPaths.length; i++) {
            hashSet.add(dataArrayPaths[i]);

          }
        }
      }
    }//     for VideoList
    if (DuplicateFinderService.onlyDuplicateFilesListVideo != null && mVideoScanCheck) {
      for (DuplicateFilesCollector duplicateFilesCollector : DuplicateFinderService.onlyDuplicateFilesListVideo) {
        if (duplicateFilesCollector.isDelete()) {
          String[] dataArrayPaths = duplicateFilesCollector.getFilePath().toArray(new String[hashSet.size()]);
          for (int i = 1; i < dataArrayPaths.length; i++) {
            hashSet.add(dataArrayPaths[i]);

          }
        }
      }
    }//     for otherList
    if (DuplicateFinderService.onlyDuplicateFilesListOther != null && mFullScanCheck) {
      for (DuplicateFilesCollector duplicateFilesCollector : DuplicateFinderService.onlyDuplicateFilesListOther) {
        Log.d(TAG, "deleteDuplicateFilesNow: " + duplicateFilesCollector.getFile().getName());
        if (duplicateFilesCollector.isDelete()) {
          String[] dataArrayPaths = duplicateFilesCollector.getFilePath().toArray(new String[hashSet.size()]);
          for (int i = 1; i < dataArrayPaths.length; i++) {
            hashSet.add(dataArrayPaths[i]);
          }
        }
      }
    }
    Log.d(TAG, "deleteDuplicateFilesNow: count is " + hashSet.size());
    // With nothing collected, the method returns early and isFileDeleted keeps its previous value,
    // so onPostExecute shows the no-delete warning.
    if(hashSet.isEmpty()){
      return;
    }
    for (String path : hashSet) {
      Log.d(TAG, "deleteDuplicateFilesNow:**" + path);
      if (path != null) {
        isFileDeleted = true;
        File file = new File(path);
        if (file.exists())
          file.delete();
      }


    }

  }


  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    // The long-press menu is inflated only for the file row view. Other views get just the default
    // items from super.
    if (v.getId() == R.id.inner_files_tv_row) {
      MenuInflater menuInflaterContext = getMenuInflater();
      menuInflaterContext.inflate(R.menu.context_ment_long_press_duplicate_files, menu);
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    int itemId = item.getItemId();
    // Each of the three menu entries only logs and returns true to consume the event; no file
    // action is carried out here.
    if (itemId == R.id.open_folder_action_duplicate_files) {
      Log.d(TAG, "onContextItemSelected: open");
      return true;
    } else if (itemId == R.id.properties_duplicate_files_context_menu) {
      Log.d(TAG, "onContextItemSelected: properties");
      return true;
    } else if (itemId == R.id.delete_action_duplicate_files) {
      Log.d(TAG, "onContextItemSelected: delete");
      return true;
    }
    return super.onContextItemSelected(item);
  }


  @Override
  public void onBackPressed() {
    // Sets HomeActivity's static password flag before this screen closes.
    HomeActivity.PASSWORD_ENTERED = true;
    finish();
    super.onBackPressed();
  }


  /**
   * The picked tree URI replaces the stored scan path, and the scan starts with the current
   * checkbox choices. If the activity was recreated and the service is not bound yet, the scan
   * starts once it connects.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Picker result branch. A canceled picker, or one that returns no URI, leaves the stored path
    // unchanged and starts no scan.
    if (PICK_SCOPED_DUPLICATE_FOLDER == requestCode) {
      if (resultCode == RESULT_OK) {
        if (data.getData() != null) {
          // onActivityResult is delivered before onResume, so setting the flag here stops the
          // password prompt when the user returns from the picker.
          PASSWORD_ENTERED = true;
          SharedPrefsUtils.setStringPreference(getApplicationContext(),"scoped_storage_duplicates_finder_path",data.getData().toString());
          startService(service);
          bindService(service, duplicateFinderServiceConnection, BIND_AUTO_CREATE);
          mPictureScanCheck = mAppCompatCheckBoxPictureScan.isChecked();
          mAudioScanCheck = mAppCompatCheckBoxAudioScan.isChecked();
          mVideoScanCheck = mAppCompatCheckBoxVideoScan.isChecked();
          mFullScanCheck = mAppCompatCheckBoxFullScan.isChecked();
          mAppCompatCheckBoxFoundImagesMain.setChecked(mPictureScanCheck);
          mAppCompatCheckBoxFoundAudioMain.setChecked(mAudioScanCheck);
          mAppCompatCheckBoxFoundVideoMain.setChecked(mVideoScanCheck);
          mAppCompatCheckBoxFoundOtherMain.setChecked(mFullScanCheck);
          // After a recreate, the service may not be bound yet, so the scan is deferred to
          // onServiceConnected through startScanOnConnect.
          if (duplicateFinderService != null) {
            duplicateFinderService.startDuplicateFinder();
          } else {
            startScanOnConnect = true;
          }
        }
      }
    }

    // Credential screen result. Success sets the one-shot flag. Cancel sends the whole task to the
    // background but still sets the flag. Any other code clears the flag, so the next resume
    // prompts again.
    if (LOCK_REQUEST_CODE == requestCode) {
      if (resultCode == RESULT_OK) {
        PASSWORD_ENTERED = true;
      } else if (resultCode == RESULT_CANCELED) {
        moveTaskToBack(true);
        PASSWORD_ENTERED = true;
      } else {
        PASSWORD_ENTERED = false;
      }
    }
    // Returning from the request that uses ACTIVITY_RESULT_CODE also skips the next password
    // prompt, whatever its result code.
    if (ACTIVITY_RESULT_CODE == requestCode) {
      PASSWORD_ENTERED = true;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The password check runs only once both storage permissions are granted. Otherwise the
    // permission fragment is shown instead.
    if (checkPermission()) {
      checkForAppPassword();
    } else {
      checkExternalStoragePermission();
    }

  }

  /**
   * Called by the service when a scan begins. It swaps the option layout for the looping scan
   * animation and resets the shown percentage to 0%.
   */
  @Override
  public void duplicateFinderStarted() {

    mLinearLayoutDuplicateFilesFInderLayoutMain.setVisibility(View.GONE);
    mLinearLayoutLottielayout.setVisibility(View.VISIBLE);
    mAnimationView.setAnimation("scanning_duplicate_files.json");
    mAnimationView.playAnimation();
    mAnimationView.loop(true);
    mAnimationView.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.VISIBLE);
    textViewProgressBarPercentage.setVisibility(View.VISIBLE);
    textViewProgressBarPercentage.setText("0" + "%");
  }

  /**
   * Called with the progress as a decimal string, which Integer.parseInt turns into a number. Text
   * that is not a plain integer throws NumberFormatException here.
   */
  @Override
  public void duplicateFinderProgressUpdated(String progress) {
    progressBar.setVisibility(View.VISIBLE);
    mAnimationView.setVisibility(View.VISIBLE);

    int currentProgress = Integer.parseInt(progress);

    // Both branches show the reported value. Only the higher one is kept in tempprogress. For
    // example, with tempprogress at 40, a report of "35" shows 35% and tempprogress stays 40; a
    // report of "55" shows 55% and stores 55.
    if (tempprogress > currentProgress) {
      textViewProgressBarPercentage.setText(currentProgress + "%");
      progressBar.setProgress(currentProgress);

    } else {
      tempprogress = currentProgress;
      textViewProgressBarPercentage.setText(tempprogress + "%");
      progressBar.setProgress(currentProgress);
    }

  }

  /**
   * Receives one call per category with its duplicate count, and writes the count to the matching
   * result card.
   */
  @Override
  public void duplicateFinderCompleted(String type, int filescount) {
    // The service reports from its worker thread; the views are updated on the main thread.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      // Reposting with the same arguments runs this method again on the main thread, where the
      // looper check passes and the views are updated.
      handler.post(() -> duplicateFinderCompleted(type, filescount));
      return;
    }
    String filecnt = String.valueOf(filescount);
    // Set for any type, including one that matches no category.
    stopScan = true;

    // Types are matched case-insensitively with separate ifs. A type that matches none of the four
    // changes no text.
    if (type.equalsIgnoreCase("image")) {
      mTextViewFileCountImagesMain.setText(filecnt);
    }
    if (type.equalsIgnoreCase("audio")) {
      mTextViewFileCountAudioMain.setText(filecnt);
    }
    if (type.equalsIgnoreCase("video")) {
      mTextViewFileCountVideosMain.setText(filecnt);
    }
    if (type.equalsIgnoreCase("other")) {
      mTextViewFileCountOtherFilesMain.setText(filecnt);
    }
  }

  @Override
  public void duplicateFinderCanceled() {

  }

  /**
   * INVISIBLE keeps the progress bar's space in the layout. The percentage text and the stopped
   * animation stay on screen to show where the scan paused.
   */
  @Override
  public void duplicateFinderPaused() {
    progressBar.setVisibility(View.INVISIBLE);
    mAnimationView.setVisibility(View.VISIBLE);
    textViewProgressBarPercentage.setVisibility(View.VISIBLE);
    mAnimationView.cancelAnimation();
  }

  @Override
  public void duplicateFinderResumed() {

  }

  /**
   * Builds the results screen once a scan ends. Card visibility follows the category flags, and
   * each category shows either a list adapter or its not-found text. The service's scan is then
   * stopped and a notification is posted.
   */
  @Override
  public void onPosExecution() {
    // Clears the service's static scanning flag before the layouts change.
    DuplicateFinderService.scanning = false;
    mLinearLayoutDuplicateFilesFInderLayoutMain.setVisibility(View.GONE);
    mLinearLayoutLottielayout.setVisibility(View.GONE);
    mLinearLayoutDuplicateFilesFound.setVisibility(View.VISIBLE);
    if (mPictureScanCheck == true) {
      mCardViewPicturelayout.setVisibility(View.VISIBLE);
    } else {
      mCardViewPicturelayout.setVisibility(View.GONE);
    }
    if (mAudioScanCheck == true) {
      mCardViewAudiolayout.setVisibility(View.VISIBLE);
    } else {
      mCardViewAudiolayout.setVisibility(View.GONE);
    }
    if (mVideoScanCheck == true) {
      mCardViewVideolayout.setVisibility(View.VISIBLE);
    } else {
      mCardViewVideolayout.setVisibility(View.GONE);
    }
    if (mFullScanCheck == true) {
      mCardViewOtherFileslayout.setVisibility(View.VISIBLE);
    } else {
      mCardViewOtherFileslayout.setVisibility(View.GONE);
    }
    // This first LayoutManager goes to the image list. Each later list gets a fresh one, because
    // one manager cannot serve two RecyclerViews.
    mLayoutManagerParent = new LinearLayoutManager(getApplicationContext());
    mParentImageListRecyclerView.setLayoutManager(mLayoutManagerParent);
    // From Q on, the ForQPlus lists and adapter are used because those collectors hold document
    // URIs. Before Q, the path-based lists and ImageListParentAdapter are used.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      //       for imagelist
      if (DuplicateFinderService.onlyDuplicateFilesListImagesForQPlus.isEmpty()) {
        mParentImageListRecyclerView.setVisibility(View.GONE);
        mTextViewImagesDuplicateFilesNotFount.setVisibility(View.VISIBLE);
      } else {
        mParentImageListRecyclerView.setVisibility(View.VISIBLE);
        mAdapterParentImageList = new ImageListParentAdapterForQPlus(context, DuplicateFinderService.onlyDuplicateFilesListImagesForQPlus);
        mParentImageListRecyclerView.setAdapter(mAdapterParentImageList);
      }
      //                    for audioList
      if (DuplicateFinderService.onlyDuplicateFilesListAudioForQPlus.isEmpty()) {
        mRecyclerViewParentAudioList.setVisibility(View.GONE);
        mTextViewAudioDuplicateFilesNotFount.setVisibility(View.VISIBLE);
      } else {
        mRecyclerViewParentAudioList.setVisibility(View.VISIBLE);
        mAdapterParentAudioList = new ImageListParentAdapterForQPlus(context, DuplicateFinderService.onlyDuplicateFilesListAudioForQPlus);
        mRecyclerViewParentAudioList.setAdapter(mAdapterParentAudioList);
        mLayoutManagerParent = new LinearLayoutManager(getApplicationContext());
        mRecyclerViewParentAudioList.setLayoutManager(mLayoutManagerParent);
      }
      //                    for videoList
      if (DuplicateFinderService.onlyDuplicateFilesListVideoForQPlus.isEmpty()) {
        mRecyclerViewParentVideoList.setVisibility(View.GONE);
        mTextViewVideosDuplicateFilesNotFount.setVisibility(View.VISIBLE);
      } else {
        mRecyclerViewParentVideoList.setVisibility(View.VISIBLE);
        mAdapterParentVideoList = new ImageListParentAdapterForQPlus(context, DuplicateFinderService.onlyDuplicateFilesListVideoForQPlus);
        mRecyclerViewParentVideoList.setAdapter(mAdapterParentVideoList);
        mLayoutManagerParent = new LinearLayoutManager(getApplicationContext());
        mRecyclerViewParentVideoList.setLayoutManager(mLayoutManagerParent);
      }
      //                    for otherList
      if (DuplicateFinderService.onlyDuplicateFilesListOtherForQPlus.isEmpty()) {
        mRecyclerViewParentOtherList.setVisibility(View.GONE);
        mTextViewOtherDuplicateFilesNotFount.setVisibility(View.VISIBLE);
      } else {
        mRecyclerViewParentOtherList.setVisibility(View.VISIBLE);
        mAdapterParentOtherList = new ImageListParentAdapterForQPlus(context, DuplicateFinderService.onlyDuplicateFilesListOtherForQPlus);
        mRecyclerViewParentOtherList.setAdapter(mAdapterParentOtherList);
        mLayoutManagerParent = new LinearLayoutManager(getApplicationContext());
        mRecyclerViewParentOtherList.setLayoutManager(mLayoutManagerParent);
      }
    } else {
      //       for imagelist
      if (DuplicateFinderService.onlyDuplicateFilesListImages.isEmpty()) {
        mParentImageListRecyclerView.setVisibility(View.GONE);
        mTextViewImagesDuplicateFilesNotFount.setVisibility(View.VISIBLE);
      } else {
        mParentImageListRecyclerView.setVisibility(View.VISIBLE);
        mAdapterParentImageList = new ImageListParentAdapter(context, DuplicateFinderService.onlyDuplicateFilesListImages);
        mParentImageListRecyclerView.setAdapter(mAdapterParentImageList);
      }
      //                    for audioList
      if (DuplicateFinderService.onlyDuplicateFilesListAudio.isEmpty()) {
        mRecyclerViewParentAudioList.setVisibility(View.GONE);
        mTextViewAudioDuplicateFilesNotFount.setVisibility(View.VISIBLE);
      } else {
        mRecyclerViewParentAudioList.setVisibility(View.VISIBLE);
        mAdapterParentAudioList = new ImageListParentAdapter(context, DuplicateFinderService.onlyDuplicateFilesListAudio);
        mRecyclerViewParentAudioList.setAdapter(mAdapterParentAudioList);
        mLayoutManagerParent = new LinearLayoutManager(getApplicationContext());
        mRecyclerViewParentAudioList.setLayoutManager(mLayoutManagerParent);
      }
      //                    for videoList
      if (DuplicateFinderService.onlyDuplicateFilesListVideo.isEmpty()) {
        mRecyclerViewParentVideoList.setVisibility(View.GONE);
        mTextViewVideosDuplicateFilesNotFount.setVisibility(View.VISIBLE);
      } else {
        mRecyclerViewParentVideoList.setVisibility(View.VISIBLE);
        mAdapterParentVideoList = new ImageListParentAdapter(context, DuplicateFinderService.onlyDuplicateFilesListVideo);
        mRecyclerViewParentVideoList.setAdapter(mAdapterParentVideoList);
        mLayoutManagerParent = new LinearLayoutManager(getApplicationContext());
        mRecyclerViewParentVideoList.setLayoutManager(mLayoutManagerParent);
      }
      //                    for otherList
      if (DuplicateFinderService.onlyDuplicateFilesListOther.isEmpty()) {
        mRecyclerViewParentOtherList.setVisibility(View.GONE);
        mTextViewOtherDuplicateFilesNotFount.setVisibility(View.VISIBLE);
      } else {
        mRecyclerViewParentOtherList.setVisibility(View.VISIBLE);
        mAdapterParentOtherList = new ImageListParentAdapter(context, DuplicateFinderService.onlyDuplicateFilesListOther);
        mRecyclerViewParentOtherList.setAdapter(mAdapterParentOtherList);
        mLayoutManagerParent = new LinearLayoutManager(getApplicationContext());
        mRecyclerViewParentOtherList.setLayoutManager(mLayoutManagerParent);
      }
    }
    // isStoppedClicked takes priority over scanCompleted, and only one notification is sent. Each
    // flag is cleared once used, so the same notification does not repeat on the next call.
    if (duplicateFinderService != null) {
      duplicateFinderService.stopScan();
      if (isStoppedClicked) {
        DuplicateFinderService.sendScanPauseOrSuccessNotification(getApplicationContext(), context.getString(R.string.scanning_cancelled));
        isStoppedClicked = false;
      } else if (scanCompleted) {
        DuplicateFinderService.sendScanPauseOrSuccessNotification(getApplicationContext(), context.getString(R.string.scan_completed));
        scanCompleted = false;
      }
    }


  }

  /**
   * Shows the delete confirmation only when a category is selected and duplicates are available.
   * Otherwise it shows the matching toast. Confirming runs DeleteAsyncTask.
   */
  public void showDeleteConfirmationDialog(String title, String message) {

    if (!isAllCheckboxesChecked()) {
      CommonMethods.showCustomToast(DuplicateFilesFinderNewActivity.this, getString(R.string.no_checkboxes_checked), "normal");
    } else if (!isDuplicateAvailable) {

      CommonMethods.showCustomToast(DuplicateFilesFinderNewActivity.this, getString(R.string.no_duplicate_files_found), "normal");
      // Both flags are reset, so the next delete attempt recomputes them from scratch.
      isDeleteClicked = false;
      isDuplicateAvailable = false;

    } else {

      LayoutInflater factory = LayoutInflater.from(DuplicateFilesFinderNewActivity.this);
      // Inflated with a null root because the AlertDialog supplies the parent when setView
      // attaches it.
      final View view = factory.inflate(R.layout.dialog_exit_duplicate_finder, null);

      final AlertDialog customDialogue = new AlertDialog.Builder(DuplicateFilesFinderNewActivity.this).create();
      customDialogue.setView(view);
      customDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));


      TextView txtTitle = view.findViewById(R.id.custom_dialogue_title);
      txtTitle.setText(title);
      TextView txtMessgae = view.findViewById(R.id.custom_dialog_description);
      txtMessgae.setText(message);

      // The second dialog button only dismisses. The first, below, dismisses and starts the
      // deletion.
      Button btnOk = view.findViewById(R.id.custom_dialog_btn_2);
      btnOk = view.findViewById(R.id.custom_dialog_btn_2);
      btnOk.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          customDialogue.dismiss();
        }
      });

      Button yesDelete = view.findViewById(R.id.custom_dialog_btn_1);
      yesDelete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          customDialogue.dismiss();

          // The three nulls fill the AsyncTask varargs; doInBackground ignores its arguments.
          new DeleteAsyncTask().execute(null, null, null);

        }
      });


      customDialogue.show();
    }
  }


  /**
   * Adds ExternalStoragePermissionFragment into the permission frame layout. Its result comes back
   * through onFragmentInteraction.
   */
  public void checkExternalStoragePermission() {
    DUPLICATE_FILE_FINDER_STORAGE_PERM_FRAGMENT = true;
    FragmentTransaction externalStoragePermTransaction = getSupportFragmentManager().beginTransaction();
    Fragment fragment = new ExternalStoragePermissionFragment();
    externalStoragePermTransaction.add(R.id.framelayout_external_staorage_perm, fragment);
    externalStoragePermTransaction.commit();
  }

  /**
   * Both read and write external storage permissions must be granted; either one missing returns
   * false.
   */
  private boolean checkPermission() {
    int readstorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
    int writeStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    return readstorage == PackageManager.PERMISSION_GRANTED && writeStorage == PackageManager.PERMISSION_GRANTED;
  }

  @Override
  public void onFragmentInteraction(Uri uri) {

  }

  /**
   * Asks before stopping a running scan. On "yes" with a scan in progress, it stops the service,
   * shows the counts found so far, posts the cancelled notification and resets the progress
   * display.
   */
  public void confirmCancellation() {
    final AlertDialog customDialogue = new AlertDialog.Builder(DuplicateFilesFinderNewActivity.this).create();
    customDialogue.setTitle(R.string.galdedex);
    LayoutInflater inflater = LayoutInflater.from(DuplicateFilesFinderNewActivity.this);
    View view = inflater.inflate(R.layout.custom_dialog_layout, null);
    customDialogue.setCustomTitle(view);
    customDialogue.getWindow().setBackgroundDrawable(
        new ColorDrawable(getResources().getColor(android.R.color.transparent)));

    TextView title = view.findViewById(R.id.custom_dialogue_title);
    title.setText(R.string.scan);

    TextView message = view.findViewById(R.id.custom_dialog_description);
    message.setText(R.string.duplicate_finder_stop_msg);

    Button btnyes = view.findViewById(R.id.custom_dialog_btn_1);
    btnyes.setText(R.string.yes);

    Button btnno = view.findViewById(R.id.custom_dialog_btn_2);
    btnno.setText(R.string.no);
    btnno.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        customDialogue.dismiss();
      }
    });
    btnyes.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        Log.d(TAG, "onClick: buttonPuseClick");
        Log.d(TAG, "onClick: " + duplicateFinderService.isScanning());
        // When the service is unbound or idle, "yes" only closes the dialog.
        if (duplicateFinderService == null || !(duplicateFinderService.isScanning())) {

          Log.d(TAG, "onClick: click1");
        } else {
          // The service is stopped as a started service while this activity stays bound, and the
          // scan itself is halted through stopScan.
          stopService(new Intent(DuplicateFilesFinderNewActivity.this, DuplicateFinderService.class));
          isFinding = true;
          isStoppedClicked = true;
          duplicateFinderService.stopScan();
          Log.d(TAG, "onClick: click");
          mAnimationView.cancelAnimation();
          mLinearLayoutLottielayout.setVisibility(View.GONE);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The per-category counts are filled from whatever the service has gathered so far, so
            // the result cards reflect a partial scan.
            duplicateFinderCompleted("image",DuplicateFinderService.duplicateImageListForQPlus.size());
            duplicateFinderCompleted("audio",DuplicateFinderService.duplicateAudioListForQPlus.size());
            duplicateFinderCompleted("video",DuplicateFinderService.duplicateVideoListForQPlus.size());
            duplicateFinderCompleted("other",DuplicateFinderService.duplicateOtherListForQPlus.size());
          } else {
            duplicateFinderCompleted("image",DuplicateFinderService.duplicateImageList.size());
            duplicateFinderCompleted("audio",DuplicateFinderService.duplicateAudioList.size());
            duplicateFinderCompleted("video",DuplicateFinderService.duplicateVideoList.size());
            duplicateFinderCompleted("other",DuplicateFinderService.duplicateOtherList.size());
          }
          stopScan = true;
          DuplicateFinderService.sendScanPauseOrSuccessNotification(getApplicationContext(), context.getString(R.string.scanning_cancelled));
          mLinearLayoutDuplicateFilesFInderLayoutMain.setVisibility(View.VISIBLE);
          DuplicateFinderService.percentage = 0;
          // Persisted stop marker. It is part of the check on the scan button that decides whether
          // the scanning layout is shown.
          SharedPrefsUtils.setBooleanPreference(context, "duplicate finder stop", true);
          Log.d(TAG, "onClick: sharedValue" + SharedPrefsUtils.getBooleanPreference(context, "duplicate finder stop", false));
          progressBar.setProgress(0);
          textViewProgressBarPercentage.setText("0" + "%");
        }

        customDialogue.dismiss();
      }
    });
    customDialogue.show();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Log.d(TAG, "onDestroy: ondestroy");
  }

  /**
   * Decides on each qualifying resume whether to ask for the app password, and then consumes the
   * one-shot PASSWORD_ENTERED flag.
   */
  private void checkForAppPassword() {
    String isFromPrevious = getIntent().getStringExtra("from_previous_activity");
    Log.d(TAG, "checkForAppPassword: " + isFromPrevious + " " + PASSWORD_ENTERED);
    if (!PASSWORD_ENTERED) {
      // The prompt opens only when the flag is false, the intent has no "from_previous_activity"
      // extra and no password dialog is already showing.
      if (isFromPrevious == null && !isDialogBoxVisible) {
        showPasswordPromt();
      } else {
        // The extra is removed once, so it suppresses the prompt only the first time. The next
        // resume without the flag prompts.
        getIntent().removeExtra("from_previous_activity");
      }
    }

    // The reset means any suppression lasts for exactly one resume.
    PASSWORD_ENTERED = false;

  }

  /**
   * Uses the device credential screen when the "keyguard_security" preference is on, and the app's
   * own password dialog otherwise.
   */
  private void showPasswordPromt() {
    if (SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false)) {
      try {
        Intent keyguardIntent;
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          // The credential intent comes back to onActivityResult under LOCK_REQUEST_CODE.
          keyguardIntent = keyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
        } else {
          keyguardIntent = null;
        }
        isPatternVisible = true;
        startActivityForResult(keyguardIntent, LOCK_REQUEST_CODE);
      } catch (Exception e) {
        // If launching the credential screen throws, the app password dialog is shown instead,
        // together with a toast about the phone's PIN, pattern or password setting.
        if (enterPasswordPrompt(this, this)) {
          PASSWORD_ENTERED = true;
        }
        CommonMethods.showCustomToast(DuplicateFilesFinderNewActivity.this, ("" + getString(R.string.pin_password_pattern_set_in_your_phones_setting)), "error");
      }
    } else {
      if (enterPasswordPrompt(this, this)) {
        PASSWORD_ENTERED = true;
      }
    }
  }

  /**
   * Shows a non-cancelable dialog. The continue button checks the typed text against the stored
   * USER_PASSWORD preference, and the cancel button closes this activity.
   */
  public boolean enterPasswordPrompt(Context context, final AppCompatActivity activity) {
    SharedPrefsUtils.setBooleanPreference(getApplicationContext(), "password_prompt_show", true);
    isDialogBoxVisible = true;
    LayoutInflater inflater = LayoutInflater.from(context);
    final View view = inflater.inflate(R.layout.enter_password_dialog_layout, null);
    final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      view.setImportantForAutofill(8);
    }
    alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
    alertBuilder.setView(view);
    alertBuilder.setCancelable(false);
    mPasswordVerified = false;
    final EditText mPasswordInputText = view.findViewById(R.id.edit_password);
    Button btnOk = view.findViewById(R.id.password_dialog_submit_btn);
    Button btnCancel = view.findViewById(R.id.password_dialog_cancel_btn);

    final TextInputLayout txtInputLayout = view.findViewById(R.id.password_layout);
    btnOk.setText(context.getString(R.string.continue_));
    txtInputLayout.setErrorEnabled(true);
    alertBuilder.setCancelable(false);

    btnOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        isDialogBoxVisible = false;
        try {
          String dbPasswrd = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);
          String enteredPassword = mPasswordInputText.getText().toString();
          // Exact string match with the stored password. A match records success and closes the
          // dialog.
          if (dbPasswrd.equals(mPasswordInputText.getText().toString())) {
            mPasswordVerified = true;
            passwordEnter = true;
            CommonMethods.onGaldedexPasswordSucceed(context);
            alertBuilder.dismiss();
          } else if (enteredPassword.isEmpty() || enteredPassword.equals("") || enteredPassword.equals(null)) {
            txtInputLayout.setError(getString(R.string.please_enter_password));
          } else {
            txtInputLayout.setError(context.getString(R.string.incorrect_password_error));
            CommonMethods.onGaldedexWrongPasswordAttempts(context);
          }
        } catch (NullPointerException e) {
          Log.e("enter password prompt", "onClick: ", e);
        }
      }
    });
    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        isDialogBoxVisible = false;
        // Cancelling finishes the whole activity, not only the dialog.
        finish();
        alertBuilder.dismiss();
      }
    });
    alertBuilder.show();
    return mPasswordVerified;
  }

  /**
   * Runs the deletion off the main thread. onPreExecute and onPostExecute run on the main thread
   * and handle the progress display, the toast and the return to the option layout.
   */
  public class DeleteAsyncTask extends AsyncTask<String, String, String> {
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      Log.d(TAG, "onPreExecute: ");
      // Shows the shared progress display with the deleting message before the background work
      // starts.
      CommonMethods.showMyCustomProgressBar(DuplicateFilesFinderNewActivity.this, getString(R.string.deleting_duplicate_files), 1);
    }

    @Override
    protected String doInBackground(String... strings) {
      // Picks the delete routine by platform: document URIs from Q on, plain file paths before.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        deleteDuplicateFilesNowForQPlus();
      } else {
        deleteDuplicateFilesNow();
      }
      return null;
    }

    @Override
    protected void onPostExecute(String s) {

        // isFileDeleted is cleared after use, so the next deletion starts with a fresh result.
        if(isFileDeleted) {
          CommonMethods.showCustomToast(DuplicateFilesFinderNewActivity.this, getString(R.string.File_deleted_Successfully), "normal");
          isFileDeleted = false;
        }
        else
          CommonMethods.showCustomToast(DuplicateFilesFinderNewActivity.this, getString(R.string.duplicate_no_delete_msg), "warning");

      CommonMethods.showMyCustomProgressBar(DuplicateFilesFinderNewActivity.this, getString(R.string.deleting_duplicate_files), 0);
      // Returns to the option layout and hides both the animation and the results, so new results
      // are shown only after another scan.
      mLinearLayoutDuplicateFilesFInderLayoutMain.setVisibility(View.VISIBLE);
      mLinearLayoutLottielayout.setVisibility(View.GONE);
      mLinearLayoutDuplicateFilesFound.setVisibility(View.GONE);
    }
  }


}
