/*
 * Looks up the block icon, delete icon and keyword text view of one list row once, in the
 * constructor, and keeps them in package-visible fields so code in this package can fill and wire
 * them without repeated findViewById calls.
 */
package com.galdedex.essentialsplus.view.webcontroller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;

/**
 * view holder class - holds the views of a blocked content list item
 */
public class ContentViewHolder extends RecyclerView.ViewHolder {

     ImageView blockIcon;
     ImageView deleteIcon;
     TextView tv_content;
     public ContentViewHolder(View itemView) {
        super(itemView);
        blockIcon = itemView.findViewById(R.id.content_block_icon);
        deleteIcon = itemView.findViewById(R.id.content_blocklist_delete_action_btn);
        tv_content = itemView.findViewById(R.id.tv_content_blocked_list);
    }
}
