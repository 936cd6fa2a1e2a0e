/*
 * Screen for backing up audio, image, video and other files: onCreate only inflates the layout and
 * installs the toolbar as the action bar. The @BindView fields are filled by
 * BackupDataActivity_ViewBinding, which assigns them directly and nulls them again on unbind. The
 * three static helpers classify a content Uri by comparing its authority with a document-provider
 * authority, and start opens the screen.
 */
package com.galdedex.essentialsplus.view.backupdata;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.api.GaldeDexServiceApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BackupDataActivity extends AppCompatActivity {
    private String TAG = "backUpActLog";

    /**
     * These bound fields are package-private rather than private so that the binding class in the
     * same package can assign them directly; each id must exist in the inflated layout with a
     * matching view type.
     */
    @BindView(R.id.audios_layout_activity_backupdata)
    LinearLayout mLayoutAudios;
    @BindView(R.id.images_layout_activity_backupdata)
    LinearLayout mLayoutImages;
    @BindView(R.id.videos_layout_activity_backupdata)
    LinearLayout mLayoutVideos;
    @BindView(R.id.files_layout_activity_backupdata)
    LinearLayout mLayoutFiles;
    @BindView(R.id.btn_upload_backup_data_activity)
    Button mButtonUpload;
    @BindView(R.id.cloudDataButton)
    Button mButtonCloudDataList;
    @BindView(R.id.recyclerViewSelectedUploadFiles)
    RecyclerView mRecyclerViewUploadFiles;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.tvProgressCount)
    TextView mTextViewProgressCount;
    @BindView(R.id.layoutLoadingBackupData)
    LinearLayout mLinearLayoutLoadingBackupData;
    @BindView(R.id.layoutListBackupFiles)
    LinearLayout mLinearLayoutListBackupFiles;
    @BindView(R.id.back_up_apps_collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    private static final int PICK_IMAGE = 1234;
    String imageEncoded;
    List<String> imagesEncodedList;
    private String mediaPath, mediaPath1;
    private static final int PICK_AUDIO = 1232;
    private static final int PICK_VIDEO = 1233;
    private static final int BUFFER = 2048;

    private RecyclerView.Adapter mAdapterUploadFiles;
    private RecyclerView.LayoutManager mLayoutManager;

    private FilePickerDialog mFilePickerDialog;
    private List<File> mSelectedFilesList;
    ArrayList<String> filesSelectedList;

    private int uploadFilesCount = 0;
    private GaldeDexServiceApi galdeDexServiceApi;


    /**
     * Only the authority is compared, so the scheme and path do not matter. Calling equals on the
     * literal makes a null authority give false, but uri itself must be non-null.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


    /**
     * Opens the screen with an explicit intent that carries no extras, so the activity receives no
     * input through its intent.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, BackupDataActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated first, because the toolbar lookup below searches only the
        // content that has already been set.
        setContentView(R.layout.activity_backup_data);

        // The toolbar is found directly here rather than through mToolbar, because that field is
        // set only when a binding object is built for this activity.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

    }

}
