package com.galdedex.essentialsplus.view.applocker;

import android.content.Context;
import android.content.Intent;

import com.galdedex.essentialsplus.R;

/*
    Twin of InitialPatternLockActivity, as InitialPasswordLock is of InitialPasswordLockActivity:
    its own layout, and the right pattern opens the app list through its password gate.
 */
public class InitialPatternLock extends InitialPatternLockActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, InitialPatternLock.class);
        context.startActivity(intent);
    }

    @Override
    int getLayoutId() {
        return R.layout.initial_pattern_lock;
    }

    @Override
    void onUnlocked() {
        AppListActivity.start(this);
        finish();
    }
}
