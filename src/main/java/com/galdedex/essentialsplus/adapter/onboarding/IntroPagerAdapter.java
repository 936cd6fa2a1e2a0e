/*
 * Supplies the four onboarding pages, each built as a new IntroFragment. Each page gets a title
 * string, an animation asset file name, a description string and its own index.
 */
package com.galdedex.essentialsplus.adapter.onboarding;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.view.onboarding.IntroFragment;

public class IntroPagerAdapter extends FragmentStatePagerAdapter {


    private static final String TAG = IntroPagerAdapter.class.getSimpleName();

    private Context context;

    public IntroPagerAdapter(FragmentManager fm,Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is created for every request; the state-saving base adapter decides when
        // pages are kept or rebuilt.
        IntroFragment introFragment = new IntroFragment();

        // A position outside 0 to 3 falls through every case and returns a fragment whose values
        // are never set.
        switch (position) {

            case 0:
                introFragment.setValues(context.getString(R.string.phone_booster), "booster_1.json",
                        context.getString(R.string.phone_booster_description), 0);
                break;

            case 1:
                introFragment.setValues(context.getString(R.string.parental_control_title), "parental_control_1.json",
                        context.getString(R.string.parental_control_description), 1);
                break;
            case 2:
                introFragment.setValues(context.getString(R.string.cloud_protection), "intro_cloud_anim.json",
                        context.getString(R.string.cloud_protection_description), 2);
                break;

            case 3:
                introFragment.setValues(context.getString(R.string.vulnerability), "vulnerability_1.json",
                        context.getString(R.string.vulnerability_description), 3);
                break;

        }

        return introFragment;
    }

    @Override
    public int getCount() {
        // Must match the number of cases above, or the pager will request unconfigured pages.
        return 4;
    }
}
