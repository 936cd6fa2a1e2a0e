/*
 * Scans the device for junk and shows it grouped by category in an expandable list, with a header
 * that shows the running total size and the item being scanned. Three scan tasks start in
 * onCreate. Their callbacks post messages to one Handler, which updates the header and sets
 * per-task finish flags on the main thread. When the process scan and the overall scan have both
 * finished, the clear button is enabled. Pressing it frees the junk on a worker thread, and the
 * clean-finish messages that come back empty the list. Each onResume asks for storage permission
 * through a fragment if needed and may show a password gate before use.
 */
package com.galdedex.essentialsplus.view.booster.junkcleaner;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.callback.IScanCallback;
import com.galdedex.essentialsplus.entity.appsanalyser.AppsAnalyserDataObject;
import com.galdedex.essentialsplus.model.junkcleaner.JunkGroup;
import com.galdedex.essentialsplus.model.junkcleaner.JunkInfo;
import com.galdedex.essentialsplus.task.OverallScanTask;
import com.galdedex.essentialsplus.task.ProcessScanTask;
import com.galdedex.essentialsplus.task.SysCacheScanTask;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.utils.junkcleaner.CleanUtil;
import com.galdedex.essentialsplus.view.encryption.ExternalStoragePermissionFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Five JunkGroup buckets live in mJunkGroups under keys 0 to 4. The adapter uses each group
 * position directly as a map key, so the keys must stay contiguous from 0.
 */
public class JunkCleanerActivity extends AppCompatActivity implements ExternalStoragePermissionFragment.OnFragmentInteractionListener {


    /**
     * Message codes for the Handler, in three families: system cache, process and overall scan.
     * Each family has begin, progress, scan-finish and clean-finish codes. The handler ignores the
     * BEGIN codes.
     */
    public static final int MSG_SYS_CACHE_BEGIN = 0x1001;
    public static final int MSG_SYS_CACHE_POS = 0x1002;
    public static final int MSG_SYS_CACHE_FINISH = 0x1003;
    public static final int MSG_SYS_CACHE_CLEAN_FINISH = 0x1100;

    public static final int MSG_PROCESS_BEGIN = 0x1011;
    public static final int MSG_PROCESS_POS = 0x1012;
    public static final int MSG_PROCESS_FINISH = 0x1013;
    public static final int MSG_PROCESS_CLEAN_FINISH = 0x1101;

    public static final int MSG_OVERALL_BEGIN = 0x1021;
    public static final int MSG_OVERALL_POS = 0x1022;
    public static final int MSG_OVERALL_FINISH = 0x1023;
    public static final int MSG_OVERALL_CLEAN_FINISH = 0x1102;

    /**
     * Bundle key on a system-cache clean-finish message. When it is set, the handler only writes a
     * log line.
     */
    public static final String HANG_FLAG = "hanged";

    /**
     * Static, so it is shared by every instance. It is set by the device-credential result or the
     * app password dialog, and cleared at the end of each checkForAppPassword run.
     */
    public static boolean PASSWORD_ENTERED = false;
    /**
     * Stops a second app password dialog from opening on a later onResume while one is already
     * showing.
     */
    private boolean isDialogBoxVisible = false;
    /**
     * Intent extra key. When it is present, the next password check is skipped once and the extra
     * is removed.
     */
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    private static final int LOCK_REQUEST_CODE = 781;
    /**
     * Built in onCreate after resetState, because every adapter method reads mJunkGroups.
     */
    private BaseExpandableListAdapter mAdapter;
    /**
     * Created in onCreate on the main thread, so handleMessage runs there even when a task posts
     * from another thread.
     */
    private Handler h;
    private boolean SCANNER_PERMISSION_FRAGMENT = false;
    /**
     * Finish flags set from handler messages. checkScanFinish waits for the overall and process
     * scans, while checkCleanFinish needs all three clean flags.
     */
    private boolean mIsSysCacheScanFinish = false;
    private boolean mIsSysCacheCleanFinish = false;
    private boolean mIsProcessScanFinish = false;
    private boolean mIsProcessCleanFinish = false;
    private boolean mIsOverallScanFinish = false;
    private boolean mIsOverallCleanFinish = false;
    private boolean mIsScanning = false;
    private TextView clearCacheTextView;
    /**
     * Key to category: 0 empty folders, 1 cache, 2 APK files, 3 temp files, 4 log files. Group
     * sizes here feed getTotalSize.
     */
    private HashMap<Integer, JunkGroup> mJunkGroups = null;
    /**
     * Replaced by the process scan's result list. clearAll then kills the process of each package
     * in it.
     */
    private ArrayList<JunkInfo> mProcessList = new ArrayList<>();
    private List<AppsAnalyserDataObject> mAppList;
    private File[] files;
    private JunkSizeHeader mHeaderView;
    private Timer mTimerStorage;
    private ArcProgress mArcStorage;
    private boolean mPasswordVerified;
    private TextView mStorageCapacity;
    private String TAG = "JunkCleanerActivity";

    private Toolbar toolbar;

    /**
     * Every menu item, including the Up arrow enabled in onCreate, acts as the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Order matters here. The handler exists before startScan can post to it. resetState fills
     * mJunkGroups before the adapter reads it. The header is added before setAdapter, which older
     * ListView versions require.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_cleaner);


        CollapsingToolbarLayout collapsingToolbar =
                findViewById(R.id.toolbar_junk_cleaner);
        collapsingToolbar.setTitle(getString(R.string.junk_cleaner));
        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.junk_cleaner));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mArcStorage = findViewById(R.id.junk_cleaner_arc_progress);
        mStorageCapacity = findViewById(R.id.activity_junk_cleaner_storage_capacity);

        clearCacheTextView = findViewById(R.id.clear_cache_tv);
        // Handles progress and finish messages from the scan tasks and the clean routines. POS
        // messages carry a JunkInfo in msg.obj and refresh the header text and total size. FINISH
        // and CLEAN_FINISH messages set a flag and then re-check whether every part is done.
        h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // System cache and process progress both show the package name. Overall
                    // progress shows the file path instead.
                    case MSG_SYS_CACHE_POS: {
                        JunkInfo junkInfo = (JunkInfo) msg.obj;
                        mHeaderView.mProgress.setText("Scanning:" + junkInfo.mPackageName);
                        mHeaderView.mSize.setText(CleanUtil.formatShortFileSize(JunkCleanerActivity.this, getTotalSize()));
                    }
                    break;
                    case MSG_SYS_CACHE_FINISH: {
                        mIsSysCacheScanFinish = true;
                        checkScanFinish();
                    }
                    break;
                    // The flag is set and the finish check runs before the bundle is read, so a
                    // missing bundle only skips the log line.
                    case MSG_SYS_CACHE_CLEAN_FINISH: {
                        mIsSysCacheCleanFinish = true;
                        checkCleanFinish();
                        Bundle bundle = msg.getData();
                        if (null == bundle)
                            break;
                        if (bundle.getBoolean(JunkCleanerActivity.HANG_FLAG, false))
                            Log.d(TAG, "handleMessage: " +
                                    "Cleanup System Cache Exception!");
                    }
                    break;
                    case MSG_PROCESS_POS: {
                        JunkInfo junkInfo = (JunkInfo) msg.obj;
                        mHeaderView.mProgress.setText("Scanning:" + junkInfo.mPackageName);
                        mHeaderView.mSize.setText(CleanUtil.formatShortFileSize(JunkCleanerActivity.this, getTotalSize()));
                    }
                    break;
                    case MSG_PROCESS_FINISH: {
                        mIsProcessScanFinish = true;
                        checkScanFinish();
                    }
                    break;
                    case MSG_PROCESS_CLEAN_FINISH: {
                        mIsProcessCleanFinish = true;
                        checkCleanFinish();
                    }
                    break;
                    case MSG_OVERALL_POS: {
                        JunkInfo junkInfo = (JunkInfo) msg.obj;
                        mHeaderView.mProgress.setText("Last Scanned:" + junkInfo.mPath);
                        mHeaderView.mSize.setText(CleanUtil.formatShortFileSize(JunkCleanerActivity.this, getTotalSize()));
                    }
                    break;
                    case MSG_OVERALL_FINISH: {
                        mIsOverallScanFinish = true;
                        checkScanFinish();
                    }
                    break;
                    case MSG_OVERALL_CLEAN_FINISH: {
                        mIsOverallCleanFinish = true;
                        checkCleanFinish();
                    }
                    break;
                }
            }
        };
        // The button is disabled at once so a second tap cannot start another clean.
        // checkScanFinish is what re-enables it.
        clearCacheTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCacheTextView.setEnabled(false);
                clearAll();
            }
        });
        // Creates the five empty groups and clears the flags. It must run before the adapter and
        // header are built.
        resetState();
        ExpandableListView expandableListView = findViewById(R.id.junk_list);
        mHeaderView = new JunkSizeHeader(this, expandableListView);
        mHeaderView.mProgress.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        expandableListView.addHeaderView(mHeaderView);
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildIndicator(null);
        expandableListView.setDividerHeight(0);
        // Rows in the APK group, sub-rows and rows that have a path show their path in a toast.
        // Any other row is a category row, and tapping it shows or hides the sub-rows that follow
        // it.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                JunkInfo junkInfo = (JunkInfo) mAdapter.getChild(groupPosition, childPosition);
                if (groupPosition == 2 || junkInfo.mIsChild || (groupPosition == 5 && !junkInfo.mIsChild && null != junkInfo.mPath)) {
                    if (null != junkInfo.mPath) {

                        CommonMethods.showCustomToast(JunkCleanerActivity.this, junkInfo.mPath, "success");

                    }
                } else {
                    // Toggle the sub-items that follow this category row
                    int count = mAdapter.getChildrenCount(groupPosition);
                    // Walks forward from the tapped row and flips every consecutive mIsChild row.
                    // It stops at the first non-child row. For a cache list of [A, a1, a2, B],
                    // tapping A toggles a1 and a2 and stops at B. This relies on the flattening
                    // done in checkScanFinish.
                    for (int i = childPosition + 1; i < count; ++i) {
                        JunkInfo subInfo = (JunkInfo) mAdapter.getChild(groupPosition, i);
                        if (!subInfo.mIsChild)
                            break;
                        subInfo.mIsVisible = !subInfo.mIsVisible;
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });
        mAdapter = new BaseExpandableListAdapter() {
            @Override
            public void onGroupCollapsed(int groupPosition) {
                super.onGroupCollapsed(groupPosition);
                // Expanding or collapsing a group whose size is zero shows a no-junk toast. The
                // same check appears in both callbacks.
                if (mJunkGroups.get(groupPosition).mSize == 0)
                    CommonMethods.showCustomToast(JunkCleanerActivity.this, getString(R.string.no_junk_found), "success");

            }

            @Override
            public void onGroupExpanded(int groupPosition) {
                super.onGroupExpanded(groupPosition);
                if (mJunkGroups.get(groupPosition).mSize == 0)
                    CommonMethods.showCustomToast(JunkCleanerActivity.this, getString(R.string.no_junk_found), "success");

            }

            @Override
            public int getGroupCount() {
                return mJunkGroups.size();
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                // After a clean, checkCleanFinish sets mChildren to null, so this reports zero
                // children instead of throwing.
                return mJunkGroups.get(groupPosition).mChildren != null ?
                        mJunkGroups.get(groupPosition).mChildren.size() : 0;
            }

            @Override
            public Object getGroup(int groupPosition) {
                return mJunkGroups.get(groupPosition);
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return mJunkGroups.get(groupPosition).mChildren.get(childPosition);
            }

            // Every group and child reports id 0, and hasStableIds returns false, so the list does
            // not rely on ids.
            @Override
            public long getGroupId(int groupPosition) {
                return 0;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return 0;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }

            // Reuses a recycled view through the holder stored in its tag. A view is inflated only
            // when none is passed in.
            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                GroupViewHolder groupViewHolder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(JunkCleanerActivity.this).
                            inflate(R.layout.junk_group_list, null);
                    groupViewHolder = new GroupViewHolder();
                    groupViewHolder.mPackageNameTv = convertView.findViewById(R.id.package_name);
                    groupViewHolder.mPackageSizeTv = convertView.findViewById(R.id.package_size);
                    groupViewHolder.mArrowIv = convertView.findViewById(R.id.arrow_junk_group_list);
                    convertView.setTag(groupViewHolder);
                } else {
                    groupViewHolder = (GroupViewHolder) convertView.getTag();
                }
                JunkGroup junkGroup = (JunkGroup) getGroup(groupPosition);
                groupViewHolder.mPackageNameTv.setText(junkGroup.mName);
                groupViewHolder.mPackageSizeTv.setText(CleanUtil.formatShortFileSize(JunkCleanerActivity.this, junkGroup.mSize));
                return convertView;
            }

            // Child rows are not recycled. Each call inflates a new view, choosing one of three
            // layouts: sub-item, category item, or an empty placeholder for a hidden row.
            @Override
            public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                final JunkInfo junkInfo = (JunkInfo) getChild(groupPosition, childPosition);
                View view;
                if (junkInfo.mIsVisible) {
                    if (junkInfo.mIsChild) {
                        view = LayoutInflater.from(JunkCleanerActivity.this).inflate(R.layout.junk_list_sub_item, null);

                    } else {
                        view = LayoutInflater.from(JunkCleanerActivity.this).inflate(R.layout.junk_category_list_item, null);
                    }
                    ChildViewHolder childViewHolder = new ChildViewHolder();
                    childViewHolder.mJunkTypeTv = view.findViewById(R.id.junk_type);
                    childViewHolder.mJunkSizeTv = view.findViewById(R.id.junk_size);
                    childViewHolder.mJunkIcon = view.findViewById(R.id.junk_icon);
                    childViewHolder.mAppNameTv = view.findViewById(R.id.app_name_tv);
                    childViewHolder.mLineView = view.findViewById(R.id.linev);

                    childViewHolder.mJunkTypeTv.setText(junkInfo.name);
                    childViewHolder.mJunkSizeTv.setText(CleanUtil.formatShortFileSize(JunkCleanerActivity.this, junkInfo.mSize));
                    if (junkInfo.mAppIcon != null)
                        childViewHolder.mJunkIcon.setImageDrawable(junkInfo.mAppIcon);

                    // App cache rows get an extra line with the app name followed by " Cache",
                    // plus a divider. Other rows hide both.
                    if (junkInfo.mIsApp) {
                        childViewHolder.mAppNameTv.setVisibility(View.VISIBLE);
                        String appName = junkInfo.mAppName + " Cache";
                        childViewHolder.mAppNameTv.setText(appName);
                        childViewHolder.mLineView.setVisibility(View.VISIBLE);
                    } else {
                        childViewHolder.mAppNameTv.setVisibility(View.GONE);
                        childViewHolder.mLineView.setVisibility(View.GONE);
                    }
                    // A visible row's own click listener shows the item's path in a toast.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            CommonMethods.showCustomToast(JunkCleanerActivity.this, junkInfo.mPath, "success");

                        }
                    });
                } else {
                    view = LayoutInflater.from(JunkCleanerActivity.this).inflate(R.layout.item_null_no_junk, null);
                }
                return view;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return true;
            }
        };
        expandableListView.setAdapter(mAdapter);
        // resetState has just cleared mIsScanning, so every onCreate starts a scan.
        if (!mIsScanning) {
            mIsScanning = true;
            startScan();
        }
    }

    /**
     * Always returns RESULT_OK to the caller, with an empty "MyData" extra, before finishing.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent();
        i.putExtra("MyData", "");
        setResult(RESULT_OK, i);
        super.onBackPressed();
    }

    /**
     * Runs off the main thread in three steps. First it kills the process of each scanned package
     * and reports the process clean as done. Then it frees app caches. Last it frees the files
     * from the APK, log, temp, empty-folder and cache groups. The system-cache and overall
     * clean-finish codes are never sent by this class, so they can only reach checkCleanFinish
     * through the handler passed to CleanUtil.
     */
    private void clearAll() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (JunkInfo info : mProcessList) {
                    CleanUtil.killAppProcesses(info.mPackageName);
                }
                h.obtainMessage(MSG_PROCESS_CLEAN_FINISH).sendToTarget();
                CleanUtil.freeAllAppsCache(h);
                ArrayList<JunkInfo> junkInfos = new ArrayList<>();
                junkInfos.addAll(mJunkGroups.get(2).mChildren);
                junkInfos.addAll(mJunkGroups.get(4).mChildren);
                junkInfos.addAll(mJunkGroups.get(3).mChildren);
                junkInfos.addAll(mJunkGroups.get(0).mChildren);
                junkInfos.addAll(mJunkGroups.get(1).mChildren);
                CleanUtil.freeJunkInfos(junkInfos, h);
            }
        }).start();
    }

    /**
     * Rebuilds the group map with empty child lists under keys 0 to 4, so clearAll and the overall
     * scan can add to any group without a null check.
     */
    private void resetState() {
        mIsScanning = false;
        mIsSysCacheScanFinish = false;
        mIsSysCacheCleanFinish = false;
        mIsProcessScanFinish = false;
        mIsProcessCleanFinish = false;
        mJunkGroups = new HashMap<>();
        JunkGroup junkGroup = new JunkGroup();
        junkGroup.mName = getString(R.string.cache_clean);;
        junkGroup.mChildren = new ArrayList<>();
        mJunkGroups.put(1, junkGroup);
        JunkGroup junkGroup1 = new JunkGroup();
        junkGroup1.mName = getString(R.string.empty_folders);;
        junkGroup1.mChildren = new ArrayList<>();
        mJunkGroups.put(0, junkGroup1);
        JunkGroup junkGroup2 = new JunkGroup();
        junkGroup2.mName = getString(R.string.apk_clean);;
        junkGroup2.mChildren = new ArrayList<>();
        mJunkGroups.put(2, junkGroup2);
        JunkGroup junkGroup3 = new JunkGroup();
        junkGroup3.mName = getString(R.string.tmp_clean);;
        junkGroup3.mChildren = new ArrayList<>();
        mJunkGroups.put(3, junkGroup3);
        JunkGroup junkGroup4 = new JunkGroup();
        junkGroup4.mName = getString(R.string.log_clean);
        junkGroup4.mChildren = new ArrayList<>();
        mJunkGroups.put(4, junkGroup4);
    }

    /**
     * Refreshes the list on every scan-finish message. Finishing work runs only once both the
     * overall and process scans are done; the system cache flag is not checked here.
     */
    private void checkScanFinish() {
        mAdapter.notifyDataSetChanged();
        if (mIsOverallScanFinish && mIsProcessScanFinish) {
            mIsScanning = false;
            // Flattens the cache group so that each entry is followed by its own children. For
            // example, A with children a1 and a2, then B with none, becomes [A, a1, a2, B]. The
            // toggle in onChildClick depends on this layout.
            JunkGroup group = mJunkGroups.get(1);

            ArrayList<JunkInfo> children = group.mChildren;
            group.mChildren = new ArrayList<>();
            for (JunkInfo info : children) {
                group.mChildren.add(info);
                if (null != info.mChildren)
                    group.mChildren.addAll(info.mChildren);
            }
            // Shows the final total, hides the progress line and lets the user start a clean.
            String size = CleanUtil.formatShortFileSize(JunkCleanerActivity.this, getTotalSize());
            mHeaderView.mSize.setText(size);
            mHeaderView.mProgress.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            mHeaderView.mProgress.setVisibility(View.GONE);
            clearCacheTextView.setEnabled(true);
        }
    }

    /**
     * Runs on each clean-finish message but acts only once all three flags are set. It then zeroes
     * every group size and drops every child list, so the header shows zero and each group reports
     * no children.
     */
    private void checkCleanFinish() {
        if (mIsProcessCleanFinish && mIsSysCacheCleanFinish && mIsOverallCleanFinish) {
            mHeaderView.mProgress.setText(getString(R.string.do_junk_clean));
            mHeaderView.mSize.setText(CleanUtil.formatShortFileSize(JunkCleanerActivity.this, 0));
            for (JunkGroup group : mJunkGroups.values()) {
                group.mSize = 0;
                group.mChildren = null;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts the three scan tasks in turn without waiting for one another. Each callback only
     * forwards events to the handler, so all UI work happens in handleMessage.
     */
    private void startScan() {
        new ProcessScanTask(new IScanCallback() {
            @Override
            public void onBegin() {
                h.obtainMessage(MSG_PROCESS_BEGIN).sendToTarget();
            }

            @Override
            public void onProgress(JunkInfo junkInfo) {
                Message message = h.obtainMessage(MSG_PROCESS_POS);
                message.obj = junkInfo;
                message.sendToTarget();

            }

            @Override
            public void onFinish(ArrayList<JunkInfo> junkInfos) {
                // Keeps the scanned process list for clearAll before reporting that the process
                // scan has finished.
                mProcessList = junkInfos;
                h.obtainMessage(MSG_PROCESS_FINISH).sendToTarget();
            }
        }).execute();
        new SysCacheScanTask(new IScanCallback() {
            @Override
            public void onBegin() {
                h.obtainMessage(MSG_SYS_CACHE_BEGIN).sendToTarget();

            }

            @Override
            public void onProgress(JunkInfo junkInfo) {
                Message message = h.obtainMessage(MSG_SYS_CACHE_POS);
                message.obj = junkInfo;
                message.sendToTarget();

            }

            @Override
            public void onFinish(ArrayList<JunkInfo> junkInfos) {
                h.obtainMessage(MSG_SYS_CACHE_FINISH).sendToTarget();

            }
        }).execute();
        new OverallScanTask(getApplicationContext(), new IScanCallback() {
            @Override
            public void onBegin() {
                h.obtainMessage(MSG_OVERALL_BEGIN).sendToTarget();

            }

            @Override
            public void onProgress(JunkInfo junkInfo) {
                Message message = h.obtainMessage(MSG_OVERALL_POS);
                message.obj = junkInfo;
                message.sendToTarget();

            }

            // Sorts each result into a group by its first child: an ".apk" path goes to 2, a
            // ".log" path to 4, subtype "temp" to 3, "empty" to 0, "cache" to 1, and anything else
            // to 0. The extension test ignores case, so "Game.APK" goes to group 2. Each result
            // must have at least one child.
            @Override
            public void onFinish(ArrayList<JunkInfo> junkInfos) {
                for (JunkInfo info : junkInfos) {
                    int classify;
                    String path = info.mChildren.get(0).mPath;
                    String junkType = info.mChildren.get(0).mJunkSubType;
                    if (path.toLowerCase().endsWith(".apk")) {
                        classify = 2;
                    } else if (path.toLowerCase().endsWith(".log")) {
                        classify = 4;
                    } else if (junkType.equals("temp")) {
                        classify = 3;
                    } else if (junkType.equals("empty")) {
                        classify = 0;
                    } else {
                        if (junkType.equals("cache")) {
                            classify = 1;
                        } else
                            classify = 0;
                    }
                    // Adds all of the entry's children to the chosen group. The group's size is
                    // assigned rather than added, so it ends up equal to the size of the last
                    // entry sorted into that group.
                    JunkGroup junkGroup = mJunkGroups.get(classify);
                    junkGroup.mChildren.addAll(info.mChildren);
                    junkGroup.mSize = info.mSize;
                }
                // The group map is filled before the finish message is sent, so checkScanFinish
                // sees the complete groups.
                h.obtainMessage(MSG_OVERALL_FINISH).sendToTarget();

            }
        }).execute();
    }

    /**
     * Holds the views of a group row. It is stored in the row's tag so a recycled row skips the
     * findViewById calls.
     */
    public static class GroupViewHolder {
        public TextView mPackageNameTv;
        public TextView mPackageSizeTv;
        public ImageView mArrowIv;
    }

    /**
     * Holds the views of a child row. A new one is made for each child view because child rows are
     * not recycled.
     */
    public static class ChildViewHolder {
        public TextView mJunkTypeTv;
        public TextView mJunkSizeTv;
        public ImageView mJunkIcon;
        public TextView mAppNameTv;
        public View mLineView;
    }

    /**
     * Adds up the sizes of all five groups. Sizes of 1024, 2048 and 0 with two empty groups give
     * 3072.
     */
    private long getTotalSize() {
        long totalSize = 0;
        for (JunkGroup group : mJunkGroups.values())
            totalSize += group.mSize;
        return totalSize;
    }

    /**
     * Android delivers this result before onResume, so the flag set here is still in place when
     * checkForAppPassword runs. Both success and cancel set it to true, but cancel also moves the
     * task to the back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (LOCK_REQUEST_CODE == requestCode) {
            if (resultCode == RESULT_OK) {
                // Password is correct
                PASSWORD_ENTERED = true;
            } else if (resultCode == RESULT_CANCELED) {
                moveTaskToBack(true);
                PASSWORD_ENTERED = true;
            } else {
                // Password is not correct
                PASSWORD_ENTERED = false;
            }
        }
    }

    /**
     * If either storage permission is missing and the container holds no fragment yet, the
     * permission fragment is added. The container check keeps repeated resumes from stacking
     * copies.
     */
    @Override
    protected void onResume() {
        super.onResume();


        if (!checkPermission() && getSupportFragmentManager().findFragmentById(R.id.framelayout_external_starage_perm_scanner) == null) {
            requestPermission();
        }

        checkForAppPassword();
    }

    /**
     * Skips the prompt when a password was just accepted or when the intent carries
     * FROM_PREVIOUS_ACTIVITY. The extra is removed after one use, and the flag is cleared at the
     * end, so the next resume checks again.
     */
    private void checkForAppPassword() {
        String intentKey = getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY);
        Log.d(TAG, "checkForAppPassword: " + intentKey + " " + JunkCleanerActivity.PASSWORD_ENTERED);
        if (!PASSWORD_ENTERED) {
            // No second dialog is opened while one is already showing.
            if (intentKey == null && !isDialogBoxVisible) {
                showPasswordPromt();
            } else {
                getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
            }
        }
        PASSWORD_ENTERED = false;
    }

    /**
     * Uses the device lock-screen credential when the keyguard_security preference is on, and the
     * app's own password dialog otherwise. If the device credential cannot be launched, it falls
     * back to the app dialog and shows a toast about setting a device PIN, password or pattern.
     */
    private void showPasswordPromt() {
        if (SharedPrefsUtils.getBooleanPreference(JunkCleanerActivity.this, "keyguard_security", false)) {
            try {
                KeyguardManager km = (KeyguardManager) JunkCleanerActivity.this.getSystemService(Context.KEYGUARD_SERVICE);
                Intent i = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    i = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
                }
                // A null intent fails here and falls back to the app password dialog
                startActivityForResult(i, LOCK_REQUEST_CODE);

            } catch (Exception e) {
                if (JunkCleanerActivity.this.enterPasswordPrompt(JunkCleanerActivity.this, JunkCleanerActivity.this))
                    JunkCleanerActivity.PASSWORD_ENTERED = true;
                CommonMethods.showCustomToast(JunkCleanerActivity.this, getString(R.string.pin_password_pattern_set_in_your_phones_setting), "normal");
            }
        } else {
            if (JunkCleanerActivity.this.enterPasswordPrompt(JunkCleanerActivity.this, JunkCleanerActivity.this))
                JunkCleanerActivity.PASSWORD_ENTERED = true;
        }
    }

    /**
     * Builds a dialog that cannot be cancelled by touching outside it. It marks itself visible
     * until Submit or Cancel is pressed, and it is excluded from autofill on Android O and later.
     */
    public boolean enterPasswordPrompt(Context context,final AppCompatActivity activity) {
        isDialogBoxVisible = true;
        View passwordPrompt = LayoutInflater.from(context).inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            passwordPrompt.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        dialog.setView(passwordPrompt);
        dialog.setCancelable(false);
        mPasswordVerified = false;
        final EditText mPasswordInputText = passwordPrompt.findViewById(R.id.edit_password);
        final Button mDilalogSubmitBtn = passwordPrompt.findViewById(R.id.password_dialog_submit_btn);
        Button mDialogCancelBtn = passwordPrompt.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout mPasswordLayout = passwordPrompt.findViewById(R.id.password_layout);
        mPasswordLayout.setErrorEnabled(true);
        passwordPrompt.findViewById(R.id.window_password_note_text);

        mDilalogSubmitBtn.setText(context.getString(R.string.continue_));
        mPasswordLayout.setErrorEnabled(true);
        dialog.setCancelable(false);
        // Compares the input with the stored password. A match records success and dismisses the
        // dialog. A wrong non-empty entry clears the field, shows an error and reports the failed
        // attempt. Empty input only asks for a password. If no password is stored, password.equals
        // throws NullPointerException, which is caught and logged.
        mDilalogSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;
                try {

                    Log.d("enter password prompt", "onClick: ");
                    String password;
                    password = SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD);

                    String input = mPasswordInputText.getText().toString();
                    if (password.equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        dialog.dismiss();
                    } else if (!input.isEmpty() && !input.equals("") && !input.equals(null)) {
                        mPasswordInputText.setText("");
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

        // Cancelling closes the whole activity as well as the dialog, so the screen cannot be used
        // without a password.
        mDialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;
                activity.finish();
                dialog.dismiss();
            }
        });
        dialog.show();
        return mPasswordVerified;
    }

    /**
     * Hides the toolbar and places the permission fragment in its container over the screen.
     */
    private void requestPermission() {
        SCANNER_PERMISSION_FRAGMENT = true;

        toolbar.setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = fm.beginTransaction();
        Fragment frag = new ExternalStoragePermissionFragment();
        mFragmentTransaction.add(R.id.framelayout_external_starage_perm_scanner, frag);
        mFragmentTransaction.commit();


    }

    /**
     * Returns true only when both read and write external storage permissions are granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Required by the permission fragment's listener interface. No action is taken here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
