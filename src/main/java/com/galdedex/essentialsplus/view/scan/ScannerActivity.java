package com.galdedex.essentialsplus.view.scan;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.scan.MaliciousApp;
import com.galdedex.essentialsplus.services.scan.ScanningService;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.utils.ThreatDatabase;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Starts a quick (downloads), full (whole storage) or custom (chosen folder) scan in the bound
 * ScanningService, shows its progress and opens the threat list when it is done.
 */
public class ScannerActivity extends AppCompatActivity implements ScanningService.OnScanListener, View.OnClickListener {

    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    private static final int STORAGE_PERMISSION_REQUEST = 51;
    private static final int DOCUMENT_TREE_REQUEST = 52;
    public static boolean PASSWORD_ENTERED = false;

    private ScanningService mScanningService;
    private boolean mBound = false;
    private int mScanType;
    private TextView mStatusText, mPercentageText, mFileNameText;
    private ImageView mFileIcon;
    private ProgressBar mProgressBar;
    private CheckBox mDeepScanCheckBox;
    private Button mQuickScanButton, mFullScanButton, mCustomScanButton, mPauseButton, mStopButton;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mScanningService = ((ScanningService.ScanBinder) service).getService();
            mScanningService.setOnScanListener(ScannerActivity.this);
            mBound = true;
            showScanning(mScanningService.isScanning());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        CommonMethods.setLanguage(this);
        Toolbar toolbar = findViewById(R.id.toolbar_scanner);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.scan_device_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mStatusText = findViewById(R.id.tv_scan_status);
        mPercentageText = findViewById(R.id.tv_scan_percentage);
        mFileNameText = findViewById(R.id.tv_scan_file_name);
        mFileIcon = findViewById(R.id.iv_scan_file_icon);
        mProgressBar = findViewById(R.id.pb_scan);
        mDeepScanCheckBox = findViewById(R.id.cb_deep_scan);
        mQuickScanButton = findViewById(R.id.btn_quick_scan);
        mFullScanButton = findViewById(R.id.btn_full_scan);
        mCustomScanButton = findViewById(R.id.btn_custom_scan);
        mPauseButton = findViewById(R.id.btn_pause_scan);
        mStopButton = findViewById(R.id.btn_stop_scan);
        mQuickScanButton.setOnClickListener(this);
        mFullScanButton.setOnClickListener(this);
        mCustomScanButton.setOnClickListener(this);
        mPauseButton.setOnClickListener(this);
        mStopButton.setOnClickListener(this);
        showScanning(false);

        bindService(new Intent(this, ScanningService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!PASSWORD_ENTERED && getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY) == null) {
            HomeActivity.enterPasswordPrompt(this, this);
        }
        getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
        PASSWORD_ENTERED = false;
    }

    @Override
    protected void onDestroy() {
        if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        HomeActivity.PASSWORD_ENTERED = true;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_quick_scan) {
            requestScan(ScanningService.SCAN_TYPE_QUICK);
        } else if (id == R.id.btn_full_scan) {
            requestScan(ScanningService.SCAN_TYPE_FULL);
        } else if (id == R.id.btn_custom_scan) {
            requestScan(ScanningService.SCAN_TYPE_CUSTOM);
        } else if (id == R.id.btn_pause_scan && mBound) {
            mScanningService.pauseScan();
        } else if (id == R.id.btn_stop_scan && mBound) {
            mScanningService.stopScan();
        }
    }

    private void requestScan(int scanType) {
        if (!mBound || mScanningService.isScanning()) {
            return;
        }
        mScanType = scanType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // scoped storage: the service reads a folder the user granted through the document tree
            String treeUri = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.SCOPED_STORAGE_MAIN_PATH);
            if (scanType == ScanningService.SCAN_TYPE_CUSTOM || treeUri == null) {
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), DOCUMENT_TREE_REQUEST);
            } else {
                startScopedScan(Uri.parse(treeUri));
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
        } else {
            startFileScan();
        }
    }

    private void startFileScan() {
        ThreatDatabase.DBPack(this);
        if (mScanType != ScanningService.SCAN_TYPE_CUSTOM) {
            startScan("", null);
            return;
        }
        final String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.DIR_SELECT;
        properties.root = new File(storagePath);
        properties.error_dir = properties.root;
        properties.offset = properties.root;
        FilePickerDialog folderPicker = new FilePickerDialog(this, properties);
        folderPicker.setTitle(getString(R.string.custom_scan));
        folderPicker.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                // the service appends the custom path to the external storage directory
                if (files.length > 0 && files[0].startsWith(storagePath)) {
                    startScan(files[0].substring(storagePath.length()), null);
                }
            }
        });
        folderPicker.show();
    }

    private void startScopedScan(Uri treeUri) {
        ThreatDatabase.ScopedDBPack(this);
        DocumentFile folder = DocumentFile.fromTreeUri(this, treeUri);
        if (mScanType == ScanningService.SCAN_TYPE_QUICK && folder.findFile(Environment.DIRECTORY_DOWNLOADS) != null) {
            folder = folder.findFile(Environment.DIRECTORY_DOWNLOADS);
        }
        startScan("", folder);
    }

    private void startScan(String customPath, DocumentFile folder) {
        startService(new Intent(this, ScanningService.class));
        if (folder == null) {
            mScanningService.startScan(mScanType, customPath, mDeepScanCheckBox.isChecked());
        } else {
            mScanningService.startScan(mScanType, customPath, mDeepScanCheckBox.isChecked(), folder);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 781) {
            if (resultCode == RESULT_OK) {
                PASSWORD_ENTERED = true;
            } else {
                finish();
            }
        } else if (requestCode == DOCUMENT_TREE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri treeUri = data.getData();
            getContentResolver().takePersistableUriPermission(treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (mScanType != ScanningService.SCAN_TYPE_CUSTOM) {
                SharedPrefsUtils.setStringPreference(this, SharedPrefsUtils.SCOPED_STORAGE_MAIN_PATH, treeUri.toString());
            }
            PASSWORD_ENTERED = true;
            startScopedScan(treeUri);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_REQUEST) {
            PASSWORD_ENTERED = true;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startFileScan();
            } else {
                CommonMethods.showCustomToast(this, getString(R.string.storage_permission_needed), "warning");
            }
        }
    }

    private void showScanning(boolean scanning) {
        mQuickScanButton.setEnabled(!scanning);
        mFullScanButton.setEnabled(!scanning);
        mCustomScanButton.setEnabled(!scanning);
        mDeepScanCheckBox.setEnabled(!scanning);
        mPauseButton.setVisibility(scanning ? View.VISIBLE : View.GONE);
        mStopButton.setVisibility(scanning ? View.VISIBLE : View.GONE);
        mProgressBar.setVisibility(scanning ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScanStarted() {
        showScanning(true);
        mProgressBar.setProgress(0);
        mPauseButton.setText(R.string.pause);
        mStatusText.setText(R.string.scanning_in_progress);
    }

    @Override
    public void onScanPaused() {
        mPauseButton.setText(R.string.resume);
        mStatusText.setText(R.string.scan_paused_now);
    }

    @Override
    public void onScanResumed() {
        mPauseButton.setText(R.string.pause);
        mStatusText.setText(R.string.scanning_in_progress);
    }

    @Override
    public void onScanProgressUpdated(String percentage, String fileName, Drawable icon) {
        mProgressBar.setProgress(Integer.parseInt(percentage));
        mPercentageText.setText(percentage + "%");
        mFileNameText.setText(fileName);
        mFileIcon.setImageDrawable(icon);
    }

    @Override
    public void onScanCompleted(ArrayList<MaliciousApp> maliciousAppList, int type) {
        SharedPrefsUtils.setStringPreference(this, "last_scan_time", DateFormat.getInstance().format(new Date()));
        showScanning(false);
        stopService(new Intent(this, ScanningService.class));
        mPercentageText.setText("100%");
        mFileNameText.setText("");
        if (maliciousAppList.isEmpty()) {
            mStatusText.setText(R.string.no_threats_found);
            ScanningService.sendScanCompletedNotification(this, getString(R.string.no_threats_found));
        } else {
            String message = maliciousAppList.size() + " " + getString(R.string.threats_found);
            mStatusText.setText(message);
            ScanningService.sendScanCompletedNotification(this, message);
            ThreatDetectActivity.PASSWORD_ENTERED = true;
            ThreatDetectActivity.start(this, maliciousAppList);
        }
    }

    @Override
    public void onScanCanceled() {
        showScanning(false);
        mStatusText.setText(R.string.scan_cancelleded);
    }
}
