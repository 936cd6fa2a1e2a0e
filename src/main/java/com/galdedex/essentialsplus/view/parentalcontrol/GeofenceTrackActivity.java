package com.galdedex.essentialsplus.view.parentalcontrol;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.api.ApiClient;
import com.galdedex.essentialsplus.entity.childcontrol.UpdateFencingEntity;
import com.galdedex.essentialsplus.entity.fencing.FencingListResponse;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.HelperUtils;
import com.galdedex.essentialsplus.utils.NetworkException;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;

import java.util.List;

/**
 * Adds a restricted area (geofence) for a child, or edits one ("update" true with its "id", "lat",
 * "long", "radius" and "address"). It is saved through parental_control.php.
 */
public class GeofenceTrackActivity extends AppCompatActivity implements UpdateFencingCallback {

    // parental_control.php status: "0" new, "1" update ("2" deletes, see ChildControlActivity)
    private static final String STATUS_NEW = "0";
    private static final String STATUS_UPDATE = "1";

    private EditText mEtLatitude;
    private EditText mEtLongitude;
    private EditText mEtRadius;
    private EditText mEtAddress;
    private boolean mUpdate;
    private String mFenceId;
    private String mChildImei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofence_track);
        Toolbar toolbar = findViewById(R.id.toolbar_geofence_track);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("ChildName"));

        mEtLatitude = findViewById(R.id.et_geofence_latitude);
        mEtLongitude = findViewById(R.id.et_geofence_longitude);
        mEtRadius = findViewById(R.id.et_geofence_radius);
        mEtAddress = findViewById(R.id.et_geofence_address);

        mUpdate = getIntent().getBooleanExtra("update", false);
        mChildImei = getIntent().getStringExtra("userImei");
        if (mUpdate) {
            mFenceId = getIntent().getStringExtra("id");
            mEtLatitude.setText(getIntent().getStringExtra("lat"));
            mEtLongitude.setText(getIntent().getStringExtra("long"));
            mEtRadius.setText(getIntent().getStringExtra("radius"));
            mEtAddress.setText(getIntent().getStringExtra("address"));
        }

        Button save = findViewById(R.id.btn_save_geofence);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveGeofence();
            }
        });
    }

    private void saveGeofence() {
        String lat = mEtLatitude.getText().toString().trim();
        String lng = mEtLongitude.getText().toString().trim();
        String radius = mEtRadius.getText().toString().trim();
        if (!isNumber(lat, -90, 90)) {
            mEtLatitude.setError(getString(R.string.invalid_value));
            return;
        }
        if (!isNumber(lng, -180, 180)) {
            mEtLongitude.setError(getString(R.string.invalid_value));
            return;
        }
        if (!isNumber(radius, 1, Double.MAX_VALUE)) {
            mEtRadius.setError(getString(R.string.invalid_value));
            return;
        }
        String email = SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_EMAIL);
        UpdateFencingEntity fencingEntity = new UpdateFencingEntity(mUpdate ? STATUS_UPDATE : STATUS_NEW, mFenceId,
                HelperUtils.checkGetDeviceId(email, this), email,
                SharedPrefsUtils.getStringPreference(this, SharedPrefsUtils.USER_PHONE), mChildImei,
                lat, lng, radius, mEtAddress.getText().toString().trim());
        new ApiClient(this).updateGeofence(fencingEntity, this);
    }

    private static boolean isNumber(String text, double min, double max) {
        try {
            double value = Double.parseDouble(text);
            return value >= min && value <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onSuccess(List<FencingListResponse> object) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailure(NetworkException e) {
        CommonMethods.showCustomToast(this, e.getMessage(), "error");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
