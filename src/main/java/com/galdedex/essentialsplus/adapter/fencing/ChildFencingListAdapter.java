/*
 * Lists a child's geofence entries, showing each one's latitude, longitude, radius and address,
 * and passes taps to a FencingAdapterListner. The delete button calls onDeleteClicked and a row
 * tap calls onItemSelected, each with the entry at that row's current position. The owner swaps in
 * a new list through updateFencingList, which redraws every row.
 */
package com.galdedex.essentialsplus.adapter.fencing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.fencing.FencingListResponse;

import java.util.List;

public class ChildFencingListAdapter extends RecyclerView.Adapter<ChildFencingListAdapter.MyViewHolder> {


    private final FencingAdapterListner listner;
    private List<FencingListResponse> fencingList;
    private final Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView textViewName, textViewLat, textViewLon, textViewRadius, textViewAddress;
        ImageButton imageButtonDelete;

        public MyViewHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.ll_row_fencing_list);
            textViewName = view.findViewById(R.id.tv_fencing_name_row);
            textViewLat = view.findViewById(R.id.tv_fencing_latitude_row);
            textViewLon = view.findViewById(R.id.tv_fencing_longitude_row);
            textViewRadius = view.findViewById(R.id.tv_fencing_radius_row);
            textViewAddress = view.findViewById(R.id.tv_fencing_address_row);
            imageButtonDelete = view.findViewById(R.id.ibtn_delete_fencing);
            // Both click handlers look up the entry when the click happens, not at bind time, so a
            // recycled row reports the entry it currently shows.
            imageButtonDelete.setOnClickListener(v -> listner.onDeleteClicked(fencingList.get(getAdapterPosition())));
            linearLayout.setOnClickListener(v -> listner.onItemSelected(fencingList.get(getAdapterPosition())));


        }
    }


    public ChildFencingListAdapter(List<FencingListResponse> fencingList, FencingAdapterListner listner, Context context) {
        this.fencingList = fencingList;
        this.listner = listner;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_fencing_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        // Each value gets its localized label and a colon in front, e.g. the latitude label, then
        // ": ", then the entry's latitude.
        holder.textViewLat.setText(context.getString(R.string.latitude) + ": " + fencingList.get(holder.getAdapterPosition()).getChildLat());

        holder.textViewLon.setText(context.getString(R.string.longitude) + ": " + fencingList.get(holder.getAdapterPosition()).getChildLong());
        holder.textViewRadius.setText(context.getString(R.string.area_radius) + ": " + fencingList.get(holder.getAdapterPosition()).getCircleRadius());
        holder.textViewAddress.setText(fencingList.get(holder.getAdapterPosition()).getChildAddress());


    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return fencingList == null ? 0 : fencingList.size();
    }


    /**
     * Keeps the caller's list reference rather than a copy, then redraws all rows from it.
     */
    public void updateFencingList(List<FencingListResponse> fencingList) {

        this.fencingList = fencingList;
        notifyDataSetChanged();
    }
}
