package com.galdedex.essentialsplus.services.fileobserver;

import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * A FileObserver for a whole folder tree: one observer per folder, each reporting to onEvent with
 * the absolute path of the file concerned. Folders created later are watched as they appear.
 */
public class RecursiveFileObserver extends FileObserver {
    private final String mRootPath;
    private final int mMask;
    private final List<SingleFileObserver> mObservers = new ArrayList<>();

    public RecursiveFileObserver(String rootPath) {
        this(rootPath, ALL_EVENTS);
    }

    public RecursiveFileObserver(String rootPath, int mask) {
        super(rootPath, mask);
        mRootPath = rootPath;
        mMask = mask | CREATE;
    }

    @Override
    public void startWatching() {
        synchronized (mObservers) {
            if (!mObservers.isEmpty()) {
                return;
            }
            Stack<String> folders = new Stack<>();
            folders.push(mRootPath);
            while (!folders.isEmpty()) {
                String folder = folders.pop();
                watch(folder);
                File[] children = new File(folder).listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (child.isDirectory() && !child.getName().equals(".") && !child.getName().equals("..")) {
                            folders.push(child.getAbsolutePath());
                        }
                    }
                }
            }
        }
    }

    private void watch(String folder) {
        SingleFileObserver observer = new SingleFileObserver(folder, mMask);
        mObservers.add(observer);
        observer.startWatching();
    }

    @Override
    public void stopWatching() {
        synchronized (mObservers) {
            for (SingleFileObserver observer : mObservers) {
                observer.stopWatching();
            }
            mObservers.clear();
        }
    }

    /** Called for every event under the root; path is absolute. */
    @Override
    public void onEvent(int event, String path) {
    }

    private class SingleFileObserver extends FileObserver {
        private final String mFolder;

        SingleFileObserver(String folder, int mask) {
            super(folder, mask);
            mFolder = folder;
        }

        @Override
        public void onEvent(int event, String path) {
            String absolutePath = path == null ? mFolder : mFolder + File.separator + path;
            int type = event & ALL_EVENTS;
            if (type == CREATE && new File(absolutePath).isDirectory()) {
                synchronized (mObservers) {
                    watch(absolutePath);
                }
            }
            RecursiveFileObserver.this.onEvent(type, absolutePath);
        }
    }
}
