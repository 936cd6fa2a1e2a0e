package com.galdedex.essentialsplus.model.junkcleaner;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * One junk item found by a scan task: a process, an app cache, a file or an empty folder.
 * mJunkSubType is "temp", "empty" or "cache" (anything else counts as an empty folder).
 */
public class JunkInfo {
    public String mPackageName;
    public String mPath;
    public String name;
    public String mAppName;
    public String mJunkSubType;
    public boolean mIsChild;
    public boolean mIsVisible;
    public boolean mIsApp;
    public long mSize;
    public Drawable mAppIcon;
    public ArrayList<JunkInfo> mChildren;
}
