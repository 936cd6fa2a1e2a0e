/*
 * Connects OnBoardingActivity's pager, indicator, buttons, bottom layout and divider to its
 * window's views, and releases them. The one-argument constructor searches from the decor view, so
 * it must run after setContentView. The two-argument form searches the given root. Each lookup
 * finds the view by id and casts it to the field's type; the string names the field in the failure
 * message when the view is missing or of another type. unbind nulls the six fields and its own
 * target, and a second call throws.
 */
package com.galdedex.essentialsplus.view.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;
import com.galdedex.essentialsplus.R;

public class OnBoardingActivity_ViewBinding implements Unbinder {
  private OnBoardingActivity target;

  @UiThread
  public OnBoardingActivity_ViewBinding(OnBoardingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnBoardingActivity_ViewBinding(OnBoardingActivity target, View source) {
    this.target = target;

    target.mIntroPager = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_viewpager, "field 'mIntroPager'", ViewPager.class);
    target.mPageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView1, "field 'mPageIndicatorView'", PageIndicatorView.class);
    target.mSkipBtn = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_text_view_skip, "field 'mSkipBtn'", TextView.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_next_btn, "field 'mNextBtn'", TextView.class);
    // This LinearLayout has the id pageIndicatorView, while the indicator widget above uses
    // pageIndicatorView1; the two ids are easy to swap.
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'mBottomLayout'", LinearLayout.class);
    target.mDivider = Utils.findRequiredViewAsType(source, R.id.divider_onboarding, "field 'mDivider'", ImageView.class);
  }

  @Override
  public void unbind() {
    OnBoardingActivity target = this.target;
    // target is null only after an earlier unbind, so repeating it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIntroPager = null;
    target.mPageIndicatorView = null;
    target.mSkipBtn = null;
    target.mNextBtn = null;
    target.mBottomLayout = null;
    target.mDivider = null;
  }
}
