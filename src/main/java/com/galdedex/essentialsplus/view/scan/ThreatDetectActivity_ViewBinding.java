/*
 * Connects the activity's threat list and header fields to their views in the layout, and clears
 * both again on unbind.
 */
package com.galdedex.essentialsplus.view.scan;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentialsplus.R;

public class ThreatDetectActivity_ViewBinding implements Unbinder {
  private ThreatDetectActivity target;

  public ThreatDetectActivity_ViewBinding(ThreatDetectActivity target) {
    // The one-argument form looks the views up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ThreatDetectActivity_ViewBinding(ThreatDetectActivity target, View source) {
    this.target = target;

    // The lookup fails if the id is missing or the view has another type, and the error message
    // names the field.
    target.mThreatListView = Utils.findRequiredViewAsType(source, R.id.activity_threate_detect_list, "field 'mThreatListView'", RecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.threat_detect_activity_header_text_view, "field 'header'", TextView.class);
  }

  @Override
  public void unbind() {
    ThreatDetectActivity target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThreatListView = null;
    target.header = null;
  }
}
