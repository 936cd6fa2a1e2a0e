package com.galdedex.essentialsplus.task;

import android.os.AsyncTask;
import android.os.Environment;

import com.galdedex.essentialsplus.callback.IScanCallback;
import com.galdedex.essentialsplus.model.junkcleaner.JunkInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Measures the apps' external cache folders, {@code <external storage>/Android/data/<package>/cache}.
 * One item per package whose cache is not empty.
 */
public class SysCacheScanTask extends AsyncTask<Void, JunkInfo, ArrayList<JunkInfo>> {

    private IScanCallback mCallback;

    public SysCacheScanTask(IScanCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        mCallback.onBegin();
    }

    @Override
    protected ArrayList<JunkInfo> doInBackground(Void... params) {
        ArrayList<JunkInfo> result = new ArrayList<>();
        File[] apps = new File(Environment.getExternalStorageDirectory(), "Android/data").listFiles();
        if (apps == null)
            return result;
        for (File app : apps) {
            File cache = new File(app, "cache");
            long size = getSize(cache);
            if (size == 0)
                continue;
            JunkInfo info = new JunkInfo();
            info.mPackageName = app.getName();
            info.mAppName = app.getName();
            info.name = app.getName();
            info.mPath = cache.getAbsolutePath();
            info.mJunkSubType = "cache";
            info.mIsApp = true;
            info.mIsVisible = true;
            info.mSize = size;
            result.add(info);
            publishProgress(info);
        }
        return result;
    }

    private long getSize(File file) {
        File[] files = file.listFiles();
        if (files == null)
            return file.isFile() ? file.length() : 0;
        long size = 0;
        for (File child : files)
            size += getSize(child);
        return size;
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
