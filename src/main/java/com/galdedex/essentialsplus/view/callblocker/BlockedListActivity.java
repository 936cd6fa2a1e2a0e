/*
 * Shows the stored blocked phone numbers in a RecyclerView and lets the user delete selected
 * entries or all of them. onCreate finds the checkbox and list by hand, binds the toolbar,
 * empty-state text and delete icon through ButterKnife, then opens Realm and wires up the adapter.
 * The adapter also acts as the DeleteAllEntriesListener. The select-all checkbox and the adapter
 * share selection state through the adapter's public mSelectAll, contactsToDelete and
 * someThingSelected fields, together with this activity's onItemDismissed flag. Tapping the delete
 * icon reads that state and asks for confirmation before calling deleteAll.
 */
package com.galdedex.essentialsplus.view.callblocker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.adapter.callblocker.BlockedListAdapter;
import com.galdedex.essentialsplus.entity.callblocker.BlockedList;
import com.galdedex.essentialsplus.utils.RealmController;

import io.realm.Realm;

import java.util.ArrayList;

public class BlockedListActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = BlockedListActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.textView12)
    TextView mNoRecordsFound;
    @BindView(R.id.delete_blocked_entry)
    ImageView mDeleteBlockedEntry;

    public RecyclerView recyclerView;
    private Realm realm;
    private BlockedListAdapter blockedListAdapter;
    public boolean onItemDismissed;
    private DeleteAllEntriesListener deleteAllEntriesListener;
    public CheckBox selectAllCheckBox;

    private ArrayList<BlockedList> blockedContactList;

    /**
     * Convenience launcher. The context passed in must be able to start an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BlockedListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_list);
        // Must run right after setContentView, because the checkbox listener and the list setup
        // below use these two fields, which ButterKnife does not bind.
        initViews();
        //Appcompact actionbar
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // Clears the toolbar title and shows the up arrow, which onOptionsItemSelected turns into
        // finish().
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

//      Realm Controller singleTone
        realm = RealmController.with(this).getRealm();

//        Realm default database
        realm = Realm.getDefaultInstance();
        mDeleteBlockedEntry.setOnClickListener(this);


        blockedContactList = new ArrayList<>();

        for (BlockedList contactList : RealmController.with(BlockedListActivity.this).getBlockedPhoneNoList()) {
            blockedContactList.add(contactList);
        }

        blockedListAdapter = new BlockedListAdapter(this);

        // Checking the box always selects everything and redraws the list. Unchecking clears the
        // selection and redraws only when onItemDismissed is false. Otherwise it just clears the
        // adapter flag and leaves the rows as drawn.
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Log.d(TAG, "onCheckedChanged: "+isChecked);
                    onItemDismissed = false;
                    blockedListAdapter.mSelectAll = isChecked;
                }

                // When the box was just checked, onItemDismissed was reset to false above, so a
                // checked box always reaches the else branch and redraws the list.
                if (onItemDismissed) {
                    blockedListAdapter.mSelectAll = isChecked;
                } else {
                    onItemDismissed = false;

                    blockedListAdapter.mSelectAll = isChecked;
                    if (!isChecked) {
                        blockedListAdapter.contactsToDelete.clear();
                        blockedListAdapter.someThingSelected = false;
                    }

                    blockedListAdapter.notifyDataSetChanged();

                }
            }
        });

        // Delete requests from the confirmation dialogs go to the adapter through this interface.
        deleteAllEntriesListener = blockedListAdapter;

        // Queries the store for the current blocked numbers. With zero entries, the screen shows
        // the empty-state text and hides the delete icon and select-all checkbox.
        if (BlockedListAdapter.getBlockedNoList(this).size() == 0 || BlockedListAdapter.getBlockedNoList(this) == null) {
            mNoRecordsFound.setVisibility(View.VISIBLE);
            mDeleteBlockedEntry.setVisibility(View.GONE);
            selectAllCheckBox.setVisibility(View.GONE);
        }

        // RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that changes to the adapter's content do not change the list's own
        // size, so it does not re-measure its parent on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(blockedListAdapter);
    }

    /**
     * Looks up the two views that carry no binding annotation, so it depends on the layout already
     * being set.
     */
    private void initViews() {
        selectAllCheckBox = findViewById(R.id.select_all_chkbox);
        recyclerView = findViewById(R.id.activity_blocked_lsit_recyclerview);
    }

    /**
     * Every menu item, including the up arrow, closes the screen; returning true marks the event
     * as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        BlockedListActivity.this.finish();
        return true;
    }


    @Override
    public void onClick(View v) {

        // Three cases follow. With no numbers in contactsToDelete, only a toast is shown. If the
        // box is checked or the adapter reports a selection, a dialog deletes and then updates the
        // empty state. Otherwise a dialog deletes but leaves the visibility unchanged.
        if (v.getId() == R.id.delete_blocked_entry) {
            if (blockedListAdapter.contactsToDelete.size() == 0) {
                Toast.makeText(this, getString(R.string.select_atleast_one), Toast.LENGTH_SHORT).show();
            } else if (selectAllCheckBox.isChecked() || blockedListAdapter.isSomethingSelected()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BlockedListActivity.this);
                builder.setMessage(R.string.confirm_delete);
                builder.setTitle(R.string.attention);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // With select-all checked, deleteAll(true) runs and the empty state is
                        // shown unconditionally. Otherwise only the selection is deleted, and the
                        // store is queried again to see whether anything is left.
                        if (selectAllCheckBox.isChecked()) {

                            deleteAllEntriesListener.deleteAll(true);
                            mNoRecordsFound.setVisibility(View.VISIBLE);
                            mDeleteBlockedEntry.setVisibility(View.GONE);
                            selectAllCheckBox.setVisibility(View.GONE);
                        } else {
                            deleteAllEntriesListener.deleteAll(false);
                            if (BlockedListAdapter.getBlockedNoList(BlockedListActivity.this).size() == 0 || BlockedListAdapter.getBlockedNoList(BlockedListActivity.this) == null) {
                                mNoRecordsFound.setVisibility(View.VISIBLE);
                                mDeleteBlockedEntry.setVisibility(View.GONE);
                                selectAllCheckBox.setVisibility(View.GONE);
                            }
                        }
                    }
                });

                // Answering No only dismisses the dialog; the selection is kept.
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

            } else {
                // Reached when contactsToDelete has entries but the checkbox is unchecked and
                // isSomethingSelected() is false. The deletion here does not re-check for an empty
                // list.
                AlertDialog.Builder builder = new AlertDialog.Builder(BlockedListActivity.this);
                builder.setMessage(R.string.confirm_delete);
                builder.setTitle(getResources().getString(R.string.attention));
                builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        deleteAllEntriesListener.deleteAll(false);
                    }
                });

                builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Log.d("DeleteButton", "no");
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

            }


        }

    }

    @Override
    protected void onDestroy() {
        // Closes the Realm instance that the field ended up holding in onCreate, and only if it is
        // still open. Each Realm instance obtained on a thread needs its own close.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }


}
