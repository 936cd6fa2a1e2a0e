/*
 * Connects a DuplicateFilesFinderNewActivity to the views in its layout and later releases them.
 * The one-argument constructor uses the activity window's decor view as the search root and passes
 * it to the two-argument constructor. That constructor looks up each view by resource id, casts it
 * to the expected widget type and stores it in a field of the activity. unbind reverses this by
 * nulling the same activity fields and dropping the reference to the activity, so it can succeed
 * only once per instance and only after construction.
 */
package com.galdedex.essentialsplus.view.duplicatefinder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

/**
 * Implementing Unbinder lets whoever holds this object release the bindings through that interface
 * without knowing the concrete activity type.
 */
public class DuplicateFilesFinderNewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; a null value doubles as the marker that the
   * bindings were already cleared.
   */
  private DuplicateFilesFinderNewActivity target;

  /**
   * The lookups run at once against the decor view, so the activity's content view must already be
   * set; otherwise the first required lookup fails.
   */
  public DuplicateFilesFinderNewActivity_ViewBinding(DuplicateFilesFinderNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any descendant of source with a matching id satisfies a lookup, so source must contain the
   * whole layout that holds every id listed below.
   */
  public DuplicateFilesFinderNewActivity_ViewBinding(DuplicateFilesFinderNewActivity target,
      View source) {
    // Stored first so unbind can later reach the same activity, even though the field lookups
    // below may still fail.
    this.target = target;

    // findRequiredViewAsType searches source for the id, throws if no view is found or the type
    // does not match, and the quoted string names the field in that error. A missing id aborts the
    // constructor partway, leaving the fields bound so far set and the rest untouched.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.duplicate_finder_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.textViewProgressBarPercentage = Utils.findRequiredViewAsType(source, R.id.textView_progress_bar_percentage, "field 'textViewProgressBarPercentage'", TextView.class);
    target.mAppCompatCheckBoxAudioScan = Utils.findRequiredViewAsType(source, R.id.checkbox_audio_scan_find_duplicate, "field 'mAppCompatCheckBoxAudioScan'", AppCompatCheckBox.class);
    target.mAppCompatCheckBoxVideoScan = Utils.findRequiredViewAsType(source, R.id.checkbox_video_scan_find_duplicate, "field 'mAppCompatCheckBoxVideoScan'", AppCompatCheckBox.class);
    target.mAppCompatCheckBoxFullScan = Utils.findRequiredViewAsType(source, R.id.checkbox_full_scan_find_duplicate, "field 'mAppCompatCheckBoxFullScan'", AppCompatCheckBox.class);
    target.mAppCompatCheckBoxPictureScan = Utils.findRequiredViewAsType(source, R.id.checkbox_pict_scan_find_duplicate, "field 'mAppCompatCheckBoxPictureScan'", AppCompatCheckBox.class);
    // The field is typed TextView, so the view at this id may be a TextView or any subclass of it.
    target.buttonPause = Utils.findRequiredViewAsType(source, R.id.btn_pause, "field 'buttonPause'", TextView.class);
    target.mAppCompatCheckBoxFoundOtherMain = Utils.findRequiredViewAsType(source, R.id.appCompatCheckBoxOtherFoundMain, "field 'mAppCompatCheckBoxFoundOtherMain'", AppCompatCheckBox.class);
    target.mAppCompatCheckBoxFoundImagesMain = Utils.findRequiredViewAsType(source, R.id.appCompatCheckBoxImagesFoundMain, "field 'mAppCompatCheckBoxFoundImagesMain'", AppCompatCheckBox.class);
    target.mAppCompatCheckBoxFoundAudioMain = Utils.findRequiredViewAsType(source, R.id.appCompatCheckBoxAudioFoundMain, "field 'mAppCompatCheckBoxFoundAudioMain'", AppCompatCheckBox.class);
    target.mAppCompatCheckBoxFoundVideoMain = Utils.findRequiredViewAsType(source, R.id.appCompatCheckBoxVideoFoundMain, "field 'mAppCompatCheckBoxFoundVideoMain'", AppCompatCheckBox.class);
    target.mTextViewDelete = Utils.findRequiredViewAsType(source, R.id.activity_duplicate_files_delete_tvBtn, "field 'mTextViewDelete'", TextView.class);
    // The image, audio, video and other lists each get their own RecyclerView below, so the four
    // media groups are bound as parallel sets of checkbox, count, details layout, card, arrow and
    // not-found text.
    target.mParentImageListRecyclerView = Utils.findRequiredViewAsType(source, R.id.imageList_parentRecyclerView_activityDuplicateFilesFinder, "field 'mParentImageListRecyclerView'", RecyclerView.class);
    target.mLinearLayoutAudioDetails = Utils.findRequiredViewAsType(source, R.id.duplicateAudioDetailsLinearLayout, "field 'mLinearLayoutAudioDetails'", LinearLayout.class);
    target.mLinearLayoutImagesDetails = Utils.findRequiredViewAsType(source, R.id.duplicateImagesDetailsLinearLayout, "field 'mLinearLayoutImagesDetails'", LinearLayout.class);
    target.mLinearLayoutVideoDetails = Utils.findRequiredViewAsType(source, R.id.duplicateVideoDetailsLinearLayout, "field 'mLinearLayoutVideoDetails'", LinearLayout.class);
    target.mLinearLayoutOtherDetails = Utils.findRequiredViewAsType(source, R.id.duplicateOtherDetailsLinearLayout, "field 'mLinearLayoutOtherDetails'", LinearLayout.class);
    target.mRecyclerViewParentAudioList = Utils.findRequiredViewAsType(source, R.id.audioList_parentRecyclerView_activityDuplicateFilesFinder, "field 'mRecyclerViewParentAudioList'", RecyclerView.class);
    target.mRecyclerViewParentVideoList = Utils.findRequiredViewAsType(source, R.id.videoList_parentRecyclerView_activityDuplicateFilesFinder, "field 'mRecyclerViewParentVideoList'", RecyclerView.class);
    target.mRecyclerViewParentOtherList = Utils.findRequiredViewAsType(source, R.id.otherList_parentRecyclerView_activityDuplicateFilesFinder, "field 'mRecyclerViewParentOtherList'", RecyclerView.class);
    // Unlike the pause and delete controls, this field requires a Button, so a plain TextView at
    // this id would fail the type check.
    target.mButtonScanDuplicate = Utils.findRequiredViewAsType(source, R.id.activity_duplicate_files_button_scan_duplicate, "field 'mButtonScanDuplicate'", Button.class);
    target.mTextViewFileCountImagesMain = Utils.findRequiredViewAsType(source, R.id.ImageDuplicateFoundCOuntMain, "field 'mTextViewFileCountImagesMain'", TextView.class);
    target.mTextViewFileCountAudioMain = Utils.findRequiredViewAsType(source, R.id.AudioDuplicateFoundCOuntMain, "field 'mTextViewFileCountAudioMain'", TextView.class);
    target.mTextViewFileCountVideosMain = Utils.findRequiredViewAsType(source, R.id.videoDuplicateFoundCOuntMain, "field 'mTextViewFileCountVideosMain'", TextView.class);
    target.mTextViewFileCountOtherFilesMain = Utils.findRequiredViewAsType(source, R.id.otherFilesDuplicateFoundCOuntMain, "field 'mTextViewFileCountOtherFilesMain'", TextView.class);
    target.mLinearLayoutDuplicateFilesFound = Utils.findRequiredViewAsType(source, R.id.duplicateFilesFoundLayout, "field 'mLinearLayoutDuplicateFilesFound'", LinearLayout.class);
    target.mLinearLayoutDuplicateFilesFInderLayoutMain = Utils.findRequiredViewAsType(source, R.id.layout_activity_duplicate_files_finder, "field 'mLinearLayoutDuplicateFilesFInderLayoutMain'", LinearLayout.class);
    // The view in the layout must be the androidx CardView class imported above for the cast to
    // pass.
    target.mCardViewPicturelayout = Utils.findRequiredViewAsType(source, R.id.pictureCardViewDuplicateFilesLayout, "field 'mCardViewPicturelayout'", CardView.class);
    target.mCardViewAudiolayout = Utils.findRequiredViewAsType(source, R.id.audioCardViewDuplicateFilesLayout, "field 'mCardViewAudiolayout'", CardView.class);
    target.mCardViewVideolayout = Utils.findRequiredViewAsType(source, R.id.videoCardViewDuplicateFilesLayout, "field 'mCardViewVideolayout'", CardView.class);
    target.mCardViewOtherFileslayout = Utils.findRequiredViewAsType(source, R.id.otherCardViewDuplicateFilesLayout, "field 'mCardViewOtherFileslayout'", CardView.class);
    target.mImageViewDownArrowImageDuplicates = Utils.findRequiredViewAsType(source, R.id.down_arrow_pictures_duplicate_files_activity, "field 'mImageViewDownArrowImageDuplicates'", ImageView.class);
    target.mImageViewDownArrowVideoDuplicates = Utils.findRequiredViewAsType(source, R.id.down_arrow_video_duplicate_files_activity, "field 'mImageViewDownArrowVideoDuplicates'", ImageView.class);
    target.mImageViewDownArrowAudioDuplicates = Utils.findRequiredViewAsType(source, R.id.down_arrow_audio_duplicate_files_activity, "field 'mImageViewDownArrowAudioDuplicates'", ImageView.class);
    target.mImageViewDownArrowOtherFilesDuplicates = Utils.findRequiredViewAsType(source, R.id.down_arrow_other_files_duplicate_files_activity, "field 'mImageViewDownArrowOtherFilesDuplicates'", ImageView.class);
    // Bound as a plain LinearLayout, so only the container is reachable through this field, not
    // any animation view inside it.
    target.mLinearLayoutLottielayout = Utils.findRequiredViewAsType(source, R.id.duplicateFilesFinderAnimationLayout, "field 'mLinearLayoutLottielayout'", LinearLayout.class);
    target.mTextViewOtherDuplicateFilesNotFount = Utils.findRequiredViewAsType(source, R.id.duplicateOtherNotFoundTV, "field 'mTextViewOtherDuplicateFilesNotFount'", TextView.class);
    target.mTextViewAudioDuplicateFilesNotFount = Utils.findRequiredViewAsType(source, R.id.duplicateAudioNotFoundTV, "field 'mTextViewAudioDuplicateFilesNotFount'", TextView.class);
    target.mTextViewVideosDuplicateFilesNotFount = Utils.findRequiredViewAsType(source, R.id.duplicateVideosNotFoundTV, "field 'mTextViewVideosDuplicateFilesNotFount'", TextView.class);
    target.mTextViewImagesDuplicateFilesNotFount = Utils.findRequiredViewAsType(source, R.id.duplicateImagesNotFoundTV, "field 'mTextViewImagesDuplicateFilesNotFount'", TextView.class);
  }

  /**
   * Called once when the views are no longer needed; afterwards every field set in the constructor
   * is null on the activity.
   */
  @Override
  public void unbind() {
    DuplicateFilesFinderNewActivity target = this.target;
    // A second unbind, or one after the target was already cleared, fails here instead of silently
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so the instance is marked unbound and stops referencing
    // the activity.
    this.target = null;

    // Nulling each field drops the activity's references to the views so they can be collected
    // while the activity object still lives; any activity code that touches these fields
    // afterwards sees null.
    target.progressBar = null;
    target.textViewProgressBarPercentage = null;
    target.mAppCompatCheckBoxAudioScan = null;
    target.mAppCompatCheckBoxVideoScan = null;
    target.mAppCompatCheckBoxFullScan = null;
    target.mAppCompatCheckBoxPictureScan = null;
    target.buttonPause = null;
    target.mAppCompatCheckBoxFoundOtherMain = null;
    target.mAppCompatCheckBoxFoundImagesMain = null;
    target.mAppCompatCheckBoxFoundAudioMain = null;
    target.mAppCompatCheckBoxFoundVideoMain = null;
    target.mTextViewDelete = null;
    target.mParentImageListRecyclerView = null;
    target.mLinearLayoutAudioDetails = null;
    target.mLinearLayoutImagesDetails = null;
    target.mLinearLayoutVideoDetails = null;
    target.mLinearLayoutOtherDetails = null;
    target.mRecyclerViewParentAudioList = null;
    target.mRecyclerViewParentVideoList = null;
    target.mRecyclerViewParentOtherList = null;
    target.mButtonScanDuplicate = null;
    target.mTextViewFileCountImagesMain = null;
    target.mTextViewFileCountAudioMain = null;
    target.mTextViewFileCountVideosMain = null;
    target.mTextViewFileCountOtherFilesMain = null;
    target.mLinearLayoutDuplicateFilesFound = null;
    target.mLinearLayoutDuplicateFilesFInderLayoutMain = null;
    target.mCardViewPicturelayout = null;
    target.mCardViewAudiolayout = null;
    target.mCardViewVideolayout = null;
    target.mCardViewOtherFileslayout = null;
    target.mImageViewDownArrowImageDuplicates = null;
    target.mImageViewDownArrowVideoDuplicates = null;
    target.mImageViewDownArrowAudioDuplicates = null;
    target.mImageViewDownArrowOtherFilesDuplicates = null;
    target.mLinearLayoutLottielayout = null;
    target.mTextViewOtherDuplicateFilesNotFount = null;
    target.mTextViewAudioDuplicateFilesNotFount = null;
    target.mTextViewVideosDuplicateFilesNotFount = null;
    // This list mirrors the constructor one for one, so a field added there needs a matching null
    // here or its view stays referenced after unbind.
    target.mTextViewImagesDuplicateFilesNotFount = null;
  }
}
