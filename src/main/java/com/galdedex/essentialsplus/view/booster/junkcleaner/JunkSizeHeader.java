/*
 * A RelativeLayout that inflates the junk_size_header layout as its only child and exposes the
 * total-size and progress-message text views, so callers can update them directly.
 */
package com.galdedex.essentialsplus.view.booster.junkcleaner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdedex.essentialsplus.R;

public class JunkSizeHeader extends RelativeLayout {

    public TextView mSize;
    public TextView mProgress;

    private Context mContext;

    public JunkSizeHeader(Context context, ViewGroup root) {
        super(context);
        mContext = context;
        // Passing root with attachToRoot false gives the inflated view root's layout parameters,
        // but the view is added to this header rather than to root.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.junk_size_header, root, false);
        addView(contentView);
        mSize = findViewById(R.id.total_size);
        mProgress = findViewById(R.id.progress_msg);
    }
}
