/*
 * Asks the user to confirm deleting one file whose path arrives in the starting intent's
 * "pathReceived" extra, then deletes it and closes. onCreate builds the File, shows a cancelable
 * yes/no dialog naming only the file's last path segment, and each button ends the activity with
 * finish.
 */
package com.galdedex.essentialsplus.view.delete_mallicious_file_activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galdedex.essentialsplus.R;

import java.io.File;

public class ActivityDeleteDefectedFile extends AppCompatActivity {

    /**
     * Path taken from the intent extra; it stays null when the intent carries no extras.
     */
    String data1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_mallicious_file);
        android.os.Bundle extras = getIntent().getExtras();
        if (extras != null) {
            data1 = extras.getString("pathReceived");
        }

        File infectedFile = new File(data1);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.delete) + " " +infectedFile.getName() + " ?");
        builder.setCancelable(true);
        builder.setPositiveButton(
                getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    // Deletes only if the file still exists when Yes is tapped. A delete that
                    // returns false shows no message, and a missing file shows the not-found
                    // toast. finish runs in all three cases.
                    public void onClick(DialogInterface dialog, int id) {
                        if (infectedFile.exists()) {
                            if (infectedFile.delete()) {
                                Toast.makeText(ActivityDeleteDefectedFile.this, R.string.File_deleted_Successfully, Toast.LENGTH_SHORT).show();
                            }                        }
                        else{
                            Toast.makeText(ActivityDeleteDefectedFile.this, R.string.File_Not_Found, Toast.LENGTH_SHORT).show();
                        }finish();
                    }
                });

        builder.setNegativeButton(
                getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    // No deletes nothing: finish ends the activity and cancel closes the dialog.
                    public void onClick(DialogInterface dialog, int id) {
                        finish();

                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();


    }

}
