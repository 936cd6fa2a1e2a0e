/*
 * Click handler that closes the alert dialog passed to its constructor; it also stores the private
 * browser activity, but onClick uses only the dialog.
 */
package com.galdedex.essentialsplus.view.privatebrowser;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class DismissDialogListener implements View.OnClickListener {
    final PrivateBrowserActivity activity;
    final AlertDialog customDialogue;

    DismissDialogListener(PrivateBrowserActivity privateBrowserActivity, AlertDialog alertDialog) {
        this.activity = privateBrowserActivity;
        this.customDialogue = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.customDialogue.dismiss();
    }
}
