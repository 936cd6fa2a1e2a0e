/*
 * Shows the user's list of blocked content strings and lets them add, check, delete and restore
 * entries, keeping every entry and its checked flag in ContentDB. onCreate wires the toolbar, the
 * select-all checkbox, the delete button and the add button, and each of them ends by calling
 * showList. showList rebuilds the adapter from the database, so the per-row checked flag lives in
 * storage rather than in the views. On every resume the screen is gated by a device-credential or
 * app-password prompt, which it coordinates through the static HomeActivity.PASSWORD_ENTERED flag
 * and the FROM_PREVIOUS_ACTIVITY extra.
 */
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

public class ContentBlocklistActivity extends AppCompatActivity {
	/**
	 * Shared by most handlers and replaced with a fresh ContentDB in several of them, so each read
	 * starts from a new instance.
	 */
	private ContentDB db;
	RecyclerView contentRecyclerView;
	ImageView deleteButton;
	LinearLayout emptyListlinearLayout;
	RelativeLayout ll_selectAllDelete;
	CheckBox selectAllCheckbox;
	TextView tv_no_selected;
	private TextInputEditText ed_content;
	private MenuItem resetBlocklistMenu;
	/**
	 * Set while the app-password dialog is open and cleared by its submit or cancel button;
	 * checkForAppPassword reads it so a resume does not stack a second prompt, and onPause stores
	 * it under "password_prompt_status".
	 */
	private boolean isDialogBoxVisible =false;
	/**
	 * Matched in onActivityResult to recognise the result of the device-credential screen.
	 */
	private static final int LOCK_REQUEST_CODE = 781;
	/**
	 * When this extra is present, the next resume skips the password prompt once and removes the
	 * extra, so later resumes prompt again.
	 */
	public static final String FROM_PREVIOUS_ACTIVITY = "from_previous_activity";
	private boolean mPasswordVerified;
	private boolean isFirstTime = true;
	FloatingActionButton fab;
	/**
	 * Stops a second add dialog from appearing on repeated taps; it is reset only by a successful
	 * add or by the dialog's cancel button.
	 */
	private boolean isAddWebsiteDialogBoxVisible = false;
	public static void start(Context context) {
		Intent intent = new Intent(context, ContentBlocklistActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content_blocklist);
		Toolbar toolbar = findViewById(R.id.toolbar_content_blocklist);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getString(R.string.content_blocklist));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		CollapsingToolbarLayout toolBarLayout = findViewById(R.id.toolbar_layout_content_blocklist);
		toolBarLayout.setTitle(getString(R.string.content_blocklist));
		toolBarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorGreyLight));
		toolBarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorGreyLight));
		db = new ContentDB(this);
		contentRecyclerView = findViewById(R.id.content_blocklist_recyclerview);
		emptyListlinearLayout = findViewById(R.id.ll_empty_list_tv_content);
		tv_no_selected = findViewById(R.id.tv_no_of_selected_content);
		ll_selectAllDelete = findViewById(R.id.ll_select_all_content_delete);
		selectAllCheckbox = findViewById(R.id.select_all_checkbox_content);
		// Writes checked = 1 or 0 to every row in the database, then rebuilds the list so each row
		// checkbox mirrors the stored flag, then shows the count taken from
		// db.selectedContentList.
		selectAllCheckbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectAllCheckbox.isChecked()) {
					db.updateAllContentChecked(1);
					showList();
				} else {
					db.updateAllContentChecked(0);
					showList();

				}
				if (!db.selectedContents().equals(null)) {
					tv_no_selected.setText(db.selectedContentList.size() + "");

				}
			}
		});
		// Must run after the recycler view, empty view, select-all bar and checkbox are looked up,
		// because showList touches all four.
		showList();
		deleteButton = findViewById(R.id.content_blocklist_delete_action_btn);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens a new ContentDB before reading the selection; row checkboxes write their
				// flags through the adapter's own ContentDB instance.
				db = new ContentDB(ContentBlocklistActivity.this);
				if (db.selectedContents().size() > 0) {
					LayoutInflater layoutInflaterAndroid = LayoutInflater.from(ContentBlocklistActivity.this);
					View getInfoDialogView = layoutInflaterAndroid.inflate(R.layout.confirm_content_delete, null);
					TextView tv = getInfoDialogView.findViewById(R.id.custom_dialog_content_delete_description);
					// For example, with 3 rows checked the text reads "3 " followed by the
					// append_will_be_deleted string.
					tv.setText(db.selectedContentList.size() + " " + getString(R.string.append_will_be_deleted));
					final AlertDialog builder = new AlertDialog.Builder(ContentBlocklistActivity.this).create();
					builder.setView(getInfoDialogView);
					builder.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
					// Non-cancelable, so only the delete and cancel buttons close this dialog.
					builder.setCancelable(false);
					builder.show();
					final Button deleteButton = getInfoDialogView.findViewById(R.id.custom_dialog_btn_delete_content);
					deleteButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							db.deleteSelectedContents();
							// Clears the select-all checkbox and the count before showList
							// rebuilds the shorter list.
							selectAllCheckbox.setChecked(false);
							tv_no_selected.setText("");
							builder.dismiss();
							CommonMethods.showCustomToast(ContentBlocklistActivity.this, getString(R.string.selected_items_deleted_successfully), "success");
							showList();
						}
					});

					final Button cancelButton = getInfoDialogView.findViewById(R.id.custom_dialog_btn_cancel_content);
					cancelButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							builder.dismiss();
						}
					});
				} else {
					// With no rows checked, no dialog opens and only a warning toast is shown.
					CommonMethods.showCustomToast(ContentBlocklistActivity.this, getString(R.string.please_select_items_to_delete), "warning");
				}
			}
		});
		fab = findViewById(R.id.floating_content);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				db = new ContentDB(ContentBlocklistActivity.this);
				LayoutInflater layoutInflaterAndroid = LayoutInflater.from(ContentBlocklistActivity.this);
				final View subView = layoutInflaterAndroid.inflate(R.layout.content_block_list_alert_layout, null);

				// The dialog and its listeners are built on every tap, but it is shown only when
				// no add dialog is already open.
				final AlertDialog alertDialogBuilderUserInput = new AlertDialog.Builder(ContentBlocklistActivity.this).create();
				alertDialogBuilderUserInput.setView(subView);
				alertDialogBuilderUserInput.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

				alertDialogBuilderUserInput.setCancelable(false);
				if (!isAddWebsiteDialogBoxVisible) {
					isAddWebsiteDialogBoxVisible = true;
					alertDialogBuilderUserInput.show();
				}
				final Button button_add = subView.findViewById(R.id.custom_dialog_btn_add_content);
				button_add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ed_content = subView.findViewById(R.id.et_content_blocklist_dialog);
						TextView tv = subView.findViewById(R.id.tv_add_warning_content);
						// Input that trims to empty is rejected; for example "   " becomes "" and
						// shows please_enter_content while the dialog stays open.
						if (!(ed_content.getText().toString().trim().equals("")) && !(ed_content.getText().toString().equals(" "))) {

							// Built from the raw text with checked = 0, then its content is
							// replaced by the trimmed text, so " ads " is stored as "ads".
							Content content = new Content(ed_content.getText().toString(), 0);
							content.setContent(ed_content.getText().toString().trim());
							db = new ContentDB(ContentBlocklistActivity.this);
							// A false result is treated as a duplicate: the field is cleared,
							// content_already_added is shown, and the dialog stays open.
							if (db.addNewContent(content) == false) {
								ed_content.setText("");
								tv.setText(R.string.content_already_added);

							} else {
								// On success the dialog closes, the list reloads, and the
								// visibility guard is reset so the add button works again.
								alertDialogBuilderUserInput.dismiss();
								CommonMethods.showCustomToast(ContentBlocklistActivity.this, getString(R.string.content_added_successfully), "success");
								db.close();
								showList();
								isAddWebsiteDialogBoxVisible = false;
							}

						} else {
							ed_content.setText("");
							tv.setText(R.string.please_enter_content);

						}
					}
				});

				final Button button_ignore = subView.findViewById(R.id.custom_dialog_btn_cancel_add_content);
				button_ignore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						alertDialogBuilderUserInput.dismiss();
						isAddWebsiteDialogBoxVisible = false;

					}
				});

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_blocklists, menu);
		// Keeps a reference to the reset item after inflating the shared blocklist menu.
		resetBlocklistMenu = menu.findItem(R.id.actionResetBlocklistOptionMenu);
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * Restores the stored contents through resotreAllContents; on true it refreshes the list, and
	 * on false it only shows the "already restored" toast and leaves the list as it is.
	 */
	private void resetContentBlockList() {
		boolean isResetContentBlocklistsSuccessful = db.resotreAllContents();
		if (isResetContentBlocklistsSuccessful) {
			CommonMethods.showCustomToast(this, getString(R.string.blocklist_restored_successfully), "success");
			showList();
		} else {
			CommonMethods.showCustomToast(this, getString(R.string.blocklist_already_restored), "normal");
		}
	}

	/**
	 * Recreates the layout manager, ContentDB and adapter on every call instead of notifying an
	 * existing adapter, so each call reflects the current rows and checked flags in storage.
	 */
	public void showList() {
		LinearLayoutManager llm = new LinearLayoutManager(this);
		contentRecyclerView.setLayoutManager(llm);
		db = new ContentDB(ContentBlocklistActivity.this);
		// With no rows, the recycler view and the select-all bar are hidden and the empty-list
		// view is shown instead.
		if (db.contentList().size() > 0) {
			emptyListlinearLayout.setVisibility(View.GONE);
			ll_selectAllDelete.setVisibility(View.VISIBLE);
			contentRecyclerView.setVisibility(View.VISIBLE);
			ContentAdapter cAdapter = new ContentAdapter(this, db.contentList());
			contentRecyclerView.setAdapter(cAdapter);
		} else {
			contentRecyclerView.setVisibility(View.GONE);
			ll_selectAllDelete.setVisibility(View.GONE);
			emptyListlinearLayout.setVisibility(View.VISIBLE);

		}
		
		
		// Select-all is checked only when every row is checked, for example 3 of 3; with 2 of 3 it
		// is cleared. On an empty list 0 equals 0, so it is checked while hidden.
		if (db.selectedContents().size() == db.contentList().size()) {
			selectAllCheckbox.setChecked(true);
		} else {
			selectAllCheckbox.setChecked(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause to the shared device-lock handling, then saves whether the password
		// dialog was open.
		CommonMethods.onPauseDeviceLock(this);
		SharedPrefsUtils.setBooleanPreference(getApplicationContext(), "password_prompt_status", isDialogBoxVisible);
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkForAppPassword();
	}

	/**
	 * Runs on every resume. When PASSWORD_ENTERED is false, it prompts unless the launch carried
	 * FROM_PREVIOUS_ACTIVITY or a dialog is already open. It always clears the flag afterwards, so
	 * a successful keyguard result (set in onActivityResult before this resume) lets exactly one
	 * resume through.
	 */
	private void checkForAppPassword() {
		String fromPreviousActivity = getIntent().getStringExtra(FROM_PREVIOUS_ACTIVITY);
		if (!HomeActivity.PASSWORD_ENTERED) {
			if (fromPreviousActivity == null && !isDialogBoxVisible) {
				showPasswordPromt();
			} else {
				getIntent().removeExtra(FROM_PREVIOUS_ACTIVITY);
			}
		}
			HomeActivity.PASSWORD_ENTERED =false;
	}

	/**
	 * The "keyguard_security" preference chooses between the system credential screen and the
	 * in-app password dialog. Any exception while building or launching the credential screen
	 * falls back to the in-app dialog and shows a toast telling the user to set a PIN, password or
	 * pattern in the phone settings.
	 */
	private void showPasswordPromt() {
		boolean lockChosen = SharedPrefsUtils.getBooleanPreference(this, "keyguard_security", false);
		if (lockChosen) {
			try {
				KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
				Intent intent = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					intent = km.createConfirmDeviceCredentialIntent(getString(R.string.galdedex), "");
				}
				startActivityForResult(intent, LOCK_REQUEST_CODE);

			} catch (Exception e) {
				boolean result = enterPasswordPrompt(this,this);
				if (result) {
					HomeActivity.PASSWORD_ENTERED = true;
				}
				CommonMethods.showCustomToast(this, getString(R.string.pin_password_pattern_set_in_your_phones_setting), "normal");
			}
		} else {
			boolean result = enterPasswordPrompt(this,this);
			if (result) {
				HomeActivity.PASSWORD_ENTERED = true;
			}
		}
	}

	/**
	 * Shows a non-cancelable password dialog and marks it visible. The submit button compares the
	 * stored USER_PASSWORD preference with the typed text: a match runs the success hook and
	 * dismisses the dialog, while a mismatch clears the field, shows an error, records a wrong
	 * attempt and keeps the dialog open.
	 */
	public boolean enterPasswordPrompt(Context context, final AppCompatActivity activity) {
		isDialogBoxVisible = true;
		LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
		View getInfoDialogView = layoutInflaterAndroid.inflate(R.layout.enter_password_dialog_layout, null);
		final android.app.AlertDialog alertBuilder = new android.app.AlertDialog.Builder(context).create();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Excludes the dialog and its children from autofill on API 26 and above, so the
			// password field is not offered stored credentials.
			getInfoDialogView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
		}
		alertBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
		alertBuilder.setView(getInfoDialogView);
		alertBuilder.setCancelable(false);
		mPasswordVerified = false;

		final EditText mPasswordInputText = getInfoDialogView.findViewById(R.id.edit_password);
		final Button submitButton = getInfoDialogView.findViewById(R.id.password_dialog_submit_btn);
		final Button cancelButton = getInfoDialogView.findViewById(R.id.password_dialog_cancel_btn);
		final TextInputLayout textInputLayout = getInfoDialogView.findViewById(R.id.password_layout);
		textInputLayout.setErrorEnabled(true);
		getInfoDialogView.findViewById(R.id.window_password_note_text);

		submitButton.setText(context.getString(R.string.continue_));
		textInputLayout.setErrorEnabled(true);
		alertBuilder.setCancelable(false);

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Cleared before checking, so a later resume can prompt again even if the check
				// fails.
				isDialogBoxVisible = false;
				try {
					Log.d("enter password prompt", "onClick: ");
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

		// Cancelling closes the activity as well as the dialog, and reports RESULT_OK to the
		// caller.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isDialogBoxVisible = false;
				finish();
				alertBuilder.dismiss();
				setResult(RESULT_OK, getIntent());
			}
		});
		alertBuilder.show();
		return mPasswordVerified;
	}

	/**
	 * RESULT_OK marks the password as entered. RESULT_CANCELED sends the task to the background
	 * but also sets the flag, so the next resume skips the prompt once. Any other result code
	 * closes the activity.
	 */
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

	/**
	 * The reset item restores the list; every other item, such as the up arrow, clears all checked
	 * flags and goes back.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == R.id.actionResetBlocklistOptionMenu) {
			resetContentBlockList();
		} else {
			db.updateAllContentChecked(0);
			onBackPressed();
		}
		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Returns RESULT_OK with an empty "MyData" extra, and clears every checked flag so selections
	 * are not kept for the next visit.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("MyData", "");
		setResult(RESULT_OK, intent);
		super.onBackPressed();
		db.updateAllContentChecked(0);
	}

	/**
	 * Binds rows from the list snapshot passed in by showList. Each row checkbox writes its flag
	 * through the adapter's own ContentDB, then brings the activity's select-all checkbox and
	 * count in line with the stored state.
	 */
	public class ContentAdapter extends RecyclerView.Adapter<ContentViewHolder> {
		private static final String TAG = "contentAdapter";
		ContentDB db;
		Context context;
		ContentBlocklistActivity contentBlocklistActivity = new ContentBlocklistActivity();

		private List<Content> listContent;

		public ContentAdapter(Context context,List<Content> listContent) {
			this.context = context;
			this.listContent = listContent;
			this.db = new ContentDB(context);
		}

		@Override
		public ContentViewHolder onCreateViewHolder(ViewGroup parent, int i) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_recyclerview_content_blocklist, parent, false);
			return new ContentViewHolder(view);

		}

		@Override
		public void onBindViewHolder(final ContentViewHolder contentViewHolder, int i) {

			final Content singleContent = listContent.get(i);

			contentViewHolder.tv_content.setText(singleContent.getContent());
			// A stored value of 0 means unchecked; any other value shows the row as checked.
			if (singleContent.getChecked() == 0) {
				contentViewHolder.contentCheckbox.setChecked(false);
			} else {
				contentViewHolder.contentCheckbox.setChecked(true);

			}
			// Rows are updated by their content string, not by position. After the write, the
			// selected count is compared with the total, so 3 of 3 checks select-all and 2 of 3
			// clears it.
			contentViewHolder.contentCheckbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (contentViewHolder.contentCheckbox.isChecked()) {
						db.updateContentChecked(singleContent.getContent(), 1);
					}
					if (!contentViewHolder.contentCheckbox.isChecked()) {
						db.updateContentChecked(singleContent.getContent(), 0);
					}
					if (db.selectedContents().size() == db.contentList().size()) {
						
						selectAllCheckbox.setChecked(true);
					}
					if (db.selectedContents().size() != db.contentList().size()) {
						selectAllCheckbox.setChecked(false);
					}
					if (!db.selectedContents().equals(null)) {
						tv_no_selected.setText(db.selectedContentList.size() + "");

					}
				}
			});

		}

		@Override
		public int getItemCount() {
			Log.d(TAG, "getItemCount: sd" + listContent.size());
			return listContent.size();
		}
	}

	public class ContentViewHolder extends RecyclerView.ViewHolder {
		ImageView deleteIcon;
		ImageView blockIcon;
		TextView tv_content;
		CheckBox contentCheckbox;
		View devider;

		/**
		 * Looks up the row views and decides divider visibility once per holder, by querying the
		 * activity's db field for the current row count.
		 */
		public ContentViewHolder(View view) {
			super(view);
			blockIcon = view.findViewById(R.id.content_block_icon);
			tv_content = view.findViewById(R.id.tv_content_blocked_list);
			contentCheckbox = view.findViewById(R.id.delete_checkbox_content);
			devider = view.findViewById(R.id.list_divide_content);
			
			// hide the divider when the list has a single entry
			if (db.contentList().size() == 1) {
				devider.setVisibility(View.GONE);
			} else {
				devider.setVisibility(View.VISIBLE);
			}
		}

	}

}
