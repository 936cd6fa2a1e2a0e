package com.galdedex.essentialsplus.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.galdedex.essentialsplus.callback.IScanCallback;
import com.galdedex.essentialsplus.model.junkcleaner.JunkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Walks the external storage for junk: .apk, .log and .tmp/.temp files, files in "cache" folders
 * and empty folders. The result holds one parent per kind found; its mChildren are the items and
 * its mSize their total.
 */
public class OverallScanTask extends AsyncTask<Void, JunkInfo, ArrayList<JunkInfo>> {

    private Context mContext;
    private IScanCallback mCallback;
    private LinkedHashMap<String, JunkInfo> mParents = new LinkedHashMap<>();

    public OverallScanTask(Context context, IScanCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        mCallback.onBegin();
    }

    @Override
    protected ArrayList<JunkInfo> doInBackground(Void... params) {
        scan(Environment.getExternalStorageDirectory(), true);
        return new ArrayList<>(mParents.values());
    }

    private void scan(File dir, boolean root) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        JunkInfo progress = new JunkInfo();
        progress.mPath = dir.getAbsolutePath();
        publishProgress(progress);
        if (files.length == 0 && !root) {
            add("empty", dir);
            return;
        }
        boolean inCache = dir.getName().equalsIgnoreCase("cache") || dir.getName().equalsIgnoreCase(".cache");
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file, false);
                continue;
            }
            String name = file.getName().toLowerCase();
            if (name.endsWith(".apk"))
                add("apk", file);
            else if (name.endsWith(".log"))
                add("log", file);
            else if (name.endsWith(".tmp") || name.endsWith(".temp"))
                add("temp", file);
            else if (inCache)
                add("cache", file);
        }
    }

    private void add(String subType, File file) {
        JunkInfo parent = mParents.get(subType);
        if (parent == null) {
            parent = new JunkInfo();
            parent.mJunkSubType = subType;
            parent.name = subType;
            parent.mChildren = new ArrayList<>();
            mParents.put(subType, parent);
        }
        JunkInfo info = new JunkInfo();
        info.name = file.getName();
        info.mPath = file.getAbsolutePath();
        info.mJunkSubType = subType;
        info.mSize = file.isFile() ? file.length() : 0;
        info.mIsChild = true;
        info.mIsVisible = true;
        parent.mChildren.add(info);
        parent.mSize += info.mSize;
    }

    @Override
    protected void onProgressUpdate(JunkInfo... values) {
        mCallback.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<JunkInfo> result) {
        mCallback.onFinish(result);
    }
}
