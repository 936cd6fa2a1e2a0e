/*
 * Shows a yes/no dialog that asks whether to remove the sticky notification. onCreate prepares the
 * window: it hides the layout's container, stops the location service on Android O and later, and
 * reads two attempt counters from shared preferences. It then locks portrait below O, keeps the
 * screen on and resets the stored wrong-password count to zero. Every resume builds and shows the
 * dialog unless one is already showing. Yes cancels the notification and clears the
 * ongoing-notification flag; both buttons close only the dialog, and onDestroy dismisses any
 * dialog still open.
 */
package com.galdedex.essentialsplus.view.notification_manager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.services.antitheft.LocationOnLockService;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.utils.notificationmanager.NotificationManagerHelper;

public class DeleteStickyNotificationAlertDialogue extends Activity implements View.OnClickListener {


    /**
     * Hidden in onCreate; the dialog inflates its own copy of the same layout.
     */
    LinearLayout linearLayout;
    private AlertDialog mAlertDialogpassword;
    Button textViewCancel;
    TextView textViewMallicousMSg;
    Button viewHistory;

    /**
     * Kept as a string, saved under "count" in onSaveInstanceState and restored from it.
     */
    private String wrongAttemptCount = "0";
    private String totalCustomCount;
    private String setAttemptCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_sticky_notification_alert_dialogue);

        linearLayout = findViewById(R.id.linearLayout_delete_sticky);
        linearLayout.setVisibility(View.GONE);
        Log.d("hostory", "onCreate: ");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent locationUpdateIntent = new Intent(DeleteStickyNotificationAlertDialogue.this, LocationOnLockService.class);
            stopService(locationUpdateIntent);
        }


        // Read before the stored value is reset to zero below, so the field keeps the count from
        // before the reset.
        wrongAttemptCount = String.valueOf(SharedPrefsUtils.getIntegerPreference(this,
                "wrong_password_attempts", 0));

        setAttemptCount = String.valueOf(SharedPrefsUtils.getIntegerPreference(this, "custom_antitheft_num_attempts", 0));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        SharedPrefsUtils.setIntegerPreference(this, "wrong_password_attempts", 0);

    }

    private void askForWarningDialogue() {
        final View alertLayout = LayoutInflater.from(this).inflate
                (R.layout.activity_delete_sticky_notification_alert_dialogue, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        mAlertDialogpassword = alertDialog;
        alertDialog.setView(alertLayout);
        // A transparent window background, so only the inflated layout's own drawing shows.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        // Not cancelable, so back or an outside touch leaves it open and only the two buttons
        // close it.
        alertDialog.setCancelable(false);

        final EditText passwordText = alertLayout.findViewById(R.id.edit_password);
        final Button deleteButton = alertLayout.findViewById(R.id.password_dialog_submit_btn);
        final Button cancelButton = alertLayout.findViewById(R.id.password_dialog_cancel_btn);

        final TextView custom_dialogue_title = alertLayout.findViewById(R.id.custom_dialogue_title);
        LinearLayout spaceBetwee = alertLayout.findViewById(R.id.layoutText);

        spaceBetwee.setBackgroundColor(getResources().getColor(R.color.white));
        custom_dialogue_title.setTextSize(16);


        TextInputLayout password_layout = alertLayout.findViewById(R.id.password_layout);

        TextView deleteStickynotificationText = alertLayout.findViewById(R.id.window_password_note_text);
        deleteStickynotificationText.setText(R.string.delete_stickynotification_dialogue_text);
        deleteButton.setText(getString(R.string.yes));
        deleteButton.setTextSize(16);
        cancelButton.setText(getString(R.string.no));
        cancelButton.setTextSize(16);
        // The password field is hidden, which turns the shared layout into a plain yes/no
        // confirmation.
        password_layout.setVisibility(View.GONE);

        alertDialog.setCancelable(false);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the notification with id 788, stores the ongoing-notification preference
                // as false, then closes only the dialog; the activity stays open.
                NotificationManagerHelper.dismissNotification(788, DeleteStickyNotificationAlertDialogue.this);
                SharedPrefsUtils.setBooleanPreference(DeleteStickyNotificationAlertDialogue.this, SharedPrefsUtils.ONGOINGNOTIFICATION, false);
                alertDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        alertDialog.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Only this id finishes the activity; clicks from any other view are ignored.
            case R.id.cancel_mallicious_popup:
                finish();
                break;
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("count", wrongAttemptCount);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The framework calls this only with a non-null bundle, and only after the activity was
        // saved.
        wrongAttemptCount = savedInstanceState.getString("count");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here avoids leaking the dialog's window when the activity is destroyed while
        // it is showing.
        if (mAlertDialogpassword != null && mAlertDialogpassword.isShowing()) mAlertDialogpassword.dismiss();
    }

    @Override
    protected void onResume() {

        // Runs on every resume, so a new dialog is built and shown each time the activity returns
        // to the foreground, unless the previous one is still showing.
        if (mAlertDialogpassword == null || !mAlertDialogpassword.isShowing()) {
            askForWarningDialogue();
        }
        super.onResume();
    }


}
