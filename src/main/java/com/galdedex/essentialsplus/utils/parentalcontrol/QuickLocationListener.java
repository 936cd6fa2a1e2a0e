package com.galdedex.essentialsplus.utils.parentalcontrol;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;

import java.util.List;

/*
 *This is the listener which is called whenever there is any update on location
 */

public interface QuickLocationListener {

    void onLocationChanged(Location location);

    void getLocationAddresses(Location location, List<Address> matches) ;

    void onLocationFailed(String type);

    void onProviderDisabled(String provider) ;

    void onProviderEnabled(String provider) ;

    void onStatusChanged(String provider, int status, Bundle extras) ;

}
