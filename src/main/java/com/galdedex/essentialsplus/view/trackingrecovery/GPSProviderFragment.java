package com.galdedex.essentialsplus.view.trackingrecovery;

import com.galdedex.essentialsplus.view.parentalcontrol.ParentalControlPermFragment;

/**
 * Asks for the location permissions tracking needs; the same request as parental control.
 * Activities that contain this fragment must implement the
 * {@link GPSProviderFragment.OnFragmentInteractionListener} interface.
 */
public class GPSProviderFragment extends ParentalControlPermFragment {

    public GPSProviderFragment() {
        // Required empty public constructor
    }

    public interface OnFragmentInteractionListener extends ParentalControlPermFragment.OnFragmentInteractionListener {
    }
}
