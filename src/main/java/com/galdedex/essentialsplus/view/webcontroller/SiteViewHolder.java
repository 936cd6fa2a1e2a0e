/*
 * Caches the site icon, delete icon and address text view of one list row when the holder is
 * built. The class and its fields are package-private, so only code in this package can create it
 * or bind data to those views.
 */
package com.galdedex.essentialsplus.view.webcontroller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;

/**
 * view holder class - holds the views of a blocked website list item
 */
class SiteViewHolder extends RecyclerView.ViewHolder{

     ImageView webIcon;
     ImageView deleteIcon;
     TextView tv_webAddress;



    public SiteViewHolder(View itemView) {
        super(itemView);
        this.webIcon = itemView.findViewById(R.id.web_block_icon);
        this.deleteIcon = itemView.findViewById(R.id.web_blocklist_delete_action_btn);
        this.tv_webAddress = itemView.findViewById(R.id.tv_website_blocked_list);

    }
}
