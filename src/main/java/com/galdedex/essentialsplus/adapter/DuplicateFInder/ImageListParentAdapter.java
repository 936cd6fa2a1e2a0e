/*
 * Shows each duplicate group as a collapsible row with the group's file name, the number of paths
 * it holds and a checkbox bound to the group's delete flag. A nested RecyclerView in the row lists
 * the paths through ImageListInnerAdapter. Each bind rebuilds the nested list's layout manager and
 * adapter from the group's paths and file type, and resets the row to expanded. The checkbox
 * writes straight into the DuplicateFilesCollector objects of the list passed in, so the caller
 * reads the delete flags from that same list.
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
import com.galdedex.essentialsplus.entity.duplicatefilesfinder.DuplicateFilesCollector;
import com.galdedex.essentialsplus.view.booster.duplicatefilesfinder.CustomLinearLayoutManager;

import java.util.List;

public class ImageListParentAdapter extends RecyclerView.Adapter<ImageListParentAdapter.ImageParentViewHolder> {


    private static final String TAG = "ImageListParentAdapter";
    public static List<DuplicateFilesCollector> onlyDuplicateFilesListOther;
    Context context;
    /**
     * Reassigned on every bind, so these fields end up holding the last bound row's layout manager
     * and adapter.
     */
    RecyclerView.LayoutManager innerLayoutManagerImage;
    RecyclerView.Adapter innerAdapterImage;
    /**
     * Groups shown by this adapter, held by reference, so delete flags set here are visible to
     * whoever owns the list.
     */
    private List<DuplicateFilesCollector> duplicateImagesParentList;

    private List<DuplicateFilesCollector> duplicateAllImagesParentList;
    private List<DuplicateFilesCollector> onlyDuplicateFilesListAudio;
    private List<DuplicateFilesCollector> duplicateAllAudioParentList;
    private List<DuplicateFilesCollector> duplicateAllOtherParentList;
    private List<DuplicateFilesCollector> onlyDuplicateFilesListVideo;
    private List<DuplicateFilesCollector> duplicateAllVideParentList;
    String allFieldsChecked = "";
    public ImageListParentAdapter(Context context, List<DuplicateFilesCollector> duplicateImagesParentList) {
        this.duplicateImagesParentList = duplicateImagesParentList;
        this.context = context;
    }

    @Override
    public ImageParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image_list_parent_adapter, parent, false);
        ImageParentViewHolder holder = new ImageParentViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ImageParentViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: filePath " + duplicateImagesParentList.get(holder.getAdapterPosition()).getFilePath());
        Log.d(TAG, "onBindViewHolder: fileType " + duplicateImagesParentList.get(holder.getAdapterPosition()).getFileType());
        Log.d(TAG, "onBindViewHolder: " + position);
        Log.d(TAG, "onBindViewHolder: data" + duplicateImagesParentList.get(position).getFile().getName());
        holder.parentFileNameTv.setText(duplicateImagesParentList.get(position).getFile().getName());
        // The count is the number of paths in the group; a group with three copies shows 3.
        holder.parentDupliFIleCountTv.setText("" + duplicateImagesParentList.get(position).getFilePath().size());
        // Rows are reset to expanded on each bind, so a collapse does not survive scrolling the
        // row out of view and back.
        holder.innerRecyclerViewImage.setVisibility(View.VISIBLE);
        holder.imageViewArrow.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
        // The row container and the name label both toggle the nested list and the arrow icon; the
        // arrow forwards its clicks to the name label's handler below.
        holder.linearLayoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.innerRecyclerViewImage.getVisibility() == View.VISIBLE) {
                    holder.imageViewArrow.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                    holder.innerRecyclerViewImage.setVisibility(View.GONE);
                } else {
                    holder.imageViewArrow.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                    holder.innerRecyclerViewImage.setVisibility(View.VISIBLE);
                }
            }
        });
        holder.parentFileNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        innerLayoutManagerImage.setAutoMeasureEnabled(true);

        holder.innerRecyclerViewImage.setLayoutManager(innerLayoutManagerImage);

        innerAdapterImage = new ImageListInnerAdapter(context, duplicateImagesParentList.get(position).getFilePath(),
                duplicateImagesParentList.get(holder.getAdapterPosition()).getFileType());

        holder.innerRecyclerViewImage.setAdapter(innerAdapterImage);

        holder.imageViewArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callOnClick runs the name label's listener directly, so the arrow gets the same
                // toggle without its own copy of the logic.
                holder.parentFileNameTv.callOnClick();
            }
        });

        if (allFieldsChecked.equalsIgnoreCase("checked")) {
            if (duplicateAllAudioParentList != null && duplicateAllAudioParentList.size() != 0) {

                duplicateAllAudioParentList.get(position).getFilePath();
                duplicateAllAudioParentList.get(position).getFileType();
            }
        }

        // Auto-measure lets the nested list size itself to its rows inside the parent row; this
        // layout manager and the adapter set just after are the ones the nested list is left with.
        innerLayoutManagerImage = new LinearLayoutManager(context);

        innerLayoutManagerImage.setAutoMeasureEnabled(true);

        holder.innerRecyclerViewImage.setLayoutManager(innerLayoutManagerImage);

        innerAdapterImage = new ImageListInnerAdapter(context, duplicateImagesParentList.get(holder.getAdapterPosition()).getFilePath(),
                duplicateImagesParentList.get(holder.getAdapterPosition()).getFileType());

        holder.innerRecyclerViewImage.setAdapter(innerAdapterImage);

        // The listener is attached before setChecked, so setChecked fires this row's own listener,
        // which writes back the group's current flag. A recycled holder's previous listener is
        // replaced first, so it cannot copy this state onto its old group.
        holder.parentAppCompatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // getAdapterPosition is read at toggle time, so the flag lands on the group
                    // the row shows now.
                    duplicateImagesParentList.get(holder.getAdapterPosition()).setDelete(true);
                } else {
                    duplicateImagesParentList.get(holder.getAdapterPosition()).setDelete(false);
                }
            }
        });
        holder.parentAppCompatCheckBox.setChecked(duplicateImagesParentList.get(position).isDelete());
    }



    @Override
    public int getItemCount() {
        // Returns 0 when no list was given.
        if (duplicateImagesParentList != null) {
            return duplicateImagesParentList.size();
        }
        return 0;
    }

    /**
     * Caches the row's views once per inflated row; all behaviour is attached in onBindViewHolder.
     */
    public class ImageParentViewHolder extends RecyclerView.ViewHolder {
        TextView parentFileNameTv;
        TextView parentDupliFIleCountTv;
        RecyclerView innerRecyclerViewImage;
        AppCompatCheckBox parentAppCompatCheckBox;
        ImageView imageViewArrow;
        LinearLayout linearLayoutParent;

        public ImageParentViewHolder(View itemView) {
            super(itemView);
            innerRecyclerViewImage = itemView.findViewById(R.id.innerRecyclerImageAdapter);
            parentDupliFIleCountTv = itemView.findViewById(R.id.tvParentDUplicateImageCountRow);
            parentFileNameTv = itemView.findViewById(R.id.tvParentDUplicateImageNameRow);
            parentAppCompatCheckBox = itemView.findViewById(R.id.cbParentDUplicateImageCountRow);
            imageViewArrow = itemView.findViewById(R.id.arrow_down_file_name_duplicate_files_row);
            linearLayoutParent = itemView.findViewById(R.id.linear_layout_parent);
        }
    }

}
