/*
 * Connects the views of DuplicateFilesFinderActivity's layout to that activity's fields, and later
 * clears them, through ButterKnife's Unbinder contract. The constructor looks up each view by
 * resource ID under a root view and assigns it to the matching activity field. unbind sets every
 * one of those fields back to null and drops its own reference to the activity. Binding must
 * happen after the activity's layout is in place, because the one-argument constructor searches
 * the window's decor view. unbind may run only once per instance.
 */
package com.galdedex.essentialsplus.view.duplicatefinder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

/**
 * Each instance serves a single binding: it holds the activity from construction until unbind and
 * is unusable afterwards.
 */
public class DuplicateFilesFinderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind uses its null state to detect a second call.
   */
  private DuplicateFilesFinderActivity target;

  /**
   * Uses the window's decor view as the search root, so views anywhere in the activity's content
   * are reachable, provided the layout has already been set.
   */
  @UiThread
  public DuplicateFilesFinderActivity_ViewBinding(DuplicateFilesFinderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup below is limited to views under source, so a root that does not contain the full
   * layout makes the first missing ID fail.
   */
  @UiThread
  public DuplicateFilesFinderActivity_ViewBinding(DuplicateFilesFinderActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is not found under source or the view is not of the
    // requested class; the quoted field text only names the field in that error message.
    target.mAppCompatCheckBoxAudioScan = Utils.findRequiredViewAsType(source, R.id.checkbox_audio_scan_find_duplicate, "field 'mAppCompatCheckBoxAudioScan'", AppCompatCheckBox.class);
    target.mAppCompatCheckBoxVideoScan = Utils.findRequiredViewAsType(source, R.id.checkbox_video_scan_find_duplicate, "field 'mAppCompatCheckBoxVideoScan'", AppCompatCheckBox.class);
    target.mAppCompatCheckBoxFullScan = Utils.findRequiredViewAsType(source, R.id.checkbox_full_scan_find_duplicate, "field 'mAppCompatCheckBoxFullScan'", AppCompatCheckBox.class);
    target.mAppCompatCheckBoxPictureScan = Utils.findRequiredViewAsType(source, R.id.checkbox_pict_scan_find_duplicate, "field 'mAppCompatCheckBoxPictureScan'", AppCompatCheckBox.class);
    // The four checkboxes bound here, for other, images, audio and video, are distinct from the
    // four scan checkboxes above.
    target.mAppCompatCheckBoxFoundOtherMain = Utils.findRequiredViewAsType(source, R.id.appCompatCheckBoxOtherFoundMain, "field 'mAppCompatCheckBoxFoundOtherMain'", AppCompatCheckBox.class);
    target.mAppCompatCheckBoxFoundImagesMain = Utils.findRequiredViewAsType(source, R.id.appCompatCheckBoxImagesFoundMain, "field 'mAppCompatCheckBoxFoundImagesMain'", AppCompatCheckBox.class);
    target.mAppCompatCheckBoxFoundAudioMain = Utils.findRequiredViewAsType(source, R.id.appCompatCheckBoxAudioFoundMain, "field 'mAppCompatCheckBoxFoundAudioMain'", AppCompatCheckBox.class);
    target.mAppCompatCheckBoxFoundVideoMain = Utils.findRequiredViewAsType(source, R.id.appCompatCheckBoxVideoFoundMain, "field 'mAppCompatCheckBoxFoundVideoMain'", AppCompatCheckBox.class);
    target.mTextViewDelete = Utils.findRequiredViewAsType(source, R.id.activity_duplicate_files_delete_tvBtn, "field 'mTextViewDelete'", TextView.class);
    // The images RecyclerView is bound here; its audio, video and other counterparts follow a few
    // lines below.
    target.mParentImageListRecyclerView = Utils.findRequiredViewAsType(source, R.id.imageList_parentRecyclerView_activityDuplicateFilesFinder, "field 'mParentImageListRecyclerView'", RecyclerView.class);
    target.mLinearLayoutAudioDetails = Utils.findRequiredViewAsType(source, R.id.duplicateAudioDetailsLinearLayout, "field 'mLinearLayoutAudioDetails'", LinearLayout.class);
    target.mLinearLayoutImagesDetails = Utils.findRequiredViewAsType(source, R.id.duplicateImagesDetailsLinearLayout, "field 'mLinearLayoutImagesDetails'", LinearLayout.class);
    target.mLinearLayoutVideoDetails = Utils.findRequiredViewAsType(source, R.id.duplicateVideoDetailsLinearLayout, "field 'mLinearLayoutVideoDetails'", LinearLayout.class);
    target.mLinearLayoutOtherDetails = Utils.findRequiredViewAsType(source, R.id.duplicateOtherDetailsLinearLayout, "field 'mLinearLayoutOtherDetails'", LinearLayout.class);
    target.mRecyclerViewParentAudioList = Utils.findRequiredViewAsType(source, R.id.audioList_parentRecyclerView_activityDuplicateFilesFinder, "field 'mRecyclerViewParentAudioList'", RecyclerView.class);
    target.mRecyclerViewParentVideoList = Utils.findRequiredViewAsType(source, R.id.videoList_parentRecyclerView_activityDuplicateFilesFinder, "field 'mRecyclerViewParentVideoList'", RecyclerView.class);
    target.mRecyclerViewParentOtherList = Utils.findRequiredViewAsType(source, R.id.otherList_parentRecyclerView_activityDuplicateFilesFinder, "field 'mRecyclerViewParentOtherList'", RecyclerView.class);
    // Bound like every other field; any click handling for it has to be attached by the activity
    // itself.
    target.mButtonScanDuplicate = Utils.findRequiredViewAsType(source, R.id.activity_duplicate_files_button_scan_duplicate, "field 'mButtonScanDuplicate'", Button.class);
    // One count TextView per file category: images, audio, videos and other files.
    target.mTextViewFileCountImagesMain = Utils.findRequiredViewAsType(source, R.id.ImageDuplicateFoundCOuntMain, "field 'mTextViewFileCountImagesMain'", TextView.class);
    target.mTextViewFileCountAudioMain = Utils.findRequiredViewAsType(source, R.id.AudioDuplicateFoundCOuntMain, "field 'mTextViewFileCountAudioMain'", TextView.class);
    target.mTextViewFileCountVideosMain = Utils.findRequiredViewAsType(source, R.id.videoDuplicateFoundCOuntMain, "field 'mTextViewFileCountVideosMain'", TextView.class);
    target.mTextViewFileCountOtherFilesMain = Utils.findRequiredViewAsType(source, R.id.otherFilesDuplicateFoundCOuntMain, "field 'mTextViewFileCountOtherFilesMain'", TextView.class);
    target.mLinearLayoutDuplicateFilesFound = Utils.findRequiredViewAsType(source, R.id.duplicateFilesFoundLayout, "field 'mLinearLayoutDuplicateFilesFound'", LinearLayout.class);
    target.mLinearLayoutDuplicateFilesFInderLayoutMain = Utils.findRequiredViewAsType(source, R.id.layout_activity_duplicate_files_finder, "field 'mLinearLayoutDuplicateFilesFInderLayoutMain'", LinearLayout.class);
    // Four CardViews, one per category, bound in the order pictures, audio, video, other.
    target.mCardViewPicturelayout = Utils.findRequiredViewAsType(source, R.id.pictureCardViewDuplicateFilesLayout, "field 'mCardViewPicturelayout'", CardView.class);
    target.mCardViewAudiolayout = Utils.findRequiredViewAsType(source, R.id.audioCardViewDuplicateFilesLayout, "field 'mCardViewAudiolayout'", CardView.class);
    target.mCardViewVideolayout = Utils.findRequiredViewAsType(source, R.id.videoCardViewDuplicateFilesLayout, "field 'mCardViewVideolayout'", CardView.class);
    target.mCardViewOtherFileslayout = Utils.findRequiredViewAsType(source, R.id.otherCardViewDuplicateFilesLayout, "field 'mCardViewOtherFileslayout'", CardView.class);
    // Four down-arrow ImageViews, bound in the order pictures, video, audio, other, which differs
    // from the card order above.
    target.mImageViewDownArrowImageDuplicates = Utils.findRequiredViewAsType(source, R.id.down_arrow_pictures_duplicate_files_activity, "field 'mImageViewDownArrowImageDuplicates'", ImageView.class);
    target.mImageViewDownArrowVideoDuplicates = Utils.findRequiredViewAsType(source, R.id.down_arrow_video_duplicate_files_activity, "field 'mImageViewDownArrowVideoDuplicates'", ImageView.class);
    target.mImageViewDownArrowAudioDuplicates = Utils.findRequiredViewAsType(source, R.id.down_arrow_audio_duplicate_files_activity, "field 'mImageViewDownArrowAudioDuplicates'", ImageView.class);
    target.mImageViewDownArrowOtherFilesDuplicates = Utils.findRequiredViewAsType(source, R.id.down_arrow_other_files_duplicate_files_activity, "field 'mImageViewDownArrowOtherFilesDuplicates'", ImageView.class);
    target.mLinearLayoutLottielayout = Utils.findRequiredViewAsType(source, R.id.duplicateFilesFinderAnimationLayout, "field 'mLinearLayoutLottielayout'", LinearLayout.class);
    // Four not-found TextViews, bound in the order other, audio, videos, images.
    target.mTextViewOtherDuplicateFilesNotFount = Utils.findRequiredViewAsType(source, R.id.duplicateOtherNotFoundTV, "field 'mTextViewOtherDuplicateFilesNotFount'", TextView.class);
    target.mTextViewAudioDuplicateFilesNotFount = Utils.findRequiredViewAsType(source, R.id.duplicateAudioNotFoundTV, "field 'mTextViewAudioDuplicateFilesNotFount'", TextView.class);
    target.mTextViewVideosDuplicateFilesNotFount = Utils.findRequiredViewAsType(source, R.id.duplicateVideosNotFoundTV, "field 'mTextViewVideosDuplicateFilesNotFount'", TextView.class);
    target.mTextViewImagesDuplicateFilesNotFount = Utils.findRequiredViewAsType(source, R.id.duplicateImagesNotFoundTV, "field 'mTextViewImagesDuplicateFilesNotFount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DuplicateFilesFinderActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer points at
    // the activity.
    this.target = null;

    // After unbind the activity holds no references to these views, and any later use of one of
    // these fields fails with a NullPointerException.
    target.mAppCompatCheckBoxAudioScan = null;
    target.mAppCompatCheckBoxVideoScan = null;
    target.mAppCompatCheckBoxFullScan = null;
    target.mAppCompatCheckBoxPictureScan = null;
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
    // Every field set in the two-argument constructor is cleared here, so a field added to one
    // list must be added to the other.
    target.mTextViewImagesDuplicateFilesNotFount = null;
  }
}
