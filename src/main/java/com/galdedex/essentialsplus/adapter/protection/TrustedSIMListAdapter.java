/*
 * Lists trusted SIM entries, showing one string per row from mDataSet, while mSIMObjectList holds
 * the matching SIMInfoContainer at the same index. The delete button on a row refuses when fewer
 * than two entries remain; otherwise it opens a confirmation dialog. Confirming deletes the entry
 * through RealmController, but only if it is found in the database, then removes that index from
 * both lists and updates the RecyclerView.
 */
package com.galdedex.essentialsplus.adapter.protection;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.protection.SIMInfoContainer;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.RealmController;

import io.realm.Realm;

import java.util.ArrayList;

public class TrustedSIMListAdapter extends RecyclerView.Adapter<TrustedSIMListAdapter.SIMViewHolder> {


    /**
     * Parallel to mSIMObjectList: index i in each list describes the same SIM, so both lists must
     * always be changed together.
     */
    private ArrayList<String> mDataSet;
    private ArrayList<SIMInfoContainer> mSIMObjectList;
    private Context context;
    private Realm realm;

    public TrustedSIMListAdapter(ArrayList<String> mDataSet, ArrayList<SIMInfoContainer> simObjectList, Context context) {
        this.mDataSet = mDataSet;
        this.mSIMObjectList = simObjectList;
        this.context = context;
        realm = RealmController.with(context).getRealm();
    }

    @NonNull
    @Override
    public SIMViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_trusted_sim_list, parent, false);
        return new SIMViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SIMViewHolder holder, int position) {

        holder.mTextView.setText(mDataSet.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of throwing.
        return mDataSet != null ? mDataSet.size() : 0;
    }

    /**
     * Removes the same index from both lists so they stay aligned.
     */
    public void removeAt(int position) {
        mDataSet.remove(position);
        mSIMObjectList.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed index onward, because their positions have shifted.
        // For example, removing index 1 of 4 leaves 3 items and calls notifyItemRangeChanged(1,
        // 3).
        notifyItemRangeChanged(position, mDataSet.size());


    }

    public class SIMViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextView;
        public ImageView action_button;

        public SIMViewHolder(@NonNull View itemView) {

            super(itemView);
            mTextView = itemView.findViewById(R.id.SIM_Serial_Number_tv);
            action_button = itemView.findViewById(R.id.delete_action_btn);

            action_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is taken at click time and carried into the dialog, where it is
                    // used only if the user confirms.
                    final int position = getAdapterPosition();
                    // The last trusted SIM must not be removed
                    if (mDataSet.size() < 2) {
                        CommonMethods.showCustomToast(context, " " + context.getString(R.string.cantDelete_lastSIM), "error");
                    } else {
                        confirmDelete(position);
                    }
                }
            });

        }

    }

    private void confirmDelete(final int position) {

        // Inflated without a parent because the dialog, not a RecyclerView row, owns this view.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
        AlertDialog customDialogue = new AlertDialog.Builder(context).create();

        customDialogue.setView(dialogView);
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        customDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));

        TextView titleTextView = dialogView.findViewById(R.id.custom_dialogue_title);
        titleTextView.setText(context.getResources().getString(R.string.attention));

        TextView descriptionTextView = dialogView.findViewById(R.id.custom_dialog_description);
        descriptionTextView.setText(context.getResources().getString(R.string.delete_SIM_Entry));

        Button positiveButton = dialogView.findViewById(R.id.custom_dialog_btn_1);
        positiveButton.setText(context.getString(R.string.yes));

        Button negativeButton = dialogView.findViewById(R.id.custom_dialog_btn_2);
        negativeButton.setText(context.getString(R.string.no));


        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("SIMADAPTER", "onClick: delete clicked");

                // Only an entry found in the database is deleted and removed from the lists;
                // otherwise the dialog just closes and both lists stay unchanged.
                if (RealmController.with(context).ifSIMAlreadyExistINDatabase(mDataSet.get(position)) != null) {
                    Log.d("SIMADAPTER", "onClick: in delete process");
                    // The database deletion receives both the displayed string and its matching
                    // object from the parallel list.
                    RealmController.with(context).deleteSIMEntry(mDataSet.get(position), mSIMObjectList.get(position));
                    removeAt(position);
                }
                customDialogue.dismiss();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                customDialogue.dismiss();
            }
        });

        customDialogue.show();
    }


}
