package com.galdedex.essentialsplus.view.webcontroller;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;

import java.util.List;

/**
 * The website block list: the sites the private browser refuses to load. Works like
 * ContentBlocklistActivity does for keywords, with SiteDB as its store. A row's delete icon removes
 * that site; the select-all box with the delete button removes every site.
 */
public class WebsiteBlocklistActivity extends AppCompatActivity {
    private SiteDB db;
    RecyclerView siteRecyclerView;
    ImageView deleteButton;
    LinearLayout emptyListlinearLayout;
    RelativeLayout ll_selectAllDelete;
    CheckBox selectAllCheckbox;
    TextView tv_no_selected;
    FloatingActionButton fab;
    private boolean isDialogBoxVisible = false;
    private boolean isAddWebsiteDialogBoxVisible = false;
    private static final int LOCK_REQUEST_CODE = 781;
    public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
    private boolean mPasswordVerified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website_blocklist);
        Toolbar toolbar = findViewById(R.id.toolbar_website_blocklist);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.website_blocklist));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout toolBarLayout = findViewById(R.id.toolbar_layout_website_blocklist);
        toolBarLayout.setTitle(getString(R.string.website_blocklist));
        toolBarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        toolBarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));
        db = new SiteDB(this);
        siteRecyclerView = findViewById(R.id.website_blocklist_recyclerview);
        emptyListlinearLayout = findViewById(R.id.ll_empty_list_tv_website);
        tv_no_selected = findViewById(R.id.tv_no_of_selected_website);
        ll_selectAllDelete = findViewById(R.id.ll_select_all_website_delete);
        selectAllCheckbox = findViewById(R.id.select_all_checkbox_website);
        selectAllCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.updateAllSiteChecked(selectAllCheckbox.isChecked() ? 1 : 0);
                showList();
            }
        });
        deleteButton = findViewById(R.id.website_blocklist_delete_action_btn);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDeleteSelected();
            }
        });
        fab = findViewById(R.id.floating_website);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddWebsiteDialog();
            }
        });
        showList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_blocklists, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.actionResetBlocklistOptionMenu) {
            if (db.resotreAllWebsites()) {
                CommonMethods.showCustomToast(this, getString(R.string.blocklist_restored_successfully), "success");
                showList();
            } else {
                CommonMethods.showCustomToast(this, getString(R.string.blocklist_already_restored), "normal");
            }
        } else {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void showAddWebsiteDialog() {
        if (isAddWebsiteDialogBoxVisible) {
            return;
        }
        isAddWebsiteDialogBoxVisible = true;
        final View subView = LayoutInflater.from(this).inflate(R.layout.content_block_list_alert_layout, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(subView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.setCancelable(false);
        final TextInputEditText ed_site = subView.findViewById(R.id.et_content_blocklist_dialog);
        final TextView tv = subView.findViewById(R.id.tv_add_warning_content);
        ed_site.setHint(R.string.type_web_address);
        subView.findViewById(R.id.custom_dialog_btn_add_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String address = ed_site.getText().toString().trim();
                if (address.isEmpty()) {
                    ed_site.setText("");
                    tv.setText(R.string.please_enter_website);
                } else if (!db.addNewSite(new Site(address, 0))) {
                    ed_site.setText("");
                    tv.setText(R.string.website_already_added);
                } else {
                    dialog.dismiss();
                    isAddWebsiteDialogBoxVisible = false;
                    CommonMethods.showCustomToast(WebsiteBlocklistActivity.this, getString(R.string.website_added_successfully), "success");
                    showList();
                }
            }
        });
        subView.findViewById(R.id.custom_dialog_btn_cancel_add_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                isAddWebsiteDialogBoxVisible = false;
            }
        });
        dialog.show();
    }

    private void confirmDeleteSelected() {
        final int selected = db.selectedSites().size();
        if (selected == 0) {
            CommonMethods.showCustomToast(this, getString(R.string.please_select_items_to_delete), "warning");
            return;
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.confirm_content_delete, null);
        TextView tv = dialogView.findViewById(R.id.custom_dialog_content_delete_description);
        tv.setText(selected + " " + getString(R.string.append_will_be_deleted));
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.setCancelable(false);
        dialogView.findViewById(R.id.custom_dialog_btn_delete_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                db.deleteSelectedSites();
                dialog.dismiss();
                CommonMethods.showCustomToast(WebsiteBlocklistActivity.this, getString(R.string.selected_items_deleted_successfully), "success");
                showList();
            }
        });
        dialogView.findViewById(R.id.custom_dialog_btn_cancel_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                db.updateAllSiteChecked(0);
                dialog.dismiss();
                showList();
            }
        });
        dialog.show();
    }

    public void showList() {
        siteRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<Site> sites = db.webSiteList();
        if (sites.size() > 0) {
            emptyListlinearLayout.setVisibility(View.GONE);
            ll_selectAllDelete.setVisibility(View.VISIBLE);
            siteRecyclerView.setVisibility(View.VISIBLE);
            siteRecyclerView.setAdapter(new SiteAdapter(sites));
        } else {
            siteRecyclerView.setVisibility(View.GONE);
            ll_selectAllDelete.setVisibility(View.GONE);
            emptyListlinearLayout.setVisibility(View.VISIBLE);
        }
        int selected = db.selectedSites().size();
        selectAllCheckbox.setChecked(sites.size() > 0 && selected == sites.size());
        tv_no_selected.setText(selected > 0 ? selected + "" : "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonMethods.onPauseDeviceLock(this);
        SharedPrefsUtils.setBooleanPreference(getApplicationContext(), "password_prompt_status", isDialogBoxVisible);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkForAppPassword();
    }

    private void checkForAppPassword() {
        String fromPreviousActivity = getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY);
        if (!HomeActivity.PASSWORD_ENTERED) {
            if (fromPreviousActivity == null && !isDialogBoxVisible) {
                showPasswordPromt();
            } else {
                getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
            }
        }
        HomeActivity.PASSWORD_ENTERED = false;
    }

    private void showPasswordPromt() {
        if (SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false)) {
            try {
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                startActivityForResult(km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), ""), LOCK_REQUEST_CODE);
            } catch (Exception e) {
                if (enterPasswordPrompt(this)) {
                    HomeActivity.PASSWORD_ENTERED = true;
                }
                CommonMethods.showCustomToast(this, getString(R.string.pin_password_pattern_set_in_your_phones_setting), "normal");
            }
        } else if (enterPasswordPrompt(this)) {
            HomeActivity.PASSWORD_ENTERED = true;
        }
    }

    public boolean enterPasswordPrompt(final Context context) {
        isDialogBoxVisible = true;
        View view = LayoutInflater.from(context).inflate(R.layout.enter_password_dialog_layout, null);
        final AlertDialog alertBuilder = new AlertDialog.Builder(context).create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        alertBuilder.setView(view);
        alertBuilder.setCancelable(false);
        mPasswordVerified = false;
        final EditText mPasswordInputText = view.findViewById(R.id.edit_password);
        Button submitButton = view.findViewById(R.id.password_dialog_submit_btn);
        Button cancelButton = view.findViewById(R.id.password_dialog_cancel_btn);
        final TextInputLayout textInputLayout = view.findViewById(R.id.password_layout);
        textInputLayout.setErrorEnabled(true);
        submitButton.setText(context.getString(R.string.continue_));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;
                try {
                    if (SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_PASSWORD).equals(mPasswordInputText.getText().toString())) {
                        mPasswordVerified = true;
                        CommonMethods.onGaldedexPasswordSucceed(context);
                        alertBuilder.dismiss();
                    } else {
                        mPasswordInputText.setText("");
                        textInputLayout.setError(context.getString(R.string.incorrect_password_error));
                        CommonMethods.onGaldedexWrongPasswordAttempts(context);
                    }
                } catch (NullPointerException ne) {
                    Log.e("enter password prompt", "onClick: ", ne);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDialogBoxVisible = false;
                finish();
                alertBuilder.dismiss();
                setResult(RESULT_OK, getIntent());
            }
        });
        alertBuilder.show();
        return mPasswordVerified;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (LOCK_REQUEST_CODE == requestCode) {
            if (resultCode == RESULT_OK) {
                HomeActivity.PASSWORD_ENTERED = true;
            } else if (resultCode == RESULT_CANCELED) {
                moveTaskToBack(true);
                HomeActivity.PASSWORD_ENTERED = true;
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MyData", "");
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        db.updateAllSiteChecked(0);
    }

    /**
     * Rows of the list. The delete icon of a row asks to remove that one site.
     */
    private class SiteAdapter extends RecyclerView.Adapter<SiteViewHolder> {
        private final List<Site> sites;

        SiteAdapter(List<Site> sites) {
            this.sites = sites;
        }

        @Override
        public SiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_recyclerview_website_blocklist, parent, false);
            return new SiteViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SiteViewHolder holder, int position) {
            final Site site = sites.get(position);
            holder.tv_webAddress.setText(site.getSiteAddress());
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    db.updateAllSiteChecked(0);
                    db.updateSiteChecked(site.getSiteAddress(), 1);
                    confirmDeleteSelected();
                }
            });
        }

        @Override
        public int getItemCount() {
            return sites.size();
        }
    }
}
