package com.galdedex.essentialsplus.view.antitheft;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.services.antitheft.LocationOnLockService;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

/**
 * Shown after a good unlock that followed wrong attempts: tells how many wrong attempts there
 * were and offers the anti-theft history. Opening it stops the location service and resets the
 * wrong-attempt count.
 */
public class ActivitymalliciousPopup extends Activity implements View.OnClickListener {

    private static final String TAG = ActivitymalliciousPopup.class.getSimpleName();

    TextView textViewMallicousMSg;
    Button viewHistory;
    private int wrongAttemptCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mallicious_popup);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        stopService(new Intent(this, LocationOnLockService.class));

        wrongAttemptCount = SharedPrefsUtils.getIntegerPreference(this, "wrong_password_attempts", 0);
        SharedPrefsUtils.setIntegerPreference(this, "wrong_password_attempts", 0);
        Log.d(TAG, "onCreate: wrong attempts " + wrongAttemptCount);

        textViewMallicousMSg = findViewById(R.id.textViewMallicousMSg);
        textViewMallicousMSg.setText(getString(R.string.mallicious_popup_msg, wrongAttemptCount));
        viewHistory = findViewById(R.id.viewHistory);
        viewHistory.setOnClickListener(this);
        findViewById(R.id.cancel_mallicious_popup).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.viewHistory:
                startActivity(new Intent(this, AntiTheftActivity.class).putExtra("show_history", true));
                finish();
                break;
            case R.id.cancel_mallicious_popup:
                finish();
                break;
        }
    }
}
