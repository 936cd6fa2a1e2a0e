/*
 * Shows the call blocker's blocked numbers from the Realm store in a list with one checkbox per
 * row, and deletes either the checked entries or every entry when the hosting activity calls
 * deleteAll. Row checkboxes add entries to contactsToDelete or remove them. The adapter keeps the
 * activity's select-all checkbox in step: it checks it once every row is selected and clears it
 * when a row is unchecked. mSelectAll, set from outside, makes each bound row count as selected.
 * The context passed in must be a BlockedListActivity, since the constructor and the listeners
 * cast it to that type.
 */
package com.galdedex.essentialsplus.adapter.callblocker;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.entity.callblocker.BlockedList;
import com.galdedex.essentialsplus.utils.RealmController;
import com.galdedex.essentialsplus.view.callblocker.BlockedListActivity;
import com.galdedex.essentialsplus.view.callblocker.DeleteAllEntriesListener;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class BlockedListAdapter extends RecyclerView.Adapter<BlockedListAdapter.BlockListHolder> implements DeleteAllEntriesListener {
    /**
     * Static, so every adapter instance and any caller reading it share one list; the constructor
     * and deleteAll replace it with a fresh query result rather than editing it in place.
     */
    public static List<BlockedList> blockedLists = new ArrayList<>();
    public String TAG = getClass().getSimpleName();
    public boolean someThingSelected = false;
    /**
     * Entries picked for deletion, in the order they were checked; deleteAll(false) removes
     * exactly these from the store and then empties the list.
     */
    public List<BlockedList> contactsToDelete = new ArrayList<>();
    public boolean mSelectAll;
    private Context context;
    private Realm realm;
    private BlockedListActivity blockedListActivity;
    /**
     * True only during the setChecked call in onBindViewHolder, so the listener does not take a
     * recycled row being set to its new state as a user check or uncheck.
     */
    private boolean binding;


    /**
     * The context must be a BlockedListActivity or the cast throws ClassCastException; the list is
     * loaded once here and reloaded only by deleteAll.
     */
    public BlockedListAdapter(Context context) {
        this.context = context;
        this.blockedListActivity = (BlockedListActivity) context;
        realm = RealmController.with(context).getRealm();
        blockedLists = RealmController.with(context).getBlockedPhoneNoList();
    }

    /**
     * Queries the store afresh and leaves the shared blockedLists field untouched.
     */
    public static List<BlockedList> getBlockedNoList(Context context) {
        return RealmController.with(context).getBlockedPhoneNoList();
    }

    @Override
    public BlockListHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.single_row_blocked_list, viewGroup, false);
        return new BlockListHolder(view);
    }


    @Override
    public void onBindViewHolder(BlockListHolder blockListHolder, int i) {
        blockListHolder.mContactText.setText(blockedLists.get(i).getPhoneNumber());
        blockListHolder.mContactName.setText(blockedLists.get(i).getName());
        Log.d(TAG, "onBindViewHolder: select all status= " + mSelectAll);
        // Every bound row is checked when mSelectAll is set or its entry is already selected.
        // The change listener is skipped while binding; checked rows are added to
        // contactsToDelete here.
        BlockedList item = blockedLists.get(i);
        boolean checked = mSelectAll || contactsToDelete.contains(item);
        binding = true;
        blockListHolder.mCheckBox.setChecked(checked);
        binding = false;
        if (checked && !contactsToDelete.contains(item)) {
            contactsToDelete.add(item);
            someThingSelected = true;
        }

    }

    /**
     * Drops the row from the in-memory list only, without touching the store; the range change
     * makes the rows after it rebind with their shifted positions.
     */
    public void removeAt(int position) {
        blockedLists.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, blockedLists.size());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return blockedLists != null ? blockedLists.size() : 0;
    }

    @Override
    public void deleteAll(boolean value) {
        // true wipes every blocked entry regardless of selection, and the list is reloaded so the
        // view shows what the store now holds.
        if (value) {
            Realm defaultRealm = Realm.getDefaultInstance();

            RealmController.with(context).deleteAll();
            blockedLists = RealmController.with(context).getBlockedPhoneNoList();
            contactsToDelete.clear();
            notifyDataSetChanged();
            defaultRealm.close();
            Log.d(TAG, "deleteAll: " + value);

        } else if (!value && contactsToDelete.size() != 0) {
            Log.d(TAG, "deleteAll: delte size= " + contactsToDelete.size());
            for (int i = 0; i < contactsToDelete.size(); i++) {
                Realm defaultRealm = Realm.getDefaultInstance();
                Log.d(TAG, "deleteAll: 1");
                Log.d(TAG, "deleteAll: before " + blockedLists.size());
                RealmController.with(context).deleteBlockedNumberFromBlockList(contactsToDelete.get(i));
                blockedLists = RealmController.getInstance().getBlockedPhoneNoList();
                Log.d(TAG, "deleteAll: after" + blockedLists.size());
                defaultRealm.close();
            }
            contactsToDelete.clear();
            notifyDataSetChanged();

        } else if (!mSelectAll && contactsToDelete.size() == 0) {

            Toast.makeText(context, context.getResources().getString(R.string.nothing_selected), Toast.LENGTH_SHORT).show();
        }
        Log.d(TAG, "deleteAll: beforenotifiy");


    }

    /**
     * The row listener sets this to whether contactsToDelete is non-empty, and onBindViewHolder
     * sets it when a bound row joins the selection.
     */
    public boolean isSomethingSelected() {
        return someThingSelected;
    }

    public class BlockListHolder extends RecyclerView.ViewHolder {
        private TextView mContactText;
        private CheckBox mCheckBox;
        private TextView mContactName;

        public BlockListHolder(View itemView) {
            super(itemView);
            mContactText = itemView.findViewById(R.id.contact_number);
            mCheckBox = itemView.findViewById(R.id.checkBox);
            mContactName = itemView.findViewById(R.id.contact_name);


            // The listener reads the holder's current adapter position at each change, so it acts
            // on whichever entry the recycled row now shows.
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (binding) {
                        return;
                    }
                    if (b) {
                        Log.d(TAG, "onCheckedChanged: $$ "+blockedLists.get(getAdapterPosition()));
                        contactsToDelete.add(blockedLists.get(getAdapterPosition()));
                        // When every row is selected, for example the third of three entries, the
                        // activity's select-all box is checked to match.
                        if (contactsToDelete.size() == blockedLists.size()) {
                            Log.d(TAG, "onCheckedChanged: select all n ceckbox true");
                            ((BlockedListActivity) context).selectAllCheckBox.setChecked(true);
                        }
                    } else if (!b) {
                        // The entry leaves the selection only if the store's current list still
                        // contains it.
                        if (RealmController.with(context)
                                .getBlockedPhoneNoList().contains(blockedLists.get(getAdapterPosition())))
                            contactsToDelete.remove(blockedLists.get(getAdapterPosition()));
                    }
                    someThingSelected = !contactsToDelete.isEmpty();
                    // Unchecking a single row while select-all is on first sets onItemDismissed on
                    // the activity, then clears the select-all box.
                    if (((BlockedListActivity) context).selectAllCheckBox.isChecked() && !b) {
                        ((BlockedListActivity) context).onItemDismissed = true;
                        ((BlockedListActivity) context).selectAllCheckBox.setChecked(b);

                    }

                }
            });


        }
    }

}
