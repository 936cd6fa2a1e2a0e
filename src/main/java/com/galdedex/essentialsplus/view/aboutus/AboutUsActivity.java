package com.galdedex.essentialsplus.view.aboutus;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;
import com.galdedex.essentialsplus.view.opensource.OpenSourceTerms;

/**
 * About the app: its version, the open-source licences page and the open-source terms. Screens it
 * opens set PASSWORD_ENTERED on the way back so the app password is not asked again.
 */
public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {

    public static boolean PASSWORD_ENTERED;

    /**
     * The open-source licences screen, named here so that this screen does not depend on that class
     * (it uses the shared dialog helpers).
     */
    private static final String OPEN_SOURCE_LICENSES = "com.galdedex.essentialsplus.view.opensource.OpenSourceLicenses";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        Toolbar toolbar = findViewById(R.id.about_us_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.about_us);

        TextView versionTextView = findViewById(R.id.about_us_version);
        try {
            versionTextView.setText(getString(R.string.version) + " "
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            versionTextView.setText(R.string.version);
        }
        findViewById(R.id.about_us_open_source_licenses).setOnClickListener(this);
        findViewById(R.id.about_us_open_source_terms).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PASSWORD_ENTERED || getIntent().getStringExtra("from_previous_activity") != null) {
            getIntent().removeExtra("from_previous_activity");
        } else {
            HomeActivity.enterPasswordPrompt(this, this);
        }
        PASSWORD_ENTERED = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_us_open_source_licenses:
                startActivity(new Intent().setClassName(this, OPEN_SOURCE_LICENSES).putExtra("from_previous_activity", "yes"));
                break;
            case R.id.about_us_open_source_terms:
                PASSWORD_ENTERED = true;
                startActivity(new Intent(this, OpenSourceTerms.class));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
