package com.galdedex.essentialsplus.view.applocker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentialsplus.R;

/*
    First step of the app locker: choose a pattern or a numeric PIN, set on the next screen.
    Its starters have checked the app password already (or pass from_previous_activity).
 */
public class AppLockerActivity extends AppCompatActivity {

    @BindView(R.id.toolbar_app_locker)
    Toolbar mToolbar;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppLockerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_locker);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.app_locker));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    void onPatternSelected() {
        SetPatternActivity.start(this);
        finish();
    }

    void onNumericalPassSelected() {
        SetPasswordActivity.start(this);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
