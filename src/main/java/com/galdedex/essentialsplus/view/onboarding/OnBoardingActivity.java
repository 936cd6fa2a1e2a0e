/*
 * Runs the onboarding walkthrough: a ViewPager of intro slides from IntroPagerAdapter, a page
 * indicator tied to it, Skip and Next buttons, and a bottom bar with a divider. Next advances the
 * pager one page. When the next index would be 4, Next instead opens LicenseAgreementPageActivity
 * and finishes this activity; Skip opens that screen directly. A page-change listener hides the
 * bottom bar and divider while the pager reports position 4 and shows them otherwise. Views are
 * bound in onCreate right after setContentView, and every listener relies on that binding.
 */
package com.galdedex.essentialsplus.view.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rd.PageIndicatorView;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.adapter.onboarding.IntroPagerAdapter;

public class OnBoardingActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = OnBoardingActivity.class.getSimpleName();

    @BindView(R.id.activity_onboarding_viewpager)
    ViewPager mIntroPager;

    @BindView(R.id.pageIndicatorView1)
    PageIndicatorView mPageIndicatorView;

    @BindView(R.id.activity_onboarding_text_view_skip)
    TextView mSkipBtn;

    @BindView(R.id.activity_onboarding_next_btn)
    TextView mNextBtn;

    @BindView(R.id.pageIndicatorView)
    LinearLayout mBottomLayout;

    @BindView(R.id.divider_onboarding)
    ImageView mDivider;


    /**
     * Launches the walkthrough from any Context with a plain explicit Intent.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, OnBoardingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        ButterKnife.bind(this);

        mIntroPager.setAdapter(new IntroPagerAdapter(getSupportFragmentManager(), this));
        mPageIndicatorView.setViewPager(mIntroPager);

        mSkipBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        // This runs only if the pager's current item is 1 at this point; otherwise the bar keeps
        // its layout visibility until the first scroll callback.
        if (mIntroPager.getCurrentItem() == 1) {

            mDivider.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);

        }
        mIntroPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the leftmost visible page. While swiping from page 3 to
                // page 4, position stays 3 and the bar remains visible; it hides only when page 4
                // is the left page, for example once the swipe settles on it.
                if (position == 4) {
                    mDivider.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.GONE);

                } else {

                    mDivider.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_onboarding_next_btn:
                // nextSlide(1) is the current item plus one. On page 3 it returns 4, so Next
                // leaves for the license screen instead of moving the pager.
                int position = nextSlide(1);
                if (position == 4) {
                    Intent intent = new Intent(OnBoardingActivity.this, LicenseAgreementPageActivity.class);
                    startActivity(intent);
                    // Finishing removes the walkthrough from the back stack, so Back from the
                    // license screen does not return here.
                    finish();
                } else {
                    // The current item has not changed, so this is the same index as position;
                    // true animates the move, and the bar is shown again because this branch never
                    // lands on 4.
                    mIntroPager.setCurrentItem(nextSlide(1), true);
                    mDivider.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.activity_onboarding_text_view_skip:
                // Skip uses the license activity's own start helper and also finishes this screen.
                LicenseAgreementPageActivity.start(OnBoardingActivity.this);
                finish();
                break;
        }
    }

    /**
     * Returns the index nextItemCount pages ahead without checking the adapter's page count;
     * callers compare the result against 4.
     */
    private int nextSlide(int nextItemCount) {
        return this.mIntroPager.getCurrentItem() + nextItemCount;
    }

}
