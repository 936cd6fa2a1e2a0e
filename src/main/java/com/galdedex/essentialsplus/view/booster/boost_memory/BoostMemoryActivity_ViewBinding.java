/*
 * Binds BoostMemoryActivity's three @BindView fields by view ID and clears them on unbind.
 */
package com.galdedex.essentialsplus.view.booster.boost_memory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.galdedex.essentialsplus.R;

public class BoostMemoryActivity_ViewBinding implements Unbinder {
  private BoostMemoryActivity target;

  /**
   * Looks the views up under the activity window's decor view, so setContentView must already have
   * run.
   */
  public BoostMemoryActivity_ViewBinding(BoostMemoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoostMemoryActivity_ViewBinding(BoostMemoryActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if a view is missing or has the wrong type, and the
    // field name appears in the error.
    target.mArcProgress = Utils.findRequiredViewAsType(source, R.id.activiy_boost_memory_arc_ram_prog, "field 'mArcProgress'", ArcProgress.class);
    target.mTextViewRAMCapacity = Utils.findRequiredViewAsType(source, R.id.activity_boost_memory_ram_capacity, "field 'mTextViewRAMCapacity'", TextView.class);
    target.mTextViewBoost = Utils.findRequiredViewAsType(source, R.id.activity_boost_memory_boost_tvBtn, "field 'mTextViewBoost'", TextView.class);
  }

  @Override
  public void unbind() {
    BoostMemoryActivity target = this.target;
    // The target is cleared after the first unbind, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArcProgress = null;
    target.mTextViewRAMCapacity = null;
    target.mTextViewBoost = null;
  }
}
