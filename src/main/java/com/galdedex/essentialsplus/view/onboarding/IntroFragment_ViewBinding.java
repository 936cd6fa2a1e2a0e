/*
 * Fills IntroFragment's four view fields from an inflated view tree and clears them again. The
 * constructor looks each view up by id in source and casts it to the field's type. The string
 * names the field in the error raised when the view is missing or has another type. unbind nulls
 * the fields and drops the target, so it works once per binding.
 */
package com.galdedex.essentialsplus.view.onboarding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.onurciner.fontchange.FTextView;
import com.galdedex.essentialsplus.R;

public class IntroFragment_ViewBinding implements Unbinder {
  private IntroFragment target;

  @UiThread
  public IntroFragment_ViewBinding(IntroFragment target, View source) {
    this.target = target;

    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.fragment_intro_textView_title, "field 'mTitleTextView'", FTextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.fragment_intro_textview_description, "field 'mDescription'", FTextView.class);
    target.mPlayAnimationBtn = Utils.findRequiredViewAsType(source, R.id.activity_onboarding_image_view_animation_control, "field 'mPlayAnimationBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    IntroFragment target = this.target;
    // target is null only after an earlier unbind, so a repeated call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animationView = null;
    target.mTitleTextView = null;
    target.mDescription = null;
    target.mPlayAnimationBtn = null;
  }
}
