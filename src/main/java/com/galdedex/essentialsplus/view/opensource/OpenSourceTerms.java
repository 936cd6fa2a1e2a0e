package com.galdedex.essentialsplus.view.opensource;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.galdedex.essentialsplus.R;

/**
 * Shows the licence terms under which the app's open-source libraries are used.
 */
public class OpenSourceTerms extends AppCompatActivity {

    TextView licenceAgreementTextView;
    Toolbar toolbar;
    TextView toolbarTitleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_source_terms);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbarTitleTextView.setText(R.string.open_source_terms);
        licenceAgreementTextView.setText(R.string.open_source_terms_text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
