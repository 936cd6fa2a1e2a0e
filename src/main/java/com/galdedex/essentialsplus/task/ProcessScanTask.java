package com.galdedex.essentialsplus.task;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Debug;

import com.galdedex.essentialsplus.callback.IScanCallback;
import com.galdedex.essentialsplus.model.junkcleaner.JunkInfo;
import com.galdedex.essentialsplus.utils.junkcleaner.CleanUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Lists the running app processes visible to this app (one item per package, own package left
 * out), with their memory use.
 */
public class ProcessScanTask extends AsyncTask<Void, JunkInfo, ArrayList<JunkInfo>> {

    private IScanCallback mCallback;

    public ProcessScanTask(IScanCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        mCallback.onBegin();
    }

    @Override
    protected ArrayList<JunkInfo> doInBackground(Void... params) {
        ArrayList<JunkInfo> result = new ArrayList<>();
        Context context = CleanUtil.getAppContext();
        if (context == null)
            return result;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null)
            return result;
        HashSet<String> seen = new HashSet<>();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            String packageName = process.processName.split(":")[0];
            if (packageName.equals(context.getPackageName()) || !seen.add(packageName))
                continue;
            JunkInfo info = new JunkInfo();
            info.mPackageName = packageName;
            try {
                info.mAppName = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                info.mAppName = packageName;
            }
            info.name = info.mAppName;
            Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[]{process.pid});
            if (memory != null && memory.length > 0)
                info.mSize = memory[0].getTotalPss() * 1024L;
            info.mIsVisible = true;
            result.add(info);
            publishProgress(info);
        }
        return result;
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
