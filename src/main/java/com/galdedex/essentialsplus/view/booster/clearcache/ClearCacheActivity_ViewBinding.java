/*
 * Connects the views of the cache-clearing screen to fields of ClearCacheActivity, and later
 * disconnects them. The constructor looks up each view by id inside a source view, checks that it
 * has the expected class, and stores it in the matching activity field. unbind() sets all of those
 * fields to null, and it can succeed only once per binding. The activity code may read these
 * fields only between construction and unbind().
 */
package com.galdedex.essentialsplus.view.booster.clearcache;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.galdedex.essentialsplus.R;

public class ClearCacheActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind(). A null value here means the bindings were already
     * cleared.
     */
    private ClearCacheActivity target;

    public ClearCacheActivity_ViewBinding(ClearCacheActivity target) {
        // By default the source is the window's decor view, so the activity's content view must
        // already be set. If it is not, every required lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    public ClearCacheActivity_ViewBinding(ClearCacheActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another class. The
        // quoted field name only labels that error message.
        target.mScanningCacheTextView = Utils.findRequiredViewAsType(source, R.id.tv_scanning_cache, "field 'mScanningCacheTextView'", TextView.class);
        target.mBtnClearCache = Utils.findRequiredViewAsType(source, R.id.activity_boost_memory_cache_tvBtn, "field 'mBtnClearCache'", TextView.class);
        target.mStorageCapacityTV = Utils.findRequiredViewAsType(source, R.id.activity_clear_cache_storage_capacity, "field 'mStorageCapacityTV'", TextView.class);
        target.mSelectMainDirectorytv = Utils.findRequiredViewAsType(source, R.id.select_scoped_tv, "field 'mSelectMainDirectorytv'", TextView.class);
        // The progress arc comes from the circleprogress library. It is type-checked the same way
        // as the framework views.
        target.mArcProgress = Utils.findRequiredViewAsType(source, R.id.activity_clear_cachearcProgressCache,"field 'mArcProgress'", ArcProgress.class);
        target.mNoCacheFoundTV = Utils.findRequiredViewAsType(source, R.id.activity_clear_cache_no_cached_data_tv, "field 'mNoCacheFoundTV'", TextView.class);
        target.mRelativeLayoutAnimationLay = Utils.findRequiredViewAsType(source, R.id.activity_clear_cache_animation_lay, "field 'mRelativeLayoutAnimationLay'", RelativeLayout.class);
        target.mLinearLayoutActionList = Utils.findRequiredViewAsType(source, R.id.activity_clear_cache_list_action_layout, "field 'mLinearLayoutActionList'", LinearLayout.class);
        target.cachedAppsRecyclerView = Utils.findRequiredViewAsType(source, R.id.cache_application_recyclerview, "field 'cachedAppsRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ClearCacheActivity target = this.target;
        // A second unbind() call fails fast here instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so the binding no longer
        // keeps the activity alive.
        this.target = null;

        target.mScanningCacheTextView = null;
        target.mBtnClearCache = null;
        target.mStorageCapacityTV = null;
        target.mSelectMainDirectorytv = null;
        target.mArcProgress = null;
        target.mNoCacheFoundTV = null;
        target.mRelativeLayoutAnimationLay = null;
        target.mLinearLayoutActionList = null;
        target.cachedAppsRecyclerView = null;
    }
}
