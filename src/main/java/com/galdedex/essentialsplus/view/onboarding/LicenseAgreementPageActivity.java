package com.galdedex.essentialsplus.view.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.login.LoginOrSignupActivity;

import java.util.Calendar;

/**
 * Licence agreement after onboarding: the user accepts the terms, which is stored under
 * LICENSE_AGREED, and goes on to login.
 */
public class LicenseAgreementPageActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.license_agreement1)
    LinearLayout mLicenseLayout;
    @BindView(R.id.terms_condition_layout)
    LinearLayout mTermsCondLayout;
    @BindView(R.id.accept_checkbox2)
    CheckBox mCheckBox2;
    @BindView(R.id.licenseText)
    TextView mLicenseText;
    @BindView(R.id.get_started_btn_onBoarding)
    TextView mGetStartedBtn;
    @BindView(R.id.tv_terms_and_conditions_link)
    TextView tvTermsAndConditionsLink;
    @BindView(R.id.tv_privacy_policy_link)
    TextView tvPrivacyPolicyLink;
    @BindView(R.id.btn_back_btn_onBoarding)
    TextView btnBack;
    @BindView(R.id.tv_copyright)
    TextView tvCopyright;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LicenseAgreementPageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_agreement_page);
        ButterKnife.bind(this);

        mGetStartedBtn.setOnClickListener(this);
        tvTermsAndConditionsLink.setOnClickListener(this);
        tvPrivacyPolicyLink.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        tvCopyright.setText("@copyright " + Calendar.getInstance().get(Calendar.YEAR) + " | Examplesoft");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_started_btn_onBoarding:
                if (!mCheckBox2.isChecked()) {
                    Toast.makeText(this, R.string.accept_license_agreement, Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPrefsUtils.setBooleanPreference(this, SharedPrefsUtils.LICENSE_AGREED, true);
                LoginOrSignupActivity.start(this);
                finish();
                break;
            case R.id.tv_terms_and_conditions_link:
            case R.id.tv_privacy_policy_link:
                mTermsCondLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_btn_onBoarding:
                OnBoardingActivity.start(this);
                finish();
                break;
        }
    }
}
