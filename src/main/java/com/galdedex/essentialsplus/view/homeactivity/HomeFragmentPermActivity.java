/*
 * Hosts a swipeable pager of seven permission fragments with a dot indicator tied to it. onCreate
 * installs MyPagerAdapter, which maps page positions 0 to 6 to fragment classes, and then links
 * the PageIndicatorView so it follows both swipes and calls to getSelect. getSelect lets other
 * code move the pager to a given page with a smooth scroll.
 */
package com.galdedex.essentialsplus.view.homeactivity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.galdedex.essentialsplus.R;

public class HomeFragmentPermActivity extends AppCompatActivity implements DeviceAdminPermFragment.OnFragmentInteractionListener, AutostartPermFragment.OnFragmentInteractionListener, AppFreezingPermFragment.OnFragmentInteractionListener, AppUsagePermFragment.OnFragmentInteractionListener
        , OverlaywindowPermFragment.OnFragmentInteractionListener, DndPermFragment.OnFragmentInteractionListener, BatteryOptiPermFragment.OnFragmentInteractionListener{

    /**
     * Set in onCreate; getSelect reads it, so getSelect must not be called before onCreate has
     * run.
     */
    private ViewPager pager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_fragment_perm);

        pager = findViewById(R.id.viewPager);
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        PageIndicatorView pageIndicatorView = findViewById(R.id.activity_dashboard_menu_pager_indicator);
        // Binding the indicator to the pager makes its selected dot follow page changes without
        // further code here.
        pageIndicatorView.setViewPager(pager);

        pageIndicatorView.setSelectedColor(ContextCompat.getColor(this, R.color.colorPrimary));
        pageIndicatorView.setUnselectedColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));


    }

    public void getSelect(int pagePostion) {
        // ViewPager clamps positions outside the adapter's range, so values below 0 or above 6
        // land on the first or last page.
        pager.setCurrentItem(pagePostion, true);
    }


    /**
     * Static, so it holds no reference to the activity. FragmentPagerAdapter keeps created
     * fragments in the fragment manager and calls getItem only for positions that have none yet,
     * so each position's fragment is normally built once.
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            // Must match the positions handled in getItem; raising it without adding a case makes
            // the extra pages repeat the DND page through the fallback below.
            return 7;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new DeviceAdminPermFragment();
                case 1:
                    return new AutostartPermFragment();
                case 2:
                    return new AppFreezingPermFragment();
                case 3:
                    return new AppUsagePermFragment();
                case 4:
                    return new OverlaywindowPermFragment();
                case 5:
                    return new BatteryOptiPermFragment();
                case 6:
                    return new DndPermFragment();
            }
            // Reached only for positions outside 0 to 6, giving the same page type as position 6.
            return new DndPermFragment();
        }
    }

    /**
     * This one empty method satisfies every listener interface the class implements, so
     * interactions reported by the pages are ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {


    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
