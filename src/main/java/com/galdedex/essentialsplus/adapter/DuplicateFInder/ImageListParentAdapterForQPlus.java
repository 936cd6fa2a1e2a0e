/*
 * Shows groups of duplicate files as an expandable list, with one outer row per
 * DuplicateFilesCollectorForQPlus entry showing the file name, the number of paths in the group
 * and a nested list of those paths. Each bind builds a fresh ImageListInnerAdapterForQPlus from
 * the row's paths and file type and attaches it to the row's inner RecyclerView. The row header,
 * the name text and the arrow all toggle the nested list. The row checkbox writes the group's
 * delete flag straight into the list passed to the constructor, so whoever holds that list reads
 * the user's choices from it.
 */
package com.galdedex.essentialsplus.adapter.DuplicateFInder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.duplicatefilesfinder.DuplicateFilesCollectorForQPlus;
import com.galdedex.essentialsplus.view.booster.duplicatefilesfinder.CustomLinearLayoutManager;

import java.util.List;

public class ImageListParentAdapterForQPlus extends RecyclerView.Adapter<ImageListParentAdapterForQPlus.ImageParentViewHolder> {

    private static final String TAG = "ImageListParentAdapter";
    Context context;
    /**
     * These hold the inner adapter and layout manager made by the latest bind only; both are
     * replaced on every onBindViewHolder call, and each row's RecyclerView keeps the instance it
     * was given.
     */
    RecyclerView.Adapter innerAdapterImage;
    RecyclerView.LayoutManager innerLayoutManagerImage;
    /**
     * This is the caller's list, kept by reference; setDelete calls from the checkboxes change its
     * entries in place. It may be null, which getItemCount treats as no rows.
     */
    private List<DuplicateFilesCollectorForQPlus> duplicateImagesParentList;

    public ImageListParentAdapterForQPlus(Context context, List<DuplicateFilesCollectorForQPlus> list) {
        this.duplicateImagesParentList = list;
        this.context = context;
    }

    @Override
    public ImageParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the root of row_image_list_parent_adapter to be a LinearLayout; any
        // other root type throws ClassCastException here.
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image_list_parent_adapter, parent, false);
        ImageParentViewHolder avh = new ImageParentViewHolder(v);
        return avh;
    }

    @Override
    public void onBindViewHolder(final ImageParentViewHolder holder, int position) {

        Log.d(TAG, "onBindViewHolder: "+ "filePath " +duplicateImagesParentList.get(holder.getAdapterPosition()).getFilePath());
        Log.d(TAG, "onBindViewHolder: "+ "fileType " +duplicateImagesParentList.get(holder.getAdapterPosition()).getFileType());

        Log.d(TAG, "onBindViewHolder: " + position);
        Log.d(TAG, "onBindViewHolder: data" + duplicateImagesParentList.get(position).getFile().getName());

        // The name comes from the group's File and the count from the size of its path list, so a
        // group with three matching paths shows "3".
        holder.parentFileNameTv.setText(duplicateImagesParentList.get(position).getFile().getName());
        holder.parentDupliFIleCountTv.setText("" + duplicateImagesParentList.get(position).getFilePath().size());
        // A recycled row may have been collapsed by a click, so every bind resets it to expanded
        // with the up arrow, keeping the arrow and the visibility in step.
        holder.innerRecyclerViewImage.setVisibility(View.VISIBLE);
        holder.imageViewArrow.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);

        // The toggle branches on the current visibility: VISIBLE becomes GONE with the down arrow,
        // and any other state becomes VISIBLE with the up arrow.
        holder.linearLayoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (holder.innerRecyclerViewImage.getVisibility() == View.VISIBLE) {
                    holder.imageViewArrow.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                    holder.innerRecyclerViewImage.setVisibility(View.GONE);
                } else {
                    holder.imageViewArrow.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                    holder.innerRecyclerViewImage.setVisibility(View.VISIBLE);
                }
            }
        });

        // The name text repeats the header's toggle, so a tap on the name also expands or
        // collapses the row.
        holder.parentFileNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (holder.innerRecyclerViewImage.getVisibility() == View.VISIBLE) {
                    holder.imageViewArrow.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                    holder.innerRecyclerViewImage.setVisibility(View.GONE);
                } else {
                    holder.imageViewArrow.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                    holder.innerRecyclerViewImage.setVisibility(View.VISIBLE);
                }
            }
        });

        innerLayoutManagerImage = new CustomLinearLayoutManager(context);
        ((CustomLinearLayoutManager) innerLayoutManagerImage).setAutoMeasureEnabled(true);
        holder.innerRecyclerViewImage.setLayoutManager(innerLayoutManagerImage);
        innerAdapterImage = new ImageListInnerAdapterForQPlus(context,duplicateImagesParentList.get(position).getFilePath(),duplicateImagesParentList.get(holder.getAdapterPosition()).getFileType());
        holder.innerRecyclerViewImage.setAdapter(innerAdapterImage);

        // The arrow has no toggle of its own; callOnClick runs the name text's listener, so the
        // arrow and the name share one code path.
        holder.imageViewArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.parentFileNameTv.callOnClick();
            }
        });


        // The nested list gets a LinearLayoutManager with auto-measure on, so it takes the height
        // of its items inside the outer row. This manager and the adapter below are the ones
        // attached to the row when bind returns.
        innerLayoutManagerImage = new LinearLayoutManager(context);
        ((LinearLayoutManager) innerLayoutManagerImage).setAutoMeasureEnabled(true);
        holder.innerRecyclerViewImage.setLayoutManager(innerLayoutManagerImage);
        innerAdapterImage = new ImageListInnerAdapterForQPlus(context, duplicateImagesParentList.get(holder.getAdapterPosition()).getFilePath(),duplicateImagesParentList.get(holder.getAdapterPosition()).getFileType());
        holder.innerRecyclerViewImage.setAdapter(innerAdapterImage);

        // The listener is set before the setChecked call below, so a recycled row's old listener
        // is replaced first. The delete flag is then written to the group at the holder's position
        // at the moment of the change.
        holder.parentAppCompatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    duplicateImagesParentList.get(holder.getAdapterPosition()).setDelete(true);
                } else {
                    duplicateImagesParentList.get(holder.getAdapterPosition()).setDelete(false);
                }

            }
        });
        // This restores the box from the group's stored flag. If the box changes state, it fires
        // the listener just set, which writes the same flag back.
        holder.parentAppCompatCheckBox.setChecked(duplicateImagesParentList.get(position).isDelete());
    }

    @Override
    public int getItemCount() {

        // A null list gives zero rows instead of throwing.
        if (duplicateImagesParentList != null)
            return duplicateImagesParentList.size();
        else
            return 0;
    }

    /**
     * The holder looks up the row's views by ID once per inflated row, so each bind only sets data
     * and listeners.
     */
    public class ImageParentViewHolder extends RecyclerView.ViewHolder {
        RecyclerView innerRecyclerViewImage;
        TextView parentDupliFIleCountTv;
        TextView parentFileNameTv;
        AppCompatCheckBox parentAppCompatCheckBox;
        ImageView imageViewArrow;
        LinearLayout linearLayoutParent;

        public ImageParentViewHolder(View itemView) {
            super(itemView);
            this.innerRecyclerViewImage = itemView.findViewById(R.id.innerRecyclerImageAdapter);
            this.parentDupliFIleCountTv = itemView.findViewById(R.id.tvParentDUplicateImageCountRow);
            this.parentFileNameTv = itemView.findViewById(R.id.tvParentDUplicateImageNameRow);
            this.parentAppCompatCheckBox = itemView.findViewById(R.id.cbParentDUplicateImageCountRow);
            this.imageViewArrow = itemView.findViewById(R.id.arrow_down_file_name_duplicate_files_row);
            this.linearLayoutParent = itemView.findViewById(R.id.linear_layout_parent);
        }
    }
}
