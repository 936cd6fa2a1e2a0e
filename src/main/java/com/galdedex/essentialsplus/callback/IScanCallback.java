/*
 * Listener with three callbacks that receive a scan start, single JunkInfo items, and a final list
 * of them.
 */
package com.galdedex.essentialsplus.callback;

import com.galdedex.essentialsplus.model.junkcleaner.JunkInfo;

import java.util.ArrayList;

public interface IScanCallback {
    public void onBegin();

    public void onFinish(ArrayList<JunkInfo> junkList);

    public void onProgress(JunkInfo junkInfo);

}
